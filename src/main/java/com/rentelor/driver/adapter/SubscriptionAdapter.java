/*
 * Lists subscription plans with name, price and validity. Plans whose id is in activeSubscriptions
 * are marked active; every other plan shows a buy button. A buy tap hands the plan object to
 * SubscriptionListener. One endDate is shared by every active row, so all active plans show the
 * same end date.
 */
package com.rentelor.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.apiresponses.subscription.SubscriptionListItem;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.listeners.SubscriptionListener;
import com.rentelor.driver.utilities.Utilities;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.PlanViewHolder> {

    private Context mContext;
    private String endDate = "";
    private SubscriptionListener subscriptionListener;
    private List<SubscriptionListItem> plans;
    /**
     * Ids of plans already held; contains() decides, for each row, between the active label and
     * the buy button.
     */
    private List<Integer> activeSubscriptions;


    public SubscriptionAdapter(Context mContext, List<SubscriptionListItem> plans, List<Integer> activeSubscriptions, String endDate, SubscriptionListener subscriptionListener) {
        this.mContext = mContext;
        this.subscriptionListener = subscriptionListener;
        this.activeSubscriptions = activeSubscriptions;
        this.endDate = endDate;
        this.plans = plans;
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView textPlanName, textPlanAmount, textPlanValidity, textActive;
        Button buttonBuy;

        PlanViewHolder(View itemView) {
            super(itemView);
            textPlanName = itemView.findViewById(R.id.text_plan_name);
            textPlanAmount = itemView.findViewById(R.id.text_plan_amount);
            textPlanValidity = itemView.findViewById(R.id.text_plan_validity);
            textActive = itemView.findViewById(R.id.text_active);
            buttonBuy = itemView.findViewById(R.id.button_buy);
        }
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_subscription_item, parent, false);
        return new PlanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {

        SubscriptionListItem plan = plans.get(position);
        // A null entry returns before any view or listener is touched.
        if (null == plan) {
            return;
        }
        holder.textPlanName.setText(plan.getTitle());
        // The stored currency key is prefixed with no space, so "$" and 499 give "$499".
        holder.textPlanAmount.setText(SharedHelper.getKey(mContext, "currency") + plan.getAmount());
        holder.textPlanValidity.setText(plan.getValidity());
        // Visibility is set in both branches because a recycled holder may still carry the other
        // state.
        if (activeSubscriptions.contains(plan.getId())) {
            holder.textActive.setVisibility(View.VISIBLE);
            holder.buttonBuy.setVisibility(View.GONE);
            holder.textActive.setText(mContext.getString(R.string.active, Utilities.convertDateFormatYMD(endDate)));
        } else {
            holder.textActive.setVisibility(View.GONE);
            holder.buttonBuy.setVisibility(View.VISIBLE);
            holder.textActive.setText("");
        }

        // subscriptionListener must be non-null when the button is tapped; the lambda captures
        // this row's plan.
        holder.buttonBuy.setOnClickListener(view -> subscriptionListener.onSelectSubscription(plan));
    }
}
