/*
 * Lists vehicle types for registration, each with an image, a name and a radio button that marks
 * the currently selected type. The adapter never changes the selection itself. A tap only reports
 * the row position through VehiclesSelectListener, and the radio buttons change only when
 * notifyDataChanged receives a new id and rebinds every row.
 */
package com.rentelor.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.models.AccessDetails;
import com.rentelor.driver.pojo.PojoVehicleType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RegisterServiceTypeAdapter extends RecyclerView.Adapter<RegisterServiceTypeAdapter.MyViewHolder> {

    private Context context;
    private VehiclesSelectListener onCabSelectedListener;
    private ArrayList<PojoVehicleType> pojoVehicleTypes;
    /**
     * Id of the chosen vehicle type, compared with each item's getId() while binding.
     */
    private String selectedVehicle;

    public RegisterServiceTypeAdapter(Context context, ArrayList<PojoVehicleType> pojoVehicleTypes, String selectedVehicle, VehiclesSelectListener onCabSelectedListener) {
        this.context = context;
        this.onCabSelectedListener = onCabSelectedListener;
        this.pojoVehicleTypes = pojoVehicleTypes;
        this.selectedVehicle = selectedVehicle;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCab;
        TextView txtName;
        LinearLayout lrContainer;
        RadioButton rbSelected;

        public MyViewHolder(View view) {
            super(view);
            imgCab = view.findViewById(R.id.imgCab);
            txtName = view.findViewById(R.id.txtName);
            lrContainer = view.findViewById(R.id.lrContainer);
            rbSelected = view.findViewById(R.id.rbSelected);
        }
    }

    @Override
    public RegisterServiceTypeAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Inflates with the constructor's context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_reg_service_type, parent, false);
        return new RegisterServiceTypeAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RegisterServiceTypeAdapter.MyViewHolder holder, final int position) {

        final PojoVehicleType pojoVehicleType = pojoVehicleTypes.get(position);

        // A null or empty image path skips loading; a recycled row drops its earlier picture.
        if (pojoVehicleType.getImage() != null && !pojoVehicleType.getImage().isEmpty()) {
            Picasso.get()
                    .load(AccessDetails.serviceurl + pojoVehicleType.getImage())
                    .fit()
                    .into(holder.imgCab);
        } else {
            Picasso.get().cancelRequest(holder.imgCab);
            holder.imgCab.setImageDrawable(null);
        }

        holder.txtName.setText(pojoVehicleType.getName());

        // With a null or empty selectedVehicle, the radio button is left as it was. Otherwise each
        // row is checked exactly when its getId() equals the selection, so an id of "3" checks
        // only the row whose getId() is "3". getId() must be non-null here.
        if (selectedVehicle != null && !selectedVehicle.isEmpty()) {
            if (pojoVehicleType.getId().equals(selectedVehicle)) {
                holder.rbSelected.setChecked(true);
            } else {
                holder.rbSelected.setChecked(false);
            }
        }

        // position is captured when the row is bound, so the listener receives that index.
        holder.lrContainer.setOnClickListener(view -> {
            if (onCabSelectedListener != null) {
                onCabSelectedListener.onSelectVehicle(position);
            }
        });
    }

    public void notifyDataChanged(String id) {
        // notifyDataSetChanged rebinds all rows, so the previously checked row and the newly
        // selected one both update in one pass.
        selectedVehicle = id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pojoVehicleTypes.size();
    }

    public interface VehiclesSelectListener {
        void onSelectVehicle(int pos);
    }
}
