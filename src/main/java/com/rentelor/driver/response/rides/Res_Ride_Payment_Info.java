/*
 * Holds the fare breakdown of one ride as public String fields with a getter and a setter for
 * each, and implements Serializable so a whole instance can go through Java object serialization.
 * Setters store values unchanged. Getters for every field except tax, total and payable pass the
 * stored value through Utilities.replaceDotZero on each read, and those three return exactly what
 * was set. Amounts stay as text, so nothing here adds up charges or checks that total or payable
 * agree with the other fields.
 */
package com.rentelor.driver.response.rides;

import com.rentelor.driver.utilities.Utilities;

import java.io.Serializable;

/**
 * Every field is a String and none is transient, so all of them are written when an instance is
 * serialized.
 */
public class Res_Ride_Payment_Info implements Serializable {

    public String id;
    /**
     * request_id is plain text. Nothing in this class links it to a ride record's id.
     */
    public String request_id;
    public String promocode_id;
    public String promocode;
    public String payment_id;
    public String payment_mode;
    /**
     * The charge fields from fixed through peak_hour_charge are each stored on their own. No
     * getter here combines, sums or rounds them.
     */
    public String fixed;
    public String distance;
    public String minute;
    /**
     * commision, provider_commission and admin_commission are three independent fields. Setting
     * one does not change the others.
     */
    public String commision;
    public String discount;
    public String tax;
    public String wallet;
    public String surge;
    public String waiting_time;
    public String waiting_charge;
    public String cancellation_charge;
    public String night_charge;
    public String peak_hour_charge;
    /**
     * total and payable are returned raw by their getters, as is tax. Every other money field goes
     * through Utilities.replaceDotZero, so a caller reading both kinds sees the two forms side by
     * side.
     */
    public String total;
    public String payable;
    public String provider_commission;
    public String admin_commission;
    public String provider_pay;
    public String payout_type;
    public String payout_amount;


    public String getId() {
        // Each getter reapplies Utilities.replaceDotZero to the current field on every call. The
        // field itself is never rewritten, so the raw value stays available through direct field
        // access.
        return Utilities.replaceDotZero(id);
    }

    public void setId(String id) {
        // Setters keep the argument as it is, null included, and do no validation.
        this.id = id;
    }

    public String getRequest_id() {
        return Utilities.replaceDotZero(request_id);
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getPromocode_id() {
        return Utilities.replaceDotZero(promocode_id);
    }

    public void setPromocode_id(String promocode_id) {
        this.promocode_id = promocode_id;
    }

    public String getPromocode() {
        return Utilities.replaceDotZero(promocode);
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getPayment_id() {
        return Utilities.replaceDotZero(payment_id);
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_mode() {
        return Utilities.replaceDotZero(payment_mode);
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getFixed() {
        return Utilities.replaceDotZero(fixed);
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public String getDistance() {
        return Utilities.replaceDotZero(distance);
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMinute() {
        return Utilities.replaceDotZero(minute);
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getCommision() {
        return Utilities.replaceDotZero(commision);
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getDiscount() {
        return Utilities.replaceDotZero(discount);
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTax() {
        // Returns the stored tax text unprocessed, unlike its neighbours discount and wallet.
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getWallet() {
        return Utilities.replaceDotZero(wallet);
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getSurge() {
        return Utilities.replaceDotZero(surge);
    }

    public void setSurge(String surge) {
        this.surge = surge;
    }

    public String getWaiting_time() {
        return Utilities.replaceDotZero(waiting_time);
    }

    public void setWaiting_time(String waiting_time) {
        this.waiting_time = waiting_time;
    }

    public String getWaiting_charge() {
        return Utilities.replaceDotZero(waiting_charge);
    }

    public void setWaiting_charge(String waiting_charge) {
        this.waiting_charge = waiting_charge;
    }

    public String getCancellation_charge() {
        return Utilities.replaceDotZero(cancellation_charge);
    }

    public void setCancellation_charge(String cancellation_charge) {
        this.cancellation_charge = cancellation_charge;
    }

    public String getNight_charge() {
        return Utilities.replaceDotZero(night_charge);
    }

    public void setNight_charge(String night_charge) {
        this.night_charge = night_charge;
    }

    public String getPeak_hour_charge() {
        return Utilities.replaceDotZero(peak_hour_charge);
    }

    public void setPeak_hour_charge(String peak_hour_charge) {
        this.peak_hour_charge = peak_hour_charge;
    }

    public String getTotal() {
        // Returned raw. A caller comparing total with the processed component getters should allow
        // for that difference.
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPayable() {
        // payable is also returned unprocessed, in the same form as total.
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getProvider_commission() {
        return Utilities.replaceDotZero(provider_commission);
    }

    public void setProvider_commission(String provider_commission) {
        this.provider_commission = provider_commission;
    }

    public String getAdmin_commission() {
        return Utilities.replaceDotZero(admin_commission);
    }

    public void setAdmin_commission(String admin_commission) {
        this.admin_commission = admin_commission;
    }

    public String getProvider_pay() {
        return Utilities.replaceDotZero(provider_pay);
    }

    public void setProvider_pay(String provider_pay) {
        this.provider_pay = provider_pay;
    }

    public String getPayout_type() {
        return Utilities.replaceDotZero(payout_type);
    }

    public void setPayout_type(String payout_type) {
        this.payout_type = payout_type;
    }

    public String getPayout_amount() {
        // payout_amount, like payout_type, goes through Utilities.replaceDotZero on read. The
        // amount stays text.
        return Utilities.replaceDotZero(payout_amount);
    }

    public void setPayout_amount(String payout_amount) {
        this.payout_amount = payout_amount;
    }
}
