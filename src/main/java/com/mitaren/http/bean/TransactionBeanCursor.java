/*
 * ObjectBox cursor that writes TransactionBean rows. writeBean packs the entity's twenty fields
 * into four collect calls. The first call opens the put and the last one completes it, returning
 * the key, which is written back into _id. Each string property is sent with id 0 when its value
 * is null, so no value is stored for it. Property ids are cached from TransactionBeanInfo at class
 * load.
 */
package com.mitaren.http.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TransactionBeanCursor extends Cursor<TransactionBean> {
    /**
     * Shared with TransactionBeanInfo so key reads agree with the entity metadata.
     */
    private static final TransactionBeanInfo.TransactionBeanIdGetter ID_GETTER = TransactionBeanInfo.ID_GETTER;
    private static final int PROP_SERVER_ID = TransactionBeanInfo.serverIdProperty.id;
    private static final int PROP_TX_TYPE = TransactionBeanInfo.txTypeProperty.id;
    private static final int PROP_CHAIN_TYPE = TransactionBeanInfo.chainTypeProperty.id;
    private static final int PROP_TOKEN_ID = TransactionBeanInfo.tokenIdProperty.id;
    private static final int PROP_TOKEN_SYMBOL = TransactionBeanInfo.tokenSymbolProperty.id;
    private static final int PROP_TOKEN_UNIT = TransactionBeanInfo.tokenUnitProperty.id;
    private static final int PROP_TX_HASH = TransactionBeanInfo.txHashProperty.id;
    private static final int PROP_FROM = TransactionBeanInfo.fromProperty.id;
    private static final int PROP_TO = TransactionBeanInfo.toProperty.id;
    private static final int PROP_BLOCK_NUMBER = TransactionBeanInfo.blockNumberProperty.id;
    private static final int PROP_BLOCK_HASH = TransactionBeanInfo.blockHashProperty.id;
    private static final int PROP_TIMESTAMP = TransactionBeanInfo.timestampProperty.id;
    private static final int PROP_VALUE = TransactionBeanInfo.valueProperty.id;
    private static final int PROP_DECIMAL = TransactionBeanInfo.decimalProperty.id;
    private static final int PROP_FEE = TransactionBeanInfo.feeProperty.id;
    private static final int PROP_FEE_DECIMAL = TransactionBeanInfo.feeDecimalProperty.id;
    private static final int PROP_FEE_UNIT = TransactionBeanInfo.feeUnitProperty.id;
    private static final int PROP_MEMO = TransactionBeanInfo.memoProperty.id;
    private static final int PROP_STATUS = TransactionBeanInfo.statusProperty.id;
    private static final int PROP_CREATED_AT = TransactionBeanInfo.createdAtProperty.id;


    @Override
    public long getId(TransactionBean entity) {
        return getKey(entity);
    }

    @Override
    public long put(TransactionBean entity) {
        return writeBean(entity);
    }

    public TransactionBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TransactionBeanInfo.__INSTANCE, boxStore);
    }

    public final long getKey(TransactionBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Call order matters: PUT_FLAG_FIRST must come first and PUT_FLAG_COMPLETE last, and the calls
     * in between add fields to the same pending put. Moving a field to another call means changing
     * both the argument slot and its property id.
     */
    public final long writeBean(TransactionBean entity) {
        long __assignedId;
        java.lang.String token_symbol = entity.token_symbol;
        // A null token_symbol gives id 0, which tells the store to skip that slot. The same
        // pattern is used for every string field below.
        int __id1 = null != entity.token_symbol ? PROP_TOKEN_SYMBOL : 0;
        java.lang.String token_unit = entity.token_unit;
        int __id2 = null != entity.token_unit ? PROP_TOKEN_UNIT : 0;
        java.lang.String tx_hash = entity.tx_hash;
        int __id3 = null != entity.tx_hash ? PROP_TX_HASH : 0;
        java.lang.String from = entity.from;
        int __id4 = null != entity.from ? PROP_FROM : 0;
        // Opens the put with the first four string properties: token_symbol, token_unit, tx_hash
        // and from.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
        		__id1, token_symbol,
        		__id2, token_unit,
        		__id3, tx_hash,
        		__id4, from);
        java.lang.String to = entity.to;
        int __id5 = null != entity.to ? PROP_TO : 0;
        java.lang.String block_hash = entity.block_hash;
        int __id6 = null != entity.block_hash ? PROP_BLOCK_HASH : 0;
        java.lang.String value = entity.value;
        int __id7 = null != entity.value ? PROP_VALUE : 0;
        java.lang.String fee = entity.fee;
        int __id8 = null != entity.fee ? PROP_FEE : 0;
        // No flag, so this call only adds to, to, block_hash, value and fee to the pending put.
        collect400000(this.cursor, 0, 0,
        		__id5, to,
        		__id6, block_hash,
        		__id7, value,
        		__id8, fee);
        java.lang.String fee_unit = entity.fee_unit;
        int __id9 = null != entity.fee_unit ? PROP_FEE_UNIT : 0;
        java.lang.String memo = entity.memo;
        int __id10 = null != entity.memo ? PROP_MEMO : 0;
        // Sends the last two strings, fee_unit and memo, then the three long fields serverId,
        // block_numbder and timestamp. It also sends the ints tx_type, chain_type and token_id.
        // Pairs of 0 mark the unused slots.
        collect313311(this.cursor, 0, 0,
        		__id9, fee_unit,
        		__id10, memo,
        		0, null, 0, null, PROP_SERVER_ID, entity.serverId, PROP_BLOCK_NUMBER, entity.block_numbder, PROP_TIMESTAMP, entity.timestamp, PROP_TX_TYPE, entity.tx_type, PROP_CHAIN_TYPE, entity.chain_type, PROP_TOKEN_ID, entity.token_id, 0, 0, 0, 0);
        // Final call with the remaining int values.
        __assignedId = collect004000(this.cursor, entity._id, PUT_FLAG_COMPLETE, PROP_CREATED_AT, entity.created_at, PROP_DECIMAL, entity.decimal, PROP_FEE_DECIMAL, entity.fee_decimal, PROP_STATUS, entity.status);
        // The returned key replaces _id, so an entity saved with _id 0 gets its new key.
        entity._id = __assignedId;

        return __assignedId;
    }
    /**
     * Lets the store create a TransactionBeanCursor for each transaction that writes or reads this
     * entity.
     */
    static final class TransactionBeanCursorFactory implements CursorFactory<TransactionBean> {
        @Override
        public Cursor<TransactionBean> createCursor(Transaction tx, long cursorId, BoxStore boxStore) {
            return new TransactionBeanCursor(tx, cursorId, boxStore);
        }
    }

}
