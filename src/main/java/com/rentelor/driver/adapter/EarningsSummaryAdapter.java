/*
 * Shows earnings summary cards, each with a title and a value. How the value is formatted is
 * decided by the title text: the exact title "earnings" gets a currency prefix, any title
 * containing "percentage" gets a percent suffix, and other titles show the raw value.
 */
package com.rentelor.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.EarningsSummaryModel;

import java.util.List;

public class EarningsSummaryAdapter extends RecyclerView.Adapter<EarningsSummaryAdapter.MyViewHolder> {

    private List<EarningsSummaryModel> list;
    private Context mContext;
    /**
     * A single field shared by every bind, so it holds whichever item was bound or tapped last.
     */
    private EarningsSummaryModel pojo;

    public EarningsSummaryAdapter(Context mContext, List<EarningsSummaryModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View lyParent;
        TextView txtEarning,txtTitle;
        ImageView ivHeader;
        public RelativeLayout viewForeground;

        MyViewHolder(View view) {
            super(view);
            lyParent =view.findViewById(R.id.lyParent);
            txtEarning=view.findViewById(R.id.txtEarning);
            txtTitle=view.findViewById(R.id.txtTitle);
            ivHeader=view.findViewById(R.id.ivHeader);
            viewForeground =view.findViewById(R.id.view_foreground);

        }
    }

    @Override
    public EarningsSummaryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_earnings_summary_item, parent, false);
        // After the first holder is created, the currency lookup in onBindViewHolder uses the
        // RecyclerView's context.
        mContext=parent.getContext();
        return new EarningsSummaryAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(EarningsSummaryAdapter.MyViewHolder holder, final int position) {
        pojo=list.get(position);
        holder.txtTitle.setText(pojo.getTitle());

        // The exact "earnings" check (case-insensitive) is tested before the "percentage"
        // substring. Examples: "Earnings" with "120" shows the currency followed by "120", and
        // "Acceptance Percentage" with "45" shows "45 %".
        if (pojo.getTitle().equalsIgnoreCase("earnings"))
            holder.txtEarning.setText(SharedHelper.getKey(mContext, "currency") + pojo.getValue());
        else if(pojo.getTitle().toLowerCase().contains("percentage"))
            holder.txtEarning.setText(pojo.getValue() + " %");
        else
            holder.txtEarning.setText(pojo.getValue());

        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pojo=list.get(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

}
