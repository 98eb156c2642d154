/*
 * Callbacks from CardAdapter for deleting a card by id and selecting one.
 */
package com.rentelor.driver.stripe;

import com.rentelor.driver.stripe.response.CardsItem;

public interface OnCardListener {
    void onCardDelete(int id);

    void onCardSelect(CardsItem cardsItem);

}
