/*
 * Feeds a RecyclerView with transfer Records kept newest first. setRecords replaces the list or
 * appends to it, re-sorts it and refreshes the view. Each row is bound with the block height last
 * given to setBlockHeight. The adapter is the click listener for every holder it creates, and a
 * row click opens TransferDetailActivity with the token symbol and that record's reference.
 */
package com.mitaren.becwallet.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.activity.TransferDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransferRecordAdapter extends RecyclerView.Adapter<TransferRecordViewHolder> implements OnTokenClickListener {

    private ArrayList<Record> records;

    /**
     * Stays 0 until setBlockHeight runs; holders derive confirmation counts from it.
     */
    private long blockHeight = 0L;

    private Context context;

    private String tokenSymbol;

    /**
     * Orders records by getCreatedAt, descending, so for created times 100 and 200 the record at
     * 200 comes first. Comparing with < and == instead of subtracting avoids overflowing a
     * long-to-int result.
     */
    private static Comparator<Record> timeComparator = new Comparator<Record>() {

        @Override
        public int compare(Record r1, Record r2) {
            long t1 = r1.getCreatedAt();
            long t2 = r2.getCreatedAt();
            return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
        }

    };

    public TransferRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void setTokenSymbol(String tokenSymbol) {
        this.tokenSymbol = tokenSymbol;
    }

    /**
     * Does not call notifyDataSetChanged, so rows show the new height only when they are next
     * bound.
     */
    public void setBlockHeight(long blockHeight) {
        this.blockHeight = blockHeight;
    }

    /**
     * With append false the old list is cleared first. In both cases the whole combined list is
     * re-sorted, so appended pages do not keep their arrival order.
     */
    public void setRecords(List<Record> records, boolean append) {
        if (!append)
            this.records.clear();
        this.records.addAll(records);
        Collections.sort(this.records, timeComparator);
        notifyDataSetChanged();
    }

    @Override
    public TransferRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransferRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.token_transfer_record_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(TransferRecordViewHolder holder, int position) {
        holder.bind(records.get(position), blockHeight);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onItemClick(int position) {
        // tokenSymbol is null unless setTokenSymbol ran before the click.
        TransferDetailActivity.start(context, tokenSymbol, records.get(position).getReference());
    }

}
