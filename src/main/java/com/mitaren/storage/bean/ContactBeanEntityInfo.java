package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import com.mitaren.storage.bean.CursorFactory;

/**
 * ObjectBox metadata of the {@link ContactBean} entity.
 */
public final class ContactBeanEntityInfo implements EntityInfo<ContactBean> {

    public final static Class<ContactBean> entityClass = ContactBean.class;
    public final static CursorFactory<ContactBean> cursorFactory = new ContactBeanCursor.ContactBeanCursorFactory();
    static final ContactBeanIdGetter idGetter = new ContactBeanIdGetter();
    /**
     * The arguments are ordinal, id, type and name; only _id is flagged as the primary key.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "_id", true, "_id");
    public final static Property nameProperty = new Property(1, 2, String.class, "name");
    public final static Property avatarProperty = new Property(2, 3, String.class, "avatar");
    public final static Property walletAddrProperty = new Property(3, 4, String.class, "walletAddr");
    public final static Property phoneProperty = new Property(4, 5, String.class, "phone");
    public final static Property mailProperty = new Property(5, 6, String.class, "mail");
    public final static Property memoProperty = new Property(6, 7, String.class, "memo");
    /**
     * Listed in ordinal order, 0 to 6, and d() hands this array out as the complete property list.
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
    public final static Property primaryProperty = idProperty;
    public final static ContactBeanEntityInfo instance = new ContactBeanEntityInfo();

    @Override
    public int a() {
    // The fixed value 8 differs from the values returned by the other entity metadata classes.
    return 8;
    }

    @Override
    public String c() {
    return "ContactBean";
    }

    @Override
    public Property[] d() {
    return allProperties;
    }

    @Override
    public Class<ContactBean> b() {
    return entityClass;
    }

    @Override
    public com.mitaren.storage.bean.IdGetter<ContactBean> e() {
    return idGetter;
    }

    @Override
    public CursorFactory<ContactBean> f() {
    return cursorFactory;
    }

    /**
     * The primary key is read directly from the _id field.
     */
    static final class ContactBeanIdGetter implements com.mitaren.storage.bean.IdGetter<ContactBean> {
        @Override
        public long getId(ContactBean object) {
        return object._id;
        }
    }
}
