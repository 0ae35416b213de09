/*
 * Contact record with a wallet type and a self flag, stored with ObjectBox and written column by
 * column by ContactCursor.
 */
package com.mitaren.storage.bean;

import io.objectbox.annotation.Entity;

@Entity
public class Contact {
    public long _id;
    public String name;
    public String walletAddr;
    public String iconUrl;
    public String phone;
    public String mail;
    public String memo;
    public int walletType;
    public boolean isSelf;
}
