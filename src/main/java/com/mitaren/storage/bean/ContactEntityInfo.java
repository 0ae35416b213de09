/*
 * Holds ObjectBox metadata for the Contact entity: nine properties, including a boolean isSelf
 * flag, an int walletType and several string fields, plus the entity id, names, id getter and
 * cursor factory. The static fields are built once when the class loads, and each interface method
 * returns one of them. Query code can therefore refer to shared Property constants such as
 * walletAddrProperty.
 */
package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox metadata of the {@link Contact} entity.
 */
public final class ContactEntityInfo implements EntityInfo<Contact> {

    public final static Class<Contact> entityClass = Contact.class;
    public final static CursorFactory<Contact> cursorFactory = new ContactCursor.ContactCursorFactory();
    static final ContactIdGetter idGetter = new ContactIdGetter();
    /**
     * Built ahead of the property fields because each Property takes this instance as its owner;
     * declared later, they would receive null.
     */
    public final static ContactEntityInfo instance = new ContactEntityInfo();
    /**
     * Only _id passes true for the id flag and repeats its name as the database name. The others
     * give just ordinal (0 to 8), property id (1 to 9), type and name.
     */
    public final static Property<Contact> idProperty = new Property<>(instance, 0, 1, long.class, "_id", true, "_id");
    /**
     * Boolean and int fields are described by their primitive classes, as are the long ids.
     */
    public final static Property<Contact> isSelfProperty = new Property<>(instance, 1, 2, boolean.class, "isSelf");
    public final static Property<Contact> nameProperty = new Property<>(instance, 2, 3, String.class, "name");
    public final static Property<Contact> walletAddrProperty = new Property<>(instance, 3, 4, String.class, "walletAddr");
    public final static Property<Contact> walletTypeProperty = new Property<>(instance, 4, 5, int.class, "walletType");
    public final static Property<Contact> iconUrlProperty = new Property<>(instance, 5, 6, String.class, "iconUrl");
    public final static Property<Contact> phoneProperty = new Property<>(instance, 6, 7, String.class, "phone");
    public final static Property<Contact> mailProperty = new Property<>(instance, 7, 8, String.class, "mail");
    public final static Property<Contact> memoProperty = new Property<>(instance, 8, 9, String.class, "memo");
    /**
     * Listed in ordinal order, 0 to 8, and getAllProperties() returns this array as the complete property list.
     */
    public final static Property[] allProperties = {
            idProperty,
            isSelfProperty,
            nameProperty,
            walletAddrProperty,
            walletTypeProperty,
            iconUrlProperty,
            phoneProperty,
            mailProperty,
            memoProperty
    };

    @Override
    public int getEntityId() {
    // Contact reports entity id 9 while ContactBean reports 8, so the two contact types are kept
    // as separate entities.
    return 9;
    }

    @Override
    public String getDbName() {
    return "Contact";
    }

    @Override
    public String getEntityName() {
        return "Contact";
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
    public Class<Contact> getEntityClass() {
    return entityClass;
    }

    @Override
    public io.objectbox.internal.IdGetter<Contact> getIdGetter() {
    return idGetter;
    }

    @Override
    public CursorFactory<Contact> getCursorFactory() {
    return cursorFactory;
    }

    static final class ContactIdGetter implements io.objectbox.internal.IdGetter<Contact> {
        @Override
        public long getId(Contact object) {
        // Returns the id straight from the public field. For an object not yet stored, this is
        // whatever _id currently holds.
        return object._id;
        }
    }
}
