/*
 * Binds a list of saved cards into RecyclerView rows, each a radio button with the last four
 * digits and an optional delete link. Selection state lives on each CardsItem's checked flag, so
 * the adapter and its caller share the same list objects. Tapping a row makes it the checked item
 * and reports it through onCardSelect. Delete goes through a confirmation dialog before
 * onCardDelete gets the card id. The adapter never removes the item itself, which leaves the
 * caller to reload.
 */
package com.rentelor.driver.stripe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.stripe.response.CardsItem;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * When false, the delete link is hidden in every row.
     */
    private boolean isDeleteAvailable;
    private List<CardsItem> list;
    private Context mContext;
    private OnCardListener onCardListener;

    public CardAdapter(Context mContext, List<CardsItem> list, boolean isDeleteAvailable, OnCardListener onCardListener) {
        this.list = list;
        this.isDeleteAvailable = isDeleteAvailable;
        this.mContext = mContext;
        this.onCardListener = onCardListener;
    }

    @Override
    public CardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.payment_method_list_item, parent, false);
        // The stored context is replaced with the parent's, and the delete confirmation dialog is
        // later built from it.
        mContext = parent.getContext();
        CardAdapter.CardViewHolder viewHolder = new CardAdapter.CardViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CardAdapter.CardViewHolder holder, final int position) {
        final CardsItem item = list.get(position);

        if (isDeleteAvailable) {
            holder.deleteTxt.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTxt.setVisibility(View.GONE);
        }

        // Checked state comes from the item, not the view, so a recycled holder does not keep the
        // previous row's state.
        holder.paymentLabel.setChecked(item.isChecked());

        holder.paymentLabel.setOnClickListener(view -> {
            // Acts only if the tap leaves the button checked; tapping the already selected card
            // keeps it checked and reports it again.
            if (holder.paymentLabel.isChecked()) {
                // Matches by id across the whole list, e.g. ids 5, 7, 9 with a tap on 7: items 5
                // and 9 are unchecked, 7 is checked and onCardSelect fires once, or once per item
                // if an id repeats.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == item.getId()) {
                        list.get(i).setChecked(true);
                        onCardListener.onCardSelect(item);
                    } else {
                        list.get(i).setChecked(false);
                    }
                }
                // Rebinds every row so the previously checked radio button shows as unchecked.
                notifyDataSetChanged();
            }
        });

        holder.deleteTxt.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Only Yes reaches the listener, and it passes just the id; cancel merely dismisses.
            builder.setMessage("Are you sure you want to delete?")
                    .setPositiveButton(mContext.getString(R.string.yes), (dialogInterface, i) -> onCardListener.onCardDelete(item.getId()))
                    .setNegativeButton(mContext.getResources().getString(R.string.cancel), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Dialog buttons exist only after show(), so styling follows it.
            final Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            negativeButton.setTypeface(negativeButton.getTypeface(), Typeface.BOLD);

            final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            positiveButton.setTypeface(positiveButton.getTypeface(), Typeface.BOLD);
        });

        // Fixed mask prefix; a null lastFour would display as the text "null".
        holder.paymentLabel.setText("XXXX-XXXX-XXXX" + item.getLastFour());

        holder.icon.setImageResource(R.drawable.card);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public CardsItem getItem(int position) {
        return list.get(position);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView deleteTxt;
        RadioButton paymentLabel;

        CardViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            paymentLabel = view.findViewById(R.id.payment_label);
            deleteTxt = view.findViewById(R.id.delete_txt);
        }

    }

}
