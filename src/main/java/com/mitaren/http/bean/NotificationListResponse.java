/*
 * Parses a response body's "data" array into NotificationBean objects, keeping only those with a
 * non-zero id. The reply is valid when at least one notification is kept.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListResponse extends ResponseBean {
    public List<NotificationBean> notifications = new LinkedList<>();

    @Override
    public boolean isValid() {
        return notifications != null && notifications.size() > 0;
    }

    @Override
    public void parseResponse(JSONObject jo) throws Exception {
        JSONArray arr = jo.optJSONArray("data");
        if(arr != null) {
            int count = arr.length();
            for(int i = 0; i < count; i++) {
                // getJSONObject throws when an element is not an object. That exception escapes to
                // ResponseBean.parse, which logs it, and the items already added stay in the list.
                JSONObject jsonItem = arr.getJSONObject(i);
                NotificationBean it = NotificationBean.fromJson(jsonItem);
                if(it != null && it.isValid()){
                    notifications.add(it);
                }
            }
        }
    }
}
