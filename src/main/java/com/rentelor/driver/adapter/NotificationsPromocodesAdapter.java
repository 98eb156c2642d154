/*
 * Binds a list of PojoNotification items to rows that show title, date, description and an
 * optional header image loaded with Picasso. The list is held by reference, so removeItem and
 * restoreItem change the caller's list directly and then tell RecyclerView which single index
 * moved, letting it animate just that row. getItemCount reads the same list, so changes made to it
 * elsewhere need a matching notify call before the next layout.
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
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.PojoNotification;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationsPromocodesAdapter extends RecyclerView.Adapter<NotificationsPromocodesAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller rather than copied here; its size and order decide every row.
     */
    private List<PojoNotification> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code holding a holder can reach these two layers of the row; this adapter
         * itself never uses them.
         */
        public RelativeLayout viewBackground, viewForeground;
        TextView txtDescription, txtDateTime, txtTitle;
        ImageView ivHeader;
        View lyParent;

        MyViewHolder(View view) {
            super(view);
            lyParent = view.findViewById(R.id.lyParent);
            ivHeader = view.findViewById(R.id.ivHeader);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtDateTime = view.findViewById(R.id.txtDateTime);
            txtTitle = view.findViewById(R.id.txtTitle);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
        }
    }

    public NotificationsPromocodesAdapter(Context mContext, List<PojoNotification> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public NotificationsPromocodesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_notification__promocode_item, parent, false);
        // Replaces the constructor's context with the parent's, so mContext follows the view
        // hierarchy once any row has been created.
        mContext = parent.getContext();
        return new NotificationsPromocodesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationsPromocodesAdapter.MyViewHolder holder, final int position) {
        PojoNotification pojo = list.get(position);

        holder.txtTitle.setText(pojo.getTitle());
        holder.txtDateTime.setText(pojo.getDate());
        holder.txtDescription.setText(pojo.getDescription());

        holder.lyParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // getHeader() must not be null. An empty header cancels a pending load and clears the
        // image a recycled row may hold; otherwise the header path is appended to
        // AccessDetails.serviceurl.
        if (!pojo.getHeader().isEmpty()) Picasso.get()
                .load(AccessDetails.serviceurl + pojo.getHeader())
                .into(holder.ivHeader);
        else {
            Picasso.get().cancelRequest(holder.ivHeader);
            holder.ivHeader.setImageDrawable(null);
        }
    }

    public void removeItem(int position) {
        // position must lie in 0..size-1 or List.remove throws; removing index 2 of five items
        // shifts items 3 and 4 down to 2 and 3, and notifyItemRemoved tells RecyclerView exactly
        // that.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(PojoNotification item, int position) {
        // position may range over 0..size; passing the index an earlier removeItem call used, for
        // example 2, puts the item back exactly where it was.
        list.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
