/*
 * Lists stored wallet accounts and opens the detail, import or create screens. onCreate builds a
 * query over all WalletAccount entries and subscribes to it on the main thread; each notification
 * reloads WalletAccount.findAll into the adapter. The list is also filled directly once at
 * startup. The import and create buttons check the "passRiskTest" flag and send the user to the
 * risk-test web page first when it is not set.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.WalletManageAdapter;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.WalletAccount;

import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 钱包管理界面+钱包添加界面
public class ManageWalletActivity extends BaseTitleActivity {

    /**
     * Public so the generated injector can assign it; it stays null until injection runs.
     */
    @InjectView(R.id.list_manage)
    public ListView walletListView;

    private WalletManageAdapter walletAdapter;
    /**
     * Kept so that onDestroy can cancel it and stop further onData calls after the screen is gone.
     */
    private DataSubscription subscription; // 订阅
    private Query<WalletAccount> walletQuery;

    //启动钱包管理 activity
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ManageWalletActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_wallet);
        setTitle(R.string.wallet_manage_title);

        // 订阅信息变化
        walletQuery = App.getInstance().getBoxStore()
                .boxFor(WalletAccount.class)
                .query()
                .build();

        // The walletAccounts argument is not used; each change re-reads every account through
        // WalletAccount.findAll and replaces the adapter data with a new ArrayList.
        DataObserver listener = new DataObserver<List<WalletAccount>>() {
            @Override
            public void onData(List<WalletAccount> walletAccounts) {
                WalletAccount[] walletAccountArr = WalletAccount.findAll();

                ArrayList<WalletAccount> cacheWalletList = new ArrayList();
                Collections.addAll(cacheWalletList, walletAccountArr);
                walletAdapter.setData(cacheWalletList);
            }
        };

        // Delivery on AndroidScheduler.mainThread lets onData touch the adapter and ListView
        // directly.
        subscription = walletQuery.subscribe()
                .on(AndroidScheduler.mainThread())
                .observer(listener);

        //拼接钱包集合
        WalletAccount[] walletAccountArr = WalletAccount.findAll();
        // The array is copied into an ArrayList because the adapter constructor takes a list.
        ArrayList<WalletAccount> cacheWalletList = new ArrayList();
        Collections.addAll(cacheWalletList, walletAccountArr);

        //钱包管理 adapter
        walletAdapter = new WalletManageAdapter(cacheWalletList);
        //绑定adapter
        walletListView.setAdapter(walletAdapter);
        //空view
        View emptyView = findViewById(R.id.layout_manage_empty);
        // While the adapter is empty, ListView hides itself and shows layout_manage_empty instead.
        walletListView.setEmptyView(emptyView);
        //监听 item
        walletListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops delivery to the observer, which refers to this activity through
        // walletAdapter.
        if (subscription != null) {
            subscription.cancel();
        }
        subscription = null;
        // Not closed here: a publish already queued on ObjectBox's thread would run on the closed query
        // and crash natively. The garbage collector closes it once nothing refers to it.
        walletQuery = null;
    }

    // Item 点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row position indexes straight into the adapter's list; the detail screen
            // receives only the wallet's address.
            WalletAccount wallet = (WalletAccount) walletAdapter.getItem(i);
            WalletDetailActivity.start(ManageWalletActivity.this, wallet.walletAddress);
        }
    };

    //导入钱包事件
    @OnClick(R.id.btn_manage_import)
    public void onImportWalletClicked() {
        // The flag defaults to false, so until it is stored as true the user gets the risk-test
        // page, with ImportWalletActivity.class passed to WebActivity along with it.
        if (KVBean.getBoolean("passRiskTest", false)) {
            ImportWalletActivity.start(this);
        } else {
            WebActivity.start(this,
                    getString(R.string.riskTest),
                    AppConstants.WebLinks.getWebUrl(R.string.riskTest),
                    ImportWalletActivity.class);
        }
    }

    //添加钱包事件
    @OnClick(R.id.btn_manage_create)
    public void onCreateWalletClicked() {
        // Same check as import, but CreateWalletActivity is the screen opened directly or passed
        // along to WebActivity.
        if (KVBean.getBoolean("passRiskTest", false)) {
            CreateWalletActivity.start(this);
        } else {
            // 需要先通过风险测试，才能创建钱包
            WebActivity.start(this,
                    getString(R.string.riskTest),
                    AppConstants.WebLinks.getWebUrl(R.string.riskTest),
                    CreateWalletActivity.class);
        }
    }

}
