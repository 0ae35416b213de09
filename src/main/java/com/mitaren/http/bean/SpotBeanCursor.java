/*
 * ObjectBox cursor that writes SpotBean objects into the store. Property ids are cached from
 * SpotBeanInfo once, at class load. writeBean streams the fields in three collect calls: the first
 * opens the put, and the last completes it and returns the key. A factory lets the store create
 * cursors bound to a transaction.
 */
package com.mitaren.http.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SpotBeanCursor extends Cursor<SpotBean> {
    /**
     * The getter comes from SpotBeanInfo, so the id read here matches the one the entity metadata
     * declares.
     */
    private static final SpotBeanInfo.SpotBeanIdGetter ID_GETTER = SpotBeanInfo.ID_GETTER;
    private static final int PROP_PAIR_BEAN_ID = SpotBeanInfo.pairBeanIdProperty.id;
    private static final int PROP_BUY = SpotBeanInfo.buyProperty.id;
    private static final int PROP_SELL = SpotBeanInfo.sellProperty.id;
    private static final int PROP_OPEN = SpotBeanInfo.openProperty.id;
    private static final int PROP_LAST = SpotBeanInfo.lastProperty.id;
    private static final int PROP_LAST_USD = SpotBeanInfo.lastUsdProperty.id;
    private static final int PROP_CHANGE = SpotBeanInfo.changeProperty.id;
    private static final int PROP_CHANGE_PERCENT = SpotBeanInfo.changePercentProperty.id;
    private static final int PROP_HIGH = SpotBeanInfo.highProperty.id;
    private static final int PROP_LOW = SpotBeanInfo.lowProperty.id;
    private static final int PROP_TIMESTAMP = SpotBeanInfo.timestampProperty.id;


    @Override
    public long getId(SpotBean entity) {
        return getKey(entity);
    }

    @Override
    public long put(SpotBean entity) {
        return writeBean(entity);
    }

    public SpotBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SpotBeanInfo.__INSTANCE, boxStore);
    }

    public final long getKey(SpotBean entity) {
        return ID_GETTER.getId(entity);
    }

    public final long writeBean(SpotBean entity) {
        long __assignedId;
        // Opens the put with pairBeanId, timestamp, buy, sell and open. The zero pairs fill
        // argument slots this call leaves unused.
        collect002033(this.cursor, 0, PUT_FLAG_FIRST,
        		PROP_PAIR_BEAN_ID, entity.pairBeanId,
        		PROP_TIMESTAMP, entity.timestamp, 0, 0, 0, 0, 0, 0,
        		PROP_BUY, entity.buy,
        		PROP_SELL, entity.sell,
        		PROP_OPEN, entity.open);
        // Middle call with no flag, adding last, last_usd and change to the put already in
        // progress.
        collect002033(this.cursor, 0, 0,
        		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        		PROP_LAST, entity.last,
        		PROP_LAST_USD, entity.last_usd,
        		PROP_CHANGE, entity.change);
        // Passing entity._id here lets the store reuse an existing key or assign one when it is 0.
        // PUT_FLAG_COMPLETE ends the put and returns the key.
        __assignedId = collect002033(this.cursor, entity._id, PUT_FLAG_COMPLETE, 
        		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        		PROP_CHANGE_PERCENT, entity.change_percent,
        		PROP_HIGH, entity.high, PROP_LOW, entity.low);
        // Writes the store's key back so later saves of this object update the same row.
        entity._id = __assignedId;

        return __assignedId;
    }
    /**
     * Used by the store to create a cursor for a given transaction and native cursor handle.
     */
    static final class SpotBeanCursorFactory implements CursorFactory<SpotBean> {
        @Override
        public Cursor<SpotBean> createCursor(Transaction tx, long cursorId, BoxStore boxStore) {
            return new SpotBeanCursor(tx, cursorId, boxStore);
        }
    }

}
