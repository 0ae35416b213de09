/*
 * Shows notification messages with title, text and relative time, and opens a transfer detail
 * screen when a message of type 2 or 3 is tapped. setMessages replaces the held list. On such a
 * tap, the row rebuilds a TransactionBean from the notification's fields, serialises it to JSON
 * with JSONStringer, and passes it with the wallet address to TransferDetailActivity. Taps do
 * nothing until setWalletAddress has supplied a non-null address.
 */
package com.mitaren.becwallet.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.activity.TransferDetailActivity;
import com.mitaren.http.bean.NotificationBean;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.util.TextUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class MessageAdapter extends RecyclerView.Adapter {
    private List<NotificationBean> messages = new LinkedList<>();
    private String walletAddress = null;

    public void setWalletAddress(String address) {
        walletAddress = address;
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cast to Activity, so the list must live in an Activity context.
        Activity ownerActivity = (Activity) parent.getContext();
        LayoutInflater inflater = ownerActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.msg_bar_item, null);
        MessageViewHolder holder = new MessageViewHolder(view);

        view.setOnClickListener(holder);
        return holder;
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        NotificationBean message = messages.get(position);
        holder.titleView.setText(message.title);
        holder.messageView.setText(message.message);
        // The 1000L factor turns the seconds value into milliseconds using long arithmetic, so the
        // product cannot overflow an int.
        holder.timeView.setText(TextUtil.formatRelativeTime(message.createdAt * 1000L));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    public void setMessages(List<NotificationBean> messages) {
        // A null or empty list returns at once, leaving the old messages on screen; this method
        // can never empty the list.
        if (messages == null || messages.size() == 0) {
            return;
        }

        this.messages.clear();
        this.messages.addAll(messages);

        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView messageView;
        TextView timeView;

        public MessageViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.txtTitle);
            messageView = (TextView) view.findViewById(R.id.txtMessage);
            timeView = (TextView) view.findViewById(R.id.txtTime);
        }

        @Override
        public void onClick(View view) {
            // 转账消息才响应跳转事件
            if (walletAddress == null) {
                return;
            }

            NotificationBean notification = messages.get(getAdapterPosition());
            // Any other type ignores the tap.
            if (notification.type == 3 || notification.type == 2) {
                TransactionBean item = new TransactionBean();
                item.from = notification.from;
                item.to = notification.to;
                item.tx_hash = notification.txHash;
                item.value = notification.value;
                item.token_unit = notification.tokenUnit;
                item.decimal = notification.decimals;
                item.chain_type = notification.chainType;
                item.created_at = notification.createdAt;

                // timestamp simply copies createdAt, and the fee fields get fixed values: "0", 18
                // decimals and the token's own unit.
                item.timestamp = notification.createdAt;
                item.fee = "0";
                item.fee_decimal = 18;
                item.fee_unit = notification.tokenUnit;

                JSONStringer stringer = new JSONStringer();
                // If toJson throws, the stack trace is printed and the activity is still started
                // with the stringer's output.
                try {
                    item.toJson(stringer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TransferDetailActivity.start(view.getContext(), walletAddress, stringer.toString());
            }
        }
    }
}
