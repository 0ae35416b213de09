/*
 * Describes the SpotBean entity to ObjectBox: one shared instance, twelve Property fields, their
 * ordered array, a cursor factory and an id getter. The EntityInfo methods each return one of
 * these constants. __INSTANCE comes first because every Property takes it as its owner during
 * static initialization.
 */
package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SpotBeanInfo implements EntityInfo<SpotBean> {

    public final static Class<SpotBean> entityClass = SpotBean.class;

    /**
     * Static fields initialize in declaration order, so moving this below any Property would leave
     * that property with a null owner.
     */
    public final static SpotBeanInfo __INSTANCE = new SpotBeanInfo();
    /**
     * The true argument flags _id as the key. All ordinals here start at 0, and each id is its
     * ordinal plus one.
     */
    public final static Property<SpotBean> idProperty = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    /**
     * Kept as a plain long column, with no relation type declared here.
     */
    public final static Property<SpotBean> pairBeanIdProperty = new Property<>(__INSTANCE, 1, 2, long.class, "pairBeanId");

    public final static Property<SpotBean> buyProperty = new Property<>(__INSTANCE, 2, 3, double.class, "buy");

    public final static Property<SpotBean> sellProperty = new Property<>(__INSTANCE, 3, 4, double.class, "sell");

    public final static Property<SpotBean> openProperty = new Property<>(__INSTANCE, 4, 5, double.class, "open");

    public final static Property<SpotBean> lastProperty = new Property<>(__INSTANCE, 5, 6, double.class, "last");

    public final static Property<SpotBean> lastUsdProperty = new Property<>(__INSTANCE, 6, 7, double.class, "last_usd");

    public final static Property<SpotBean> changeProperty = new Property<>(__INSTANCE, 7, 8, double.class, "change");

    public final static Property<SpotBean> changePercentProperty = new Property<>(__INSTANCE, 8, 9, double.class, "change_percent");

    public final static Property<SpotBean> highProperty = new Property<>(__INSTANCE, 9, 10, double.class, "high");

    public final static Property<SpotBean> lowProperty = new Property<>(__INSTANCE, 10, 11, double.class, "low");

    /**
     * With no volume column, timestamp sits at ordinal 11 with id 12, one earlier than in
     * PriceBeanInfo.
     */
    public final static Property<SpotBean> timestampProperty = new Property<>(__INSTANCE, 11, 12, long.class, "timestamp");

    /**
     * Index i in this array must be the property with ordinal i. A new field takes ordinal 12, id
     * 13, and goes at the end.
     */
    public final static Property[] allProperties = {
            idProperty,
            pairBeanIdProperty,
            buyProperty,
            sellProperty,
            openProperty,
            lastProperty,
            lastUsdProperty,
            changeProperty,
            changePercentProperty,
            highProperty,
            lowProperty,
            timestampProperty
    };


    public final static CursorFactory<SpotBean> CURSOR_FACTORY = new SpotBeanCursor.SpotBeanCursorFactory();

    static final class SpotBeanIdGetter implements IdGetter<SpotBean> {
        @Override
        public long getId(SpotBean entity) {
            // Reads the field directly, so a null entity throws NullPointerException.
            return entity._id;
        }
    }

    static final SpotBeanIdGetter ID_GETTER = new SpotBeanIdGetter();

    @Override
    public int getEntityId() {
        // Model id for SpotBean. It must not collide with the 1, 2, 5 or 6 used by the other Info
        // classes.
        return 4;
    }

    @Override
    public Class<SpotBean> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "SpotBean";
    }

    @Override
    public String getEntityName() {
        return "SpotBean";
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
    public IdGetter<SpotBean> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<SpotBean> getCursorFactory() {
        return CURSOR_FACTORY;
    }

}
