/*
 * Holds the three recommended fee levels read from a fee response and is also stored as an
 * ObjectBox entity.
 */
package com.mitaren.http.bean;

import android.text.TextUtils;

import io.objectbox.annotation.Entity;

import org.json.JSONObject;

/**
 * 转账手续费
 */
@Entity
public class FeeBean extends ResponseBean {

    public long _id;

    public String average; //平均
    public String fastest; //最快
    public String safe_low;//默认


    /**
     * Only safe_low decides validity, so average or fastest may still be empty; optString yields
     * an empty string for a missing key.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(safe_low);
    }

    @Override
    public void parseResponse(JSONObject data) throws Exception {
        average = data.optString("average");
        fastest = data.optString("fastest");
        safe_low = data.optString("safe_low");

    }
}
