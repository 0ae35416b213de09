/*
 * Writes PairBean objects into ObjectBox. Its seven string properties exceed the four string slots
 * of one native collect call, so writeFields spreads them over two calls on the same cursor. The
 * first call opens the put, and the second completes it and returns the assigned id.
 */
package com.mitaren.http.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for {@link PairBean} entities.
 */
public final class PairBeanCursor extends Cursor<PairBean> {
    private static final PairBeanInfo.PairBeanIdGetter idGetter = PairBeanInfo.ID_GETTER;

    private final static int exchangeNameId = PairBeanInfo.exchangeNameProperty.id;
    private final static int exchangeNameEnId = PairBeanInfo.exchangeNameEnProperty.id;
    private final static int baseId = PairBeanInfo.baseProperty.id;
    private final static int legalId = PairBeanInfo.legalProperty.id;
    private final static int exchangeSymbolId = PairBeanInfo.exchangeSymbolProperty.id;
    private final static int symbolId = PairBeanInfo.symbolProperty.id;
    private final static int iconUrlId = PairBeanInfo.iconUrlProperty.id;
    @Override
    public long put(PairBean entity) {
        return writeFields(entity);
    }

    @Override
    public long getId(PairBean entity) {
        return readId(entity);
    }

    public PairBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PairBeanInfo.__INSTANCE, boxStore);
    }

    public final long readId(PairBean entity) {
        return idGetter.getId(entity);
    }

    public final long writeFields(PairBean entity) {
        String exchangeName = entity.exchange_name;
        // Null strings are sent with property id 0 so the store skips them.
        int __id1 = exchangeName != null ? exchangeNameId : 0;
        String exchangeNameEn = entity.exchange_name_en;
        int __id2 = exchangeNameEn != null ? exchangeNameEnId : 0;
        String base = entity.base;
        int __id3 = base != null ? baseId : 0;
        String legal = entity.legal;
        int __id4 = legal != null ? legalId : 0;
        // PUT_FLAG_FIRST starts the put and the id argument is 0 here; only the closing call below
        // passes entity._id.
        collect400000(
                cursor, 0, PUT_FLAG_FIRST,
                __id1, exchangeName,
                __id2, exchangeNameEn,
                __id3, base,
                __id4, legal);
        String exchangeSymbol = entity.exchange_symbol;
        int __id5 = exchangeSymbol != null ? exchangeSymbolId : 0;
        String symbol = entity.symbol;
        int __id6 = symbol != null ? symbolId : 0;
        String iconUrl = entity.iconUrl;
        int __id7 = iconUrl != null ? iconUrlId : 0;

        // PUT_FLAG_COMPLETE finishes the put begun above, so the two calls must stay in this order
        // on one cursor; its fourth string slot and all numeric slots are unused.
        long __assignedId = collect313311(
                cursor, entity._id, PUT_FLAG_COMPLETE,
                __id5, exchangeSymbol,
                __id6, symbol,
                __id7, iconUrl,
                0, null,
                0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);
        // Copying the id back keeps later mergeFrom and save calls updating this row rather than
        // inserting a new one.
        entity._id = __assignedId;
        return __assignedId;
    }

    /**
     * Lets the store create this cursor for a given transaction.
     */
    static final class PairBeanCursorFactory implements CursorFactory<PairBean> {
        @Override
        public Cursor<PairBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PairBeanCursor(tx, cursor, boxStore);
        }
    }
}
