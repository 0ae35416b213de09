/*
 * Wallet transaction that can be stored in ObjectBox and turned into or read from server JSON.
 * fromJson builds an unsaved copy keyed by server fields. saveOrUpdateAll matches these copies to
 * stored rows by tx_hash, and updateFrom then overwrites a stored row while keeping its local _id.
 * The amount getters turn the decimal-string value and fee into doubles using their decimal
 * counts. Reads and writes go through the store held by App.
 */
package com.mitaren.http.bean;

import android.text.TextUtils;

import com.mitaren.becwallet.app.App;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

@Entity
public class TransactionBean implements Validatable {
    @Override
    public boolean isValid() {
        // Requires non-empty value, hash and both addresses, and at least one positive time.
        // Either timestamp or created_at is enough.
        return !TextUtils.isEmpty(value) && (timestamp > 0 || created_at > 0) && !TextUtils.isEmpty(tx_hash) && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to);
    }

    /**
     * Values for tx_type.
     */
    public static final int TX_TYPE_OUTGOING = 1;
    public static final int TX_TYPE_INCOMING = 2;

    /**
     * Values for status. Note that 0 means still waiting to be packed, not failure.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_WAITING_FOR_PACKING = 0;


    @Id
    public long _id;
    /**
     * The server's id, kept apart from the local store key _id. toJson and fromJson map it to
     * "id".
     */
    public long serverId;
    public int tx_type;
    public int chain_type;
    public int token_id;
    public String token_symbol;
    public String token_unit;
    public String tx_hash;
    public String from;
    public String to;
    public long block_numbder;
    public String block_hash;
    public long timestamp;
    public String value;
    public int decimal;
    public String fee;
    public int fee_decimal;
    public String fee_unit;
    public int status;
    public long created_at;

    public String memo;


    /**
     * When decimal is positive, value holds an integer count of base units. For example,
     * "1500000000000000000" with decimal 18 becomes 1.5, and "123.9" with decimal 2 is cut to
     * "123" and gives 1.23. When decimal is 0 or less, value is parsed as a plain decimal, so
     * "12.5" gives 12.5. Null or empty gives 0. Text that is not a number makes BigInteger or
     * BigDecimal throw NumberFormatException.
     */
    public double getValueAmount() {
        if (value == null || value.length() == 0) {
            return 0f;
        }

        if (decimal > 0) {
            // Drops any fractional part from the stored value itself.
            int p = value.indexOf('.');
            if (p > -1) {
                value = value.substring(0, p);
            }
            BigDecimal amount = new BigDecimal(new BigInteger(value), decimal);
            return amount.doubleValue();
        }else{
            BigDecimal amount = new BigDecimal(value);
            return amount.doubleValue();
        }
    }

    /**
     * Same conversion as getValueAmount, using fee and fee_decimal. For example, "21000" with
     * fee_decimal 9 gives 0.000021.
     */
    public double getFeeAmount() {
        if (fee == null || fee.length() == 0) {
            return 0f;
        }

        if (fee_decimal > 0) {
            // Drops any fractional part from the stored fee itself.
            int p = fee.indexOf('.');
            if (p > -1) {
                fee = fee.substring(0, p);
            }
            BigDecimal amount = new BigDecimal(new BigInteger(fee), fee_decimal);
            return amount.doubleValue();
        }else{
            BigDecimal amount = new BigDecimal(fee);
            return amount.doubleValue();
        }
    }

    /**
     * Copies every field except _id, so the save writes over this object's own row. Returns the
     * key from the save, or 0 for a null source without saving.
     */
    public long updateFrom(TransactionBean source) {
        if (source == null) {
            return 0;
        }

        this.serverId = source.serverId;
        this.tx_type = source.tx_type;
        this.chain_type = source.chain_type;
        this.token_id = source.token_id;
        this.token_symbol = source.token_symbol;
        this.token_unit = source.token_unit;
        this.tx_hash = source.tx_hash;
        this.from = source.from;
        this.to = source.to;
        this.block_numbder = source.block_numbder;
        this.block_hash = source.block_hash;
        this.timestamp = source.timestamp;
        this.value = source.value;
        this.decimal = source.decimal;
        this.fee = source.fee;
        this.fee_decimal = source.fee_decimal;
        this.fee_unit = source.fee_unit;
        this.memo = source.memo;
        this.status = source.status;
        this.created_at = source.created_at;

        return save();
    }


    /**
     * Empty hook that save calls just before each put.
     */
    void onPreSave() {
    }


    /**
     * Empty hook that the finders call on each object they load.
     */
    void onLoaded() {
    }

    /**
     * Returns the store key that box.put assigns or reuses. That key is also written into _id.
     */
    public long save() {
        Box<TransactionBean> box = App.getInstance().getBoxStore().boxFor(TransactionBean.class);
        onPreSave();
        return box.put(this);
    }

    /**
     * Looks up by exact tx_hash and returns null when nothing matches.
     */
    public static TransactionBean findByHash(String hash) {
        TransactionBean it = App.getInstance().getBoxStore().boxFor(TransactionBean.class).query().equal(TransactionBeanInfo.txHashProperty, hash).build().findUnique();
        if (it != null) {
            it.onLoaded();
        }
        return it;
    }

    public static TransactionBean findById(long id) {
        TransactionBean it = App.getInstance().getBoxStore().boxFor(TransactionBean.class).get(id);
        if (it != null) {
            it.onLoaded();
        }
        return it;
    }


    /**
     * Matches each server transaction to a stored row by tx_hash. A match is overwritten through
     * updateFrom, and its list element is replaced by the stored object, so the caller's list ends
     * up holding objects with real store keys. A new hash is saved as a new row. The list must
     * allow set, and each element is changed in place.
     */
    public static 	void saveOrUpdateAll(List<TransactionBean> transactionList) {
        Box<TransactionBean> box = App.getInstance().getBoxStore().boxFor(TransactionBean.class);
        int count = transactionList.size();
        for(int i = 0; i < count; i++) {
            TransactionBean serverTX = transactionList.get(i);
            TransactionBean dbTX = box.query().equal(TransactionBeanInfo.txHashProperty, serverTX.tx_hash).build().findUnique();
            if (dbTX != null) {
                dbTX.updateFrom(serverTX);
                transactionList.set(i, dbTX);
            }else{
                serverTX.save();
            }
        }
    }

    /**
     * Writes one JSON object using the server key names that fromJson reads. The fields serverId,
     * block_numbder and decimal go out as "id", "block_number" and "decimals". The local _id is
     * not written.
     */
    public  void toJson(JSONStringer jo) throws JSONException {
        jo.object()
                .key("id").value(serverId)
                .key("tx_type").value(tx_type)
                .key("chain_type").value(chain_type)
                .key("token_id").value(token_id)
                .key("token_symbol").value(token_symbol)
                .key("token_unit").value(token_unit)
                .key("tx_hash").value(tx_hash)
                .key("from").value(from)
                .key("to").value(to)
                .key("block_number").value(block_numbder)
                .key("block_hash").value(block_hash)
                .key("timestamp").value(timestamp)
                .key("value").value(value)
                .key("decimals").value(decimal)
                .key("fee").value(fee)
                .key("fee_decimals").value(fee_decimal)
                .key("fee_unit").value(fee_unit)
                .key("status").value(status)
                .key("created_at").value(created_at)
                .key("memo").value(memo)

                .endObject();
    }

    /**
     * Returns a new, unsaved object whose _id is 0, so saving it inserts a row. Missing keys give
     * "" for strings and 0 for numbers.
     */
    public static TransactionBean fromJson(JSONObject jo) throws Exception {
        TransactionBean it = new TransactionBean();
        it.serverId = jo.optLong("id");
        it.tx_type = jo.optInt("tx_type");
        it.chain_type = jo.optInt("chain_type");
        it.token_id = jo.optInt("token_id");
        it.token_symbol = jo.optString("token_symbol");
        it.token_unit = jo.optString("token_unit");
        it.tx_hash = jo.optString("tx_hash");
        it.from = jo.optString("from");
        it.to = jo.optString("to");
        it.block_numbder = jo.optLong("block_number");
        it.block_hash = jo.optString("block_hash");
        it.timestamp = jo.optLong("timestamp");
        it.value = jo.optString("value");
        it.decimal = jo.optInt("decimals");
        it.fee = jo.optString("fee");
        it.fee_decimal = jo.optInt("fee_decimals");
        it.fee_unit = jo.optString("fee_unit");
        it.status = jo.optInt("status");
        it.created_at = jo.optLong("created_at");
        it.memo = jo.optString("memo");

        return it;
    }
}
