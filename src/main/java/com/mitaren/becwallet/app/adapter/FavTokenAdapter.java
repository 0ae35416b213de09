/*
 * Lists the favorite tokens of one wallet, kept sorted with ETH first and the rest by key, and
 * opens the token detail screen when a row is tapped. updateTokens replaces or appends, then sorts
 * the whole list again. The adapter is the click listener for every holder, and it passes on the
 * wallet address set by setWalletAddress together with the tapped token's key.
 */
package com.mitaren.becwallet.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.activity.TokenDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 收藏货币列表
 */
public class FavTokenAdapter extends RecyclerView.Adapter implements OnTokenClickListener {
    private Context context;
    private List<Token2> tokens = new ArrayList<>();
    private String walletAddress;

    /**
     * Orders by key: ETH comes before everything, null keys go last, and the rest follow natural
     * string order. For example, the keys null, ETH and BTC come out as ETH, BTC, null.
     */
    private static Comparator<Token2> tokenOrder = new Comparator<Token2>() {
        @Override
        public int compare(Token2 t1, Token2 t2) {
            String s1 = t1.getKey();
            String s2 = t2.getKey();

            // ETH要排在其它币之前
            if ("ETH".equals(s1)) {
                return "ETH".equals(s2) ? 0 : -1;
            }

            if ("ETH".equals(s2)) {
                return 1;
            }

            if (s1 == null) {
                return s2 == null ? 0 : 1;
            } else {
                return s2 == null ? -1 : s1.compareTo(s2);
            }
        }
    };

    public FavTokenAdapter(Context context) {
        this.context = context;
    }

    public void setWalletAddress(String address) {
        walletAddress = address;
    }

    /**
     * Appending does no duplicate check, so a token passed twice shows twice. The sort runs on
     * every call, even when tokens is null.
     */
    public void updateTokens(List<Token2> tokens, boolean append) {
        if (!append) {
            this.tokens.clear();
        }

        if (tokens != null) {
            this.tokens.addAll(tokens);
        }

        Collections.sort(this.tokens, tokenOrder);

        // 通知界面更新
        notifyDataSetChanged();
    }

    public TokenViewHolder2 createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_fav_token_item, parent, false);
        TokenViewHolder2 holder = new TokenViewHolder2(view, this);
        return holder;
    }

    public void bindToken(TokenViewHolder2 holder, int position) {
        Token2 item = tokens.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return tokens.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindToken((TokenViewHolder2) holder, position);
    }

    @Override
    public void onItemClick(int position) {
        Token2 item = tokens.get(position);
        // walletAddress is null here unless setWalletAddress ran first.
        TokenDetailActivity.start(context, walletAddress, item.getKey());
    }
}
