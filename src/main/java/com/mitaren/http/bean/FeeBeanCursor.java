/*
 * Writes FeeBean objects into ObjectBox by sending the three fee strings to the store in one
 * native collect call. The id the store assigns is copied back onto the entity. A nested factory
 * lets the store create the cursor inside a transaction.
 */
package com.mitaren.http.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for {@link FeeBean} entities.
 */
public final class FeeBeanCursor extends Cursor<FeeBean> {
    private static final FeeBeanInfo.FeeBeanIdGetter idGetter = FeeBeanInfo.ID_GETTER;

    /**
     * Property ids of the stored string columns, looked up once from FeeBeanInfo.
     */
    private final static int averageId = FeeBeanInfo.average.id;
    private final static int fastestId = FeeBeanInfo.fastest.id;
    private final static int safeLowId = FeeBeanInfo.safe_low.id;

    @Override
    public long put(FeeBean entity) {
        return writeFields(entity);
    }

    @Override
    public long getId(FeeBean entity) {
        return readId(entity);
    }

    public FeeBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FeeBeanInfo.INSTANCE, boxStore);
    }

    public final long readId(FeeBean entity) {
        return idGetter.getId(entity);
    }

    public final long writeFields(FeeBean entity) {
        String average = entity.average;
        // A null string is sent with property id 0, so that column is skipped instead of written.
        int __id1 = average != null ? averageId : 0;
        String fastest = entity.fastest;
        int __id2 = fastest != null ? fastestId : 0;
        String safeLow = entity.safe_low;
        int __id3 = safeLow != null ? safeLowId : 0;

        // One call carries all three strings, so it is flagged both first and complete; the unused
        // numeric slots are passed as zeros, and an entity._id of 0 lets the store pick a new id.
        long __assignedId = collect313311(
                cursor, entity._id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, average,
                __id2, fastest,
                __id3, safeLow,
                0, null,
                0, 0L, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);
        // Writing the id back means a later put of the same object updates its row.
        entity._id = __assignedId;
        return __assignedId;
    }

    static final class FeeBeanCursorFactory implements CursorFactory<FeeBean> {
        @Override
        public Cursor<FeeBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FeeBeanCursor(tx, cursor, boxStore);
        }
    }
}
