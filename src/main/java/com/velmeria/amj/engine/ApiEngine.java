/*
 * Declares the app's GET endpoints, each taking its query parameters as a map and returning an
 * Observable that makes the call when subscribed. Callers get the service through getInstance or
 * getApi, which both go to Holder. Holder builds an OkHttp client and a Retrofit service for the
 * current base URL and rebuilds them when that URL changes. Most endpoints wrap their payload in
 * BaseResponse, whose code the caller must check, but getCommentPage and getSixShortVideo map the
 * body straight to their beans.
 */
package com.velmeria.amj.engine;

import com.velmeria.amj.bean.CommentPageBean;
import com.velmeria.amj.bean.ConfigBean;
import com.velmeria.amj.bean.SixShortVideo;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.AmjNewsListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.AppConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The app's server API (Retrofit + RxJava 2 + Gson) at {@link AppConfig#getBaseUrl()}. Success
 * code is 200.
 */
public interface ApiEngine {

    static ApiEngine getInstance() {
        return Holder.get();
    }

    static ApiEngine getApi() {
        return Holder.get();
    }

    /**
     * The paths are relative, so Retrofit resolves them against the base URL; that URL must end
     * with a slash or Retrofit.Builder.baseUrl throws.
     */
    @GET("api/top")
    Observable<BaseResponse<List<AmjDetailBean>>> getTopAmjList(@QueryMap Map<String, Object> map);

    @GET("api/home")
    Observable<BaseResponse<AmjDetailListBean>> getHomePage(@QueryMap Map<String, Object> map);

    @GET("api/category")
    Observable<BaseResponse<AmjDetailListBean>> getCategoryPage(@QueryMap Map<String, Object> map);

    @GET("api/detail")
    Observable<BaseResponse<AmjDetailBean>> getMediaDetail(@QueryMap Map<String, Object> map);

    @GET("api/recommend")
    Observable<BaseResponse<List<AmjDetailBean>>> getRecommendList(@QueryMap Map<String, Object> map);

    @GET("api/search")
    Observable<BaseResponse<List<AmjDetailBean>>> searchMedia(@QueryMap Map<String, Object> map);

    @GET("api/comment")
    Observable<CommentPageBean> getCommentPage(@QueryMap Map<String, Object> map);

    @GET("api/news")
    Observable<BaseResponse<AmjNewsListBean>> getNewsList(@QueryMap Map<String, Object> map);

    @GET("api/shortvideo")
    Observable<SixShortVideo> getSixShortVideo(@QueryMap Map<String, Object> map);

    @GET("api/user")
    Observable<BaseResponse<UserBean>> getUserInfo(@QueryMap Map<String, Object> map);

    @GET("api/login")
    Observable<BaseResponse<UserBean>> login(@QueryMap Map<String, Object> map);

    @GET("api/config")
    Observable<BaseResponse<ConfigBean>> getConfig(@QueryMap Map<String, Object> map);

    /** Holds the one instance, built again when the base URL has changed. */
    final class Holder {
        private static ApiEngine sApi;
        private static String sBaseUrl;

        static synchronized ApiEngine get() {
            String baseUrl = AppConfig.getBaseUrl();
            // Compares with the URL the cached service was built for. If AppConfig switches
            // servers, the next call builds a new service, but callers still holding the old
            // instance keep calling the old server. getBaseUrl must not return null here.
            if (sApi == null || !baseUrl.equals(sBaseUrl)) {
                // A call fails with a timeout after 10 seconds spent connecting or 15 seconds
                // waiting for data.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
                sApi = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiEngine.class);
                sBaseUrl = baseUrl;
            }
            return sApi;
        }
    }
}
