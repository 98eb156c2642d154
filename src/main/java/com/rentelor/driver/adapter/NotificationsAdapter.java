/*
 * Binds notification rows (title and description) over a backing list shared with the caller by
 * reference. removeItem and restoreItem edit that list in place and send item-level notifications,
 * so RecyclerView animates a single row instead of redrawing all rows. A tap reports the row's
 * current position through OnClickInterface.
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
import com.rentelor.driver.models.PojoNotification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private List<PojoNotification> list;
    private Context mContext;
    OnClickInterface onClickInterface;

    public NotificationsAdapter(Context mContext, List<PojoNotification> list, OnClickInterface onClickInterface) {
        this.list = list;
        this.mContext = mContext;
        this.onClickInterface = onClickInterface;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View lyParent;
        TextView txtDescription,txtDateTime,txtTitle;
        ImageView ivHeader;
        /**
         * Public, so code outside the adapter can reach a row's two stacked layers.
         */
        public RelativeLayout viewForeground, viewBackground;

        MyViewHolder(View view) {
            super(view);
            lyParent =view.findViewById(R.id.lyParent);
            ivHeader=view.findViewById(R.id.ivHeader);
            txtDescription=view.findViewById(R.id.txtDescription);
            txtDateTime=view.findViewById(R.id.txtDateTime);
            txtTitle=view.findViewById(R.id.txtTitle);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground =view.findViewById(R.id.view_foreground);

        }
    }

    @Override
    public NotificationsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_notification_item, parent, false);
        // The RecyclerView's context replaces the constructor's context once holders are created.
        mContext=parent.getContext();
        return new NotificationsAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(NotificationsAdapter.MyViewHolder holder, final int position) {
        PojoNotification pojoNotification=list.get(position);
        holder.txtTitle.setText(pojoNotification.getTitle());
        holder.txtDescription.setText(pojoNotification.getDescription());

        // The click reports the row's position at the time of the tap, so rows removed above it
        // are counted. A null interface makes rows inert.
        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickInterface!=null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    onClickInterface.onClick(holder.getAdapterPosition());
            }
        });
    }

    public void removeItem(int position) {
        // The caller's list loses the item too, since it is the same list object. The position
        // must be in range, or remove throws.
        list.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * The position may range from 0 to the current size. Example: removeItem(2) followed by
     * restoreItem(item, 2) puts the row back where it was, as long as nothing else changed in
     * between.
     */
    public void restoreItem(PojoNotification item, int position) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickInterface
    {
        void onClick(int position);
    }

}
