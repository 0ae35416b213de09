/*
 * Response that carries no body data and is valid only once a meta block has been parsed.
 */
package com.mitaren.http.bean;

import org.json.JSONObject;

public class StatusResponse extends ResponseBean{
    @Override
    public void parseResponse(JSONObject jo) throws Exception {
    }

    @Override
    public boolean isValid() {
        return code != -1;
    }
}
