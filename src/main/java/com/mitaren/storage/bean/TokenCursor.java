package com.mitaren.storage.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Maps Token fields to store properties. token, priceBean and balance have no slot here and reach
 * storage only through save().
 */
public final class TokenCursor extends Cursor<Token> {

    private final static TokenEntityInfo.IdGetter idGetter = TokenEntityInfo.ID_GETTER;
    private final static int wTokenPropId = TokenEntityInfo.W_TOKEN_ID.b;
    private final static int priceBeanPropId = TokenEntityInfo.PRICE_BEAN_ID.b;
    private final static int symbolId = TokenEntityInfo.SYMBOL.b;
    private final static int strBalanceId = TokenEntityInfo.STR_BALANCE.b;
    private final static int transactionLocalIdsId = TokenEntityInfo.TRANSACTION_LOCAL_IDS.b;

    static final class TokenCursorFactory implements io.objectbox.internal.CursorFactory<Token> {
        @Override
        public io.objectbox.Cursor<Token> a(io.objectbox.Transaction tx, long cursorHandle, io.objectbox.BoxStore boxStoreForEntities) {
            return new TokenCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public TokenCursor(Transaction tx, long cursor, io.objectbox.BoxStore boxStore) {
        super(tx, cursor, TokenEntityInfo.ENTITY_ID, boxStore);
    }

    @Override
    public long b(Token entity) {
        return putToken(entity);
    }

    @Override
    public long a(Token entity) {
        return writeFields(entity);
    }

    public final long putToken(Token entity) {
        return idGetter.a(entity);
    }


    public final long writeFields(Token entity) {
        // A property id of 0 tells the native side to skip a null value.
        String symbol = entity.symbol;
        int symbolKeyValue = symbol != null ? symbolId : 0;
        String strBalance = entity.strBalance;
        int strBalanceKeyValue = strBalance != null ? strBalanceId : 0;
        String transactionLocalIds = entity.transactionLocalIds;
        int transactionLocalIdsKeyValue = transactionLocalIds != null ? transactionLocalIdsId : 0;
        // A single call (flag 3, first and last part): three strings, with wTokenId and
        // priceBeanId in the long slots.
        long id = collect313311(d, entity._id, 3, symbolKeyValue, symbol, strBalanceKeyValue, strBalance, transactionLocalIdsKeyValue, transactionLocalIds, 0, null, wTokenPropId, entity.wTokenId, priceBeanPropId, entity.priceBeanId, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Written back so that a new token with _id 0 carries the id it was assigned.
        entity._id = id;
        return id;
    }

}
