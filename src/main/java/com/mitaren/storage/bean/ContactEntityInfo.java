package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import com.mitaren.storage.bean.CursorFactory;

/**
 * ObjectBox metadata of the {@link Contact} entity.
 */
public final class ContactEntityInfo implements EntityInfo<Contact> {

    public final static Class<Contact> entityClass = Contact.class;
    public final static CursorFactory<Contact> cursorFactory = new ContactCursor.ContactCursorFactory();
    static final ContactIdGetter idGetter = new ContactIdGetter();
    /**
     * Only _id is flagged as the primary key; isSelf and walletType are stored as boolean and int.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "_id", true, "_id");
    public final static Property isSelfProperty = new Property(1, 2, boolean.class, "isSelf");
    public final static Property nameProperty = new Property(2, 3, String.class, "name");
    public final static Property walletAddrProperty = new Property(3, 4, String.class, "walletAddr");
    public final static Property walletTypeProperty = new Property(4, 5, int.class, "walletType");
    public final static Property iconUrlProperty = new Property(5, 6, String.class, "iconUrl");
    public final static Property phoneProperty = new Property(6, 7, String.class, "phone");
    public final static Property mailProperty = new Property(7, 8, String.class, "mail");
    public final static Property memoProperty = new Property(8, 9, String.class, "memo");
    /**
     * Listed in ordinal order, 0 to 8, and d() returns this array as the complete property list.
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
    public final static Property primaryProperty = idProperty;
    public final static ContactEntityInfo instance = new ContactEntityInfo();

    @Override
    public int a() {
    // The fixed value 9 differs from the values returned by the other entity metadata classes.
    return 9;
    }

    @Override
    public String c() {
    return "Contact";
    }

    @Override
    public Property[] d() {
    return allProperties;
    }

    @Override
    public Class<Contact> b() {
    return entityClass;
    }

    @Override
    public com.mitaren.storage.bean.IdGetter<Contact> e() {
    return idGetter;
    }

    @Override
    public CursorFactory<Contact> f() {
    return cursorFactory;
    }

    /**
     * The primary key is read directly from the _id field.
     */
    static final class ContactIdGetter implements com.mitaren.storage.bean.IdGetter<Contact> {
        @Override
        public long getId(Contact object) {
        return object._id;
        }
    }
}
