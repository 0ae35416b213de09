/*
 * Fills spots from the response's data array by converting each element with SpotBean.fromJson and
 * keeping only non-null beans that pass isValid. The list counts as valid once it holds at least
 * one spot.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotListBean extends ResponseBean {

    public List<SpotBean> spots = new LinkedList<>();

    @Override
    public boolean isValid() {
        return spots != null && spots.size() > 0;
    }

    @Override
    public void parseResponse(JSONObject response) throws Exception {
        // A missing data array leaves spots as it was. Results are appended, never replacing
        // earlier ones.
        JSONArray array = response.optJSONArray("data");
        if (null != array) {
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                // A non-object element throws JSONException, which stops the loop but keeps the
                // spots already added.
                JSONObject spotObject = array.getJSONObject(i);
                SpotBean bean = SpotBean.fromJson(spotObject);
                if (null != bean && bean.isValid()) {
                    spots.add(bean);
                }
            }
        }
    }
}
