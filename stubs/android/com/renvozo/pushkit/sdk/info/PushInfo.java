// Replacement for the push SDK's message (com.renvozo.pushkit.sdk.info.PushInfo), read from the
// message JSON.
package com.renvozo.pushkit.sdk.info;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInfo {
    public String title;
    public String desc;
    public String uri;

    public static PushInfo fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PushInfo info = new PushInfo();
        info.title = object.optString("title");
        info.desc = object.optString("desc");
        info.uri = object.optString("uri", null);
        return info;
    }
}
