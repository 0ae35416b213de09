/*
 * Lists wallet accounts, one row each, with avatar, name, address and an approximate total value
 * in the chosen currency. setData copies the given list into accounts and refreshes at once on the
 * calling thread, without posting to the main handler. getView reads each row from that copy and
 * reuses row views through the ViewHolder stored as the view's tag.
 */
package com.mitaren.becwallet.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.storage.bean.WalletAccount;

import java.util.LinkedList;
import java.util.List;

public class WalletManageAdapter extends BaseAdapter {

    private LinkedList<WalletAccount> accounts = new LinkedList<>();

    public WalletManageAdapter(List<WalletAccount> accounts) {
        setData(accounts);
    }

    /**
     * A null or empty list clears the adapter. Only the list is copied; the WalletAccount objects
     * are shared with the caller.
     */
    public void setData(List<WalletAccount> list) {

        accounts.clear();
        if (list != null && list.size() > 0) {
            for (WalletAccount account : list) {
                accounts.add(account);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_manage, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        WalletAccount account = accounts.get(position);
        holder.walletAddressView.setText(account.walletAddress);
        holder.walletNametView.setText(account.walletName);
        // The format string from resources receives the currency symbol from RateUtils and then
        // the account's total in that currency, in that order.
        holder.walletRemain.setText(String.format(
                convertView.getContext().getString(R.string.approximate_unit_values_fmt),
                RateUtils.currencySymbol(),
                account.getTotalValueInCurrency()));

        Object avartarData;
        // A null or empty avatarPath falls back to the launcher icon, so Glide always gets a
        // source; either image is cropped to a circle.
        if (TextUtils.isEmpty(account.avatarPath)) {

            avartarData = R.mipmap.ic_launcher;
        } else {

            avartarData = account.avatarPath;
        }
        Glide.with(App.getInstance()).load(avartarData).apply(RequestOptions.circleCropTransform()).into(holder.walletAvatar);
        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.item_w_m_avatar)
        public ImageView walletAvatar;

        @InjectView(R.id.text_item_manage_name)
        public TextView walletNametView;

        @InjectView(R.id.text_item_manage_address)
        public TextView walletAddressView;

        @InjectView(R.id.text_item_manage_remain)
        public TextView walletRemain;

        public ViewHolder(View v) {

            ButterKnife.inject(this, v);
        }
    }
}
