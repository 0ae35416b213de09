/*
 * Token definition that can be stored in ObjectBox. It is built from server JSON, and two tokens
 * are the same when they share chain_type and symbol. fromJson fills the core fields and, when
 * present, the contract details from "extension" and one exchange rate. updateFrom copies a
 * fetched definition into this object and saves it, and the store gives the key back through _id.
 */
package com.mitaren.http.bean;

import com.mitaren.becwallet.app.App;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Iterator;

import org.json.JSONObject;

@Entity
public class WToken {


    public static final int FAVORITE_TYPE_PERSISTENT = 1;//持久
    public static final int FAVORITE_TYPE_USER = 2;//普通用户选择

    /**
     * Returns null only for null input. Missing keys give "" or 0. The "type" key fills fav_type,
     * which matches the FAVORITE_TYPE constants.
     */
    public static WToken fromJson(JSONObject json) {

        if(json == null){
            return null;
        }

        WToken instance = new WToken();

        instance.tokenId = json.optInt("id");
        instance.name = json.optString("name");
        instance.chain_type = json.optInt("chain_type");
        instance.issuer = json.optString("issuer");
        instance.total_supply = json.optString("total_supply");
        instance.unit = json.optString("unit");
        instance.symbol = json.optString("symbol");
        instance.decimals  = json.optInt("decimals");
        instance.description = json.optString("description");
        instance.icon_url = json.optString("icon_url");
        instance.fav_type = json.optInt("type");
        // Without an "extension" object, gas stays 0 and the contract fields stay null, not "".
        JSONObject extension = json.optJSONObject("extension");
        if (extension != null){
            instance.gas = extension.optInt("gas");
            instance.address = extension.optString("address");
            instance.balance_of = extension.optString("balance_of");
            instance.transfer = extension.optString("transfer");
        }
        JSONObject er = json.optJSONObject("exchange_rate");
        // Only the first key the iterator yields is kept, because the loop breaks at once. For
        // example, {"USD":"2.1"} gives exchange_to "USD" and exchange_rate "2.1".
        if (er != null){
            Iterator<String> it = er.keys();
            while (it.hasNext()){
                instance.exchange_to = it.next();
                instance.exchange_rate = er.optString(instance.exchange_to);
                break;
            }
        }

        return instance;
    }

    @Id
    public long _id;

    public int tokenId;
    //币名称
    public String name;

    public int  chain_type;

    //合约发行方
    public String issuer;
    //总发行量
   public String total_supply;
   //数字单位
   public String unit;
   //符号
   public String symbol;
    // 小数点位数
   public int decimals;
  public  String description;

    // 	币标对应的logo
   public String icon_url;
   public int gas;
    //合约地址
   public String address;
    //查询余额公式
   public String balance_of;
    //转账公式
   public String transfer;

    public String exchange_to;
    //汇率
   public String exchange_rate;


    //收藏类型
    public int fav_type;


    /**
     * Returns the key from put. When _id is 0 a new row is added, and the new key is written into
     * _id.
     */
    public long save() {
        return App.getInstance().getBoxStore().boxFor(WToken.class).put(this);
    }

    /**
     * Copies the fetched fields and saves. fav_type is not copied, so the stored favorite type
     * stays as it was. A null source returns 0 without saving.
     */
    public long updateFrom(WToken source) {
        if (source == null) {
            return 0;
        }
        // When the symbols differ, or this object has none, the source's _id is taken. The save
        // then writes to the source's row, or inserts a new row if that _id is 0. With matching
        // symbols this object keeps its own row.
        if (symbol == null || !symbol.equals(source.symbol)) {
            this._id = source._id;
        }
        this.tokenId = source.tokenId;
        this.name = source.name;
        this.chain_type = source.chain_type;
        this.issuer = source.issuer;
        this.total_supply = source.total_supply;
        this.unit = source.unit;
        this.symbol = source.symbol;
        this.decimals = source.decimals;
        this.description = source.description;
        this.icon_url = source.icon_url;
        this.gas = source.gas;
        this.address = source.address;
        this.balance_of = source.balance_of;
        this.transfer = source.transfer;
        this.exchange_to = source.exchange_to;
        this.exchange_rate = source.exchange_rate;

        return save();
    }

    public static WToken findById(long id) {
        return App.getInstance().getBoxStore().boxFor(WToken.class).get(id);
    }

    /**
     * Two tokens are equal when they have the same chain_type and an equal non-null symbol.
     * Objects that are not tokens fall back to the inherited equals.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof WToken) {
            WToken token1 = (WToken) obj;
            return chain_type == token1.chain_type && symbol != null && symbol.equals(token1.symbol);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so tokens that are equal always share a
        // hash. For example, chain_type 2 with symbol "ETH" gives 62 plus "ETH".hashCode().
        return 31 * chain_type + (symbol == null ? 0 : symbol.hashCode());
    }

}
