/*
 * Binds one trip-history row per HistoryModel: the fare split, cash and wallet amounts, payout,
 * booking id, service image and assigned date. Every amount is prefixed with the "currency" value
 * stored in SharedHelper. The row count comes from historyModels, but a tap reads the JSON object
 * at the same index in jsonArray, so both must hold the same trips in the same order. Tapping a
 * row opens EarningsDetailsActivity with that trip's JSON, but only while a connection is
 * available.
 */
package com.rentelor.driver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.activity.EarningsDetailsActivity;
import com.rentelor.driver.helper.ConnectionHelper;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.HistoryModel;
import com.rentelor.driver.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;

public class BookingsAdapter extends RecyclerView.Adapter<BookingsAdapter.MyViewHolder> {
	/**
	 * Read only by the row click handler, which indexes it with the holder's adapter position,
	 * never by historyModels.
	 */
	JSONArray jsonArray;
	Activity activity;
	ArrayList<HistoryModel> historyModels;
	ConnectionHelper helper;

	public BookingsAdapter(Activity activity, JSONArray jsonArray, ArrayList<HistoryModel> historyModels) {
		this.jsonArray=jsonArray;
		this.activity = activity;
		this.historyModels=historyModels;
		// One connectivity helper is created per adapter and shared by every row's click handler.
		helper=new ConnectionHelper(activity);
	}


	public class MyViewHolder extends RecyclerView.ViewHolder {

		TextView txtCashColleced, tripStatus, tripId;
		LinearLayout lrContainer;
		ImageView imgServiceType;
		TextView txtCarType, tripDate, tripTime, txtAdminCommission, txtProviderCommission,
				txtAdminToPay, txtDriverToPay, txtWallet;
		LinearLayout lyCashCollected,LyAdminToPay,LyDriverToPay, lyWallet;


		public MyViewHolder(View view) {
			super(view);
			txtCashColleced = view.findViewById(R.id.txtCashColleced);
			lrContainer = view.findViewById(R.id.lrContainer);
			imgServiceType = view.findViewById(R.id.imgServiceType);
			txtCarType = view.findViewById(R.id.txtCarType);
			tripDate = view.findViewById(R.id.tripDate);
			tripTime = view.findViewById(R.id.tripTime);
			txtAdminCommission = view.findViewById(R.id.txtAdminCommission);
			txtProviderCommission = view.findViewById(R.id.txtProviderCommission);
			txtAdminToPay = view.findViewById(R.id.txtAdminToPay);
			txtDriverToPay = view.findViewById(R.id.txtDriverToPay);
			LyAdminToPay=view.findViewById(R.id.LyAdminToPay);
			LyDriverToPay=view.findViewById(R.id.LyDriverToPay);
			txtWallet = view.findViewById(R.id.txtWallet);
			tripId = view.findViewById(R.id.tripid);
			lyCashCollected = view.findViewById(R.id.lyCashCollected);
			lyWallet = view.findViewById(R.id.lyWallet);
			tripStatus = view.findViewById(R.id.tripStatus);

			// The listener is set once per holder, not per bind, so it looks up the row's current
			// position at tap time instead of capturing one.
			lrContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a connection no activity starts and a long toast is shown instead.
					if (helper.isConnectingToInternet()) {
						Intent intent = new Intent(activity, EarningsDetailsActivity.class);
						// The detail screen receives the whole trip object serialized as a JSON
						// string under the "post_value" extra.
						intent.putExtra("post_value", jsonArray.optJSONObject(getAdapterPosition()).toString());
						activity.startActivity(intent);

					} else
						Toast.makeText(activity, "Oops, Connect your internet", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.ly_bookings_item, parent, false);
		return new MyViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return historyModels.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// These defaults are shown when the trip has no payment. payoutType starts empty, so a
		// trip without payment falls through to the admin row with "0".
		String adminCommission = "0",driverCommission="0",payoutAmount="0",total="0",payoutType=""
				,cashCollected = "0",walletCollected="0";

		HistoryModel historyModel=historyModels.get(position);
		// Each field is copied as returned, so a payment with a null amount shows the currency
		// followed by "null".
		if(historyModel.getPayment()!=null)
		{
			total=historyModel.getPayment().getTotal();
			adminCommission=historyModel.getPayment().getProvider_commission();
			driverCommission=historyModel.getPayment().getProvider_pay();
			cashCollected = historyModel.getPayment().getPayable();
			payoutAmount = historyModel.getPayment().getPayout_amount();
			payoutType= historyModel.getPayment().getPayout_type();
			walletCollected= historyModel.getPayment().getWallet();
		}


		// Worked example: a currency of "$" and a provider_pay of "12.50" makes this text
		// "$12.50". A trip with no payment shows "$0".
		holder.txtAdminCommission.setText(SharedHelper.getKey(activity, "currency")+driverCommission);
		holder.txtProviderCommission.setText(SharedHelper.getKey(activity, "currency")+adminCommission);

		// The status label is shown for any status other than "completed" (case-insensitive).
		// Setting GONE otherwise also clears a label left on a recycled row.
		if (!historyModel.getStatus().equalsIgnoreCase("completed")) {
			holder.tripStatus.setText(historyModel.getStatus());
			holder.tripStatus.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tripStatus.setVisibility(View.GONE);
		}

		holder.txtCashColleced.setText(SharedHelper.getKey(activity, "currency")+cashCollected);


		// The payout type picks which pay row is visible, and the match is case-sensitive. "Admin"
		// shows the admin row and "Driver" shows the driver row, each with payoutAmount. A null or
		// empty type shows the admin row with "0".
		if (payoutType!=null && !payoutType.equals(""))
		{
			if(historyModel.getPayment().getPayout_type().equals("Admin"))
			{
				holder.LyAdminToPay.setVisibility(View.VISIBLE);
				holder.LyDriverToPay.setVisibility(View.GONE);
				holder.txtAdminToPay.setText(SharedHelper.getKey(activity, "currency") + payoutAmount);
			}
			else if(historyModel.getPayment().getPayout_type().equals("Driver"))
			{
				holder.LyAdminToPay.setVisibility(View.GONE);
				holder.LyDriverToPay.setVisibility(View.VISIBLE);
				holder.txtDriverToPay.setText(SharedHelper.getKey(activity, "currency") + payoutAmount);
			}
		}
		else
		{
			holder.LyDriverToPay.setVisibility(View.GONE);
			holder.LyAdminToPay.setVisibility(View.VISIBLE);
			holder.txtAdminToPay.setText(SharedHelper.getKey(activity, "currency")  + "0");
		}

		holder.txtWallet.setText(SharedHelper.getKey(activity, "currency")+walletCollected);


		holder.tripId.setText(activity.getResources().getString(R.string.booking_id_colon)+" "+historyModel.getBooking_id());
		holder.txtCarType.setText(historyModel.getService_type().getName());
		// The image URL is AccessDetails.serviceurl followed by the service type's image path.
		// fit() scales the image to the ImageView's measured size.
		Picasso.get()
				.load(AccessDetails.serviceurl+historyModel.getService_type().getImage())
				.fit()
				.into(holder.imgServiceType);


		holder.txtCarType.setText(historyModel.getService_type().getName());


		// The date is set only when assigned_at is non-empty. If formatting fails, the trace is
		// logged and the date view stays cleared.
		holder.tripDate.setText("");
		try {
			if (historyModel.getAssigned_at() != null && (!historyModel.getAssigned_at().isEmpty())) {
				holder.tripDate.setText(Utilities.getFormattedDay(historyModel.getAssigned_at()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
