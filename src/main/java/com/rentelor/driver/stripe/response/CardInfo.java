/*
 * Parcelable pair of strings used to pass a chosen card between activities. writeToParcel writes
 * cardId then cvv, and the Parcel constructor must read them in that same order, or the two values
 * come back swapped.
 */
package com.rentelor.driver.stripe.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The saved card and CVV chosen in PaymentActivity, handed back to the subscription screen.
 */
public class CardInfo implements Parcelable {
    public String cardId;
    public String cvv;

    public CardInfo() {
    }

    /**
     * Called only through CREATOR, with a Parcel that writeToParcel filled.
     */
    protected CardInfo(Parcel in) {
        cardId = in.readString();
        cvv = in.readString();
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(cvv);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
