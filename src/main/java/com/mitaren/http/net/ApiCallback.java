/*
 * Base Retrofit callback that sorts each result into success or error for subclasses. onResponse
 * treats only HTTP 200 as success and rates the body's validity. Other codes first toast the
 * server's message through onHttpError and then reach onError, while transport failures toast a
 * network error and reach onError with code -1. Toasts appear only when showError is set, and the
 * short URL tag used in logs and messages is cached per instance.
 */
package com.mitaren.http.net;

import android.text.TextUtils;
import android.util.Pair;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.bean.ResponseBean;
import com.mitaren.http.bean.StatusResponse;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API结果回调
 */
public abstract class ApiCallback<T> implements Callback<T> {
    protected String urlTag;
    /**
     * Defaults to true; false silences every toast but not logging.
     */
    protected boolean showError;

    public ApiCallback() {
        showError = true;
    }

    public ApiCallback(boolean showError) {
        this.showError = showError;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // onError still runs when t is null; only the toast and log are skipped.
        if (t != null) {
            if (showError) {
                ToastUtil.showToast(R.string.error_network);
            }
            AppLogger.stripPackage("url[" + getUrlTag(call) + "]" + t.getMessage());
        }
        onError(call, t, null, -1);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        AppLogger.stripPackage("url[" + getUrlTag(call) + "]" + code);
        // Only 200 counts as success; codes such as 201 or 204 take the error path.
        if (code == 200) {
            T t = response.body();
            boolean success;
            // A ResponseBean decides its own validity, a String must be non-empty, and anything
            // else, including a null body from the converter, is invalid.
            if (t instanceof ResponseBean) {
                success = ((ResponseBean) t).isValid();
            } else {
                if (t instanceof String) {
                    success = ((String) t).length() > 0;
                } else {
                    success = false;
                }
            }
            onSuccess(t, success);
        } else {
            ResponseBody responseBody = (response != null) ? response.errorBody() : null;
            onHttpError(code, responseBody);
            onError(call, null, response, code);
        }
    }

    protected void onHttpError(int code, ResponseBody responseBody) {
        String body = "";
        if (responseBody != null) {
            BufferedSource source = responseBody.source(); // BufferedSource the HTTP response body.
            try {
                source.request(Long.MAX_VALUE); // Buffer the entire body.
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            try {
                Charset charset = Charset.forName("UTF-8");
                // Reading a clone leaves the buffered bytes in place for any other reader of the
                // body.
                body = buffer.clone().readString(charset);
                AppLogger.stripPackage(body);
            } catch (Throwable e) {
                AppLogger.error(e);
            }
        }
        StatusResponse response = new StatusResponse();
        // An empty body is parsed too, and response.code then selects the message below.
        response.parse(body);
        String defaultMessage = App.getInstance().getString(R.string.error_network);
        // Example: with an empty server message, urlTag api/list and HTTP 500, the toast is the
        // default network error followed by (api/list:500).
        if (response.code != -1) {
            String str = response.message;
            str = TextUtils.isEmpty(str) ? defaultMessage : str;
            str = str + "(" + (TextUtils.isEmpty(urlTag) ? "" : (urlTag + ":")) + code + ")";
            if (showError) {
                ToastUtil.showToast(str);
            }
        } else {
            if (showError) {
                ToastUtil.showToast(defaultMessage + "(" + code + ")");
            }
        }
    }

    /**
     * 成功回调
     *
     * @param t 返回结果
     * @param resultIsValid 返回结果是否有效
     */
    public abstract void onSuccess(T t, boolean resultIsValid);

    /**
     * 错误回调
     */
    public abstract void onError(Call<T> call, Throwable t, Response response, int code);

    /**
     * Computed from the first call's URL and then reused for the instance's life, so one callback
     * should serve one endpoint. onResponse calls this before onHttpError, which is what fills
     * urlTag for the message there.
     */
    public final String getUrlTag(Call c) {
        if (urlTag != null) {
            return urlTag;
        }
        Pair<String, String> pair = TextUtil.parseUrlPrefix(c.request().url().toString());
        urlTag = pair.first + "/" + TextUtil.shortenPath(pair.second);
        return urlTag;
    }
}
