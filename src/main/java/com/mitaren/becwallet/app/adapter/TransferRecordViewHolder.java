/*
 * Fills one transfer row from a Record and the current block height: its label, description and
 * relative time, a colour and icon chosen by completeness, and then a status text or progress bar
 * chosen by the record's status code. The whole item view is the click target.
 */
package com.mitaren.becwallet.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.util.TextUtil;

/**
 * Binds one Record row. A click passes the adapter position to the listener given at construction.
 */
public class TransferRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnTokenClickListener listener;

    private ImageView icon;
    private TextView addressView, valueView, timeView, statusView;
    private ProgressBar progressBar;

    public TransferRecordViewHolder(View itemView, OnTokenClickListener listener) {
        super(itemView);

        icon = (ImageView) itemView.findViewById(R.id.token_transfer_icon);
        addressView = (TextView) itemView.findViewById(R.id.token_transfer_address);
        timeView = (TextView) itemView.findViewById(R.id.token_transfer_time);
        valueView = (TextView) itemView.findViewById(R.id.token_transfer_value);
        statusView = (TextView) itemView.findViewById(R.id.token_transfer_status);
        progressBar = (ProgressBar) itemView.findViewById(R.id.token_transfer_progress);

        itemView.setOnClickListener(this);

        this.listener = listener;
    }

    public void bind(Record record, long blockHeight) {
        addressView.setText(record.getLabel());
        valueView.setText(record.getDescription());

        timeView.setText(TextUtil.formatRelativeTime(record.getCreatedAt()));

        // Completed records get blue value text and the receivable icon, and others get red text
        // and the transfer icon. The icon is replaced again below when the status is a failure.
        if (record.isComplete())
            valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.brightBlue));
        else
            valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.brightRed));

        if (record.isComplete())
            icon.setImageResource(R.drawable.img_receivable);
        else
            icon.setImageResource(R.drawable.img_transfer);
            
        // Status 0 shows the waiting text and status 1 is judged by its confirmation count. Any
        // other value shows the failed text and the failed icon.
        int status = record.getStatus();
        if (status == 0) {
            statusView.setText(R.string.transaction_wait_for_packing);
            progressBar.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            // Confirmations are the current height minus the record's getUpdatedAt value, read
            // here as the transaction's block height. For a height of 110 and a tx height of 100
            // the count is 10, so the bar shows 10. At 113 or more (a count above 12) the success
            // text is shown instead. At zero or below, such as while blockHeight is still 0, both
            // the text and the bar are blank.
            long curHeight = blockHeight;
            long txHeight = record.getUpdatedAt();
            long confirmCount = curHeight - txHeight;
            if (confirmCount > 12) {
                statusView.setText(R.string.transaction_success);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (confirmCount > 0) {
                // The text is cleared explicitly so that a recycled row does not keep the previous
                // record's status.
                statusView.setText("");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress((int) confirmCount);
            } else {
                statusView.setText("");
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            statusView.setText(R.string.transaction_failed);
            icon.setImageResource(R.drawable.img_unsuccessful);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is passed on exactly as getAdapterPosition returns it.
        if (listener != null)
            listener.onItemClick(getAdapterPosition());
    }

}
