/*
 * Callback pair for a raw Retrofit response or the call's failure.
 */
package com.rentelor.driver.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RetrofitCallback {
    void Success(Response<ResponseBody> response);
    void Failure(Throwable t);
}
