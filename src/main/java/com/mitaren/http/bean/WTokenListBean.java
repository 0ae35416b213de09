/*
 * Fills tokens from the response's data array, adding every non-null result of WToken.fromJson
 * without calling its isValid. Unlike the other list beans, it throws nothing: failures are logged
 * and parsing stops early.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mitaren.becwallet.app.log.AppLogger;

public class WTokenListBean extends ResponseBean {

    public List<WToken> tokens = new LinkedList<>();

    @Override
    public boolean isValid() {
        return tokens != null && tokens.size() > 0;
    }

    @Override
    public void parseResponse(JSONObject response) {
        // A null response returns at once, leaving tokens unchanged.
        if (null == response) return;
        try {
            // getJSONArray throws when data is missing or not an array, so that case goes to the
            // catch and is logged.
            JSONArray array = response.getJSONArray("data");
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject tokenObject = array.getJSONObject(i);
                WToken token = WToken.fromJson(tokenObject);
                if (null != token) {
                    tokens.add(token);
                }
            }
        } catch (Throwable e) {
            AppLogger.error(e);
        }
    }
}
