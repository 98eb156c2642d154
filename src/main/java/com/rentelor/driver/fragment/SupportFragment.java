/*
 * Support screen with back, mail, web and phone buttons. onCreateView binds the views and
 * registers this fragment as the click listener for all four. It then fetches contact info through
 * Retrofit behind a non-cancelable progress dialog. A successful body fills the email and
 * contactNo fields, which the mail and phone handlers read later; until that callback arrives,
 * both stay null. The web button uses a fixed address from AccessDetails and needs no fetched
 * data.
 */
package com.rentelor.driver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.rentelor.driver.R;
import com.rentelor.driver.helper.CustomDialog;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.response.support.SupportResponse;
import com.rentelor.driver.retrofit.ApiInterface;
import com.rentelor.driver.retrofit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportFragment extends Fragment implements View.OnClickListener {

    private ImageView backImg, phoneImg, webImg, mailImg;
    /**
     * Filled only by the support info callback; both stay null if the request fails or returns no
     * body, and the click handlers handle that case.
     */
    private String contactNo, email;

    public SupportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_support, container, false);
        // Views must be bound before setClickListeners, which dereferences all four image fields.
        findViewByIdAndInitialize(rootView);
        setClickListeners();
        getContactInfo();

        return rootView;
    }

    private void setClickListeners() {

        backImg.setOnClickListener(this);
        mailImg.setOnClickListener(this);
        webImg.setOnClickListener(this);
        phoneImg.setOnClickListener(this);
    }

    private void findViewByIdAndInitialize(View rootView) {

        backImg = rootView.findViewById(R.id.backArrow);
        phoneImg = rootView.findViewById(R.id.img_phone);
        webImg = rootView.findViewById(R.id.img_web);
        mailImg = rootView.findViewById(R.id.img_mail);

        TextView titleTxt = rootView.findViewById(R.id.title_txt);
        titleTxt.setText(getString(R.string.app_support));
    }

    /**
     * Created per request in getContactInfo and dismissed by whichever callback runs.
     */
    CustomDialog customDialog;

    private void getContactInfo() {
        customDialog = new CustomDialog(getActivity());
        customDialog.setCancelable(false);
        customDialog.show();
        // The call is enqueued rather than executed, so its result arrives later in exactly one of
        // the two callbacks below.
        ApiInterface apiInterface = RetrofitClient.getAcceptRejectClient().create(ApiInterface.class);
        Call<SupportResponse> responseCall = apiInterface.getSupportInfo();
        responseCall.enqueue(new Callback<SupportResponse>() {
            @Override
            public void onResponse(Call<SupportResponse> call, Response<SupportResponse> response) {

                customDialog.dismiss();

                // Retrofit's body() is null for a non-2xx response, so that case shows the HTTP
                // status message instead.
                SupportResponse supportResponse = response.body();
                if (supportResponse != null) {
                    email = supportResponse.getData().getContactEmail();
                    contactNo = supportResponse.getData().getContactNumber();
                } else {
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SupportResponse> call, Throwable t) {

                customDialog.dismiss();

                // Network and conversion failures land here, and the Toast shows the throwable's
                // message.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id not listed is ignored.
        switch (view.getId()) {
            case R.id.backArrow:
                // Hands off to the host activity's back handling instead of popping the fragment
                // directly.
                getActivity().onBackPressed();
                break;
            case R.id.img_mail:
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address is
                // null until the contact info has loaded; then the mail goes out with none filled in.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                mailIntent.setData(Uri.fromParts("mailto", email != null ? email : "", null));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_support));
                mailIntent.putExtra(Intent.EXTRA_TEXT, "Hello team");
                // Wrapping the intent in a chooser makes the system ask which app to use, with
                // "Send email..." as the title.
                startActivity(Intent.createChooser(mailIntent, "Send email..."));
                break;
            case R.id.img_phone:

                // Null, empty and the literal text "null" all count as no number. For example, a
                // stored value of "null" shows the apology dialog instead of dialing "tel:null".
                if (contactNo == null || contactNo.equalsIgnoreCase("null") || contactNo.equalsIgnoreCase("") || contactNo.length() <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.app_name))
                            .setIcon(AccessDetails.site_icon)
                            .setMessage(getString(R.string.sorry_for_inconvenient))
                            .setCancelable(false)
                            .setPositiveButton("ok", (dialog, which) -> {
                                dialog.dismiss();
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; the user still places the call.
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + contactNo));
                    startActivity(i);
                }
                break;
            case R.id.img_web:
                // Opens AccessDetails.support_web in whatever app handles that URI.
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AccessDetails.support_web));
                startActivity(webIntent);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
