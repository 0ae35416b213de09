/*
 * Stores exchange rates in KVBean and reads them back for currency conversion. syncRates writes
 * each fetched rate under the key built by rateKey. getRate reads that key, falls back to the
 * inverse of the reverse pair, and finally falls back to 1.
 */
package com.mitaren.becwallet.app.manager;

import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.http.bean.RateRecord;
import com.mitaren.storage.bean.KVBean;

import java.util.List;

public class RateUtils {

    public static void syncRates(List<RateRecord> records) {
        if (records != null && records.size() > 0)
            for (RateRecord record : records)
                KVBean.putDouble(rateKey(record.fromCurrency, record.toCurrency), record.rate);
    }

    public static String rateKey(String from, String to) {
        // The whole key is upper-cased, so ("usd","cny") and ("USD","CNY") both map to
        // RATE_USD_CNY.
        return String.format("rate_%s_%s", from, to).toUpperCase();
    }

    public static double getRate(String from, String to) {
        if (from == null || to == null || from.equalsIgnoreCase(to)) {
            return 1;
        }

        double rate = KVBean.getDouble(rateKey(from, to), 0);
        if (rate == 0) {
            // fall back to the inverse of the reverse rate
            rate = KVBean.getDouble(rateKey(to, from), 0);
            if (rate != 0) rate = 1d / rate;
        }

        // When neither direction is stored, amounts pass through unconverted.
        if (rate == 0)
            rate = 1;

        return rate;
    }

    public static String currencySymbol() {
        String currency = KVBean.getString("currency_unit", AppConstants.Currency.getCurrencyCode());
        return "CNY".equalsIgnoreCase(currency) ? "¥" : "$";
    }

}
