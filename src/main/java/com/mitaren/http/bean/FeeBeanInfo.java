/*
 * Describes the FeeBean entity to ObjectBox. It gives the store the entity's name and id, the
 * ordered property list, how to read an object's _id, and the factory for its cursors. The store
 * reads these static singletons through the EntityInfo getters, so all methods just hand back the
 * same instances.
 */
package com.mitaren.http.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FeeBeanInfo implements EntityInfo<FeeBean> {

    public final static Class<FeeBean> entityClass = FeeBean.class;

    public final static CursorFactory<FeeBean> CURSOR_FACTORY = new FeeBeanCursor.FeeBeanCursorFactory();
    static final FeeBeanIdGetter ID_GETTER = new FeeBeanIdGetter();

    /**
     * Must stay declared before the Property fields. They pass INSTANCE to their constructors
     * during static initialisation, and a later declaration would hand them null.
     */
    public final static FeeBeanInfo INSTANCE = new FeeBeanInfo();
    /**
     * The arguments give the slot in ALL_PROPERTIES, the property id, the Java type and the name.
     * The trailing true marks _id as the id property.
     */
    public final static Property<FeeBean> _id = new Property<>(INSTANCE, 0, 1, long.class, "_id", true, "_id");
    public final static Property<FeeBean> average = new Property<>(INSTANCE, 1, 2, String.class, "average");
    public final static Property<FeeBean> fastest = new Property<>(INSTANCE, 2, 3, String.class, "fastest");
    public final static Property<FeeBean> safe_low = new Property<>(INSTANCE, 3, 4, String.class, "safe_low");
    public final static Property[] ALL_PROPERTIES = new Property[]{
        _id,
        average,
        fastest,
        safe_low,
    };


    @Override
    public Property[] getAllProperties() {
    	
        return ALL_PROPERTIES;
    }

    @Override
    public IdGetter<FeeBean> getIdGetter() {
        return ID_GETTER;
    }

    @Override
    public CursorFactory<FeeBean> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // Fixed entity id that the store model uses to identify FeeBean.
        return 3;
    }

    @Override
    public String getDbName() {
        return "FeeBean";
    }

    @Override
    public String getEntityName() {
        return "FeeBean";
    }

    @Override
    public Property getIdProperty() {
        return _id;
    }

    @Override
    public Class<FeeBean> getEntityClass() {
        return entityClass;
    }

    /**
     * Reads the key the store assigned to a FeeBean from its public _id field.
     */
    static final class FeeBeanIdGetter implements IdGetter<FeeBean> {
        @Override
        public long getId(FeeBean object) {
            return object._id;
        }
    }
}
