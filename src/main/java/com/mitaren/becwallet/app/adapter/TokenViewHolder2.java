/*
 * Holds one row of the favorite token list and fills its icon, symbol, amount and approximate
 * value from a Token2. It reports row taps to its listener by adapter position.
 */
package com.mitaren.becwallet.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.bumptech.glide.Glide;

class TokenViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnTokenClickListener listener;

    private ImageView iconView;
    private TextView nameView;
    private TextView amountView;
    private TextView valueView;

    /**
     * The holder registers itself on the row view, so every tap reaches onClick; with a null
     * listener, taps do nothing.
     */
    public TokenViewHolder2(View itemView, OnTokenClickListener listener) {
        super(itemView);

        itemView.setOnClickListener(this);
        this.listener = listener;

        iconView = (ImageView) itemView.findViewById(R.id.tokens_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.tokens_item_name);
        amountView = (TextView) itemView.findViewById(R.id.tokens_item_amount);
        valueView = (TextView) itemView.findViewById(R.id.tokens_item_value);
    }

    public void bind(Token2 item) {
        Context context = itemView.getContext();

        Glide.with(context).load(item.getIconUrl()).into(iconView);
        nameView.setText(item.getSymbol());

        // The amount is shown as Java's default double text, for example 1.5 or 0.0, with very
        // large or very small values in E notation.
        amountView.setText(String.valueOf(item.getAmount()));

        String fmt = context.getResources().getString(R.string.approximate_values_fmt);
        // The format string resource must accept a single double argument, the item's value.
        valueView.setText(String.format(fmt, item.getValue()));
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }
}
