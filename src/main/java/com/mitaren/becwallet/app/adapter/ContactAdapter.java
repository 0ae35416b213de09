/*
 * Shows contacts with avatar, name and wallet address, and reports a tapped row to an optional
 * listener. setContacts replaces the held list and redraws. Each holder is its own row click
 * handler and looks up its contact by its current adapter position. Avatars load through Glide
 * with a circle crop. The last row's divider has no start margin, while the other rows' dividers
 * are inset.
 */
package com.mitaren.becwallet.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.storage.bean.ContactBean;

import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 联系人页显示的地址簿
 */
public class ContactAdapter extends RecyclerView.Adapter {
    private OnContactClickListener clickListener = null;
    private List<ContactBean> contacts = new LinkedList<>();

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cast to Activity, so the list must live in an Activity context
        // or this throws.
        Activity ownerActivity = (Activity) parent.getContext();
        LayoutInflater inflater = ownerActivity.getLayoutInflater();

        // The row is inflated with no parent, so the layout params on the XML root are not
        // resolved against the list.
        View view = inflater.inflate(R.layout.contact_item, null);
        ContactViewHolder holder = new ContactViewHolder(view);

        view.setOnClickListener(holder);

        return holder;
    }

    public void bindContact(ContactViewHolder holder, int position) {
        ContactBean contact = contacts.get(position);
        Glide.with(App.getInstance()).load(contact.avatar).apply(RequestOptions.circleCropTransform()).into(holder.avatarView);
        holder.nameView.setText(contact.name);
        holder.addressView.setText(contact.walletAddr);

        // to display seperator correctly
        int margin = position == contacts.size() - 1 ? 0
                : UIUtil.dip2px(holder.addressView.getContext(), 14.0);
        ((RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams()).setMarginStart(margin);
    }

    public void setClickListener(OnContactClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder) holder, position);
    }

    public void setContacts(List<ContactBean> contacts) {
        // A null or empty list is ignored: the old contacts stay and no redraw happens, so this
        // method can never empty the list.
        if (contacts != null && contacts.size() != 0) {
            this.contacts.clear();
            this.contacts.addAll(contacts);

            notifyDataSetChanged();
        }
    }

    public interface OnContactClickListener {
        void onContactClick(ContactBean contact);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatarView;
        TextView nameView;
        TextView addressView;
        View dividerView;

        public ContactViewHolder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.imgIcon);
            nameView = (TextView) itemView.findViewById(R.id.txtName);
            addressView = (TextView) itemView.findViewById(R.id.txtAddr);
            dividerView = itemView.findViewById(R.id.divider);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position is read at click time, so the contact matches the row's current
                // place even after the list has changed.
                clickListener.onContactClick(contacts.get(getAdapterPosition()));
            }
        }
    }
}
