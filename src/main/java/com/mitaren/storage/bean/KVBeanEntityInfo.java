/*
 * Supplies ObjectBox with the metadata of KVBean, a four-property entity with a string key, an int
 * type and a string value beside the long _id. The static fields are created once when the class
 * loads, and each EntityInfo method returns one of them unchanged.
 */
package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox metadata of the {@link KVBean} entity.
 */
public final class KVBeanEntityInfo implements EntityInfo<KVBean> {

    public final static Class<KVBean> entityClass = KVBean.class;
    public final static CursorFactory<KVBean> cursorFactory = new KVBeanCursor.KVBeanCursorFactory();
    static final KVBeanIdGetter idGetter = new KVBeanIdGetter();
    /**
     * Must come before the Property fields, which are built with it as their owner.
     */
    public final static KVBeanEntityInfo instance = new KVBeanEntityInfo();
    public final static Property<KVBean> idProperty = new Property<>(instance, 0, 1, long.class, "_id", true, "_id");
    /**
     * Has ordinal 1 and property id 2; as with every field here, the property id is the ordinal
     * plus one.
     */
    public final static Property<KVBean> keyProperty = new Property<>(instance, 1, 2, String.class, "key");
    /**
     * The type is stored as an int column next to the string value.
     */
    public final static Property<KVBean> typeProperty = new Property<>(instance, 2, 3, int.class, "type");
    public final static Property<KVBean> valueProperty = new Property<>(instance, 3, 4, String.class, "value");
    /**
     * Listed in ordinal order, 0 to 3, and getAllProperties() returns this array as the complete property list.
     */
    public final static Property[] allProperties = {
            idProperty,
            keyProperty,
            typeProperty,
            valueProperty
    };

    @Override
    public int getEntityId() {
    // The entity id reported for KVBean.
    return 7;
    }

    @Override
    public String getDbName() {
    return "KVBean";
    }

    @Override
    public String getEntityName() {
        return "KVBean";
    }

    @Override
    public Property getIdProperty() {
        return idProperty;
    }

    @Override
    public Property[] getAllProperties() {
    return allProperties;
    }

    @Override
    public Class<KVBean> getEntityClass() {
    return entityClass;
    }

    @Override
    public io.objectbox.internal.IdGetter<KVBean> getIdGetter() {
    return idGetter;
    }

    @Override
    public CursorFactory<KVBean> getCursorFactory() {
    return cursorFactory;
    }

    static final class KVBeanIdGetter implements io.objectbox.internal.IdGetter<KVBean> {
        @Override
        public long getId(KVBean object) {
        // Reads the public _id field directly.
        return object._id;
        }
    }
}
