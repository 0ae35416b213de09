/*
 * Token search screen whose title bar is replaced by a search field and a cancel button. Every
 * text change fires a network search for page 1 of up to 100 matches in the current wallet
 * account, clears the list and shows a searching label. Each request carries a sequence number; a
 * reply is applied only if no newer edit has started a search since. Results are marked by whether
 * the account already holds a token with the same symbol, then handed to the adapter on the main
 * thread.
 */
package com.mitaren.becwallet.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import retrofit2.Call;
import retrofit2.Response;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.AddFavTokensAdapter;
import com.mitaren.http.bean.WToken;
import com.mitaren.http.bean.WTokenListBean;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.http.api.WalletApi;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchTokenActivity extends BaseTitleActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, SearchTokenActivity.class);
        // CLEAR_TOP reuses an existing instance in the task and drops any activities stacked above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private TextView searchingText;
    private AddFavTokensAdapter adapter = null;
    private WalletAccount walletAccount = null;
    /**
     * Incremented on each text change; a callback only acts when its captured number still equals
     * this value.
     */
    private int searchSeq = 0;
    /**
     * Next page to request. It is reset to 1 by each edit and set to page + 1 after a page is
     * applied.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        walletAccount = WalletAccount.findCurrent();

        setContentView(R.layout.activity_search_token);
        // The default left title-bar control is hidden; the search bar's cancel button closes the
        // screen instead.
        findViewById(R.id.titlebar_left).setVisibility(View.GONE);

        adapter = new AddFavTokensAdapter(this);
        adapter.setWalletAccount(walletAccount);

        RecyclerView tokenList = (RecyclerView) findViewById(R.id.search_token_list);
        tokenList.setLayoutManager(new LinearLayoutManager(this));
        tokenList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        tokenList.setAdapter(adapter);

        searchingText = (TextView) findViewById(R.id.search_token_txt_searching);
    }

    @Override
    protected View addTitlebar(LinearLayout layout)
    {
        // Overrides the base title bar: the search layout is inflated into the given container and
        // its root is returned as the title bar view.
        LayoutInflater.from(this).inflate(R.layout.titlebar_search, layout, true);

        RelativeLayout titlebarLayout = (RelativeLayout) layout.findViewById(R.id.titlebar_layout);
        titlebarLayout.findViewById(R.id.titlebar_search_bt_cancel).setOnClickListener(cancelClickListener);

        EditText editText = (EditText)titlebarLayout.findViewById(R.id.titlebar_search_edit);
        editText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab" makes two edits, giving seq 1 and seq 2, so a late reply
                // for "a" (seq 1) is dropped.
                searchSeq += 1;
                currentPage = 1;

                WalletApi walletApi = ApiClient.getWalletApi();
                Map<String, String> params = ApiClient.buildCommonParams();
                // The wallet account comes from onCreate; the query text is sent as it is,
                // including an empty string after the field is cleared.
                params.put("chain_addr", walletAccount.walletAddress);
                params.put("limit", String.valueOf(100));
                params.put("page", String.valueOf(currentPage));
                params.put("q", s.toString());
                // The callback captures seq and page now, because both fields may change before
                // the reply arrives.
                walletApi.searchToken(params).enqueue(new TokenSearchCallback(searchSeq, currentPage));
                // Old results are cleared at once so they never show under the new query. The
                // searching label stays until a reply or an error of the current search arrives.
                adapter.updateTokens(null, false);
                if (searchingText.getVisibility() != View.VISIBLE) {
                    searchingText.setVisibility(View.VISIBLE);
                }
            }
        });

        return titlebarLayout;
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (v.getId() == R.id.titlebar_search_bt_cancel) {
                finish();
            }
        }
    };

    /**
     * Carries the sequence number and page of one search request so its reply can be matched
     * against the latest search.
     */
    private class TokenSearchCallback extends ApiCallback<WTokenListBean>
    {
        private int seq, page;

        public TokenSearchCallback(int seq, int page)
        {
            this.seq = seq;
            this.page = page;
        }

        @Override
        public void onSuccess(WTokenListBean resp, boolean cached) {
            // Ignore results of an outdated search
            if (searchSeq != seq) {
                return;
            }

            // Membership is computed before posting to the main thread, so the main-thread
            // runnable only updates views.
            int count = resp.tokens.size();
            final List<AddFavTokensAdapter.TokenItem> items = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                WToken token = resp.tokens.get(i);
                AddFavTokensAdapter.TokenItem item = new AddFavTokensAdapter.TokenItem(token, walletAccount.findToken(token.symbol, false) != null);
                items.add(item);
            }

            // The sequence is checked again inside the posted runnable, because a newer edit can
            // arrive between this check and the runnable's run.
            ThreadHelper.getMainHandler().post(new Runnable()
            {
                @Override
                public void run() {
                    // Guards against the activity's adapter or account being unset when the posted
                    // work finally runs.
                    if (adapter == null || walletAccount == null) {
                        return;
                    }

                    if (searchSeq != seq) {
                        return;
                    }

                    // Page 1 replaces the list and later pages are appended (page > 1). The page
                    // after this one becomes the next to request.
                    adapter.updateTokens(items, page > 1);
                    currentPage = page + 1;

                    if (searchingText.getVisibility() == View.VISIBLE) {
                        searchingText.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onError(Call<WTokenListBean> call, Throwable error, Response response, int code) {

            // An error for an outdated search leaves the label alone, since a newer request is
            // still pending.
            if (searchSeq != seq) {
                return;
            }

            // ApiCallback has shown the error; the searching label goes, as after a reply.
            ThreadHelper.getMainHandler().post(new Runnable()
            {
                @Override
                public void run() {
                    if (searchSeq == seq) {
                        searchingText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
