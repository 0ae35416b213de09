/*
 * ObjectBox cursor for ContactBean. The factory creates one per transaction and handle, and put
 * hands each entity to writeFields. writeFields sends the six string properties to the native
 * store in two collect calls. The first call, flagged first, carries name, avatar, wallet address
 * and phone. The second, flagged complete, carries mail and memo and returns the row id, which is
 * written back onto the entity.
 */
package com.mitaren.storage.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ContactBeanCursor extends Cursor<ContactBean> {

    /**
     * Property ids are read once from ContactBeanEntityInfo and reused by every put.
     */
    private final static ContactBeanEntityInfo.ContactBeanIdGetter idGetter = ContactBeanEntityInfo.idGetter;
    private final static int nameId = ContactBeanEntityInfo.nameProperty.id;
    private final static int avatarId = ContactBeanEntityInfo.avatarProperty.id;
    private final static int walletAddrId = ContactBeanEntityInfo.walletAddrProperty.id;
    private final static int phoneId = ContactBeanEntityInfo.phoneProperty.id;
    private final static int mailId = ContactBeanEntityInfo.mailProperty.id;
    private final static int memoId = ContactBeanEntityInfo.memoProperty.id;

    static final class ContactBeanCursorFactory implements CursorFactory<ContactBean> {
        @Override
        public Cursor<ContactBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ContactBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ContactBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContactBeanEntityInfo.instance, boxStore);
    }

    @Override
    public long getId(ContactBean entity) {
        return readId(entity);
    }

    @Override
    public long put(ContactBean entity) {
        return writeFields(entity);
    }

    public final long readId(ContactBean entity) {
        return idGetter.getId(entity);
    }


    public final long writeFields(ContactBean entity) {
        // A property id of 0 tells the native side to skip a null value.
        String name = entity.name;
        int nameKeyValue = name != null ? nameId : 0;
        String avatar = entity.avatar;
        int avatarKeyValue = avatar != null ? avatarId : 0;
        String walletAddr = entity.walletAddr;
        int walletAddrKeyValue = walletAddr != null ? walletAddrId : 0;
        String phone = entity.phone;
        int phoneKeyValue = phone != null ? phoneId : 0;
        // This opening call passes 0 for the id. Only the completing call below receives
        // entity._id and returns the row id.
        collect400000(cursor, 0, PUT_FLAG_FIRST, nameKeyValue, name, avatarKeyValue,avatar,walletAddrKeyValue,walletAddr,phoneKeyValue,phone);

        String mail = entity.mail;
        int mailKeyValue = mail != null ? mailId : 0;
        String memo = entity.memo;
        int memoKeyValue = memo != null ? memoId : 0;

        // The remaining slots carry property id 0 with empty values, so nothing beyond mail and
        // memo is written. For an entity with _id 0 the returned id is the newly assigned one.
        long id = collect313311(cursor, entity._id, PUT_FLAG_COMPLETE, mailKeyValue, mail, memoKeyValue, memo, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes a later put of the same object update its row rather than
        // insert a new one.
        entity._id = id;
        return id;
    }

}
