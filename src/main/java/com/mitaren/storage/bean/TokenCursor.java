/*
 * ObjectBox cursor for Token, created by TokenCursorFactory for each transaction and handle.
 * writeFields stores symbol, strBalance and transactionLocalIds plus the wTokenId and priceBeanId
 * longs in one collect call flagged first and complete. It then writes the returned id back onto
 * the entity. The token, priceBean and balance objects are not written here; Token.save converts
 * them into these columns first.
 */
package com.mitaren.storage.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class TokenCursor extends Cursor<Token> {

    /**
     * Property ids are read once from TokenEntityInfo and reused by every put.
     */
    private final static TokenEntityInfo.TokenIdGetter idGetter = TokenEntityInfo.idGetter;
    private final static int wTokenPropId = TokenEntityInfo.wTokenIdProperty.id;
    private final static int priceBeanPropId = TokenEntityInfo.priceBeanIdProperty.id;
    private final static int symbolId = TokenEntityInfo.symbolProperty.id;
    private final static int strBalanceId = TokenEntityInfo.strBalanceProperty.id;
    private final static int transactionLocalIdsId = TokenEntityInfo.transactionLocalIdsProperty.id;

    static final class TokenCursorFactory implements io.objectbox.internal.CursorFactory<Token> {
        @Override
        public io.objectbox.Cursor<Token> createCursor(io.objectbox.Transaction tx, long cursorHandle, io.objectbox.BoxStore boxStoreForEntities) {
            return new TokenCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public TokenCursor(Transaction tx, long cursor, io.objectbox.BoxStore boxStore) {
        super(tx, cursor, TokenEntityInfo.instance, boxStore);
    }

    @Override
    public long getId(Token entity) {
        return readId(entity);
    }

    @Override
    public long put(Token entity) {
        return writeFields(entity);
    }

    public final long readId(Token entity) {
        return idGetter.getId(entity);
    }


    public final long writeFields(Token entity) {
        // A property id of 0 tells the native side to skip a null value.
        String symbol = entity.symbol;
        // A null string gets property id 0, so the store skips that column.
        int symbolKeyValue = symbol != null ? symbolId : 0;
        String strBalance = entity.strBalance;
        int strBalanceKeyValue = strBalance != null ? strBalanceId : 0;
        String transactionLocalIds = entity.transactionLocalIds;
        int transactionLocalIdsKeyValue = transactionLocalIds != null ? transactionLocalIdsId : 0;
        // wTokenId and priceBeanId are always sent with their real property ids, so an unlinked
        // bean is stored as 0 rather than skipped.
        long id = collect313311(cursor, entity._id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, symbolKeyValue, symbol, strBalanceKeyValue, strBalance, transactionLocalIdsKeyValue, transactionLocalIds, 0, null, wTokenPropId, entity.wTokenId, priceBeanPropId, entity.priceBeanId, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing back the id turns the next put of this object into an update of the same row.
        entity._id = id;
        return id;
    }

}
