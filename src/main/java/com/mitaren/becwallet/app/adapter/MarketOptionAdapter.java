/*
 * Lists trading pairs with a switch on each row and keeps the caller's selectedKeys list in step
 * with the switches. setData copies the pairs on the main thread and refreshes the list. getView
 * fills each row and sets its switch according to whether the pair's "exchange_symbol:symbol" key
 * is in selectedKeys. The shared checkListener adds or removes that key when a switch changes,
 * finding the pair through the switch's tag.
 */
package com.mitaren.becwallet.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.mitaren.becwallet.app.App;
import com.mitaren.http.bean.PairBean;
import com.mitaren.thread.ThreadHelper;

import java.util.LinkedList;
import java.util.List;

public class MarketOptionAdapter extends BaseAdapter {

    private LinkedList<PairBean> pairs = new LinkedList<>();
    private final List<String> selectedKeys;
    /**
     * The copy is posted, so pairs stays empty until the main thread runs it. selectedKeys is the
     * caller's own list and is changed in place by the switches.
     */
    public MarketOptionAdapter(final List<PairBean> list, List<String> selectedKeys) {
        setData(list);
        this.selectedKeys = selectedKeys;
    }

    public void setData(final List<PairBean> list) {

        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                pairs.clear();
                // A null or empty list simply leaves the adapter empty.
                if (list != null && list.size() > 0) {
                    for (PairBean bean : list) {
                        pairs.add(bean);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return pairs.size();
    }

    @Override
    public Object getItem(int position) {
        return pairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_optional, null);
            ViewHolder holder = new ViewHolder(convertView);
            holder.itemSwitch.setOnCheckedChangeListener(checkListener);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PairBean bean = (PairBean) getItem(position);
        holder.marketName.setText(bean.exchange_name_en);
        holder.tokenName.setText(getTokenName(bean.symbol));
        String key = String.format("%s:%s", bean.exchange_symbol, bean.symbol);
        // A recycled row still carries its old pair; cleared so setting the state changes no key.
        holder.itemSwitch.setTag(null);
        if (selectedKeys.contains(key)) {

            holder.itemSwitch.setChecked(true);
        } else {

            holder.itemSwitch.setChecked(false);
        }


        Glide.with(App.getInstance()).load(bean.iconUrl).into(holder.tokenIcon);

        // The pair is tagged only after the checked state is set, so from here on a user toggle
        // updates this pair's key.
        holder.itemSwitch.setTag(bean);
        return convertView;
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            PairBean pairBean = (PairBean) buttonView.getTag();
            // A null tag means the change came from getView restoring the switch state, and it is
            // ignored.
            if (pairBean != null) {

                String key = String.format("%s:%s", pairBean.exchange_symbol, pairBean.symbol);
                // Example: checking symbol "btc_usdt" on exchange_symbol "ex" adds "ex:btc_usdt";
                // unchecking removes one occurrence of it.
                if (isChecked) {

                    selectedKeys.add(key);
                } else {


                        selectedKeys.remove(key);
                }
            }
        }
    };

    /**
     * Keeps the second underscore-separated part, in upper case: "btc_usdt" gives "USDT". Null, or
     * a name without an underscore, comes back unchanged.
     */
    private String getTokenName(String tokenName) {
        if (tokenName != null && tokenName.contains("_")) {

            return tokenName.split("_")[1].toUpperCase();
        } else {

            return tokenName;
        }
    }

    public static class ViewHolder {

        @InjectView(R.id.image_item_market_optional_icon)
        public ImageView tokenIcon;

        @InjectView(R.id.text_item_market_option_name)
        public TextView tokenName;

        @InjectView(R.id.text_item_market_option_market)
        public TextView marketName;

        @InjectView(R.id.switch_item_market_optional)
        public Switch itemSwitch;
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
