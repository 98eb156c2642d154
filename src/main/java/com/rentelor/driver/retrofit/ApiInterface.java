/*
 * Declares the Retrofit endpoints the driver app calls on its backend: profile, trip accept,
 * reject and fare calculation, document uploads, fleet list, version and support info, saved
 * cards, leave, wallet, checksum and subscriptions. Each method only describes an HTTP request,
 * and a Retrofit instance from RetrofitClient turns it into a Call that the caller must enqueue or
 * execute. Typed returns rely on that client's Gson converter, while ResponseBody returns leave
 * parsing to the caller.
 */
package com.rentelor.driver.retrofit;

import com.google.gson.JsonObject;
import com.rentelor.driver.apiresponses.applyleave.LeaveResponse;
import com.rentelor.driver.apiresponses.fleet.FleetResponse;
import com.rentelor.driver.apiresponses.subscription.SubscriptionResponse;
import com.rentelor.driver.apiresponses.user.UserResponse;
import com.rentelor.driver.apiresponses.version.CheckVersionResponse;
import com.rentelor.driver.apiresponses.wallet.WalletResponse;
import com.rentelor.driver.response.support.SupportResponse;
import com.rentelor.driver.stripe.SaveCard;
import com.rentelor.driver.stripe.response.CardsItem;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {

    /**
     * Same endpoint as getUserDetails, but parsed into UserResponse by the client's converter.
     */
    @GET("/api/provider/profile")
    Call<UserResponse> getUserProfile();

    /**
     * POST on a trip id accepts it and the DELETE below on the same path rejects it; both pass
     * their headers as arguments, so they work on a client without a header interceptor, such as
     * getAcceptRejectClient.
     */
    @POST("/api/provider/trip/{id}")
    Call<ResponseBody> acceptAPI(@Path(value = "id") String id, @Header("X-Requested-With") String headers,@Header("Authorization") String authorization);

    @DELETE("/api/provider/trip/{id}")
    Call<ResponseBody> rejectAPI(@Path(value = "id") String id, @Header("X-Requested-With") String headers,@Header("Authorization") String authorization);

    @POST("/api/provider/tokenUpdate")
    Call<ResponseBody> sendFCMToken(@Body JsonObject jsonObject);

    /**
     * These three methods hit the same upload endpoint and differ only in the files sent: back
     * side only, front and back, or front only. Unnamed MultipartBody.Part parameters carry their
     * own form-data name, set by the caller when building each part.
     */
    @Multipart
    @POST("/api/provider/documents/update")
    Call<ResponseBody> updateBackDocument(@Part("document_id") RequestBody document_id, @Part("provider_id") RequestBody provider_id, @Part MultipartBody.Part backDocument, @Part("expires_at") RequestBody expires_at, @Part("vehicle_id") RequestBody vehicle_id);



    @Multipart
    @POST("/api/provider/documents/update")
    Call<ResponseBody> updateDocument(@Part("document_id") RequestBody document_id, @Part("provider_id") RequestBody provider_id, @Part MultipartBody.Part document,@Part MultipartBody.Part backDocument, @Part("expires_at") RequestBody expires_at, @Part("vehicle_id") RequestBody vehicle_id);


    @Multipart
    @POST("/api/provider/documents/update")
    Call<ResponseBody> updateDocuments(@Part("document_id") RequestBody document_id, @Part("provider_id") RequestBody provider_id, @Part MultipartBody.Part document, @Part("expires_at") RequestBody expires_at, @Part("vehicle_id") RequestBody vehicle_id);


    @POST("/api/provider/companylist")
    @FormUrlEncoded
    Call<FleetResponse> getCompanies(@Field("city") String city);

    /**
     * Posts the driver's coordinates for the trip; the raw body return suits
     * getLiveTrackingClient, which has no Gson converter.
     */
    @POST("/api/provider/trip/{id}/calculate")
    @FormUrlEncoded
    Call<ResponseBody> getLiveTracking(@Header("X-Requested-With") String headers, @Header("Authorization")String acessToken,@Path("id")String trip_id,@Field("latitude")  String latitude,@Field("longitude") String longitude);


    /**
     * A leading slash resolves against the host root of the base URL, unlike relative paths such
     * as api/user/contactinfo.
     */
    @GET("/api/check_version.php")
    Call<CheckVersionResponse> checkAppVersion();

    @GET("api/user/contactinfo")
    Call<SupportResponse> getSupportInfo();

    @GET("/api/provider/profile")
    Call<ResponseBody> getUserDetails();

    // PAYMENT MODULE


    @GET("api/provider/cardist")
    Call<List<CardsItem>> getCards();

    /**
     * An Object return makes Gson map the reply into generic maps and lists.
     */
    @POST("api/provider/save/card")
    Call<Object> saveCard(@Body SaveCard saveCard);

    @FormUrlEncoded
    @POST("api/provider/card/destroy")
    Call<Object> deleteCard(
            @Field("id") int id
    );


    @FormUrlEncoded
    @POST("/api/provider/profile/leave")
    Call<LeaveResponse> applyLeave(
            @Field("status") int status
    );

    @GET("api/provider/profile/wallet/passbook")
    Call<List<WalletResponse>> getWalletHistory();


    @FormUrlEncoded
    @POST("/api/generateChecksum.php")
    Call<Object> getChecksum(@Field("MID") String merchantid, @Field("ORDER_ID") String orderId,@Field("CUST_ID") String cutsID,@Field("CHANNEL_ID") String channelId,@Field("TXN_AMOUNT") String txnAmount,@Field("WEBSITE") String websiteName,@Field("CALLBACK_URL")String callBackUrl,@Field("INDUSTRY_TYPE_ID") String industryType);


    @GET("/api/provider/subscriptionPackage")
    Call<SubscriptionResponse> getSubscriptionPlans();

    /**
     * The card id and CVV go as form fields in the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("api/provider/subscribe")
    Call<SubscriptionResponse> subscribe(
            @Field("user_id") String userId,
            @Field("package_id") int package_id,
            @Field("card_id") String card_id,
            @Field("cvv") String cvv
    );

    @POST("/api/user/add/money")
    Call<ResponseBody> addMoneyToWallet(@Body JsonObject jsonObject);


}
