/*
 * Base class for the driver fragments. It builds apiInterface from the host activity in onCreate
 * and gives subclasses a 401 check and a token refresh. If that refresh fails, the stored loggedIn
 * flag is cleared and the user is sent back to sign-in.
 */
package com.rentelor.driver.ui.base;

import android.os.Bundle;
import android.util.Log;

import com.rentelor.core.base.AbstractBaseFragment;
import com.rentelor.driver.R;
import com.rentelor.driver.activity.onboard.ActivityEmail;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.retrofit.ApiInterface;
import com.rentelor.driver.retrofit.RetrofitClient;

public class BaseFragment extends AbstractBaseFragment {

    protected String LOGTAG = getClass().getSimpleName();
    public ApiInterface apiInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach always runs before onCreate, so getActivity() already returns the host here.
        apiInterface = RetrofitClient.getMainClient(getActivity()).create(ApiInterface.class);
    }

    public void makeLog(String tag, Object request) {
        Log.d(tag, String.valueOf(request));
    }

    public boolean shouldRefreshToken(int status) {
        // Only HTTP 401 asks for a refresh; 403 and all other codes are left to the caller.
        return status == 401;
    }

    /** Signs in again with the stored email and password and keeps the new token. */
    public void refreshAccessToken() {
        // The success callback is empty, so the caller retries on its own. On error, loggedIn is
        // set to the False string resource before sign-in opens.
        ActivityEmail.requestToken(getActivity(), () -> { }, error -> {
            SharedHelper.putKey(getActivity(), "loggedIn", getString(R.string.False));
            ActivityEmail.goToSignIn(getActivity());
        });
    }
}
