/*
 * Shows cancellation reasons as a single-choice list: a row's radio button is checked only when
 * its reason id equals selectedId. Tapping a row does not change the selection itself. It reports
 * the position to CancelReasonListener, whose implementer can pass the chosen id back through
 * notifyDatasChanged, which rebinds every row so exactly that id is checked.
 */
package com.rentelor.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.models.CancelReasonModel;

import java.util.List;

public class CancelReasonsAdapter extends RecyclerView.Adapter<CancelReasonsAdapter.MyViewHolder> {

	private List<CancelReasonModel> list;
	private Context mContext;
	private CancelReasonModel pojo;
	CancelReasonListener cancelReasonListener;
	/**
	 * Compared with equals on every bind, so it must be non-null. An id matching no reason leaves
	 * every row unchecked.
	 */
	String selectedId;

	public CancelReasonsAdapter(Context mContext, List<CancelReasonModel> list, String selectedId, CancelReasonListener cancelReasonListener) {
		this.list = list;
		this.mContext = mContext;
		this.selectedId = selectedId;
		this.cancelReasonListener = cancelReasonListener;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		View lyParent;
		TextView txtCancelReason;
		RadioButton checkboxCancelReason;
		public View viewForeground;

		MyViewHolder(View view) {
			super(view);
			lyParent =view.findViewById(R.id.lyParent);
			txtCancelReason=view.findViewById(R.id.txtCancelReason);
			checkboxCancelReason=view.findViewById(R.id.checkboxCancelReason);
			viewForeground =view.findViewById(R.id.view_foreground);


		}
	}

	@Override
	public CancelReasonsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.ly_cancel_reasons_item, parent, false);
		// mContext is replaced by the RecyclerView's context each time a holder is created.
		mContext=parent.getContext();
		return new CancelReasonsAdapter.MyViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(CancelReasonsAdapter.MyViewHolder holder, final int position) {
		pojo=list.get(position);
		holder.txtCancelReason.setText(pojo.getReason());
		// Any checked-change listener is cleared before setChecked, so the programmatic check
		// state set while binding reports to no listener.
		holder.checkboxCancelReason.setOnCheckedChangeListener(null);
		if(selectedId.equals(pojo.getId()))
			holder.checkboxCancelReason.setChecked(true);
		else
			holder.checkboxCancelReason.setChecked(false);
		holder.lyParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is captured at bind time, so it stays correct only while the list
				// is rebound after every change.
				cancelReasonListener.OnReasonClick(position);
			}
		});
	}


	@Override
	public int getItemCount() {
		return list.size();
	}


	/**
	 * Stores the new selection, then rebinds all rows, so the previously checked row is unchecked
	 * in the same pass.
	 */
	public void notifyDatasChanged(String selectedId) {
		this.selectedId=selectedId;
		notifyDataSetChanged();
	}

	public interface CancelReasonListener {
		void OnReasonClick(int position);
	}

}
