/*
 * Shows the driver's referral activity list. onCreateView inflates the layout and binds the views,
 * then sends an authenticated GET through the app-wide Volley queue, but only when a connection is
 * available. A non-cancelable progress dialog stays up until the response or error arrives. A
 * status of "1" has its data array parsed by Gson into models and passed to setAdapter; any other
 * status, or an empty list, shows the error layout instead. The context field set in onAttach
 * feeds the dialog, the adapter and the token lookup, which works because onAttach runs before
 * onCreateView.
 */
package com.rentelor.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentelor.driver.BaseApp;
import com.rentelor.driver.R;
import com.rentelor.driver.adapter.ReferralActivitiesAdapter;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.helper.URLHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.ReferralActivityModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ReferralActivitiesFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private ConnectionHelper helper;
    /**
     * Stored in onAttach and used later for the dialog, adapter, auth header and fallback Toast.
     */
    private Context context;
    /**
     * Recreated on each request; both the success and error callbacks dismiss it if it is still
     * showing.
     */
    private CustomDialog customDialog;

    public ReferralActivitiesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_referal_activities, container, false);

        // Must run before the connection check, because it creates helper and hides the error
        // layout.
        findViewByIdAndInitialize();

        // With no connection nothing is requested and the error layout stays hidden, so the screen
        // shows an empty list with no message.
        if (helper.isConnectingToInternet()) {
            getReferralActivities();
        }

        return rootView;
    }

    private void getReferralActivities() {
        customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);
        if (customDialog != null)
            customDialog.show();

        // The full URL is the configured service base plus the referral activities path; the null
        // body makes this a plain GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AccessDetails.serviceurl + URLHelper.GET_REFERRAL_ACTIVITIES, null,
                (response) -> {

                    Log.v("Referral Response", response.toString());
                    // Dismissed before parsing, so a JSON failure below does not leave the dialog
                    // on screen.
                    if (customDialog != null && customDialog.isShowing())
                        customDialog.dismiss();

                    try {
                        // getString coerces non-string values, so a numeric 1 also matches "1"; a
                        // missing status or data key throws JSONException, which is only printed,
                        // and the list stays empty.
                        if (response.getString("status").equals("1")) {
                            JSONArray array = response.getJSONArray("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // List<ReferralActivityModel> type at runtime, so Gson builds model
                            // objects rather than maps.
                            Type type = new TypeToken<List<ReferralActivityModel>>() {
                            }.getType();
                            List<ReferralActivityModel> activitiesList = gson.fromJson(array.toString(), type);
                            setAdapter(activitiesList);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }, (error) -> {
            if (customDialog != null && customDialog.isShowing())
                customDialog.dismiss();
            // Checked after dismissing, so the dialog still closes, but before getString, which
            // needs an attached fragment to resolve resources.
            if (!isAdded()) return;

            // NoConnectionError is tested first, then any other NetworkError, with the same
            // message; TimeoutError gets its own message, and any other error type shows nothing.
            if (error instanceof NoConnectionError) {
                displayMessage(getString(R.string.oops_connect_your_internet));
            } else if (error instanceof NetworkError) {
                displayMessage(getString(R.string.oops_connect_your_internet));
            } else if (error instanceof TimeoutError) {
                displayMessage(getString(R.string.oops_api_time_out_error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                // Read at request time from "access_token"; if none is stored, getKey returns ""
                // and the header becomes just "Bearer ".
                String token = "Bearer " + SharedHelper.getKey(context, "access_token");
                headers.put("Authorization", "" + token);
                return headers;
            }
        };
        makeLog(LOGTAG, jsonObjectRequest);
        // The callbacks above run only after this returns, so the fragment may already be detached
        // by then.
        BaseApp.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Builds a new adapter and layout manager on every call. The adapter is attached only when it
     * has at least one item; otherwise the error layout is shown and the RecyclerView keeps no
     * adapter.
     */
    private void setAdapter(List<ReferralActivityModel> activitiesList) {

        ReferralActivitiesAdapter adapter = new ReferralActivitiesAdapter(context, activitiesList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // For example, a status "1" response with an empty data array gives zero items and shows
        // the error layout.
        if (adapter.getItemCount() > 0) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void findViewByIdAndInitialize() {

        recyclerView = rootView.findViewById(R.id.recyclerView);
        errorLayout = rootView.findViewById(R.id.errorLayout);

        // Starts hidden; only a non-"1" status or an empty list makes it visible.
        errorLayout.setVisibility(View.GONE);
        helper = new ConnectionHelper(getActivity());

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // message display
    public void displayMessage(String toastString) {
        try {
            // Snackbar.make needs a view to anchor to, and getView() is null once the view is
            // gone, so that failure falls back to a Toast on the stored context.
            Snackbar.make(getView(), toastString, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
        } catch (Exception e) {
            try {
                Toast.makeText(context, "" + toastString, Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }
}
