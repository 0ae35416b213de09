/*
 * Models a spot quote for an exchange pair parsed from JSON, with the same price fields as
 * PriceBean except volume. It has no save or lookup methods, and nothing here sets pairBeanId.
 */
package com.mitaren.http.bean;

import io.objectbox.annotation.Entity;

import org.json.JSONObject;

/**
 * 交易所交易对价格
 */
@Entity
public class SpotBean implements Validatable {
    public long _id;
    public long pairBeanId;
    public PairBean pair;

    public double buy;
    public double sell;
    public double open;
    public double last;
    public double last_usd;
    public double change;
    public double change_percent;
    public double high;
    public double low;
    public long timestamp;

    /**
     * Valid only with a complete pair and a positive timestamp, which optLong leaves at 0 when
     * absent.
     */
    @Override
    public boolean isValid() {
        return pair != null && pair.isValid() && timestamp > 0;
    }

    public static SpotBean fromJson(JSONObject data) throws Exception {
        if (data == null) {
            return null;
        }
        SpotBean bean = new SpotBean();
        // Missing or non-numeric keys become NaN through optDouble, not 0.
        bean.buy = data.optDouble("buy");
        bean.sell = data.optDouble("sell");
        bean.open = data.optDouble("open");
        bean.last = data.optDouble("last");
        bean.last_usd = data.optDouble("last_usd");
        bean.change = data.optDouble("change");
        bean.change_percent = data.optDouble("change_percent");
        bean.high = data.optDouble("high");
        bean.low = data.optDouble("low");
        bean.timestamp = data.optLong("timestamp");
        JSONObject child = data.optJSONObject("pair_meta");
        if (child != null) {
            bean.pair = PairBean.fromJson(child);
        }
        return bean;
    }
}
