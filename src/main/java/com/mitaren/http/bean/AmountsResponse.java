/*
 * Turns the response object of a reply into a list of double amounts and a timestamp. The
 * inherited parse method calls it after the meta block has been read.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmountsResponse extends ResponseBean {
    @Override
    public void parseResponse(JSONObject jo) throws Exception {
        // A missing or non-array "amounts" leaves the list empty, which makes isValid false. A
        // non-numeric element makes getDouble throw, which ends the whole parse.
        JSONArray amounts = jo.optJSONArray("amounts");
        if(amounts != null) {
            int count = amounts.length();
            for(int i = 0; i < count; i++) {
                this.amounts.add(amounts.getDouble(i));
            }
        }
        timestamp = jo.optLong("timestamp");
    }

    public List<Double> amounts = new LinkedList<>();
    public long timestamp;

    @Override
    public boolean isValid() {
        return amounts != null && amounts.size() > 0;
    }
}
