/*
 * Shows a pull-to-refresh list of market spot prices and keeps it current. A Timer started on
 * attach or resume calls refreshMarket straight away and then every minute; refreshMarket moves to
 * the main thread and fires the same listener a user pull does. That listener reads the watched
 * pairs from KVBean, seeding a default list when none is stored, requests them through ApiClient,
 * and posts the reply to the main handler to update the adapter and stop the spinner. A title-bar
 * icon opens a popup menu that starts two market activities, and a result from either one triggers
 * another refresh.
 */
package com.mitaren.becwallet.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;

import retrofit2.Call;
import retrofit2.Response;

import com.mitaren.becwallet.app.BaseFragment;
import com.mitaren.becwallet.app.activity.EditMarketOptionActivity;
import com.mitaren.becwallet.app.activity.MarketOptionalActivity;
import com.mitaren.becwallet.app.adapter.MarketAdapter;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.bean.SpotListBean;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.DeviceUtil;
import com.mitaren.util.ToastUtil;
import com.mitaren.util.ViewUtil;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class MarketFragment extends BaseFragment {
    @InjectView(R.id.list_market)
    public ListView marketListView;
    @InjectView(R.id.refresh_market)
    public SwipeRefreshLayout refreshLayout;

    private MarketAdapter marketAdapter;
    private ImageView optionalButton;
    /**
     * Null means no timer is running. It is read and written only inside the synchronized start
     * and stop methods, so repeated starts never create a second timer.
     */
    private volatile Timer refreshTimer = null;

    /**
     * Shared by the swipe gesture and refreshMarket, so both run on the main thread and touch the
     * views directly.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The stored value is a comma-separated list of exchange:pair entries. The default is
            // written back so later reads find it.
            String pair = KVBean.getString("market_focus", "");
            if (TextUtils.isEmpty(pair)) {
                //默认使用BTC/ETH两个市场
                pair = "okex:btc_usdt,binance:btc_usdt,okex:eth_usdt,binance:eth_usdt,";
                KVBean.putString("market_focus", pair);
            }

            AppLogger.debug("请求行情: %s", pair);

            if (TextUtils.isEmpty(pair)) {
                refreshLayout.setRefreshing(false);
            } else {
                ApiClient.getMarketApi().getSpots(pair).enqueue(new ApiCallback<SpotListBean>(false) {
                    @Override
                    public void onSuccess(final SpotListBean spotListBean, boolean isCached) {
                        // The adapter and refresh layout are only updated from the main thread, so
                        // the result is posted to the main handler.
                        ThreadHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A null body or null spot list keeps the current rows, but the
                                // spinner is still stopped below.
                                if (spotListBean != null && spotListBean.spots != null) {
                                    AppLogger.debug("Spot list size: %d", spotListBean.spots.size());
                                    marketAdapter.updateData(spotListBean.spots);
                                }
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onError(Call<SpotListBean> call, Throwable t, Response response, int responseCode) {
                        ToastUtil.showToast(R.string.error_network);
                        AppLogger.warn("Spot request error: code[%s], %s", responseCode, Log.getStackTraceString(t));

                        // The spinner is stopped on the main thread, just as in the success path,
                        // so it does not keep spinning after a failed request.
                        ThreadHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, null);
        return view;
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        TextView textView = (TextView) rootView.findViewById(R.id.titlebar_title);
        textView.setText(R.string.market);

        // Builds the title-bar icon in code and places it in the title bar's RelativeLayout,
        // pinned to the right edge, centred vertically, with a 10dp right margin.
        ImageView imageView = new ImageView(rootView.getContext());
        imageView.setImageResource(R.drawable.ic_nav_optional);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.setMargins(0, 0, ViewUtil.dpToPx(10.0F), 0);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.titlebar_layout);
        relativeLayout.addView(imageView, imageLayoutParams);
        optionalButton = imageView;
        optionalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // The adapter starts empty and is filled by the first refresh.
        marketAdapter = new MarketAdapter(new LinkedList<>());
        marketListView.setAdapter(marketAdapter);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.brightBlue));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onAttach and onResume both start the timer, and the null check in startRefreshTimer
        // makes the second call a no-op.
        startRefreshTimer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        startRefreshTimer();
    }

    private synchronized void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // With a delay of 0 the first refresh runs at once, then every 60000 ms, that is every
            // minute, on the Timer's own background thread.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshMarket();
                }
            }, 0L, 60000L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDetach and onDestroy both stop the timer, and the null check in stopRefreshTimer makes
        // the second call harmless.
        stopRefreshTimer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopRefreshTimer();
    }

    private synchronized void stopRefreshTimer() {
        if (refreshTimer != null) {
            // cancel drops the tasks that are still scheduled, and nulling the field lets a later
            // onResume or onAttach start a fresh timer.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void refreshMarket() {
        AppLogger.debug();
        //判断网络是否连接

        if (DeviceUtil.isNetworkConnected(getContext())){
            // Timer ticks arrive off the main thread, so the call is posted to the main handler.
            // It re-enters this method there and checks the network again.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshMarket();
                    }
                });
            } else {
                // The timer can fire from onAttach before the views are bound, so nothing happens
                // while refreshLayout is null. Calling setRefreshing(true) does not call the
                // listener, which is why onRefresh is called directly.
                if (refreshLayout != null){
                    refreshListener.onRefresh();
                    refreshLayout.setRefreshing(true);
                }
            }
        }

    }
    // Forces the popup's private helper to show the menu item icons.
    private void enableMenuIcons(PopupMenu menu) {
        // Reads the PopupMenu's private mPopup field by reflection. Any failure, such as a missing
        // field or a failed cast, is caught and logged, and the menu then shows without icons.
        try {
            Class<?> clazz = menu.getClass();
            Field mPopup = clazz.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            Object menuPopupHelper = mPopup.get(menu);
            ((MenuPopupHelper) menuPopupHelper).setForceShowIcon(true);
        } catch (Throwable e) {
            AppLogger.error(e);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any result from either market activity, whatever the request or result
        // code, so changes to the watched pairs show up at once.
        refreshMarket();
    }

    private void showMoreMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), optionalButton);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        menuInflater.inflate(R.menu.market_menu, menu);
         // Icons are forced on before show, while the helper is being set up for display.
         enableMenuIcons(popupMenu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any item other than the edit entry opens the optional-markets screen.
                if (item.getItemId() == R.id.menu_market_edit) {
                    openEditMarkets();
                } else {
                    openOptionalMarkets();
                }
                return true;
            }
        });
    }

    private void openOptionalMarkets() {
        Intent intent = new Intent(getActivity(), MarketOptionalActivity.class);
        // onActivityResult does not check request code 11123 or 11122; both lead to the same
        // refresh.
        startActivityForResult(intent, 11123);
    }

    private void openEditMarkets() {
        Intent intent = new Intent(getActivity(), EditMarketOptionActivity.class);
        startActivityForResult(intent, 11122);
    }
}
