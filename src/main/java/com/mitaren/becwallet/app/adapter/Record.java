/*
 * Read-only view of a record: its status, completion, label, reference, description and created
 * and updated times.
 */
package com.mitaren.becwallet.app.adapter;

public interface Record {
    boolean isComplete();
    String getLabel();
    long getCreatedAt();
    String getDescription();
    int getStatus();
    String getReference();
    long getUpdatedAt();
}
