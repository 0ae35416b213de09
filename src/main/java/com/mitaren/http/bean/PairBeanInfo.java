/*
 * Describes the PairBean entity to ObjectBox through one shared instance, one Property per stored
 * field, an ordered property array, a cursor factory and an id getter. Each EntityInfo method
 * below returns one of these constants. Every Property is built with __INSTANCE as its owner, so
 * the static fields must keep their declaration order for class initialization to give them a
 * non-null owner.
 */
package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PairBeanInfo implements EntityInfo<PairBean> {

    public final static Class<PairBean> entityClass = PairBean.class;

    /**
     * Must stay above the Property fields: Java runs static initializers in textual order, so a
     * Property declared earlier would capture a null owner.
     */
    public final static PairBeanInfo __INSTANCE = new PairBeanInfo();
    /**
     * This is the only property built with the extra true flag, which marks _id as the key. Every
     * field here has ordinal n and id n+1, so _id is ordinal 0 with id 1.
     */
    public final static Property<PairBean> idProperty = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    public final static Property<PairBean> exchangeNameProperty = new Property<>(__INSTANCE, 1, 2, String.class, "exchange_name");

    public final static Property<PairBean> exchangeNameEnProperty = new Property<>(__INSTANCE, 2, 3, String.class, "exchange_name_en");

    public final static Property<PairBean> baseProperty = new Property<>(__INSTANCE, 3, 4, String.class, "base");

    public final static Property<PairBean> legalProperty = new Property<>(__INSTANCE, 4, 5, String.class, "legal");

    public final static Property<PairBean> exchangeSymbolProperty = new Property<>(__INSTANCE, 5, 6, String.class, "exchange_symbol");

    public final static Property<PairBean> symbolProperty = new Property<>(__INSTANCE, 6, 7, String.class, "symbol");

    public final static Property<PairBean> iconUrlProperty = new Property<>(__INSTANCE, 7, 8, String.class, "iconUrl");

    /**
     * Array order matches each property's ordinal, so index i holds the property whose second
     * argument is i. A new field needs the next ordinal and a slot at the end.
     */
    public final static Property[] allProperties = {
            idProperty,
            exchangeNameProperty,
            exchangeNameEnProperty,
            baseProperty,
            legalProperty,
            exchangeSymbolProperty,
            symbolProperty,
            iconUrlProperty
    };


    public final static CursorFactory<PairBean> CURSOR_FACTORY = new PairBeanCursor.PairBeanCursorFactory();

    static final class PairBeanIdGetter implements IdGetter<PairBean> {
        @Override
        public long getId(PairBean entity) {
            // Reads the field directly, so a null entity throws NullPointerException.
            return entity._id;
        }
    }

    static final PairBeanIdGetter ID_GETTER = new PairBeanIdGetter();

    @Override
    public int getEntityId() {
        // Model id for this entity. It must differ from the ids the other Info classes return (1,
        // 4, 5 and 6).
        return 2;
    }

    @Override
    public Class<PairBean> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getDbName() {
        return "PairBean";
    }

    @Override
    public String getEntityName() {
        return "PairBean";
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
    public IdGetter<PairBean> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<PairBean> getCursorFactory() {
        return CURSOR_FACTORY;
    }

}
