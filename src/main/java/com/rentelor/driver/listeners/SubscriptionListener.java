/*
 * Declares one callback method that hands a SubscriptionListItem to the implementer.
 */
package com.rentelor.driver.listeners;

import com.rentelor.driver.apiresponses.subscription.SubscriptionListItem;

public interface SubscriptionListener {

    public void onSelectSubscription(SubscriptionListItem data);
}
