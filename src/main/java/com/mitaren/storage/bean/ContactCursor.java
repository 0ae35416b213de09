/*
 * ObjectBox cursor for Contact, built by ContactCursorFactory. put routes through writeFields,
 * which sends the six string fields over two collect calls; the numeric walletType and the isSelf
 * flag travel in the second call. A null string gets property id 0 so the store skips it. The
 * final call returns the row id, which is written back into entity._id.
 */
package com.mitaren.storage.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class ContactCursor extends Cursor<Contact> {

    private final static ContactEntityInfo.ContactIdGetter idGetter = ContactEntityInfo.idGetter;
    private final static int isSelfId = ContactEntityInfo.isSelfProperty.id;
    private final static int nameId = ContactEntityInfo.nameProperty.id;
    private final static int walletAddrId = ContactEntityInfo.walletAddrProperty.id;
    private final static int walletTypeId = ContactEntityInfo.walletTypeProperty.id;
    private final static int iconUrlId = ContactEntityInfo.iconUrlProperty.id;
    private final static int phoneId = ContactEntityInfo.phoneProperty.id;
    private final static int mailId = ContactEntityInfo.mailProperty.id;
    private final static int memoId = ContactEntityInfo.memoProperty.id;

    static final class ContactCursorFactory implements io.objectbox.internal.CursorFactory<Contact> {
        @Override
        public io.objectbox.Cursor<Contact> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ContactCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ContactCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContactEntityInfo.instance, boxStore);
    }

    @Override
    public long getId(Contact entity) {
        return readId(entity);
    }

    @Override
    public long put(Contact entity) {
        return writeFields(entity);
    }

    public final long readId(Contact entity) {
        return idGetter.getId(entity);
    }


    public final long writeFields(Contact entity) {
        // A property id of 0 tells the native side to skip a null value.
        String name = entity.name;
        int nameKeyValue = name != null ? nameId : 0;
        String walletAddr = entity.walletAddr;
        int walletAddrKeyValue = walletAddr != null ? walletAddrId : 0;
        String iconUrl = entity.iconUrl;
        int iconUrlKeyValue = iconUrl != null ? iconUrlId : 0;
        String phone = entity.phone;
        int phoneKeyValue = phone != null ? phoneId : 0;
        // The first batch carries four strings, is flagged as the start of a multi-call put, and
        // passes id 0.
        collect400000(cursor, 0, PUT_FLAG_FIRST, nameKeyValue, name, walletAddrKeyValue, walletAddr, iconUrlKeyValue, iconUrl, phoneKeyValue, phone);

        String mail = entity.mail;
        int mailKeyValue = mail != null ? mailId : 0;
        String memo = entity.memo;
        int memoKeyValue = memo != null ? memoId : 0;

        // walletType goes into a long slot and isSelf is sent as 1L or 0L. For example, walletType
        // 2 with isSelf true sends 2 and 1. Both always carry their real property ids, so unlike
        // the strings they are never skipped.
        long id = collect313311(cursor, entity._id, PUT_FLAG_COMPLETE, mailKeyValue, mail, memoKeyValue, memo, 0, null, 0, null, walletTypeId, entity.walletType, isSelfId, entity.isSelf ? 1L : 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Stores the assigned id on the entity, where readId later finds it through idGetter.
        entity._id = id;
        return id;
    }

}
