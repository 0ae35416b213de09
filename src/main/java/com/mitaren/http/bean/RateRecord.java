/*
 * Plain data holder for one currency pair and its rate, which reports through Validatable whether
 * the record is complete.
 */
package com.mitaren.http.bean;

import android.text.TextUtils;

/**
 * One exchange rate from init.json: one unit of fromCurrency is worth rate units of toCurrency.
 */
public class RateRecord implements Validatable {
    public String fromCurrency;
    public String toCurrency;
    public double rate;

    /**
     * Stores the values unchecked; a blank currency or a rate of 0 or below is caught by isValid,
     * not here.
     */
    public RateRecord(String fromCurrency, String toCurrency, double rate) {
        this.fromCurrency = fromCurrency;
        this.toCurrency = toCurrency;
        this.rate = rate;
    }

    /**
     * Both currencies must be named and the rate positive, since RateUtils reads a stored 0 as
     * missing.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency) && rate > 0;
    }
}
