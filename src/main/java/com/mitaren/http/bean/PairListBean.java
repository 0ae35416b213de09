/*
 * Fills pairs from the response's data array by calling PairBean.fromJson on each element and
 * keeping only non-null results that pass their own isValid check. The bean is valid only if at
 * least one pair survives.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PairListBean extends ResponseBean {

    public List<PairBean> pairs = new LinkedList<>();

    @Override
    public boolean isValid() {
        return pairs != null && pairs.size() > 0;
    }

    @Override
    public void parseResponse(JSONObject response) throws Exception {
        // A missing or non-array data value leaves pairs empty. Each call appends to the list, so
        // parsing twice duplicates entries.
        JSONArray array = response.optJSONArray("data");
        if (null != array) {
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                // A non-object element throws JSONException, which ends the parse with the earlier
                // pairs already added.
                JSONObject pairObject = array.getJSONObject(i);
                PairBean bean = PairBean.fromJson(pairObject);
                if (null != bean && bean.isValid()) {
                    pairs.add(bean);
                }
            }
        }
    }
}
