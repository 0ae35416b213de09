/*
 * Builds and caches the Retrofit services for the wallet and market servers. Both services share
 * one OkHttpClient, created on the first build, that adds the common headers to every request and
 * logs full bodies. Each service gets its own Retrofit with its base URL, JsonConverterFactory for
 * decoding and ThreadHelper's executor for callbacks. buildCommonParams supplies device and app
 * fields that callers put into request parameters.
 */
package com.mitaren.http.net;

import android.os.Build;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.api.MarketApi;
import com.mitaren.http.api.WalletApi;
import com.mitaren.locale.LanguageHelper;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;

/**
 * RetrofitClient封装单例类, 实现网络请求
 */
public class ApiClient {
    /**
     * Shared by both Retrofit instances, so headers and logging are configured only once.
     */
    private static OkHttpClient okHttpClient;

    private static volatile WalletApi walletApi;

    private static volatile MarketApi marketApi;

    private static Retrofit createRetrofit(String url) {

        if (okHttpClient == null) {
            //log拦截器
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    AppLogger.stripPackage(message);
                }
            });
            // 设置日志拦截级别
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The header interceptor runs at application level, once per call; the logger sits at
            // network level and so sees the final headers on the wire.
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor()) //请求头参数
                    .addNetworkInterceptor(httpLoggingInterceptor) //添加日志拦截器
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(new JsonConverterFactory())
                .callbackExecutor(ThreadHelper.getExecutor())
                .client(okHttpClient)
                .build();
    }

    /**
     * Returns a new map on each call so callers can add keys freely. The os, language, version,
     * package and channel values repeat the headers HeaderInterceptor adds, while imei, chain_type
     * and gid are sent only here.
     */
    public static Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        String imei = DeviceUtil.getImei(App.getInstance());
        map.put("imei", imei);
        map.put("chain_type", Integer.toString(2));
        map.put("gid", App.getGid());
        //添加公共参数
        map.put("os_version", Integer.toString(Build.VERSION.SDK_INT));
        map.put("os_type", "android");
        map.put("language", LanguageHelper.getLanguageTag());
        map.put("app_version", Integer.toString(DeviceUtil.getVersionCode(App.getInstance())));
        map.put("app_versionName", DeviceUtil.getVersionName(App.getInstance()));
        map.put("pkg", App.getInstance().getPackageName());
        map.put("channel", App.getInstance().getString(R.string.bec_channel));
        return map;
    }


    /**
     * Created on first use and reused afterwards; the volatile field makes a finished instance
     * visible to other threads.
     */
    public static WalletApi getWalletApi() {
        if (walletApi == null) {
            walletApi = createRetrofit(AppConstants.ServerUrls.apiUrl).create(WalletApi.class);
        }
        return walletApi;
    }

    public static MarketApi getMarketApi() {
        if (marketApi == null) {
            marketApi = createRetrofit(AppConstants.ServerUrls.marketUrl).create(MarketApi.class);
        }
        return marketApi;
    }

}
