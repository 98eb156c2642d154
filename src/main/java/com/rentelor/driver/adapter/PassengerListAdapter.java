/*
 * Shows each PojoPassenger as a row with name, mobile number and a photo, and reports a tap on a
 * row to the fragment given at construction. Each constructor sets only one of frag and
 * mapRideFragment. The click handler checks them in that order and calls onClickPassengerList on
 * the first one that is set, passing the row's position.
 */
package com.rentelor.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.fragment.Map;
import com.rentelor.driver.fragment.MapRideFragment;
import com.rentelor.driver.pojo.PojoPassenger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.MyViewHolder> {

    Context mContext;
    Activity act;
    private ArrayList<PojoPassenger> listPassenger;
    /**
     * Only one of frag and mapRideFragment is set, depending on which constructor ran; the other
     * stays null.
     */
    Map frag;
    MapRideFragment mapRideFragment;

    public PassengerListAdapter(Activity act, ArrayList<PojoPassenger> listPassenger, Map frag) {
        this.act = act;
        this.listPassenger = listPassenger;
        this.frag = frag;
    }

    public PassengerListAdapter(Activity act, ArrayList<PojoPassenger> listPassenger, MapRideFragment mapRideFragment) {
        this.act = act;
        this.listPassenger = listPassenger;
        this.mapRideFragment = mapRideFragment;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtPassengerName, txtPassengerMobileNumber;
        RelativeLayout relativePassenger;
        ImageView imgPassenger;

        public MyViewHolder(View view) {
            super(view);
            imgPassenger = view.findViewById(R.id.imgPassenger);
            txtPassengerName = view.findViewById(R.id.txtPassengerName);
            txtPassengerMobileNumber = view.findViewById(R.id.txtPassengerMobileNumber);
            relativePassenger = view.findViewById(R.id.relativePassenger);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_passenger_list, parent, false);
        // Taken from the parent view rather than the activity; the constructors leave it null
        // until the first row is created.
        mContext = parent.getContext();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PassengerListAdapter.MyViewHolder holder, final int position) {
        final PojoPassenger passenger = listPassenger.get(position);
        holder.txtPassengerName.setText(passenger.getName());
        holder.txtPassengerMobileNumber.setText(passenger.getMobile());
        // NO_CACHE skips Picasso's memory cache both for reading and for storing, so each bind
        // fetches the image again; the dummy user drawable shows while it loads and stays if the
        // load fails.
        Picasso.get().load(passenger.getImage())
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(R.drawable.ic_dummy_user)
                .error(R.drawable.ic_dummy_user).into(holder.imgPassenger);
        holder.relativePassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Map wins if both were somehow set; with neither set, the tap does nothing.
                if(frag!=null){
                    frag.onClickPassengerList(position);
                }else if(mapRideFragment!=null)
                    mapRideFragment.onClickPassengerList(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return listPassenger.size();
    }
}
