/*
 * Lists the current wallet account's transactions from the wallet API in a pull-to-refresh list,
 * and lets the user switch accounts from a title-bar popup. onCreate picks the account, builds the
 * list and starts the first load. loadTransactions sends the request, and both of its callbacks
 * hand their result to deliverTransactions. That method posts a RefreshRunnable to the main
 * thread, which hides the spinner, switches between the list and the empty layout, and feeds the
 * adapter. Tapping a row turns that transaction into JSON and opens TransferDetailActivity with it
 * and the account address.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.adapter.DividerItemDecoration;
import com.mitaren.becwallet.app.adapter.OnTokenClickListener;
import com.mitaren.becwallet.app.adapter.TransactionAdapter;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.fragment.DropdownPopup;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.view.EmptyLayout;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.bean.TransactionListBean;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Response;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TransactionListActivity extends BaseTitleActivity implements
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

  /**
   * Set to null in onDestroy. RefreshRunnable treats null as the signal to drop results that
   * arrive after the screen is gone.
   */
  private SwipeRefreshLayout swipeLayout;
  private RecyclerView recyclerView;
  private EmptyLayout emptyView;
  private TransactionAdapter transactionAdapter;
  /**
   * Holds the last delivered list. Each RefreshRunnable run replaces it, with null when the
   * request failed.
   */
  private List<TransactionBean> transactions;

  /**
   * Read once in onCreate. It decides whether the switcher button exists, and its indices match
   * the popup positions in showAccountMenu.
   */
  private WalletAccount[] accounts;
  /**
   * Supplies the address and token ids for each query. It is replaced when the user picks an
   * account in the popup.
   */
  private WalletAccount currentAccount;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, TransactionListActivity.class));
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Read before setContentView, which asks createRightButton whether to show the switcher.
    accounts = WalletAccount.findAll();
    setContentView(R.layout.activity_transaction_list);
    setTitle(R.string.transaction_list);

    emptyView = (EmptyLayout) findViewById(R.id.emptyLayout);
    swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
    recyclerView = (RecyclerView) swipeLayout.findViewById(R.id.recyclerView);
    // The adapter is only created past the check below, so the early return leaves
    // transactionAdapter null and no refresh listener set.
    currentAccount = WalletAccount.findCurrent();
    // With no current account or an empty address there is nothing to query, so the screen shows
    // the empty layout and skips the adapter and refresh setup.
    if (currentAccount == null || TextUtils.isEmpty(currentAccount.walletAddress)) {
      setEmptyState(true);
      return;
    }

    recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

    LinearLayoutManager llm = new LinearLayoutManager(this);
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(llm);
    transactionAdapter = new TransactionAdapter();
    // The detail screen parses this JSON back with TransactionBean.fromJson. If toJson throws, the
    // trace is printed and the screen still opens; it finishes itself when it cannot rebuild a
    // valid transaction.
    transactionAdapter.setItemClickListener(new OnTokenClickListener() {
      @Override
      public void onItemClick(int position) {
        JSONStringer json = new JSONStringer();
        try {
          transactionAdapter.getItem(position).toJson(json);
        } catch (Exception e) {
          e.printStackTrace();
        }
        TransferDetailActivity.start(
            TransactionListActivity.this,
            currentAccount.walletAddress,
            json.toString()
        );
      }
    });
    recyclerView.setAdapter(transactionAdapter);

    swipeLayout.setOnRefreshListener(this);
    // The spinner shows right away because a load starts below. RefreshRunnable turns it off
    // whether the request succeeds or fails.
    swipeLayout.setRefreshing(true);
    swipeLayout.setColorSchemeColors(getResources().getColor(R.color.brightBlue));
    loadTransactions(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    swipeLayout = null;
  }

  @Override
  public void onRefresh() {
    // Every call site in this class passes false. The flag only travels through to
    // adapter.updateTransactions.
    loadTransactions(false);
  }

  /**
   * The request sends the common params plus the account address, a limit of 100, and the
   * account's token ids joined with commas. A failed request is delivered as a null list, so the
   * screen falls back to the empty layout.
   */
  private void loadTransactions(final boolean refresh) {
    WalletApi clientApi = ApiClient.getWalletApi();
    Map<String, String> m = ApiClient.buildCommonParams();
    m.put("chain_addr", currentAccount.walletAddress);
    m.put("limit", String.valueOf(100));
    m.put("token_id_list", currentAccount.joinTokenIds(","));

    Call<TransactionListBean> call = clientApi.getTransactionList(m);
    call.enqueue(new ApiCallback<TransactionListBean>() {
      @Override
      public void onSuccess(TransactionListBean result, boolean success) {
        AppLogger.debug(success);
        // An empty or null transactions list from the server also ends in the empty layout.
        deliverTransactions(result.transactions, refresh);
      }

      @Override
      public void onError(Call<TransactionListBean> call, Throwable thr,
          Response response, int code) {
        AppLogger.debug(code);
        deliverTransactions(null, refresh);
      }
    });
  }

  // Results arrive on a worker thread; the list is updated on the main thread.
  private void deliverTransactions(List<TransactionBean> list, boolean refresh) {
    ThreadHelper.getMainHandler().post(new RefreshRunnable(list, refresh));
  }

  /**
   * Captures one result and its refresh flag, so each post carries its own data to the main
   * thread.
   */
  private class RefreshRunnable implements Runnable {
    private List<TransactionBean> list;
    private boolean refresh;

    public RefreshRunnable(List<TransactionBean> list, boolean refresh) {
      this.list = list;
      this.refresh = refresh;
    }

    @Override
    public void run() {
      if (swipeLayout == null) {
        return;
      }
      swipeLayout.setRefreshing(false);
      transactions = list;
      // On a null or zero-size list the adapter is left alone. Old rows stay in it but are hidden
      // behind the empty layout.
      if (transactions == null || transactions.size() == 0) {
        setEmptyState(true);
        return;
      }
      setEmptyState(false);
      transactionAdapter.updateTransactions(transactions, refresh);
    }
  }

  private void setEmptyState(boolean empty) {
    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
  }

  @Override
  protected View createRightButton(ViewGroup container) {
    // The switcher is offered only when there are at least two accounts. This depends on accounts
    // being read before setContentView.
    if (accounts == null || accounts.length <= 1) {
      return null;
    }
    ImageView button = new ImageView(this);
    button.setImageResource(R.drawable.ic_nav_change);
    button.setOnClickListener(this);
    return button;
  }

  @Override
  public void onClick(View view) {
    // Reacts only to clicks from the view with id titlebar_right.
    switch (view.getId()) {
      case R.id.titlebar_right: {
        showAccountMenu(view);
      }break;
    }
  }

  private void showAccountMenu(View parent) {
    if (accounts == null || accounts.length == 0) {
      return;
    }
    // Builds one popup item per account at the same index, so the selected position maps straight
    // back into accounts.
    final DropdownPopup.DropdownItem[] items =
        new DropdownPopup.DropdownItem[accounts.length];
    for (int i = 0; i < items.length; i++) {
      WalletAccount account = accounts[i];
      // Copied into finals so the anonymous item class can return them.
      final String iconPath = account.avatarPath;
      final String title = account.walletName;
      items[i] = new DropdownPopup.DropdownItem() {
        @Override
        public String getIconPath() {
          return iconPath;
        }

        @Override
        public String getTitle() {
          return title;
        }
      };
    }
    DropdownPopup popup = new DropdownPopup(this);
    popup.setItems(items);
    popup.setOnItemSelectedListener(new DropdownPopup.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int pos) {
        // Only this screen's currentAccount changes. The list then reloads for the chosen
        // account's address and tokens.
        currentAccount = accounts[pos];
        loadTransactions(false);
      }
    });
    // Places the popup 12 dp, converted to pixels, below the title-bar button.
    popup.showAsDropDown(parent, 0, UIUtil.dip2px(this, 12.0));
  }
}
