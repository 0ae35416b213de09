/*
 * Shows notifications for the current wallet in a RecyclerView with pull-to-refresh. onCreate
 * finds the current wallet, shows the refresh spinner and calls loadMessages, which also runs on
 * every pull. Both the success and the error callback post the activity itself as a Runnable to
 * the main handler. run then stops the spinner and shows either the message list or the empty
 * layout. With no wallet, or an empty address, no request is sent and the empty layout appears at
 * once.
 */
package com.mitaren.becwallet.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.DividerItemDecoration;
import com.mitaren.becwallet.app.adapter.MessageAdapter;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.view.EmptyLayout;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.NotificationBean;
import com.mitaren.http.bean.NotificationListResponse;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Runnable so that notifyLoadDone can post this activity as the UI update.
 */
public class MessageBarActivity extends BaseTitleActivity implements SwipeRefreshLayout.OnRefreshListener, Runnable {

    private SwipeRefreshLayout swipeLayout;
    private EmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;

    /**
     * Replaced only when a response reports new data; otherwise the previous contents stay and are
     * shown again.
     */
    private List<NotificationBean> messages = new LinkedList<>();
    private WalletAccount currentWallet = null;

    @Override
    public void onCreate(Bundle savedStance) {
        super.onCreate(savedStance);
        setContentView(R.layout.activity_msg_bar);
        setTitle(R.string.msgBar);

        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        messageAdapter = new MessageAdapter();
        // findCurrent can return null here; the adapter then gets no address, and loadMessages
        // shows the empty state.
        currentWallet = WalletAccount.findCurrent();
        if (currentWallet != null) {
            messageAdapter.setWalletAddress(currentWallet.walletAddress);
        }

        recyclerView = (RecyclerView) swipeLayout.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);

        // 设置刷新事件
        swipeLayout.setOnRefreshListener(this);
        // The spinner starts before the first request; run or showEmptyState turns it off.
        swipeLayout.setRefreshing(true);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.brightBlue));

        loadMessages();
    }

    //加载钱包消息
    private void loadMessages() {
        // With a null wallet or empty address, the screen goes straight to the empty state;
        // showEmptyState also stops the spinner started in onCreate.
        if (currentWallet == null || TextUtils.isEmpty(currentWallet.walletAddress)) {
            AppLogger.error("null wallet");
            showEmptyState(true);
            return;
        }

        WalletApi walletApi = ApiClient.getWalletApi();
        Map<String, String> params = ApiClient.buildCommonParams();
        params.put("chain_addr", currentWallet.walletAddress);
        // At most 100 notifications are requested per load.
        params.put("limit", String.valueOf(100));
        walletApi.getMessages(params)
                .enqueue(new ApiCallback<NotificationListResponse>() {
                    @Override
                    public void onSuccess(NotificationListResponse notificationListBean, boolean isNewData) {
                        AppLogger.debug(isNewData);
                        // When isNewData is false the earlier list is kept, but notifyLoadDone
                        // still runs so the spinner stops.
                        if (isNewData) {
                            messages.clear();
                            messages.addAll(notificationListBean.notifications);
                        }
                        notifyLoadDone();
                    }

                    @Override
                    public void onError(Call<NotificationListResponse> call, Throwable throwable, Response response, int code) {
                        // On error the list is left unchanged, so a failed refresh keeps showing
                        // the earlier messages, or the empty state if there were none.
                        AppLogger.debug(code);
                        notifyLoadDone();
                    }
                });
    }

    //通知完成
    private void notifyLoadDone() {
        // Posting to the main handler keeps the view updates in run on the UI thread, whichever
        // thread the callback used.
        ThreadHelper.getMainHandler().post(this);
    }

    //显示消息栏
    @Override
    public void run() {
        swipeLayout.setRefreshing(false);
        // An empty list shows the empty layout; otherwise the adapter receives the same messages
        // list instance.
        if (messages == null || messages.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            messageAdapter.setMessages(messages);
        }
    }

    // 显示空布局
    private void showEmptyState(boolean show) {
        // Stops the spinner itself so that the early return in loadMessages does not leave it
        // running.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //开启消息栏界面
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageBarActivity.class);
        context.startActivity(intent);
    }

    //刷新信息
    @Override
    public void onRefresh() {
        loadMessages();
    }
}
