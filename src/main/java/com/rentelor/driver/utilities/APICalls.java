/*
 * Holds a Retrofit service whose response bodies stay untyped, plus a runner that shows progress
 * while a call is in flight. Callers use service_development, a dynamic proxy that forwards each
 * method to service(). service() rebuilds the Retrofit instance whenever AccessDetails.serviceurl
 * differs from the URL it was last built for. getRetro_Call enqueues a call, and Retrofit posts
 * the result to the main looper, where progress is hidden and OnApiResult is told. onStringToModel
 * turns JSON text into a model with a fresh Gson.
 */
package com.rentelor.driver.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.rentelor.driver.models.AccessDetails;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit calls whose bodies are read as plain Objects (Gson maps, lists and Doubles), then turned
 * back into JSON by the callers.
 */
public class APICalls {

    /**
     * Endpoints (authorization = "Bearer " + token; xRequestedWith = "XMLHttpRequest"):
     * GET    /api/provider/help?id=             getHelpList (empty id: the whole list, else that entry)
     * GET    /api/provider/trip?latitude=&longitude=   getAccessCheckStatus (stores the position, answers
     *        account_status, online_status, current_vehicle_id, current_vehicle_status, requests[])
     * GET    /api/provider/heatmap               getHeatMap
     * POST   /api/provider/trip/{id}             getUpdateAcceptRide (no form)
     * DELETE /api/provider/trip/{id}             getUpdateRejectRide
     * POST   /api/provider/trip/{id}/calculate   getUpdateLiveTracking, form latitude, longitude
     * POST   /api/provider/trip/{id}             getUpdateRideStatus, form status, latitude, longitude, _method
     * POST   /api/provider/trip/{id}             getUpdateRideDropped, form status, d_address, latitude,
     *        longitude, distance, _method
     * POST   /api/provider/trip/{id}/rate        getUpdateRideFeedback, form rating, comment
     * POST   /api/provider/cancel                getUpdateCancelRide, form id, cancel_reason
     */
    public interface ServiceInterface {
        @GET("/api/provider/help")
        Call<Object> getHelpList(@Header("Authorization") String authorization, @Query("id") String id);

        @GET("/api/provider/trip")
        Call<Object> getAccessCheckStatus(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                          @Query("latitude") String latitude, @Query("longitude") String longitude);

        /**
         * Sends only the Authorization header, without X-Requested-With.
         */
        @GET("/api/provider/heatmap")
        Call<Object> getHeatMap(@Header("Authorization") String authorization);

        @POST("/api/provider/trip/{id}")
        Call<Object> getUpdateAcceptRide(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                         @Path("id") String rideId);

        /**
         * Uses the same path as the accept call; only the HTTP verb tells the two apart.
         */
        @DELETE("/api/provider/trip/{id}")
        Call<Object> getUpdateRejectRide(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                         @Path("id") String rideId);

        @FormUrlEncoded
        @POST("/api/provider/trip/{id}/calculate")
        Call<Object> getUpdateLiveTracking(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                           @Path("id") String rideId, @Field("latitude") String latitude, @Field("longitude") String longitude);

        /**
         * The _method field is sent exactly as the caller gives it. A server that honours method
         * override reads it to treat this POST as another verb.
         */
        @FormUrlEncoded
        @POST("/api/provider/trip/{id}")
        Call<Object> getUpdateRideStatus(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                         @Path("id") String rideId, @Field("status") String status, @Field("latitude") String latitude,
                                         @Field("longitude") String longitude, @Field("_method") String method);

        /**
         * Uses the same path and _method pattern as getUpdateRideStatus, with d_address and
         * distance added.
         */
        @FormUrlEncoded
        @POST("/api/provider/trip/{id}")
        Call<Object> getUpdateRideDropped(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                          @Path("id") String rideId, @Field("status") String status, @Field("d_address") String address,
                                          @Field("latitude") String latitude, @Field("longitude") String longitude,
                                          @Field("distance") String distance, @Field("_method") String method);

        @FormUrlEncoded
        @POST("/api/provider/trip/{id}/rate")
        Call<Object> getUpdateRideFeedback(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                           @Path("id") String rideId, @Field("rating") String rating, @Field("comment") String comment);

        /**
         * Here the ride id goes in the form field id, not in the path.
         */
        @FormUrlEncoded
        @POST("/api/provider/cancel")
        Call<Object> getUpdateCancelRide(@Header("Authorization") String authorization, @Header("X-Requested-With") String xRequestedWith,
                                         @Field("id") String rideId, @Field("cancel_reason") String reason);
    }

    /**
     * For each getRetro_Call, exactly one of these runs, and it runs on the main thread.
     */
    public interface OnApiResult {
        void onSuccess(Response<Object> result);

        void onFailure(String error);
    }

    /**
     * Serves as Retrofit's callback executor and also posts the progress-show step.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The URL that built was made for. Both fields are read and written only inside the
     * synchronized service().
     */
    private static String builtFor;
    private static ServiceInterface built;

    /** Each call goes to a service built on the current AccessDetails.serviceurl (rebuilt when it changes). */
    public static final ServiceInterface service_development = (ServiceInterface) Proxy.newProxyInstance(
            ServiceInterface.class.getClassLoader(), new Class<?>[]{ServiceInterface.class}, (proxy, method, args) -> {
                // Method.invoke wraps any exception thrown by the target. Rethrowing the cause
                // hands callers the original exception instead of the reflection wrapper.
                try {
                    return method.invoke(service(), args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });

    /**
     * Synchronized, so two threads cannot build at once or see built paired with a stale builtFor.
     * For example, if serviceurl changes from A to B, the next call finds builtFor A, which is not
     * B, so it builds a fresh client and Retrofit for B. Later calls reuse that instance until the
     * URL changes again.
     */
    private static synchronized ServiceInterface service() {
        if (built == null || !AccessDetails.serviceurl.equals(builtFor)) {
            // A new OkHttpClient is made on each rebuild, with 60-second connect and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
            // Endpoint paths begin with '/', so Retrofit resolves them from the host root, and any
            // path segments in serviceurl are not used. An invalid URL makes baseUrl throw
            // IllegalArgumentException.
            built = new Retrofit.Builder().baseUrl(AccessDetails.serviceurl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build().create(ServiceInterface.class);
            // Set only after the build succeeds. If the build throws, built and builtFor keep
            // their old values and the next call tries again.
            builtFor = AccessDetails.serviceurl;
        }
        return built;
    }

    /**
     * Runs the call in the background and answers on the main thread: onSuccess for a 2xx
     * response, else onFailure with the error body (or the failure's message). With showProgress,
     * the map's progress overlay (when it belongs to context) or the dialog that
     * Utilities.initializeProgress prepared for context shows while the call runs.
     */
    public static void getRetro_Call(Context context, Call<Object> call, boolean showProgress, OnApiResult onApiResult) {
        // Posted rather than run directly, so the view changes on the main thread even if the
        // caller is on another thread. It is queued before the call starts, so it always runs
        // before the response callback, which goes through the same handler later.
        if (showProgress) mainHandler.post(() -> setProgress(context, true));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Progress is hidden before the listener runs, so the listener can show progress
                // again for a follow-up call.
                if (showProgress) setProgress(context, false);
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()) {
                    onApiResult.onSuccess(response);
                } else {
                    // Falls back to the HTTP reason phrase, for example "Not Found" for a 404,
                    // when there is no error body or it cannot be read.
                    String error = response.message();
                    try {
                        // string() consumes the error body. An IOException leaves the reason
                        // phrase in error.
                        if (response.errorBody() != null) error = response.errorBody().string();
                    } catch (IOException ignored) {
                    }
                    onApiResult.onFailure(error);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (showProgress) setProgress(context, false);
                // getMessage() may return null, so onFailure can receive null.
                onApiResult.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Uses the shared overlay only when it belongs to the same activity as context; in every other
     * case Utilities.showProgress handles it. For example, if the overlay was left set by a map
     * screen while another activity calls, that activity gets the dialog instead.
     */
    private static void setProgress(Context context, boolean show) {
        View overlay = Vars.Custom_Progress;
        Activity activity = activityOf(context);
        // Compares by identity; an overlay or context with no Activity in its wrapper chain gives
        // null and falls to the dialog.
        if (overlay != null && activity != null && activityOf(overlay.getContext()) == activity) {
            overlay.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            Utilities.showProgress(context, show);
        }
    }

    /**
     * Walks down the base contexts until it finds an Activity. An application context ends at a
     * base context that is not a ContextWrapper, so the walk returns null.
     */
    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Builds a new Gson on each call. Gson returns null for null or empty input and throws
     * JsonSyntaxException for malformed JSON, and the caller must cast the result.
     */
    public static Object onStringToModel(String json, Class<?> modelClass) {
        return new Gson().fromJson(json, modelClass);
    }
}
