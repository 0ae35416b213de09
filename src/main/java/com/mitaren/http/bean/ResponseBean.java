/*
 * Base for all HTTP reply parsers. parse reads the top-level "meta" block into code, message and
 * request ids. It then hands the "response" object to the subclass, and finally reads paging
 * cursors nested inside that same response object. Any exception along the way is logged and
 * parsing stops, so the fields set before the failure keep their values.
 */
package com.mitaren.http.bean;

import com.mitaren.becwallet.app.log.AppLogger;

import org.json.JSONObject;

public abstract class ResponseBean implements Validatable {
    /**
     * Stays -1 when no meta block arrives. StatusResponse treats that value as the invalid state.
     */
    public int code = -1;
    public String message;
    public String request_uri;
    public String request_id;

    public String before;
    public String after;

    public void parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            JSONObject meta = jo.optJSONObject("meta");
            parseMeta(meta);
            JSONObject response = jo.optJSONObject("response");
            if(response != null) {
                parseResponse(response);
                JSONObject paging = response.optJSONObject("paging");
                parsePaging(paging);
            }
        }catch (Throwable e) {
            AppLogger.error(e);
        }
    }


    public void parseMeta(JSONObject jo) {
        if(jo != null) {
            // optInt yields 0 when the meta block lacks "code", which differs from the -1 default.
            code = jo.optInt("code");
            message = jo.optString("message");
            request_uri = jo.optString("request_uri");
            request_id = jo.optString("request_id");
        }
    }

    public abstract void parseResponse(JSONObject jo) throws Exception ;

    public void parsePaging(JSONObject jo) {
        if(jo != null) {
            JSONObject cursors = jo.optJSONObject("cursors");
            after = cursors.optString("after");
            before = cursors.optString("before");
        }

    }

}
