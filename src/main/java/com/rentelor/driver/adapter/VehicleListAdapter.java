/*
 * Lists the driver's vehicles with image, make, model, plate and status, and passes taps on a row
 * or on its active label to OnClickInterface. Which vehicle counts as active is not stored here.
 * Each bind reads the current_vehicle_id key from SharedHelper and compares it case-insensitively
 * with the item's id. After that key changes, a notifyDatasChanged or other notify call is needed
 * for the labels to switch.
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
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.models.VehiclesModel;
import com.rentelor.driver.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.MyViewHolder> {

    private Context context;
    private OnClickInterface onClickInterface;
    private ArrayList<VehiclesModel> vehiclesModels;

    /**
     * Swaps in a new list reference and rebinds every row, since both positions and contents may
     * differ from the old list.
     */
    public void notifyDatasChanged(ArrayList<VehiclesModel> vehiclesModels) {
        this.vehiclesModels = vehiclesModels;
        notifyDataSetChanged();
    }

    public VehicleListAdapter(Context context, ArrayList<VehiclesModel> vehiclesModels, OnClickInterface onClickInterface) {
        this.context = context;
        this.vehiclesModels = vehiclesModels;
        this.onClickInterface = onClickInterface;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVehicle;
        TextView txtMake, txtModel, txtNoPlate, txtStatus, txtActiveVehicle;
        RelativeLayout rlChild;

        public MyViewHolder(View view) {
            super(view);
            rlChild = view.findViewById(R.id.rlChild);
            imgVehicle = view.findViewById(R.id.imgVehicle);
            txtMake = view.findViewById(R.id.txtMake);
            txtModel = view.findViewById(R.id.txtModel);
            txtNoPlate = view.findViewById(R.id.txtNoPlate);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtActiveVehicle = view.findViewById(R.id.txtActiveVehicle);
        }
    }

    @Override
    public VehicleListAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflates with the constructor's context, which the color and string lookups during
        // binding also use.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_vehicle_list, parent, false);

        return new VehicleListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VehicleListAdapter.MyViewHolder holder, final int position) {
        final VehiclesModel vehiclesModel = vehiclesModels.get(position);
        // The image loads only when Utilities.isValidString accepts the path; otherwise a
        // recycled row drops its earlier picture.
        if (Utilities.isValidString(vehiclesModel.getVehicle_image())){
            Picasso.get()
                    .load(AccessDetails.serviceurl+vehiclesModel.getVehicle_image())
                    .fit()
                    .into(holder.imgVehicle);
        } else {
            Picasso.get().cancelRequest(holder.imgVehicle);
            holder.imgVehicle.setImageDrawable(null);
        }

        holder.txtMake.setText(vehiclesModel.getMake());
        holder.txtModel.setText(vehiclesModel.getModel());
        holder.txtNoPlate.setText(vehiclesModel.getNo_plate());
        holder.txtStatus.setText(vehiclesModel.getStatus());

        holder.rlChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes row taps do nothing; position is the index from this bind.
                if (onClickInterface != null) {
                    onClickInterface.onClick(position);
                }
            }
        });
        // getKey's result must be non-null here. A matching id, for example "12" against "12",
        // gives the primary-colored active label; any other id gives the grey mark-as-active
        // label.
        if (SharedHelper.getKey(context, "current_vehicle_id").equalsIgnoreCase(vehiclesModel.getId())) {
            holder.txtActiveVehicle.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.txtActiveVehicle.setText(context.getResources().getString(R.string.active_vehicle));
        } else {
            holder.txtActiveVehicle.setBackgroundColor(context.getResources().getColor(R.color.grey));
            holder.txtActiveVehicle.setText(context.getResources().getString(R.string.mark_as_active));
        }

        holder.txtActiveVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The active id is read again at tap time, so tapping the label of the vehicle
                // that is currently active never calls markAsActive, even if the label was bound
                // before the key changed.
                if (onClickInterface != null && !SharedHelper.getKey(context, "current_vehicle_id").equalsIgnoreCase(vehiclesModel.getId())) {
                    onClickInterface.markAsActive(position);
                }
            }
        });

    }

    /**
     * onClick reports taps on the row body and markAsActive reports taps on the active label; both
     * receive the position from the bind.
     */
    public interface OnClickInterface {
        void onClick(int pos);
        void markAsActive(int pos);
    }

    @Override
    public int getItemCount() {
        return vehiclesModels.size();
    }
}
