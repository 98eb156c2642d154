/*
 * Lists ReferralActivityModel entries as rows of title, description and a reformatted date, taken
 * from a list the caller keeps and that removeItem shrinks in place.
 */
package com.rentelor.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.models.ReferralActivityModel;
import com.rentelor.driver.utilities.Utilities;

import java.util.List;

public class ReferralActivitiesAdapter extends RecyclerView.Adapter<ReferralActivitiesAdapter.MyViewHolder> {

    private Context mContext;
    private List<ReferralActivityModel> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDescription, txtDateTime, txtTitle;
        View lyParent;

        MyViewHolder(View view) {
            super(view);
            lyParent = view.findViewById(R.id.lyParent);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDateTime = view.findViewById(R.id.txtDateTime);
        }
    }

    public ReferralActivitiesAdapter(Context mContext, List<ReferralActivityModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_refreal_activities_item, parent, false);
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ReferralActivitiesAdapter.MyViewHolder holder, final int position) {
        ReferralActivityModel pojo = list.get(position);
        holder.txtTitle.setText(pojo.getTitle());
        holder.txtDescription.setText(pojo.getDescription());
        // The raw date string is first parsed by Utilities.getDateFromString and the result handed
        // to getFormattedDate, so what shows depends on both helpers accepting the format the
        // model holds.
        holder.txtDateTime.setText(Utilities.getFormattedDate(Utilities.getDateFromString(pojo.getDateTime())));
    }

    public void removeItem(int position) {
        // position must be in 0..size-1; notifyItemRemoved shifts later rows up by one with
        // animation without rebinding the rest.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
