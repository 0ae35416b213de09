/*
 * Wraps the single transaction under the response's transaction key and is valid only when that
 * transaction was parsed and passes its own isValid.
 */
package com.mitaren.http.bean;

import org.json.JSONObject;

public class TransactionResponseBean extends ResponseBean {

    public TransactionBean transaction = null;

    @Override
    public boolean isValid() {
        return transaction != null && transaction.isValid();
    }

    @Override
    public void parseResponse(JSONObject response) throws Exception {
        // If the key is absent or not an object, transaction stays null and isValid returns false.
        JSONObject txObject = response.optJSONObject("transaction");
        if (null != txObject) {
            // Stored without checking; invalid results are rejected later by isValid.
            transaction = TransactionBean.fromJson(txObject);
        }
    }
}
