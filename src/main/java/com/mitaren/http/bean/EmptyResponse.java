/*
 * Response type that reads nothing from the body and always reports itself invalid.
 */
package com.mitaren.http.bean;

import org.json.JSONObject;

public class EmptyResponse extends ResponseBean{
    @Override
    public void parseResponse(JSONObject jo) throws Exception {
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
