/*
 * Application entry point. onCreate sets the static instance, opens the ObjectBox store and builds
 * the wallet key store manager. It then uploads pending created and deleted wallets on the pool,
 * and starts push. Analytics setup loads or requests a gid, then fetches chain config, saving
 * exchange rates and the Ethereum RPC server for the next launch.
 */
package com.mitaren.becwallet.app;

import bec.wallet.app.R;

import com.mitaren.ObjectBoxModel;
import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.WalletConfig;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.becwallet.app.manager.WalletSyncManager;
import com.mitaren.http.bean.ExchangeRateResponse;
import com.mitaren.http.bean.TextPair;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.DeviceUtil;
import com.renvozo.library.analytics.GidCallback;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.c_2;
import com.renvozo.library.analytics.sdk.core.SwitchType;
import com.renvozo.pushkit.sdk.InitOptions;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.info.PushChannel;

import io.objectbox.BoxStore;
import io.objectbox.Box;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class App extends android.support.multidex.MultiDexApplication {

    public static App instance;

    /**
     * Built in onCreate. boxFor fails if it is called before then.
     */
    private BoxStore boxStore;

    private static String gid;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getInstance, boxFor and LanguageHelper.getLanguageTag all read it.
        instance = this;
        initObjectBox();
        initAnalytics();
        initEthServer();

        //同步数据
        ThreadHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Both uploads run in one pool task, created wallets first, so the main thread is
                // not blocked.
                WalletSyncManager.getInstance().uploadCreatedWallets();
                WalletSyncManager.getInstance().uploadDeletedWallets();
            }
        });

        // Runs after initAnalytics, so it gets whatever gid is known by then. That may still be
        // empty if the callback has not fired.
        initPush();
    }

    private void initAnalytics(){
        // Starts from the saved gid, or an empty string when none has been saved.
        gid = KVBean.getString("gid","");

        Teemo.builder(this).b(true).a(false).a(c_2.e).b(c_2.d)
                .setGidCallback(new GidCallback() {
            @Override
            public void onGidResult(String gidStr, int status) {
                // Only a positive status with a non-null gid is kept. It is then saved so later
                // launches start with it.
                if (status > 0 && gidStr != null) {
                    App.gid = gidStr;
                    KVBean.putString("gid", gidStr);
                    // Delay is 10 * 1000 ms, i.e. 10 seconds, on the single work thread.
                    ThreadHelper.getWorkHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Teemo.b(SwitchType.NETWORK);
                            Teemo.b(SwitchType.WIFI);
                            Teemo.b(SwitchType.LOCATION);
                            Teemo.b(SwitchType.APP_LIST);
                        }
                    }, 10 * 1000);
                }
            }
        }).a(17).start();

        //如果为空，重新获取gid
        if(gid == null || gid.length() == 0){
            // Falls back to asking the SDK directly when nothing was saved.
            gid = Teemo.getGid();
        }
        ThreadHelper.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked after 10 seconds, so a gid delivered by the callback within that time
                // counts. With no gid, only NETWORK is passed to a.
                if(gid != null && gid.length() != 0) {
                    Teemo.b(SwitchType.NETWORK);
                    Teemo.b(SwitchType.WIFI);
                    Teemo.b(SwitchType.LOCATION);
                    Teemo.b(SwitchType.APP_LIST);
                }else{
                    //gid 还没生成
                    Teemo.a(SwitchType.NETWORK);
                }
            }
        }, 10 * 1000);

        // Runs on the pool. The gid it sends is read when the task runs, and can be empty.
        ThreadHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                fetchChainConfig();
            }
        });
    }

    private void initPush(){
        MeituPush.initContextAndSmallIcon(App.this,R.drawable.mz_push_notification_small_icon);
        String flavor = getString(R.string.bec_channel);
        String imei = DeviceUtil.getDeviceIdOrDefault(this,"");
        MeituPush.initAsync(
                new InitOptions()
                        .setShowLog(false)
                        .setOpenTest(false)
                        .setFlavor(flavor)
                        .setImei(imei)
                        .setGID(getGid()),
                false, new PushChannel[]{PushChannel.XIAO_MI, PushChannel.MEI_ZU, PushChannel.HUA_WEI,PushChannel.MT_PUSH}
        );
    }

    public static String getGid(){
        return gid;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Requires onCreate to have run. Otherwise getInstance or the store is null.
     */
    public static <T> Box<T> boxFor(Class<T> entityClass){
        return getInstance().getBoxStore().boxFor(entityClass);
    }

    public static EventBus getEventBus(){
        return EventBus.getDefault();
    }

    private void initObjectBox(){
        boxStore = ObjectBoxModel.createStoreBuilder().androidContext(this).build();
    }

    public BoxStore getBoxStore(){
        return boxStore;
    }

    private void initEthServer(){
        // This default is used until fetchChainConfig has saved a server. A failed build() passes
        // a null config on unchanged.
        // The system property bec.server (the backend stand-in's base URL) replaces the default.
        String rpcServer = KVBean.getString("eth_rpc_server", System.getProperty("bec.server", "https://ethereum.walletapp.example"));
        // The manager is cached by the first call, so a new saved server only applies after the
        // process restarts.
        AbstractWallet.getInstance(
                this,
                new WalletConfig.Builder(this).setEthServer(rpcServer).build()
        );
    }

    private void fetchChainConfig() {
        HashMap<String, String> map = new HashMap<>();
        map.put("chain_type", "2");
        if (gid != null && gid.length() > 0) {
            map.put("gid", gid);
        } else {
            // An unknown gid is sent as an empty value, not left out.
            map.put("gid", "");
        }
        ApiClient.getWalletApi().getInit(map).enqueue(new ApiCallback<ExchangeRateResponse>(false) {
            @Override
            public void onError(Call<ExchangeRateResponse> call, Throwable t, Response response, int status) {

            }

            @Override
            public void onSuccess(ExchangeRateResponse data, boolean fromAssets) {
                RateUtils.syncRates(data.rates);
                if (data.rpcs != null && data.rpcs.size() > 0) {
                    for (TextPair pair : data.rpcs) {
                        // Matches by name ignoring case. If several pairs match, the last one
                        // saved wins.
                        if ("ethereum".equalsIgnoreCase(pair.name)) {
                            KVBean.putString("eth_rpc_server", pair.symbol);
                        }
                    }
                }
            }
        });
    }

}
