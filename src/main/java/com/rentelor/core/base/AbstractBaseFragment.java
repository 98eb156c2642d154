/*
 * Fragment counterpart of the base activity: it builds the same non-cancelable progress dialog in
 * onCreate and sends toast and snackbar messages through the CommonUtils singleton, using the host
 * activity. The network check returns false when the fragment has no host activity.
 */
package com.rentelor.core.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rentelor.core.utils.CommonUtils;
import com.rentelor.core.utils.ConnectionHelper;

public abstract class AbstractBaseFragment extends Fragment {

    private CustomDialog customDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initProgressDialog() {
        // The fragment is attached before onCreate, so getActivity returns the host here, and the
        // dialog is tied to that activity.
        customDialog = new CustomDialog(getActivity());
        customDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        if (customDialog != null) {
            customDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    public void showSnackBar(String message) {
        CommonUtils.getInstance().showSnackBar(getActivity(), message);
    }

    public void toast(String msg) {
        CommonUtils.getInstance().showToast(getActivity(), msg);
    }

    public boolean hasNetworkConnection() {
        // Guards against calls made after onDetach, when getActivity returns null.
        if (getActivity() != null) {
            return ConnectionHelper.getInstance().isConnectingToInternet(getActivity());
        } else return false;
    }
}
