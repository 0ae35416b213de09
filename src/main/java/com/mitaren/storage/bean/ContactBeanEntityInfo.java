/*
 * Describes the ContactBean entity to ObjectBox: its class, entity id, store name, its seven
 * properties, and the helpers that read ids and create cursors. Everything is held in static final
 * fields built once when the class loads. The interface methods just return those fields, so every
 * caller shares the same Property objects when it builds queries against ContactBean.
 */
package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox metadata of the {@link ContactBean} entity.
 */
public final class ContactBeanEntityInfo implements EntityInfo<ContactBean> {

    public final static Class<ContactBean> entityClass = ContactBean.class;
    public final static CursorFactory<ContactBean> cursorFactory = new ContactBeanCursor.ContactBeanCursorFactory();
    static final ContactBeanIdGetter idGetter = new ContactBeanIdGetter();
    /**
     * The single instance must be created before the Property fields below, because each property
     * is constructed with it; moving this line lower would hand them null.
     */
    public final static ContactBeanEntityInfo instance = new ContactBeanEntityInfo();
    /**
     * The arguments are ordinal, property id, Java type, name, the id flag and the database name.
     * Ordinals start at 0 and property ids at 1, so each id is its ordinal plus one, and only _id
     * sets the id flag.
     */
    public final static Property<ContactBean> idProperty = new Property<>(instance, 0, 1, long.class, "_id", true, "_id");
    public final static Property<ContactBean> nameProperty = new Property<>(instance, 1, 2, String.class, "name");
    public final static Property<ContactBean> avatarProperty = new Property<>(instance, 2, 3, String.class, "avatar");
    public final static Property<ContactBean> walletAddrProperty = new Property<>(instance, 3, 4, String.class, "walletAddr");
    public final static Property<ContactBean> phoneProperty = new Property<>(instance, 4, 5, String.class, "phone");
    public final static Property<ContactBean> mailProperty = new Property<>(instance, 5, 6, String.class, "mail");
    public final static Property<ContactBean> memoProperty = new Property<>(instance, 6, 7, String.class, "memo");
    /**
     * Listed in ordinal order, 0 to 6, and getAllProperties() hands this array out as the complete property list.
     */
    public final static Property[] allProperties = {
            idProperty,
            nameProperty,
            avatarProperty,
            walletAddrProperty,
            phoneProperty,
            mailProperty,
            memoProperty
    };

    @Override
    public int getEntityId() {
    // This is the entity id under which ObjectBox knows this type. It differs from the id each of
    // the other entity info classes here returns.
    return 8;
    }

    @Override
    public String getDbName() {
    return "ContactBean";
    }

    @Override
    public String getEntityName() {
        return "ContactBean";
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
    public Class<ContactBean> getEntityClass() {
    return entityClass;
    }

    @Override
    public io.objectbox.internal.IdGetter<ContactBean> getIdGetter() {
    return idGetter;
    }

    @Override
    public CursorFactory<ContactBean> getCursorFactory() {
    return cursorFactory;
    }

    static final class ContactBeanIdGetter implements io.objectbox.internal.IdGetter<ContactBean> {
        @Override
        public long getId(ContactBean object) {
        // Reads the public _id field directly, so the cursor sees whatever id the object carries
        // at that moment.
        return object._id;
        }
    }
}
