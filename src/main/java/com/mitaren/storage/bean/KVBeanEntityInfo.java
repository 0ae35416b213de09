package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import com.mitaren.storage.bean.CursorFactory;

/**
 * ObjectBox metadata of the {@link KVBean} entity.
 */
public final class KVBeanEntityInfo implements EntityInfo<KVBean> {

    public final static Class<KVBean> entityClass = KVBean.class;
    public final static CursorFactory<KVBean> cursorFactory = new KVBeanCursor.KVBeanCursorFactory();
    static final KVBeanIdGetter idGetter = new KVBeanIdGetter();
    /**
     * Four columns: _id as the primary key, key and value as strings, and type as an int.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "_id", true, "_id");
    public final static Property keyProperty = new Property(1, 2, String.class, "key");
    public final static Property typeProperty = new Property(2, 3, int.class, "type");
    public final static Property valueProperty = new Property(3, 4, String.class, "value");
    /**
     * Listed in ordinal order, 0 to 3, and d() returns this array as the complete property list.
     */
    public final static Property[] allProperties = {
            idProperty,
            keyProperty,
            typeProperty,
            valueProperty
    };
    public final static Property primaryProperty = idProperty;
    public final static KVBeanEntityInfo instance = new KVBeanEntityInfo();

    @Override
    public int a() {
    // The fixed value 7 differs from the values in the other entity metadata classes.
    return 7;
    }

    @Override
    public String c() {
    return "KVBean";
    }

    @Override
    public Property[] d() {
    return allProperties;
    }

    @Override
    public Class<KVBean> b() {
    return entityClass;
    }

    @Override
    public com.mitaren.storage.bean.IdGetter<KVBean> e() {
    return idGetter;
    }

    @Override
    public CursorFactory<KVBean> f() {
    return cursorFactory;
    }

    static final class KVBeanIdGetter implements com.mitaren.storage.bean.IdGetter<KVBean> {
        @Override
        public long getId(KVBean object) {
        return object._id;
        }
    }
}
