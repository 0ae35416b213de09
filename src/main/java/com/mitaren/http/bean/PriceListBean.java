/*
 * Builds prices from the response's data array by passing each element through PriceBean.fromJson
 * and keeping only non-null beans whose isValid is true. isValid on this list then reports whether
 * at least one price was kept.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceListBean extends ResponseBean {

    public List<PriceBean> prices = new LinkedList<>();

    @Override
    public boolean isValid() {
        return prices != null && prices.size() > 0;
    }

    @Override
    public void parseResponse(JSONObject response) throws Exception {
        // Without a data array nothing is added. Repeated calls append, so existing entries are
        // not cleared.
        JSONArray array = response.optJSONArray("data");
        if (null != array) {
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                // Throws JSONException if an element is not an object, and any prices added before
                // that element remain in the list.
                JSONObject priceObject = array.getJSONObject(i);
                PriceBean bean = PriceBean.fromJson(priceObject);
                if (null != bean && bean.isValid()) {
                    prices.add(bean);
                }
            }
        }
    }
}
