/*
 * Describes the PriceBean entity to ObjectBox: one shared instance, thirteen Property fields, the
 * ordered array, the cursor factory and an id getter. Each EntityInfo method returns one of these
 * constants. Every Property is built with __INSTANCE as its owner, which is why that field is
 * declared first.
 */
package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PriceBeanInfo implements EntityInfo<PriceBean> {

    public final static Class<PriceBean> entityClass = PriceBean.class;

    /**
     * Has to precede the Property fields because static initializers run top to bottom, and a
     * property created earlier would hold a null owner.
     */
    public final static PriceBeanInfo __INSTANCE = new PriceBeanInfo();
    /**
     * The trailing true marks _id as the key. Like every property here, its id is its ordinal plus
     * one, so ordinal 0 gets id 1.
     */
    public final static Property<PriceBean> idProperty = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    /**
     * Stored as a plain long column, with no relation type declared in this class.
     */
    public final static Property<PriceBean> pairBeanIdProperty = new Property<>(__INSTANCE, 1, 2, long.class, "pairBeanId");

    public final static Property<PriceBean> buyProperty = new Property<>(__INSTANCE, 2, 3, double.class, "buy");

    public final static Property<PriceBean> sellProperty = new Property<>(__INSTANCE, 3, 4, double.class, "sell");

    public final static Property<PriceBean> openProperty = new Property<>(__INSTANCE, 4, 5, double.class, "open");

    public final static Property<PriceBean> lastProperty = new Property<>(__INSTANCE, 5, 6, double.class, "last");

    /**
     * Prices are double columns. For example, last and last_usd occupy ordinals 5 and 6 with ids 6
     * and 7.
     */
    public final static Property<PriceBean> lastUsdProperty = new Property<>(__INSTANCE, 6, 7, double.class, "last_usd");

    public final static Property<PriceBean> changeProperty = new Property<>(__INSTANCE, 7, 8, double.class, "change");

    public final static Property<PriceBean> changePercentProperty = new Property<>(__INSTANCE, 8, 9, double.class, "change_percent");

    public final static Property<PriceBean> highProperty = new Property<>(__INSTANCE, 9, 10, double.class, "high");

    public final static Property<PriceBean> lowProperty = new Property<>(__INSTANCE, 10, 11, double.class, "low");

    /**
     * Unlike SpotBeanInfo, this entity has a volume column, which shifts timestamp to ordinal 12.
     */
    public final static Property<PriceBean> volumeProperty = new Property<>(__INSTANCE, 11, 12, double.class, "volume");

    public final static Property<PriceBean> timestampProperty = new Property<>(__INSTANCE, 12, 13, long.class, "timestamp");

    /**
     * Array index equals each property's ordinal. Adding a field means using the next ordinal (13,
     * id 14) and appending it here.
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
            volumeProperty,
            timestampProperty
    };


    public final static CursorFactory<PriceBean> CURSOR_FACTORY = new PriceBeanCursor.PriceBeanCursorFactory();

    static final class PriceBeanIdGetter implements IdGetter<PriceBean> {
        @Override
        public long getId(PriceBean entity) {
            // Direct field read, so a null entity throws NullPointerException.
            return entity._id;
        }
    }

    static final PriceBeanIdGetter ID_GETTER = new PriceBeanIdGetter();

    @Override
    public int getEntityId() {
        // Model id for PriceBean. It must stay distinct from the 1, 2, 4 and 5 returned by the
        // other Info classes.
        return 6;
    }

    @Override
    public Class<PriceBean> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "PriceBean";
    }

    @Override
    public String getEntityName() {
        return "PriceBean";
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
    public IdGetter<PriceBean> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<PriceBean> getCursorFactory() {
        return CURSOR_FACTORY;
    }

}
