package com.mitaren.storage.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import com.mitaren.storage.bean.CursorFactory;

/**
 * ObjectBox metadata of the {@link WalletAccount} entity.
 */
public final class WalletAccountEntityInfo implements EntityInfo<WalletAccount> {

    public final static Class<WalletAccount> entityClass = WalletAccount.class;
    public final static CursorFactory<WalletAccount> cursorFactory = new WalletAccountCursor.WalletAccountCursorFactory();
    static final WalletAccountIdGetter idGetter = new WalletAccountIdGetter();
    /**
     * WalletAccountCursor takes its column numbers from these properties, so renumbering one
     * changes where put writes that field.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "_id", true, "_id");
    public final static Property walletAddressProperty = new Property(1, 2, String.class, "walletAddress");
    public final static Property strRandomProperty = new Property(2, 3, String.class, "strRandom");
    public final static Property isCurrentProperty = new Property(3, 4, boolean.class, "isCurrent");
    public final static Property walletTypeProperty = new Property(4, 5, int.class, "walletType");
    public final static Property doneBackupProperty = new Property(5, 6, boolean.class, "doneBackup");
    public final static Property tokensProperty = new Property(6, 7, String.class, "tokens");
    public final static Property passwordTipProperty = new Property(7, 8, String.class, "passwordTip");
    public final static Property remainEtherProperty = new Property(8, 9, double.class, "remainEther");
    public final static Property avatarPathProperty = new Property(9, 10, String.class, "avatarPath");
    public final static Property walletNameProperty = new Property(10, 11, String.class, "walletName");
    /**
     * random, favoriteTokens and errorCode have no Property here, so this metadata does not store
     * them. Ordinals run 0 to 10 in this order.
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
    public final static Property primaryProperty = idProperty;
    public final static WalletAccountEntityInfo instance = new WalletAccountEntityInfo();

    @Override
    public int a() {
    // The fixed value 11 differs from the values in the other entity metadata classes.
    return 11;
    }

    @Override
    public String c() {
    return "WalletAccount";
    }

    @Override
    public Property[] d() {
    return allProperties;
    }

    @Override
    public Class<WalletAccount> b() {
    return entityClass;
    }

    @Override
    public com.mitaren.storage.bean.IdGetter<WalletAccount> e() {
    return idGetter;
    }

    @Override
    public CursorFactory<WalletAccount> f() {
    return cursorFactory;
    }

    /**
     * The primary key is read directly from _id, and the cursor overwrites that field after each
     * put.
     */
    static final class WalletAccountIdGetter implements com.mitaren.storage.bean.IdGetter<WalletAccount> {
        @Override
        public long getId(WalletAccount object) {
        return object._id;
        }
    }
}
