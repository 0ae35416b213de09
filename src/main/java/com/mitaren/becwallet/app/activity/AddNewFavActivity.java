/*
 * Lists tokens fetched from the wallet API for the current account, marks which ones the account
 * already holds, and hands them to AddFavTokensAdapter. onStart either refreshes those marks on a
 * list that already has items or loads page 1. The network callback builds the items and applies
 * them on the main thread through the main handler. The search button clears the account field so
 * the next onStart reads the current account again.
 */
package com.mitaren.becwallet.app.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bec.wallet.app.R;

import retrofit2.Call;
import retrofit2.Response;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.AddFavTokensAdapter;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.WToken;
import com.mitaren.http.bean.WTokenListBean;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddNewFavActivity extends BaseTitleActivity {

    /**
     * Nulled in onDestroy so that late network callbacks find nothing to update.
     */
    private AddFavTokensAdapter tokenAdapter = null;

    private WalletAccount account = null;

    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = WalletAccount.findCurrent();
        setContentView(R.layout.activity_add_token);
        setTitle(R.string.new_property);

        tokenAdapter = new AddFavTokensAdapter(this);
        tokenAdapter.setWalletAccount(account);

        findViewById(R.id.add_token_bt_sort).setOnClickListener(sortClickListener);
        RecyclerView listView = (RecyclerView) findViewById(R.id.add_token_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listView.setAdapter(tokenAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tokenAdapter = null;
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.add_token_bt_sort == v.getId()) {
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // The account is read again when the search button cleared it or when it was missing at
        // creation; with no current account the screen closes.
        if(null == account) {
            account = WalletAccount.findCurrent();
        }

        if (null == account) {
            finish();
        } else {
            if(null != tokenAdapter) {
                tokenAdapter.setWalletAccount(account);

                // A list that already has items only needs its favorite marks refreshed for the
                // account; an empty one triggers the first page load.
                if (tokenAdapter.getItemCount() > 0) {
                    tokenAdapter.updateFavorites(account);
                } else {
                    loadTokens(1);
                }
            }
        }
    }

    @Override
    protected View createRightButton(ViewGroup titlebar) {
        View addButton = LayoutInflater.from(this).inflate(
                R.layout.titlebar_right_search, titlebar, false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account makes onStart reload it after the search screen returns.
                account = null;
                SearchTokenActivity.start(AddNewFavActivity.this);
            }
        });
        return addButton;
    }

    private void loadTokens(final int position) {
        if (null == account)
            return;

        // When offline, nothing is requested and the list stays as it was.
        if (DeviceUtil.isNetworkConnected(App.getInstance())) {
            WalletApi api = ApiClient.getWalletApi();
            Map<String, String> params = ApiClient.buildCommonParams();
            params.put("chain_addr", account.walletAddress);
            // Requests up to 100 tokens for the page number given by position.
            params.put("limit", String.valueOf(100));
            params.put("page", String.valueOf(position));
            api.getTokenList(params).enqueue(new ApiCallback<WTokenListBean>() {
                @Override
                public void onSuccess(final WTokenListBean response, boolean fromCache) {
                    // Invalid responses, and responses that arrive after the activity is
                    // destroyed, are dropped.
                    if (!response.isValid() || isDestroyed()) {
                        AppLogger.info("reqAllTokens: no data");
                        return;
                    }

                    int dataSize = response.tokens.size();
                    final List<AddFavTokensAdapter.TokenItem> list = new ArrayList<>(dataSize);

                    for(int i=0; i<dataSize; i++) {
                        WToken bean = response.tokens.get(i);
                        if(null != bean) {
                            // Each item is marked when the account already has a token with that
                            // symbol; null entries are skipped.
                            list.add(new AddFavTokensAdapter.TokenItem(bean, account.findToken(bean.symbol, false) != null));
                        }
                    }

                    // The adapter is updated on the main thread through the shared main handler.
                    ThreadHelper.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter or the account may have been cleared by onDestroy or the
                            // search button since the request was sent.
                            if(null == tokenAdapter || null == account)
                                return;

                            // The flag is false for page 1 and true for any later page; for
                            // example, it is true when position is 2.
                            tokenAdapter.updateTokens(list, position>1);
                            // After page 1 loads, page becomes 2.
                            page = position + 1;
                        }
                    });
                }

                @Override
                public void onError(Call<WTokenListBean> call, Throwable error, Response response, int errorCode) {
                    // Errors are only logged; the list is left unchanged.
                    AppLogger.debug(errorCode);
                }
            });
        }

    }

}
