/*
 * Contact entry that is stored with ObjectBox and can also be passed between Android components as
 * a Parcelable. save works as an upsert keyed on wallet address: it looks for a stored row with
 * the same address, copies the new values onto it so the row keeps its id, and puts it back.
 * loadAll reads every stored row. writeToParcel and the Parcel constructor have to keep the same
 * field order.
 */
package com.mitaren.storage.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mitaren.becwallet.app.App;
import com.mitaren.http.bean.Validatable;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;

import java.util.List;

@Entity
public class ContactBean implements Parcelable, Validatable {
    public long _id;

    public String name;

    public String avatar;

    public String walletAddr;

    public String phone;

    public String mail;

    public String memo;

    public ContactBean() {
    }

    public ContactBean(String name, String avatar, String walletAddr, String phone, String mail, String memo) {
        this.name = name;
        this.walletAddr = walletAddr;
        this.avatar = avatar;
        this.phone = phone;
        this.mail = mail;
        this.memo = memo;
    }

    @Override
    public boolean isValid() {
        // A contact is valid only when both name and wallet address are non-empty. save silently
        // ignores invalid contacts.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(walletAddr);
    }

    /**
     * Leaves _id and avatar untouched, so an updated row keeps its id and its stored avatar. A
     * null source changes nothing.
     */
    public void copyFrom(ContactBean contactBean) {
        if (contactBean != null) {
            name = contactBean.name;
            walletAddr = contactBean.walletAddr;
            phone = contactBean.phone;
            mail = contactBean.mail;
            memo = contactBean.memo;
        }
    }

    public static List<ContactBean> loadAll(){
        return App.getInstance().getBoxStore().boxFor(ContactBean.class).getAll();
    }

    /**
     * Inserts the contact, or updates the stored one with the same wallet address.
     */
    public static void save(ContactBean contactBean) {
        if (contactBean.isValid()) {
            Box<ContactBean> box = App.getInstance().getBoxStore().boxFor(ContactBean.class);
            // findFirst takes a single match, so if several rows share the address, only one of
            // them is updated.
            ContactBean bean = box.query().equal(ContactBeanEntityInfo.walletAddrProperty, contactBean.walletAddr).build().findFirst();
            if (bean != null) {
                bean.copyFrom(contactBean);
            } else {
                // When no row matches, the passed bean itself is put. With _id 0 it is inserted
                // and gets the id the cursor writes back.
                bean = contactBean;
            }
            box.put(bean);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.walletAddr);
        dest.writeString(this.phone);
        dest.writeString(this.mail);
        dest.writeString(this.memo);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other.
     */
    protected ContactBean(Parcel in) {
        this._id = in.readLong();
        this.name = in.readString();
        this.avatar = in.readString();
        this.walletAddr = in.readString();
        this.phone = in.readString();
        this.mail = in.readString();
        this.memo = in.readString();
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel source) {
            return new ContactBean(source);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
