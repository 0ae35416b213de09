/*
 * Lists a wallet's transactions newest first; each row shows the counterpart address, relative
 * time, signed amount, status text and an icon. updateTransactions replaces or appends and then
 * sorts the whole list with transactionOrder, which uses created_at where timestamp is unset. Rows
 * report taps by position to an optional listener, and getItem lets that listener fetch the bean.
 * A tx_type of 2 selects the blue colour, plus sign and receive icon; any other type gets red, a
 * minus sign and the transfer icon.
 */
package com.mitaren.becwallet.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.http.bean.TransactionBean;
import com.mitaren.util.TextUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 交易记录列表
 */
public class TransactionAdapter extends RecyclerView.Adapter {
    private OnTokenClickListener itemClickListener = null;
    /**
     * A LinkedList, so each get(position) walks the list from one end.
     */
    private List<TransactionBean> transactions = new LinkedList<>();

    /**
     * Sorts newest first. A timestamp below 1 is replaced by created_at before comparing: with t1
     * at 200, and t2 at 0 with created_at 300, t2 compares as 300 and sorts ahead of t1.
     */
    private static Comparator<TransactionBean> transactionOrder = new Comparator<TransactionBean>() {
        @Override
        public int compare(TransactionBean t1, TransactionBean t2) {
            return compareTimestamps(t1, t2);
        }

        public int compareTimestamps(TransactionBean t1, TransactionBean t2) {
            long timestamp1 = t1.timestamp;
            long timestamp2 = t2.timestamp;

            if (timestamp1 < 1) {
                timestamp1 = t1.created_at;
            }

            if (timestamp2 < 1) {
                timestamp2 = t2.created_at;
            }

            // Returns 1 when t1 is older, so larger times sort first; Collections.sort is stable,
            // so equal times keep their existing order.
            return timestamp1 < timestamp2 ? 1 : (timestamp1 == timestamp2 ? 0 : -1);
        }
    };


    public TransactionViewHolder createItemHolder(ViewGroup parent, int viewType) {
        Activity ownerActivity = (Activity) parent.getContext();
        LayoutInflater inflater = ownerActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.transaction_item, null);
        TransactionViewHolder holder = new TransactionViewHolder(view);

        view.setOnClickListener(holder);
        return holder;
    }

    /**
     * Lets the click listener map a position to its bean; an out-of-range position throws.
     */
    public TransactionBean getItem(int position) {
        return transactions.get(position);
    }

    public void setItemClickListener(OnTokenClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public void bindTransaction(TransactionViewHolder holder, int position) {
        TransactionBean trans = transactions.get(position);
        holder.toView.setText(trans.to);

        // Uses the same fallback as the sort, testing > 0 where the sort tests < 1; for
        // whole-number timestamps the two tests agree.
        if (trans.timestamp > 0) {
            holder.dateView.setText(TextUtil.formatRelativeTime(trans.timestamp * 1000L));
        } else {
            holder.dateView.setText(TextUtil.formatRelativeTime(trans.created_at * 1000L));
        }

        if (trans.tx_type == 2) {
            holder.amountView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.brightBlue));
        } else {
            holder.amountView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.brightRed));
        }
        // The pattern's sign follows tx_type, and it takes the bean's value amount and token_unit
        // as its two arguments.
        holder.amountView.setText(TextUtil.formatDecimalWithSuffix(trans.tx_type == 2 ? "+ %s %s" : "- %s %s", trans.getValueAmount(), trans.token_unit));

        if (trans.tx_type == 2) {
            holder.iconView.setImageResource(R.drawable.img_receivable);
        } else {
            holder.iconView.setImageResource(R.drawable.img_transfer);
        }

        // Status 0 and 1 get their own texts. Any other value counts as failed and also replaces
        // the icon chosen above, so this check must stay after the icon choice.
        int txStatus = trans.status;
        if (txStatus == 0) {
            holder.statusView.setText(R.string.transaction_wait_for_packing);
        } else if (txStatus == 1) {
            holder.statusView.setText(R.string.transaction_success);
        } else {
            holder.statusView.setText(R.string.transaction_failed);
            holder.iconView.setImageResource(R.drawable.img_unsuccessful);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTransaction((TransactionViewHolder) holder, position);
    }

    /**
     * New items are merged with the old ones, and the whole list is re-sorted with no duplicate
     * check. A null or empty list returns early, after the clear when append is false, and the
     * view is told of the change either way.
     */
    public void updateTransactions(List<TransactionBean> transactions, boolean append) {
        if (!append) {
            this.transactions.clear();
        }

        if (transactions == null || transactions.size() == 0) {
            notifyDataSetChanged();
            return;
        }

        this.transactions.addAll(transactions);

        Collections.sort(this.transactions, transactionOrder);

        notifyDataSetChanged();
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView toView;
        TextView amountView;
        TextView dateView;
        TextView statusView;
        ImageView iconView;

        public TransactionViewHolder(View view) {
            super(view);

            toView = (TextView) view.findViewById(R.id.txtTo);
            amountView = (TextView) view.findViewById(R.id.txtAmount);

            dateView = (TextView) view.findViewById(R.id.txtDate);
            statusView = (TextView) view.findViewById(R.id.txtState);
            iconView = (ImageView) view.findViewById(R.id.imgIcon);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The position is read at click time, so it matches the row's current place in the
                // sorted list.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
