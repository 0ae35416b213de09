/*
 * Writes PriceBean objects into ObjectBox. Its two long and ten double properties are spread over
 * four native collect calls on one cursor, each carrying at most three doubles. The first call
 * opens the put, two middle calls add values, and the last completes it with volume and returns
 * the assigned id.
 */
package com.mitaren.http.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for {@link PriceBean} entities.
 */
public final class PriceBeanCursor extends Cursor<PriceBean> {
    private static final PriceBeanInfo.PriceBeanIdGetter idGetter = PriceBeanInfo.ID_GETTER;

    /**
     * Only pairBeanId is a column; the pair object held by the entity is not written here.
     */
    private final static int pairBeanIdId = PriceBeanInfo.pairBeanIdProperty.id;
    private final static int buyId = PriceBeanInfo.buyProperty.id;
    private final static int sellId = PriceBeanInfo.sellProperty.id;
    private final static int openId = PriceBeanInfo.openProperty.id;
    private final static int lastId = PriceBeanInfo.lastProperty.id;
    private final static int lastUsdId = PriceBeanInfo.lastUsdProperty.id;
    private final static int changeId = PriceBeanInfo.changeProperty.id;
    private final static int changePercentId = PriceBeanInfo.changePercentProperty.id;
    private final static int highId = PriceBeanInfo.highProperty.id;
    private final static int lowId = PriceBeanInfo.lowProperty.id;
    private final static int volumeId = PriceBeanInfo.volumeProperty.id;
    private final static int timestampId = PriceBeanInfo.timestampProperty.id;
    @Override
    public long put(PriceBean entity) {
        return writeFields(entity);
    }

    @Override
    public long getId(PriceBean entity) {
        return readId(entity);
    }

    public PriceBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PriceBeanInfo.__INSTANCE, boxStore);
    }

    public final long readId(PriceBean entity) {
        return idGetter.getId(entity);
    }

    public final long writeFields(PriceBean entity) {

        // First call: PUT_FLAG_FIRST with id 0, carrying the two long columns plus buy, sell and
        // open.
        collect002033(
                cursor, 0, PUT_FLAG_FIRST,
                pairBeanIdId, entity.pairBeanId,
                timestampId, entity.timestamp,
                0, 0, 0, 0, 0, 0,
                buyId, entity.buy,
                sellId, entity.sell,
                openId, entity.open);

        // Flag 0 continues the same put; only the double slots are used, for last, last_usd and
        // change.
        collect002033(
                cursor, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                lastId, entity.last,
                lastUsdId, entity.last_usd,
                changeId, entity.change);

        collect002033(
                cursor, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                changePercentId, entity.change_percent,
                highId, entity.high,
                lowId, entity.low);
        // PUT_FLAG_COMPLETE closes the put and passes entity._id, so this call must come last; an
        // id of 0 lets the store assign a new one.
        long __assignedId = collect313311(
                cursor, entity._id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                volumeId, entity.volume);
        // Writing the id back means the next put of this object updates the same row.
        entity._id = __assignedId;
        return __assignedId;
    }

    static final class PriceBeanCursorFactory implements CursorFactory<PriceBean> {
        @Override
        public Cursor<PriceBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PriceBeanCursor(tx, cursor, boxStore);
        }
    }
}
