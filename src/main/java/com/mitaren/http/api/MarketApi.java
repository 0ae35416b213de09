/*
 * Declares the market server's Retrofit GET calls for exchange trading pairs, spot quotes and
 * prices; each takes one query string and returns an unexecuted Call of the matching list bean.
 */
package com.mitaren.http.api;

import com.mitaren.http.bean.PairListBean;
import com.mitaren.http.bean.PriceListBean;
import com.mitaren.http.bean.SpotListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 网络访问接口
 */
public interface MarketApi {
    @GET("api/v1/pairs.json")
    Call<PairListBean> getPairs(@Query("pairs") String pairs);

    @GET("api/v1/spots.json")
    Call<SpotListBean> getSpots(@Query("pairs") String pairs);

    @GET("api/v1/price.json")
    Call<PriceListBean> getPrice(@Query("symbols") String symbols);

}
