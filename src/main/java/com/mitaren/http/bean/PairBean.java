/*
 * Models one exchange trading pair, built from JSON, checked for completeness and kept in
 * ObjectBox. fromJson reads base, legal and symbol from the object itself and the exchange fields
 * from its nested exchange_meta object. mergeFrom copies a newer pair onto a stored one and saves
 * it, and save and findById go through the app's shared BoxStore.
 */
package com.mitaren.http.bean;

import android.text.TextUtils;

import com.mitaren.becwallet.app.App;

import io.objectbox.annotation.Entity;

import org.json.JSONObject;

/**
 * 交易所交易对
 */
@Entity
public class PairBean implements Validatable {
    public long _id;
    public String exchange_name;
    public String exchange_name_en;

    public String base;
    public String legal;
    public String exchange_symbol;
    public String symbol;
    public String iconUrl;

    /**
     * exchange_symbol and iconUrl come only from exchange_meta, so a pair parsed without that
     * object is never valid; the exchange names are not checked.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(exchange_symbol)
                && !TextUtils.isEmpty(symbol)
                && !TextUtils.isEmpty(base)
                && !TextUtils.isEmpty(legal)
                && !TextUtils.isEmpty(iconUrl);
    }

    public static PairBean fromJson(JSONObject data) throws Exception {
        if (data == null) {
            return null;
        }
        PairBean pairBean = new PairBean();
        JSONObject child = data.optJSONObject("exchange_meta");
        pairBean.base = data.optString("base");
        pairBean.legal = data.optString("legal");
        pairBean.symbol = data.optString("symbol");
        if (child != null) {
            pairBean.exchange_name = child.optString("name");
            pairBean.exchange_name_en = child.optString("name_en");
            pairBean.exchange_symbol = child.optString("symbol");
            pairBean.iconUrl = child.optString("icon_url");
        }
        return pairBean;
    }

    /**
     * Every field is overwritten, nulls included, but _id is kept when the incoming pair has none,
     * so a freshly parsed pair updates this row. Returns the id from save, or 0 when newObj is
     * null and nothing is saved.
     */
    public long mergeFrom(PairBean newObj) {
        long id = 0;
        if (newObj != null) {
            if (newObj._id != 0) {
                this._id = newObj._id;
            }

            this.exchange_name = newObj.exchange_name;
            this.exchange_name_en = newObj.exchange_name_en;
            this.base = newObj.base;
            this.legal = newObj.legal;
            this.exchange_symbol = newObj.exchange_symbol;
            this.symbol = newObj.symbol;
            this.iconUrl = newObj.iconUrl;
            id = save();
        }
        return id;
    }

    /*
     * 以下是数据库操作方面的函数
     */

    public long save() {
        return App.getInstance().getBoxStore().boxFor(PairBean.class).put(this);
    }

    public static PairBean findById(long id) {

        return App.getInstance().getBoxStore().boxFor(PairBean.class).get(id);
    }
}
