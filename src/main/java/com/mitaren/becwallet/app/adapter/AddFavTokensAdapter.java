/*
 * Backs a list of tokens that the user can mark or unmark as favorites for one wallet account.
 * Items arrive through updateTokens, which either replaces the list or appends entries not already
 * held. updateFavorites later resets each item's flag from the account. Each row's holder reports
 * a check change to the shared toggleListener, which edits the account's token set and then sends
 * a create or destroy request keyed by chain address and token id. setWalletAccount has to run
 * before any row is toggled, because the listener reads the account's address.
 */
package com.mitaren.becwallet.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.WToken;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.WalletAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加/删除收藏货币
 */
public class AddFavTokensAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Rows in display order; the positions the view holders report index straight into this list.
     */
    private List<Token2> tokens = new ArrayList<>();
    private WalletAccount walletAccount = null;

    /**
     * Runs on each check change. It casts the row to TokenItem, so every row that can be toggled
     * must be a TokenItem. It then builds the common request params plus address and token id, and
     * picks create or destroy by the new state.
     */
    private TokenViewHolder.OnTokenCheckedListener toggleListener = new TokenViewHolder.OnTokenCheckedListener() {
        @Override
        public void onCheckedChanged2(int position, boolean checked) {
            TokenItem item = (TokenItem) tokens.get(position);
            WalletApi api = ApiClient.getWalletApi();

            Map<String, String> params = ApiClient.buildCommonParams();
            params.put("chain_addr", walletAccount.walletAddress);
            params.put("token_id", String.valueOf(item.getTokenId()));
            if (checked) {
                // The account is changed before the request is sent, and onError only logs the
                // error number, so a failed call leaves the local change in place.
                walletAccount.addToken(item.getToken());
                api.createFavoriteToken(params).enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, boolean hasCache) {
                    }

                    @Override
                    public void onError(Call<Void> call, Throwable t, Response response, int errno) {
                        AppLogger.debug(errno);
                    }
                });
            } else {
                walletAccount.removeToken(item.getToken());
                api.destroyFavoriteToken(params).enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, boolean hasCache) {
                    }

                    @Override
                    public void onError(Call<Void> call, Throwable t, Response response, int errno) {
                        AppLogger.debug(errno);
                    }
                });
            }
        }
    };


    public AddFavTokensAdapter(Context context) {
        this.context = context;
    }

    public void setWalletAccount(WalletAccount account) {
        walletAccount = account;
    }

    /**
     * With append false, the held list is cleared and then filled from tokens if that is not null.
     * With append true, entries already held (by equals) are first removed from the caller's own
     * list, then the rest are appended. A null list with append true adds nothing but still
     * redraws.
     */
    public void updateTokens(List<? extends Token2> tokens, boolean append) {
        if (!append) {
            this.tokens.clear();
        } else if (tokens != null) {
            // 移除已存在的项目
            int i = 0;
            int n = tokens.size();
            Token2 item;
            while (i < n) {
                item = tokens.get(i);
                // Removing index i shifts the later entries left, so i and n both step back and
                // the same index is checked again. With n = 3 and a match at i = 1, i goes to 0
                // and back to 1, and n becomes 2.
                if (this.tokens.contains(item)) {
                    tokens.remove(i);
                    i--;
                    n--;
                }
                i++;
            }
        }

        if (tokens != null) {
            this.tokens.addAll(tokens);
        }

        // 通知界面更新
        notifyDataSetChanged();
    }

    /**
     * Sets each item's favorite flag from the account, matched by key, and redraws the list.
     */
    public void updateFavorites(WalletAccount walletAccount) {
        for (Token2 item : this.tokens) {
            item.setFavorite(walletAccount.findToken(item.getKey(), false) != null);
        }
        notifyDataSetChanged();
    }

    /**
     * Every holder gets the same toggleListener, so all rows report to one handler, identified
     * only by position.
     */
    public TokenViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_fav_tokens_item, parent, false);
        // 创建一个ViewHolder
        TokenViewHolder holder = new TokenViewHolder(view, toggleListener);
        return holder;
    }

    public void bindToken(TokenViewHolder holder, int position) {
        Token2 item = tokens.get(position);
        // The second bind argument is true for any fav type other than 1.
        holder.bind(item, item.getFavType() != 1);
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
        bindToken((TokenViewHolder) holder, position);
    }

    /**
     * Wraps a server WToken together with a mutable favorite flag; getAmount and getValue always
     * return 0.
     */
    public static class TokenItem implements Token2 {
        private WToken token;
        private boolean favorite;

        public TokenItem(WToken token, boolean favorite) {
            this.token = token;
            this.favorite = favorite;
        }

        public WToken getToken() {
            return token;
        }

        @Override
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        @Override
        public String getIconUrl() {
            return token.icon_url;
        }

        @Override
        public String getSymbol() {
            return token.symbol;
        }

        @Override
        public String getName() {
            return token.name;
        }

        @Override
        public boolean isFavorite() {
            return favorite;
        }

        @Override
        public double getAmount() {
            return 0;
        }

        @Override
        public double getValue() {
            return 0;
        }

        /**
         * The key is the symbol, so updateFavorites matches account tokens by symbol.
         */
        @Override
        public String getKey() {
            return token.symbol;
        }

        @Override
        public int getFavType() {
            return token.fav_type;
        }

        public int getTokenId() {
            return token.tokenId;
        }
    }
}
