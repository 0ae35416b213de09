/*
 * Models an exchange price quote with its trading pair and persists both in ObjectBox. The pair is
 * stored as its own PairBean row and linked by pairBeanId. save puts the pair first to refresh
 * that id, and findById reloads the pair from it, because the price row stores only the id and not
 * the pair object.
 */
package com.mitaren.http.bean;

import com.mitaren.becwallet.app.App;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;

import org.json.JSONObject;

/**
 * 交易所交易对价格
 */
@Entity
public class PriceBean implements Validatable {
    public long _id;
    /**
     * Id of the linked PairBean row; loadPair treats 0 as no pair.
     */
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
    public double volume;
    public long timestamp;

    /**
     * A quote is valid only with a complete pair and a positive timestamp; optLong yields 0 when
     * timestamp is missing.
     */
    @Override
    public boolean isValid() {
        return pair != null && pair.isValid() && timestamp > 0;
    }

    public static PriceBean fromJson(JSONObject data) throws Exception {
        if (data == null) {
            return null;
        }
        PriceBean bean = new PriceBean();
        // optDouble gives NaN for a missing or non-numeric key, so absent prices become NaN rather
        // than 0.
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
        // volume is read with getDouble, so a missing or non-numeric volume throws a JSONException
        // and the whole parse fails.
        bean.volume = data.getDouble("volume");
        JSONObject child = data.optJSONObject("pair_meta");
        if (child != null) {
            bean.pair = PairBean.fromJson(child);
        }
        return bean;
    }

    /**
     * Copies prices, volume and timestamp, then resolves the pair. An existing pair is merged and
     * the id it returns is kept. Otherwise the incoming pair is adopted and saved, or the link is
     * cleared when there is none. Returns the saved id, or 0 for null.
     */
    public long mergeFrom(PriceBean newObj) {
        long id = 0;
        if (newObj != null) {
            if (newObj._id != 0) {
                this._id = newObj._id;
            }

            this.pairBeanId = newObj.pairBeanId;
            this.buy = newObj.buy;
            this.sell = newObj.sell;
            this.open = newObj.open;
            this.last = newObj.last;
            this.last_usd = newObj.last_usd;
            this.change = newObj.change;
            this.change_percent = newObj.change_percent;
            this.high = newObj.high;
            this.low = newObj.low;
            this.volume = newObj.volume;
            this.timestamp = newObj.timestamp;

            // The merged pair keeps its own _id when the incoming pair has none. If the incoming
            // pair is null, PairBean.mergeFrom returns 0, but save below puts the kept pair again
            // and restores pairBeanId.
            if (this.pair != null) {
                this.pairBeanId = this.pair.mergeFrom(newObj.pair);
            } else {
                if (newObj.pair == null) {
                    this.pair = null;
                    this.pairBeanId = 0;
                } else {
                    this.pair = newObj.pair;
                    this.pairBeanId = this.pair.save();
                }
            }

            id = save();
        }
        return id;
    }

    /*
     * 以下是数据库操作方面的函数
     */

    private void updatePairId() {
        if (pair != null) {
            pairBeanId = pair.save();
        }
    }

    private void loadPair() {
        if (pairBeanId != 0) {
            pair = PairBean.findById(pairBeanId);
        }
    }

    public long save() {
        Box box = App.getInstance().getBoxStore().boxFor(PriceBean.class);
        // Refreshing pairBeanId before the put is what persists the link, since only that id
        // column is stored.
        updatePairId();
        return box.put(this);
    }

    public static PriceBean findById(long id) {
        PriceBean bean = App.getInstance().getBoxStore().boxFor(PriceBean.class).get(id);
        if (bean != null) {
            // The pair is not stored in the price row, so it is reloaded from pairBeanId after
            // each get.
            bean.loadPair();
        }
        return bean;
    }
}
