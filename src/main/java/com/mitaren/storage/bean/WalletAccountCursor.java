/*
 * Writes WalletAccount objects into ObjectBox through the native collect calls of the Cursor base
 * class. Column ids are copied once from WalletAccountEntityInfo into static fields. put passes
 * each value paired with its column and splits the ten stored properties over two calls: the first
 * opens the put, and the second completes it and returns the id. WalletAccountEntityInfo hands the
 * factory class to ObjectBox, which uses it to create these cursors per transaction.
 */
package com.mitaren.storage.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor that reads ids of and writes {@link WalletAccount} entities.
 */
public final class WalletAccountCursor extends Cursor<WalletAccount> {

    private final static WalletAccountEntityInfo.WalletAccountIdGetter idGetter = WalletAccountEntityInfo.idGetter;
    /**
     * Each column field holds the property id, not the ordinal, of its WalletAccountEntityInfo
     * property.
     */
    private final static int walletAddressColumn = WalletAccountEntityInfo.walletAddressProperty.id;
    private final static int strRandomColumn = WalletAccountEntityInfo.strRandomProperty.id;
    private final static int isCurrentColumn = WalletAccountEntityInfo.isCurrentProperty.id;
    private final static int walletTypeColumn = WalletAccountEntityInfo.walletTypeProperty.id;
    private final static int doneBackupColumn = WalletAccountEntityInfo.doneBackupProperty.id;
    private final static int tokensColumn = WalletAccountEntityInfo.tokensProperty.id;
    private final static int passwordTipColumn = WalletAccountEntityInfo.passwordTipProperty.id;
    private final static int remainEtherColumn = WalletAccountEntityInfo.remainEtherProperty.id;
    private final static int avatarPathColumn = WalletAccountEntityInfo.avatarPathProperty.id;
    private final static int walletNameColumn = WalletAccountEntityInfo.walletNameProperty.id;

    public WalletAccountCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WalletAccountEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(WalletAccount entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(WalletAccount entity) {
        // A string's column index is set to 0 when its value is null. A 0 index makes the collect
        // call skip that slot, so null strings are not written.
        int walletAddressIndex, strRandomIndex, tokensIndex, passwordTipIndex;
        int avatarPathIndex, walletNameIndex;
        String walletAddress = entity.walletAddress;
        walletAddressIndex = walletAddress != null ? walletAddressColumn : 0;
        String strRandom = entity.strRandom;
        strRandomIndex = strRandom != null ? strRandomColumn : 0;
        String tokens = entity.tokens;
        tokensIndex = tokens != null ? tokensColumn : 0;
        String passwordTip = entity.passwordTip;
        passwordTipIndex = passwordTip != null ? passwordTipColumn : 0;

        // the first call writes four string properties, the second one completes the put and returns the id
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                walletAddressIndex, walletAddress, strRandomIndex, strRandom,
                tokensIndex, tokens, passwordTipIndex, passwordTip);

        String avatarPath = entity.avatarPath;
        avatarPathIndex = avatarPath != null ? avatarPathColumn : 0;
        String walletName = entity.walletName;
        walletNameIndex = walletName != null ? walletNameColumn : 0;
        // Passes entity._id, which is 0 for a new account and the existing id for an update.
        // Unused string, long and int slots are filled with 0 and null, booleans go in as 1 or 0,
        // and remainEther uses the double slot.
        long id = collect313311(cursor, entity._id, PUT_FLAG_COMPLETE,
                avatarPathIndex, avatarPath, walletNameIndex, walletName,
                0, null, 0, null,
                walletTypeColumn, entity.walletType,
                isCurrentColumn, entity.isCurrent ? 1 : 0,
                doneBackupColumn, entity.doneBackup ? 1 : 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                remainEtherColumn, entity.remainEther);

        // Writes the id back so that a later save of the same object updates its row instead of
        // adding a new one.
        entity._id = id;
        return id;
    }

    /**
     * Creates a new cursor for the given transaction and native handle each time ObjectBox asks
     * for one.
     */
    static final class WalletAccountCursorFactory implements io.objectbox.internal.CursorFactory<WalletAccount> {
        @Override
        public Cursor<WalletAccount> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new WalletAccountCursor(tx, cursor, boxStore);
        }
    }
}
