/*
 * Lists the driver's wallet transactions. onCreateView binds the views and requests the history; a
 * non-empty result is sorted in place by descending creation-time string and shown in the
 * RecyclerView through the inner adapter, while an empty, unsuccessful or failed response switches
 * to the error layout. For non-2xx replies, shouldRefreshToken decides from the HTTP code whether
 * to call refreshAccessToken. The adapter maps each entry's via, status and amount to the row's
 * labels and colours.
 */
package com.rentelor.driver.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentelor.driver.R;
import com.rentelor.driver.apiresponses.wallet.WalletResponse;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.ui.base.BaseFragment;
import com.rentelor.driver.utilities.MyBoldTextView;
import com.rentelor.driver.utilities.MyTextView;
import com.rentelor.driver.utilities.Utilities;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletHistoryFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.errorLayout)
    RelativeLayout errorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_wallet_history, container, false);
        ButterKnife.bind(this,mView);
        getWalletHistory();
        return mView;
    }

    /**
     * Exactly one of the list and the error layout is visible after each call.
     */
    private void showErrorLayout(boolean isError) {
        if (isError) {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void getWalletHistory() {
        showProgressDialog();
        apiInterface.getWalletHistory().enqueue(new Callback<List<WalletResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<WalletResponse>> call, @NonNull Response<List<WalletResponse>> response) {
                makeLog(LOGTAG, call.request());
                hideProgressDialog();
                if (response.isSuccessful()) {
                    final List<WalletResponse> transactions = response.body();
                    // A null or empty body is treated like an error and shows the error layout.
                    if (transactions != null && transactions.size() > 0)
                        setAdapter(transactions);
                    else
                        showErrorLayout(true);
                } else {
                    showErrorLayout(true);
                    // The error layout is shown first; the status code then decides whether the
                    // access token is refreshed.
                    if (shouldRefreshToken(response.code()))
                        refreshAccessToken();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<WalletResponse>> call, @NonNull Throwable t) {
                hideProgressDialog();
                showErrorLayout(true);
                toast(t.getMessage());
            }
        });
    }

    private void setAdapter(List<WalletResponse> list) {
        // The comparator compares s2 with s1, so larger strings come first; rows are newest-first
        // only when getCreatedAt strings sort lexically in time order.
        Collections.sort(list, (r1, r2) -> {
            String s1 = r1.getCreatedAt() + " " + r1.getCreatedAt();
            String s2 = r2.getCreatedAt() + " " + r2.getCreatedAt();
            return s2.compareTo(s1);
        });

        // The adapter keeps the same list instance that was just sorted, so rows appear in the
        // sorted order.
        WalletHistoryAdapter mAdapter = new WalletHistoryAdapter(list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        if (mAdapter.getItemCount() > 0)
            showErrorLayout(false);
        else
            showErrorLayout(true);
    }

    /* ---------------------- Wallet History Adapter ---------------------- */
    private class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.MyViewHolder> {
        List<WalletResponse> items;

        WalletHistoryAdapter(List<WalletResponse> transactions) {
            this.items = transactions;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_list_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            WalletResponse wallet = items.get(position);
            // A null entry or a detached fragment leaves the row unbound, so a recycled holder
            // keeps the text of the row it showed before.
            if (wallet != null && getActivity() != null) {
                final String via = wallet.getVia();
                // A via of TRIP in any case is shown as the wallet label; an empty via falls back
                // to the status, and any other via is shown as it is.
                if (via.equalsIgnoreCase("TRIP"))
                    holder.paymentBy.setText(getString(R.string.wallet));
                else
                    holder.paymentBy.setText(via.isEmpty() ? wallet.getStatus() : via);

                holder.paymentBy.setAllCaps(true);
                holder.date.setText(Utilities.getFormattedDay(wallet.getCreatedAt()));

                // Amounts go through Double.valueOf, so "100" is shown as the currency followed by
                // 100.0; CREDITED is blue without parentheses, DEBITED is red in parentheses, and
                // any other status is blue in parentheses with an empty label.
                if (wallet.getStatus().equalsIgnoreCase("CREDITED")) {
                    holder.lblPaymentType.setText(getString(R.string.credited_by));
                    holder.amount.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    holder.amount.setText(String.format("%s%s", SharedHelper.getKey(getActivity(), "currency"), Double.valueOf(wallet.getAmount())));
                } else if (wallet.getStatus().equalsIgnoreCase("DEBITED")) {
                    holder.lblPaymentType.setText(getString(R.string.debited_from));
                    holder.amount.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    holder.amount.setText(String.format("(%s%s)", SharedHelper.getKey(getActivity(), "currency"), Double.valueOf(wallet.getAmount())));
                } else {
                    holder.lblPaymentType.setText("");
                    holder.amount.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    holder.amount.setText(String.format("(%s%s)", SharedHelper.getKey(getActivity(), "currency"), Double.valueOf(wallet.getAmount())));
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the four row views found once per inflated row, so binding does not repeat the
         * lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            MyBoldTextView paymentBy, lblPaymentType, date;
            MyTextView amount;

            MyViewHolder(View view) {
                super(view);
                amount = view.findViewById(R.id.amount);
                paymentBy = view.findViewById(R.id.paymentBy);
                lblPaymentType = view.findViewById(R.id.lblPaymentType);
                date = view.findViewById(R.id.date);
            }
        }
    }
}
