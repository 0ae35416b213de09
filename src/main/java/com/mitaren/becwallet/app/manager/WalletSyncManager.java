/*
 * Reports wallet creation and deletion to the server through ApiClient, and keeps a local queue in
 * KVBean for reports that could not be sent. When online, saveCreateWallet and saveDeleteWallet
 * send one wallet at once. When offline, or when the request fails, they append an entry to the
 * "create_wallets" or "delete_wallets" string instead. uploadCreatedWallets and
 * uploadDeletedWallets later parse those strings, send each queue as one batch, and clear the
 * queue only on success. One shared instance comes from getInstance.
 */
package com.mitaren.becwallet.app.manager;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Response;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.http.bean.EmptyResponse;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.util.DeviceUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WalletSyncManager {

    public static WalletSyncManager instance;

    /**
     * Creates the shared instance lazily. Synchronized, so two threads calling at once get the
     * same object.
     */
    public static synchronized WalletSyncManager getInstance() {
        if (instance == null) {
            instance = new WalletSyncManager();
        }
        return instance;
    }

    public void uploadCreatedWallets() {
        if (!DeviceUtil.isNetworkConnected(App.instance)) {
            return;
        }

        // The queue holds comma-terminated address:type:source entries, such as
        // "0xab:1:2,0xcd:1:0,". The save methods end every entry with a comma, so a queue with no
        // comma holds no entry and nothing is sent.
        String data = KVBean.getString("create_wallets", "");
        if (TextUtils.isEmpty(data) || !data.contains(",")) {
            return;
        }

        // split drops the trailing empty string, and the empty pieces left by doubled commas are
        // skipped below.
        String[] wallets = data.split(",");

        List<HashMap<String, String>> walletList = new LinkedList<>();
        for (String wallet : wallets) {
            if (TextUtils.isEmpty(wallet)) continue;
            // An entry with fewer than three colon parts throws ArrayIndexOutOfBoundsException.
            // The error is logged, only that entry is left out of the batch, and the rest are
            // still sent.
            try {
                HashMap<String, String> params = new HashMap<>();
                String[] keys = wallet.split(":");
                params.put("address", keys[0]);
                params.put("type", keys[1]);
                params.put("source", keys[2]);
                walletList.add(params);
            } catch (Throwable e) {
                AppLogger.error(e);
            }
        }

        HashMap<String, String> params = (HashMap<String, String>) ApiClient.buildCommonParams();
        // Serialized as a JSON array of string maps, such as
        // [{"address":"0xab","type":"1","source":"2"}], with keys in map order.
        params.put("batch_json", new Gson().toJson(walletList));
        ApiClient.getWalletApi().createWalletBatch(params).enqueue(new ApiCallback<EmptyResponse>() {

            @Override
            public void onSuccess(EmptyResponse it, boolean cached) {
                // Clears the whole queue. On error the queue is left as it is, so the next upload
                // call sends the same entries again.
                KVBean.putString("create_wallets", "");
            }

            @Override
            public void onError(Call<EmptyResponse> call, Throwable t, Response r, int code) {
            }

        });
    }

    public void uploadDeletedWallets() {
        if (!DeviceUtil.isNetworkConnected(App.instance)) {
            return;
        }

        String data = KVBean.getString("delete_wallets", "");
        // Same format as the create queue without the source part: address:type followed by a
        // comma.
        if (TextUtils.isEmpty(data) || !data.contains(",")) {
            return;
        }

        String[] wallets = data.split(",");

        List<HashMap<String, String>> walletList = new LinkedList<>();
        for (String wallet : wallets) {
            if (TextUtils.isEmpty(wallet)) continue;
            try {
                HashMap<String, String> params = new HashMap<>();
                // Only the first two colon parts are used. An entry with fewer than two throws,
                // and only that entry is skipped.
                String[] keys = wallet.split(":");
                params.put("address", keys[0]);
                params.put("type", keys[1]);
                walletList.add(params);
            } catch (Throwable e) {
                AppLogger.error(e);
            }
        }

        HashMap<String, String> params = (HashMap<String, String>) ApiClient.buildCommonParams();
        params.put("batch_json", new Gson().toJson(walletList));
        ApiClient.getWalletApi().destroyWalletBatch(params).enqueue(new ApiCallback<EmptyResponse>() {

            @Override
            public void onSuccess(EmptyResponse it, boolean cached) {
                KVBean.putString("delete_wallets", "");
            }

            @Override
            public void onError(Call<EmptyResponse> call, Throwable t, Response r, int code) {
            }

        });
    }

    public void saveCreateWallet(final String address, final int type, final int source) {
        if (!DeviceUtil.isNetworkConnected(App.instance)) {
            // Offline, the wallet is queued instead of sent. Appending address:type:source and a
            // comma keeps the format that uploadCreatedWallets parses.
            KVBean.putString("create_wallets", KVBean.getString("create_wallets", "") + address + ":" + type + ":" + source + ",");
            return;
        }

        // buildParams supplies address and type under two key names each; source is added only
        // when creating.
        HashMap<String, String> params = buildParams(address, type);
        params.put("source", String.valueOf(source));
        ApiClient.getWalletApi().createWallet(params).enqueue(new ApiCallback<EmptyResponse>() {

            @Override
            public void onSuccess(EmptyResponse it, boolean cached) {
            }

            @Override
            public void onError(Call<EmptyResponse> call, Throwable t, Response r, int code) {
                // A failed request queues the wallet the same way, so it goes out with the next
                // batch upload.
                KVBean.putString("create_wallets", KVBean.getString("create_wallets", "") + address + ":" + type + ":" + source + ",");
            }

        });

    }

    public void saveDeleteWallet(final String address, final int type) {
        if (!DeviceUtil.isNetworkConnected(App.instance)) {
            KVBean.putString("delete_wallets", KVBean.getString("delete_wallets", "") + address + ":" + type + ",");
            return;
        }

        HashMap<String, String> params = buildParams(address, type);
        ApiClient.getWalletApi().destroyWallet(params).enqueue(new ApiCallback<EmptyResponse>() {

            @Override
            public void onSuccess(EmptyResponse it, boolean cached) {
            }

            @Override
            public void onError(Call<EmptyResponse> call, Throwable t, Response r, int code) {
                // A failed delete is queued in the format uploadDeletedWallets parses.
                KVBean.putString("delete_wallets", KVBean.getString("delete_wallets", "") + address + ":" + type + ",");
            }

        });
    }

    /**
     * Starts from ApiClient's common parameters and sets address and type under both the chain_
     * keys and the plain keys. The cast requires buildCommonParams to return a HashMap, or a
     * ClassCastException is thrown.
     */
    private HashMap<String, String> buildParams(final String address, final int type) {
        HashMap<String, String> params = (HashMap<String, String>) ApiClient.buildCommonParams();
        params.put("chain_addr", address);
        params.put("address", address);
        params.put("chain_type", String.valueOf(type));
        params.put("type", String.valueOf(type));
        return params;
    }

}
