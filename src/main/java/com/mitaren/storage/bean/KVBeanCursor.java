/*
 * ObjectBox cursor for KVBean, created by its factory for each transaction and handle. writeFields
 * sends the key and value strings plus the integer type in a single collect call flagged both
 * first and complete. It then writes the returned id back into entity._id.
 */
package com.mitaren.storage.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class KVBeanCursor extends Cursor<KVBean> {

    private final static KVBeanEntityInfo.KVBeanIdGetter idGetter = KVBeanEntityInfo.idGetter;
    private final static int keyId = KVBeanEntityInfo.keyProperty.id;
    private final static int valueId = KVBeanEntityInfo.valueProperty.id;
    private final static int typeId = KVBeanEntityInfo.typeProperty.id;

    static final class KVBeanCursorFactory implements CursorFactory<KVBean> {
        @Override
        public Cursor<KVBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new KVBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public KVBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, KVBeanEntityInfo.instance, boxStore);
    }

    @Override
    public long getId(KVBean entity) {
        return readId(entity);
    }

    @Override
    public long put(KVBean entity) {
        return writeFields(entity);
    }

    public final long readId(KVBean entity) {
        return idGetter.getId(entity);
    }


    public final long writeFields(KVBean entity) {
        // A property id of 0 tells the native side to skip a null value.
        String key = entity.key;
        // A null key or value gets property id 0, so the store skips that column.
        int keyKeyValue = key != null ? keyId : 0;
        String value = entity.value;
        int valueKeyValue = value != null ? valueId : 0;
        // type is a primitive int widened to long, so it is sent with its real property id on
        // every put, unlike the nullable strings.
        long typeKeyValue = entity.type;

        // One call is enough because the two strings and the type all fit in this collect call's
        // slots. For an entry with _id 0 the store assigns a new id.
        long id = collect313311(cursor, entity._id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                keyKeyValue,key,valueKeyValue,value,
                0,null,0,null,
                typeId,typeKeyValue,
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes a later put of the same KVBean update its row.
        entity._id = id;
        return id;
    }

}
