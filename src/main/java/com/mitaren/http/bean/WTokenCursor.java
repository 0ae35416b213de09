/*
 * ObjectBox cursor that writes WToken rows. writeBean sends the twelve string fields four at a
 * time in three collect400000 calls. A fourth collect313311 call adds the five int fields and
 * completes the put. The key that call returns is stored back in _id. Null strings are sent with
 * property id 0, so no value is stored for them.
 */
package com.mitaren.http.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class WTokenCursor extends Cursor<WToken> {
    /**
     * Taken from WTokenInfo so this cursor reads _id the same way as the entity metadata.
     */
    private static final WTokenInfo.WTokenIdGetter ID_GETTER = WTokenInfo.ID_GETTER;
    private static final int PROP_TOKEN_ID = WTokenInfo.tokenIdProperty.id;
    private static final int PROP_NAME = WTokenInfo.nameProperty.id;
    private static final int PROP_CHAIN_TYPE = WTokenInfo.chainTypeProperty.id;
    private static final int PROP_ISSUER = WTokenInfo.issuerProperty.id;
    private static final int PROP_TOTAL_SUPPLY = WTokenInfo.totalSupplyProperty.id;
    private static final int PROP_UNIT = WTokenInfo.unitProperty.id;
    private static final int PROP_SYMBOL = WTokenInfo.symbolProperty.id;
    private static final int PROP_DECIMALS = WTokenInfo.decimalsProperty.id;
    private static final int PROP_DESCRIPTION = WTokenInfo.descriptionProperty.id;
    private static final int PROP_ICON_URL = WTokenInfo.iconUrlProperty.id;
    private static final int PROP_GAS = WTokenInfo.gasProperty.id;
    private static final int PROP_ADDRESS = WTokenInfo.addressProperty.id;
    private static final int PROP_BALANCE_OF = WTokenInfo.balanceOfProperty.id;
    private static final int PROP_TRANSFER = WTokenInfo.transferProperty.id;
    private static final int PROP_EXCHANGE_TO = WTokenInfo.exchangeToProperty.id;
    private static final int PROP_EXCHANGE_RATE = WTokenInfo.exchangeRateProperty.id;
    private static final int PROP_FAV_TYPE = WTokenInfo.favTypeProperty.id;


    @Override
    public long getId(WToken entity) {
        return getKey(entity);
    }

    @Override
    public long put(WToken entity) {
        return writeBean(entity);
    }

    public WTokenCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WTokenInfo.__INSTANCE, boxStore);
    }

    public final long getKey(WToken entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Only the first call carries PUT_FLAG_FIRST and only the last carries PUT_FLAG_COMPLETE. The
     * calls in between extend the same pending put, so their order must stay as it is.
     */
    public final long writeBean(WToken entity) {
        long __assignedId;
        java.lang.String name = entity.name;
        // A null name yields id 0 and that slot is skipped. The same rule applies to every string
        // below.
        int __id1 = null != entity.name ? PROP_NAME : 0;
        java.lang.String issuer = entity.issuer;
        int __id2 = null != entity.issuer ? PROP_ISSUER : 0;
        java.lang.String total_supply = entity.total_supply;
        int __id3 = null != entity.total_supply ? PROP_TOTAL_SUPPLY : 0;
        java.lang.String unit = entity.unit;
        int __id4 = null != entity.unit ? PROP_UNIT : 0;
        // Opens the put with name, issuer, total_supply and unit.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
        		__id1, name,
        		__id2, issuer,
        		__id3, total_supply,
        		__id4, unit);
        java.lang.String symbol = entity.symbol;
        int __id5 = null != entity.symbol ? PROP_SYMBOL : 0;
        java.lang.String description = entity.description;
        int __id6 = null != entity.description ? PROP_DESCRIPTION : 0;
        java.lang.String icon_url = entity.icon_url;
        int __id7 = null != entity.icon_url ? PROP_ICON_URL : 0;
        java.lang.String address = entity.address;
        int __id8 = null != entity.address ? PROP_ADDRESS : 0;
        // Adds symbol, description, icon_url and address.
        collect400000(this.cursor, 0, 0,
        		__id5, symbol,
        		__id6, description,
        		__id7, icon_url,
        		__id8, address);
        java.lang.String balance_of = entity.balance_of;
        int __id9 = null != entity.balance_of ? PROP_BALANCE_OF : 0;
        java.lang.String transfer = entity.transfer;
        int __id10 = null != entity.transfer ? PROP_TRANSFER : 0;
        java.lang.String exchange_to = entity.exchange_to;
        int __id11 = null != entity.exchange_to ? PROP_EXCHANGE_TO : 0;
        java.lang.String exchange_rate = entity.exchange_rate;
        int __id12 = null != entity.exchange_rate ? PROP_EXCHANGE_RATE : 0;
        // Adds balance_of, transfer, exchange_to and exchange_rate, which are the last of the
        // strings.
        collect400000(this.cursor, 0, 0,
        		__id9, balance_of,
        		__id10, transfer,
        		__id11, exchange_to,
        		__id12, exchange_rate);
        // No strings remain, so the string slots are sent as 0/null. The int fields tokenId,
        // chain_type, decimals, gas and fav_type fill the remaining slots. Passing entity._id lets
        // the store update that row, or assign a key when it is 0.
        __assignedId = collect313311(this.cursor, entity._id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, PROP_TOKEN_ID, entity.tokenId, PROP_CHAIN_TYPE, entity.chain_type, PROP_DECIMALS, entity.decimals, PROP_GAS, entity.gas, PROP_FAV_TYPE, entity.fav_type, 0, 0, 0, 0, 0, 0);
        // Storing the returned key makes a later save of the same object update this row.
        entity._id = __assignedId;

        return __assignedId;
    }
    /**
     * The store uses this factory to create a WTokenCursor for each transaction that touches
     * WToken.
     */
    static final class WTokenCursorFactory implements CursorFactory<WToken> {
        @Override
        public Cursor<WToken> createCursor(Transaction tx, long cursorId, BoxStore boxStore) {
            return new WTokenCursor(tx, cursorId, boxStore);
        }
    }

}
