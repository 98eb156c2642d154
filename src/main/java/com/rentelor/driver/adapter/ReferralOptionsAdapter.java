/*
 * Shows referral options as rows with a title, an earning label and an optional header image. Any
 * row tap starts ReferAndEarnActivity with no extras, so the activity opens the same way whichever
 * option was tapped. The pojo field is shared by every bind and click: each onBindViewHolder call
 * overwrites it before the header is read, and a click overwrites it again.
 */
package com.rentelor.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.activity.ReferAndEarnActivity;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.ReferralOptionModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReferralOptionsAdapter extends RecyclerView.Adapter<ReferralOptionsAdapter.MyViewHolder> {

    private Context mContext;
    private List<ReferralOptionModel> list;
    /**
     * Not per-row state: it holds whichever item was bound or clicked last.
     */
    private ReferralOptionModel pojo;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout viewForeground;
        View lyParent;
        TextView txtEarning, txtTitle;
        ImageView ivHeader;

        MyViewHolder(View view) {
            super(view);
            lyParent = view.findViewById(R.id.lyParent);
            txtEarning = view.findViewById(R.id.txtEarning);
            txtTitle = view.findViewById(R.id.txtTitle);
            ivHeader = view.findViewById(R.id.ivHeader);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public ReferralOptionsAdapter(Context mContext, List<ReferralOptionModel> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_refreal_options_item, parent, false);
        // Overwrites the constructor's context with the parent's; the earning label and the click
        // handler both use it.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ReferralOptionsAdapter.MyViewHolder holder, final int position) {
        pojo = list.get(position);
        holder.txtTitle.setText(pojo.getTitle());
        // Built by concatenation: with the rs resource reading "Rs" and an earning of 50, the
        // label is "Earn : Rs 50".
        holder.txtEarning.setText("Earn : " + mContext.getResources().getString(R.string.rs) + " " + pojo.getEarning());

        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pojo = list.get(position);
                // The intent carries no data from the tapped row.
                mContext.startActivity(new Intent(mContext, ReferAndEarnActivity.class));
            }
        });

        // getHeader() must not be null. An empty header hides the image; otherwise serviceurl plus
        // header (or an absolute header as it is) is loaded, and fit() scales it to the view's
        // measured size. Both callbacks do nothing. The image is shown first, as a recycled row
        // may have hidden it.
        holder.ivHeader.setVisibility(View.VISIBLE);
        if (pojo.getHeader().length() > 0) Picasso.get()
                .load((pojo.getHeader().startsWith("http") ? "" : AccessDetails.serviceurl) + pojo.getHeader())
                .fit().into(holder.ivHeader, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
        else holder.ivHeader.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
