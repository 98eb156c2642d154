/*
 * Builds and caches the Retrofit instances that API calls run through, all aimed at
 * AccessDetails.serviceurl. Each getter creates its instance on first use and returns the same one
 * afterwards. The accept/reject and live-tracking clients share a plain OkHttp setup, so their
 * callers supply headers themselves. The main client adds an interceptor that stamps
 * X-Requested-With and the stored access token on each request, and getGson supplies the JSON
 * settings for the clients that convert bodies.
 */
package com.rentelor.driver.retrofit;

import android.content.Context;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;

    private static Retrofit retrofitAcceptReject;

    private static Retrofit appRetrofit;





    public static Retrofit getAcceptRejectClient() {
        if (retrofitAcceptReject == null) {
            retrofitAcceptReject = new Retrofit.Builder().client(getHTTPClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .baseUrl(AccessDetails.serviceurl).build();
        }
        return retrofitAcceptReject;
    }

    /**
     * The connection specs allow both modern TLS and plain HTTP, so the scheme of serviceurl
     * decides which is used.
     */
    private static OkHttpClient getHTTPClient() {
        // HEADERS logs no request or response body (card ids and CVVs go in bodies).
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.HEADERS;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(level);
        // keep access tokens out of the logs
        logging.redactHeader("Authorization");
        // Connect and read wait up to 180 seconds and writes up to 90, so a stalled server
        // surfaces as a failure only after minutes.
        return new OkHttpClient.Builder()
                .connectionSpecs(CollectionUtils.listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .addInterceptor(logging)
                .connectTimeout(180, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Same base settings as getHTTPClient() plus an interceptor bound to the given context.
     */
    private static OkHttpClient getHTTPClient(Context context) {

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.HEADERS;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(level);
        // keep access tokens out of the logs
        logging.redactHeader("Authorization");
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(CollectionUtils.listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .addInterceptor(logging)
                .connectTimeout(180, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        // Runs for each request this client sends, and reads the token from SharedHelper each
        // time, so a newly saved token applies without rebuilding the client.
        builder.addInterceptor((Interceptor.Chain chain) -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();

            requestBuilder.addHeader("X-Requested-With", "XMLHttpRequest");
            requestBuilder.addHeader("Authorization", SharedHelper.getAccessToken(context));
            request = requestBuilder.build();

            return chain.proceed(request);
        });

        return builder.build();
    }

    /**
     * No converter factory is added, so calls through this instance can only return raw types such
     * as ResponseBody.
     */
    public static Retrofit getLiveTrackingClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getHTTPClient())
                    .baseUrl(AccessDetails.serviceurl)
                    .build();
        }
        return retrofit;
    }


    /**
     * Only the context from the first call reaches the interceptor; later calls return the cached
     * instance and ignore their context.
     */
    public static Retrofit getMainClient(Context context) {
        if (appRetrofit == null) {
            appRetrofit = new Retrofit.Builder()
                    .baseUrl(AccessDetails.serviceurl)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .client(getHTTPClient(context)).build();
        }
        return appRetrofit;
    }

    /**
     * IDENTITY keeps Java field names as JSON keys, serializeNulls writes null fields instead of
     * dropping them, and dates use yyyy-MM-dd HH:mm:ss. A new Gson is built on each call.
     */
    public static Gson getGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        gsonBuilder.setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls();
        return gsonBuilder.create();
    }




}
