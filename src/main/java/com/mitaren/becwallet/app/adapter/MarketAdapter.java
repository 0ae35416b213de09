/*
 * Shows a list of market quotes, one row per SpotBean, with the token name, exchange name,
 * percentage change, and the last price in dollars and in yuan. Data enters through updateData,
 * which copies the caller's list into items on the main thread and then refreshes the list;
 * getView reads only that copy. Row views are reused through the ViewHolder stored as each view's
 * tag, and formatNumber renders both prices.
 */
package com.mitaren.becwallet.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.http.bean.SpotBean;
import com.mitaren.thread.ThreadHelper;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class MarketAdapter extends BaseAdapter {

    private LinkedList<SpotBean> items = new LinkedList<>();
    public MarketAdapter(final List<SpotBean> list) {
        updateData(list);
    }

    /**
     * The copy happens inside the posted runnable, so the list is read when the main thread runs
     * it rather than at call time. Until then the adapter stays empty, including right after the
     * constructor.
     */
    public void updateData(final List<SpotBean> list) {

        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                items.clear();
                for (SpotBean spotBean : list) {
                    items.add(spotBean);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SpotBean bean = (SpotBean) getItem(position);
        holder.tokenNameView.setText(getTokenName(bean.pair.symbol));
        holder.marketNameView.setText(bean.pair.exchange_name_en);
        // Zero counts as a rise. 1.234 shows as "+ 1.23%" with the view enabled, while -0.5 shows
        // as "-0.50%" with it disabled, so the enabled flag marks the two cases apart.
        if (bean.change_percent >= 0) {
            holder.marginView.setText(String.format("+ %.2f%%", bean.change_percent));
            holder.marginView.setEnabled(true);
        } else {
            holder.marginView.setText(String.format("%.2f%%", bean.change_percent));
            holder.marginView.setEnabled(false);
        }
        // Fall back to a default USD/CNY rate when no usable rate is known
        double rate = RateUtils.getRate("USD", "CNY");
        if (rate <= 1.0) {
            rate = 6.0;
        }
        // Example: last_usd 2.5 at a rate of 7.0 gives 17.5, shown as "¥ 17.5". The product is
        // narrowed to float before it is formatted.
        float cny = (float) (bean.last_usd * rate);
        holder.cnyTextView.setText(String.format("¥ %s", formatNumber(cny, 3)));
        holder.usdTextView.setText(String.format("$ %s", formatNumber(bean.last_usd, 3)));
        return convertView;
    }

    /**
     * A decimal of 3 keeps up to three fraction digits: 12345.678 -> "12,345.678", 0.5 -> "0.5".
     * Anything else rounds to a whole number in groups of four: "1,2346".
     */
    public static String formatNumber(double value, int decimal) {
        String pattern = ",####";
        if (decimal == 3) {
            pattern = ",##0.###";
        }
        // A DecimalFormat built from a bare pattern uses the default locale's separators and
        // rounds half-even.
        DecimalFormat format = new DecimalFormat(pattern);
        String result = format.format(value);
        return result;
    }

    /**
     * Keeps the part before the first underscore, in upper case: "btc_usdt" gives "BTC". Null, or
     * a name without an underscore, comes back unchanged.
     */
    private String getTokenName(String tokenName) {
        if (tokenName != null && tokenName.contains("_")) {

            return tokenName.split("_")[0].toUpperCase();
        } else {

            return tokenName;
        }
    }

    public static class ViewHolder {

        @InjectView(R.id.text_item_market_token)
        public TextView tokenNameView;

        @InjectView(R.id.text_item_market_market)
        public TextView marketNameView;

        @InjectView(R.id.text_item_market_cny)
        public TextView cnyTextView;

        @InjectView(R.id.text_item_market_usd)
        public TextView usdTextView;

        @InjectView(R.id.text_item_market_margin)
        public TextView marginView;

        public ViewHolder(View view) {

            ButterKnife.inject(this, view);
        }
    }
}
