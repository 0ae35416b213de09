/*
 * Holds a name and a symbol and counts as valid only when both are non-null and non-empty, because
 * TextUtils.isEmpty treats null and "" alike.
 */
package com.mitaren.http.bean;

import android.text.TextUtils;

public class TextPair implements Validatable {

    public String name;
    public String symbol;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(symbol);
    }
}
