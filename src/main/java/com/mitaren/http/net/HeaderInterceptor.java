/*
 * OkHttp interceptor that copies every outgoing request, stamps it with charset, content type and
 * device and app identity headers, and then passes it down the chain.
 */
package com.mitaren.http.net;

import android.os.Build;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.locale.LanguageHelper;
import com.mitaren.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加头信息
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already on the request, so these values
        // override ones set by an API method.
        Request.Builder builder = chain.request().newBuilder()
                .header("Charset", "UTF-8")
                .header("Content-Type", "application/json");
        //添加公共参数
        builder.header("os_version", Integer.toString(Build.VERSION.SDK_INT));
        builder.header("os_type", "android");
        builder.header("language", LanguageHelper.getLanguageTag());
        builder.header("app_version", Integer.toString(DeviceUtil.getVersionCode(App.getInstance())));
        builder.header("app_versionName", DeviceUtil.getVersionName(App.getInstance()));
        builder.header("pkg", App.getInstance().getPackageName());
        builder.header("channel", App.getInstance().getString(R.string.bec_channel));

        Request request = builder.build();
        return chain.proceed(request);
    }
}
