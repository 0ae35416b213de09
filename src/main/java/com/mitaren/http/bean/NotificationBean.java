/*
 * Plain notification record filled from one JSON object. It is valid only when it carries a
 * non-zero id. NotificationListResponse builds these from its "data" array and drops the invalid
 * ones.
 */
package com.mitaren.http.bean;

import org.json.JSONObject;

public class NotificationBean implements Validatable {
    @Override
    public boolean isValid() {
        // fromJson leaves id at 0 when the "id" key is missing, so such entries are rejected.
        return id != 0;
    }

    public long id;
    public String title;
    public String message;
    public int type;
    public String receiver;
    public long createdAt;
    public String txHash;
    public String from;
    public String to;
    public String value;
    public String tokenUnit;
    public int decimals;
    public int chainType;

    /**
     * Maps snake_case keys onto fields. Missing keys give "" for strings and 0 for numbers, never
     * null. A new object is always returned.
     */
    public static NotificationBean fromJson(JSONObject jo) throws Exception {
        NotificationBean it = new NotificationBean();

        it.id = jo.optLong("id");
        it.title = jo.optString("title");
        it.message = jo.optString("message");
        it.type = jo.optInt("type");
        it.receiver = jo.optString("receiver");
        it.createdAt = jo.optLong("created_at");
        it.txHash = jo.optString("tx_hash");
        it.from = jo.optString("from");
        it.to = jo.optString("to");
        it.value = jo.optString("value");
        it.tokenUnit = jo.optString("token_unit");
        it.decimals = jo.optInt("decimals");
        it.chainType = jo.optInt("chain_type");

        return it;
    }
}
