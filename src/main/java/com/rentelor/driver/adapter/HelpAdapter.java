/*
 * Lists help topics by title. A tap reports the bound row position to an optional OnclickListener,
 * leaving the caller to look the topic up in its own list.
 */
package com.rentelor.driver.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.models.HelpModel;

import java.util.ArrayList;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<HelpModel> helpModels ;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        RelativeLayout lyParent;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            lyParent = view.findViewById(R.id.lyParent);
        }
    }

    /**
     * May be null, which makes rows ignore taps.
     */
    OnclickListener onclickListener;
    public HelpAdapter(Activity  activity, ArrayList<HelpModel> helpModels,OnclickListener onclickListener) {
        this.activity = activity;
        this.helpModels = helpModels;
        this.onclickListener = onclickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.ly_help_item, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        HelpModel helpModel = helpModels.get(position);
        holder.txtTitle.setText(helpModel.getTitle());

        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, so it matches
                // helpModels only while the list is rebound after changes.
                if(onclickListener!=null)
                    onclickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return helpModels.size();
    }

    public interface OnclickListener
    {
        /**
         * pos is an index into the list passed to the constructor.
         */
        public void onClick(int pos);
    }
}
