/*
 * Describes WalletAccount to ObjectBox with eleven properties, from _id through walletName, plus
 * its entity id, names, id getter and cursor factory. The cursor reads its column ids from these
 * Property fields, so their property ids decide where each value is written. Fields such as random
 * and favoriteTokens have no Property here and are therefore not stored. All values are static and
 * built when the class loads.
 */
package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox metadata of the {@link WalletAccount} entity.
 */
public final class WalletAccountEntityInfo implements EntityInfo<WalletAccount> {

    public final static Class<WalletAccount> entityClass = WalletAccount.class;
    public final static CursorFactory<WalletAccount> cursorFactory = new WalletAccountCursor.WalletAccountCursorFactory();
    static final WalletAccountIdGetter idGetter = new WalletAccountIdGetter();
    /**
     * Created before the Property fields, which each take it as their owner; the reverse order
     * would leave them pointing to null.
     */
    public final static WalletAccountEntityInfo instance = new WalletAccountEntityInfo();
    /**
     * The arguments are ordinal, property id, type, name, id flag and database name; only _id
     * marks itself as the id.
     */
    public final static Property<WalletAccount> idProperty = new Property<>(instance, 0, 1, long.class, "_id", true, "_id");
    public final static Property<WalletAccount> walletAddressProperty = new Property<>(instance, 1, 2, String.class, "walletAddress");
    public final static Property<WalletAccount> strRandomProperty = new Property<>(instance, 2, 3, String.class, "strRandom");
    /**
     * findCurrent queries this property to find the flagged account, and findByAddress uses
     * walletAddressProperty.
     */
    public final static Property<WalletAccount> isCurrentProperty = new Property<>(instance, 3, 4, boolean.class, "isCurrent");
    public final static Property<WalletAccount> walletTypeProperty = new Property<>(instance, 4, 5, int.class, "walletType");
    public final static Property<WalletAccount> doneBackupProperty = new Property<>(instance, 5, 6, boolean.class, "doneBackup");
    public final static Property<WalletAccount> tokensProperty = new Property<>(instance, 6, 7, String.class, "tokens");
    public final static Property<WalletAccount> passwordTipProperty = new Property<>(instance, 7, 8, String.class, "passwordTip");
    public final static Property<WalletAccount> remainEtherProperty = new Property<>(instance, 8, 9, double.class, "remainEther");
    public final static Property<WalletAccount> avatarPathProperty = new Property<>(instance, 9, 10, String.class, "avatarPath");
    public final static Property<WalletAccount> walletNameProperty = new Property<>(instance, 10, 11, String.class, "walletName");
    /**
     * Listed in ordinal order, 0 to 10; getAllProperties returns this same array.
     */
    public final static Property[] allProperties = {
            idProperty,
            walletAddressProperty,
            strRandomProperty,
            isCurrentProperty,
            walletTypeProperty,
            doneBackupProperty,
            tokensProperty,
            passwordTipProperty,
            remainEtherProperty,
            avatarPathProperty,
            walletNameProperty
    };

    @Override
    public int getEntityId() {
    // The entity id reported for WalletAccount.
    return 11;
    }

    @Override
    public String getDbName() {
    return "WalletAccount";
    }

    @Override
    public String getEntityName() {
        return "WalletAccount";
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
    public Class<WalletAccount> getEntityClass() {
    return entityClass;
    }

    @Override
    public io.objectbox.internal.IdGetter<WalletAccount> getIdGetter() {
    return idGetter;
    }

    @Override
    public CursorFactory<WalletAccount> getCursorFactory() {
    return cursorFactory;
    }

    static final class WalletAccountIdGetter implements io.objectbox.internal.IdGetter<WalletAccount> {
        @Override
        public long getId(WalletAccount object) {
        // Reads the id from the public _id field, which the cursor sets after each put.
        return object._id;
        }
    }
}
