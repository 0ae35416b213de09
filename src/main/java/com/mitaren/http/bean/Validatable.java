/*
 * Single check that response and data classes use to say whether their parsed contents are usable.
 */
package com.mitaren.http.bean;

public interface Validatable {
    boolean isValid();
}
