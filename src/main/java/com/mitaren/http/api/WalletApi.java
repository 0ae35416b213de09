/*
 * Declares the wallet server's Retrofit endpoints, where GET calls read tokens, transactions,
 * balance history, messages, fees, search results and init data, and form-encoded POST calls
 * create or remove favorite tokens, wallets and transaction extensions, each taking a string map
 * of parameters and returning a Call the caller must enqueue or execute.
 */
package com.mitaren.http.api;

import com.mitaren.http.bean.AmountsResponse;
import com.mitaren.http.bean.EmptyResponse;
import com.mitaren.http.bean.ExchangeRateResponse;
import com.mitaren.http.bean.FeeBean;
import com.mitaren.http.bean.NotificationListResponse;
import com.mitaren.http.bean.TransactionListBean;
import com.mitaren.http.bean.TransactionResponseBean;
import com.mitaren.http.bean.WTokenListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 网络访问接口
 */
public interface WalletApi {
    /**
     * encoded = true makes Retrofit put map keys and values into the URL as given, so callers must
     * percent-encode any value that needs it; the same holds for every other QueryMap call here.
     */
    @GET("token/list.json")
    Call<WTokenListBean> getTokenList(@QueryMap(encoded = true) Map<String, String> param);

    @GET("transaction/show.json")
    Call<TransactionResponseBean> getTransactionShow(@QueryMap(encoded = true) Map<String, String> param);

    /**
     * Plain FieldMap here and in the two favorite-token calls, so Retrofit form-encodes these
     * values itself.
     */
    @FormUrlEncoded
    @POST("transaction/create_extension.json")
    Call<Void> createTransactionExtension(@FieldMap Map<String, String> param);

    @GET("balance/history.json")
    Call<AmountsResponse> getBalanceHistory(@QueryMap(encoded = true) Map<String, String> param);

    @GET("transaction/list.json")
    Call<TransactionListBean> getTransactionList(@QueryMap(encoded = true) Map<String, String> param);

    @GET("message.json")
    Call<NotificationListResponse> getMessages(@QueryMap(encoded = true) Map<String, String> param);

    @GET("fee/ethereum/recommended.json")
    Call<FeeBean> getFeeRecommended(@QueryMap(encoded = true) Map<String, String> param);

    @FormUrlEncoded
    @POST("favorite_token/create.json")
    Call<Void> createFavoriteToken(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("favorite_token/destroy.json")
    Call<Void> destroyFavoriteToken(@FieldMap Map<String, String> param);

    @GET("search/token.json")
    Call<WTokenListBean> searchToken(@QueryMap(encoded = true) Map<String, String> param);

    /**
     * FieldMap(encoded = true) sends the values without further form encoding, so they must arrive
     * already encoded, as in the other wallet calls.
     */
    @FormUrlEncoded
    @POST("wallet/create.json")
    Call<EmptyResponse> createWallet(@FieldMap(encoded = true) Map<String, String> param);

    @FormUrlEncoded
    @POST("wallet/create_batch.json")
    Call<EmptyResponse> createWalletBatch(@FieldMap(encoded = true) Map<String, String> param);

    @FormUrlEncoded
    @POST("wallet/destroy.json")
    Call<EmptyResponse> destroyWallet(@FieldMap(encoded = true) Map<String, String> param);

    @FormUrlEncoded
    @POST("wallet/destroy_batch.json")
    Call<EmptyResponse> destroyWalletBatch(@FieldMap(encoded = true) Map<String, String> param);

    @GET("init.json")
    Call<ExchangeRateResponse> getInit(@QueryMap(encoded = true) Map<String, String> param);

    @GET("favorite_token/list.json")
    Call<WTokenListBean> getFavoriteTokens(@QueryMap(encoded = true) Map<String, String> param);

}
