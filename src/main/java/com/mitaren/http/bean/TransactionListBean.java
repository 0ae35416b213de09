/*
 * Fills transactions from the response's data array by running TransactionBean.fromJson on each
 * element and keeping only non-null beans that pass their own isValid. isValid on the list is true
 * only when at least one transaction was kept.
 */
package com.mitaren.http.bean;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionListBean extends ResponseBean {

    public List<TransactionBean> transactions = new LinkedList<>();

    @Override
    public boolean isValid() {
        return transactions != null && transactions.size() > 0;
    }

    @Override
    public void parseResponse(JSONObject response) throws Exception {
        // optJSONArray yields null for a missing or non-array value, so nothing is added. Each
        // call appends to the list.
        JSONArray array = response.optJSONArray("data");
        if (null != array) {
            final int size = array.length();
            for (int i = 0; i < size; i++) {
                // A non-object element throws JSONException, leaving earlier transactions in the
                // list.
                JSONObject txObject = array.getJSONObject(i);
                TransactionBean txBean = TransactionBean.fromJson(txObject);
                if (null != txBean && txBean.isValid()) {
                    transactions.add(txBean);
                }
            }
        }
    }
}
