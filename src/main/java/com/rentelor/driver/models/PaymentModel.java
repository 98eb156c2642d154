/*
 * Holds one payment breakdown as string fields, with a getter and setter for each and no
 * arithmetic, validation or derived values. Charges, commissions, totals and ids are stored
 * exactly as they are set. Callers that add, compare or display the amounts must parse them first.
 * The class is Serializable and has only String fields, so it serializes with no extra
 * requirements, including when nested in HistoryModel's payment field.
 */
package com.rentelor.driver.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the computed default.
 * Instances serialized earlier, including those nested in a HistoryModel, then no longer read
 * back.
 */
public class PaymentModel implements Serializable {

    private String distance;

    private String waiting_charge;

    /**
     * Money values such as discount, total, payable, tax and wallet are text, so summing them
     * needs parsing. For example, new BigDecimal("12.50").add(new BigDecimal("2.25")) gives 14.75,
     * while "12.50" + "2.25" gives "12.502.25".
     */
    private String discount;

    private String payout_type;

    /**
     * commision, admin_commission and provider_commission are three separate fields. None is
     * computed from the others, so each must be set on its own.
     */
    private String commision;

    private String cancellation_charge;

    private String admin_commission;

    private String provider_pay;

    private String total;

    private String payable;

    private String payment_id;

    private String provider_commission;

    /**
     * id, payment_id, request_id and promocode_id are independent strings, and nothing here links
     * them to other objects.
     */
    private String id;

    private String payout_amount;

    /**
     * The individual charge components (waiting_charge, peak_hour_charge, night_charge,
     * cancellation_charge, fixed, surge) are stored separately, and total and payable are never
     * recomputed from them here.
     */
    private String peak_hour_charge;

    /**
     * This payment_mode is separate from HistoryModel's own payment_mode field, so setting one
     * does not update the other.
     */
    private String payment_mode;

    private String wallet;

    private String surge;

    /**
     * waiting_time and minute are text too. A caller using them in arithmetic must parse them
     * first, and a null value throws in Integer.parseInt or Double.parseDouble.
     */
    private String waiting_time;

    private String promocode;

    private String tax;

    private String promocode_id;

    private String minute;

    private String night_charge;

    private String fixed;

    private String request_id;

    /**
     * admin_to_pay and driver_to_pay are declared last while their accessors come first; this
     * order does not affect behaviour.
     */
    private String admin_to_pay;

    private String driver_to_pay;

    public String getAdmin_to_pay() {
        return admin_to_pay;
    }

    public void setAdmin_to_pay(String admin_to_pay) {
        this.admin_to_pay = admin_to_pay;
    }

    public String getDriver_to_pay() {
        return driver_to_pay;
    }

    public void setDriver_to_pay(String driver_to_pay) {
        this.driver_to_pay = driver_to_pay;
    }

    /**
     * The accessors from here on read or write one field directly, and a null argument simply
     * clears that field.
     */
    public String getDistance ()
    {
        return distance;
    }

    public void setDistance (String distance)
    {
        this.distance = distance;
    }

    public String getWaiting_charge ()
    {
        return waiting_charge;
    }

    public void setWaiting_charge (String waiting_charge)
    {
        this.waiting_charge = waiting_charge;
    }

    public String getDiscount ()
    {
        return discount;
    }

    public void setDiscount (String discount)
    {
        this.discount = discount;
    }

    public String getPayout_type ()
    {
        return payout_type;
    }

    public void setPayout_type (String payout_type)
    {
        this.payout_type = payout_type;
    }

    public String getCommision ()
    {
        return commision;
    }

    public void setCommision (String commision)
    {
        this.commision = commision;
    }

    public String getCancellation_charge ()
    {
        return cancellation_charge;
    }

    public void setCancellation_charge (String cancellation_charge)
    {
        this.cancellation_charge = cancellation_charge;
    }

    public String getAdmin_commission ()
    {
        return admin_commission;
    }

    public void setAdmin_commission (String admin_commission)
    {
        this.admin_commission = admin_commission;
    }

    public String getProvider_pay ()
    {
        return provider_pay;
    }

    public void setProvider_pay (String provider_pay)
    {
        this.provider_pay = provider_pay;
    }

    public String getTotal ()
    {
        return total;
    }

    public void setTotal (String total)
    {
        this.total = total;
    }

    public String getPayable ()
    {
        return payable;
    }

    public void setPayable (String payable)
    {
        this.payable = payable;
    }

    public String getPayment_id ()
    {
        return payment_id;
    }

    public void setPayment_id (String payment_id)
    {
        this.payment_id = payment_id;
    }

    public String getProvider_commission ()
    {
        return provider_commission;
    }

    public void setProvider_commission (String provider_commission)
    {
        this.provider_commission = provider_commission;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getPayout_amount ()
    {
        return payout_amount;
    }

    public void setPayout_amount (String payout_amount)
    {
        this.payout_amount = payout_amount;
    }

    public String getPeak_hour_charge ()
    {
        return peak_hour_charge;
    }

    public void setPeak_hour_charge (String peak_hour_charge)
    {
        this.peak_hour_charge = peak_hour_charge;
    }

    public String getPayment_mode ()
    {
        return payment_mode;
    }

    public void setPayment_mode (String payment_mode)
    {
        this.payment_mode = payment_mode;
    }

    public String getWallet ()
    {
        return wallet;
    }

    public void setWallet (String wallet)
    {
        this.wallet = wallet;
    }

    public String getSurge ()
    {
        return surge;
    }

    public void setSurge (String surge)
    {
        this.surge = surge;
    }

    public String getWaiting_time ()
    {
        return waiting_time;
    }

    public void setWaiting_time (String waiting_time)
    {
        this.waiting_time = waiting_time;
    }

    public String getPromocode ()
    {
        return promocode;
    }

    public void setPromocode (String promocode)
    {
        this.promocode = promocode;
    }

    public String getTax ()
    {
        return tax;
    }

    public void setTax (String tax)
    {
        this.tax = tax;
    }

    public String getPromocode_id ()
    {
        return promocode_id;
    }

    public void setPromocode_id (String promocode_id)
    {
        this.promocode_id = promocode_id;
    }

    public String getMinute ()
    {
        return minute;
    }

    public void setMinute (String minute)
    {
        this.minute = minute;
    }

    public String getNight_charge ()
    {
        return night_charge;
    }

    public void setNight_charge (String night_charge)
    {
        this.night_charge = night_charge;
    }

    public String getFixed ()
    {
        return fixed;
    }

    public void setFixed (String fixed)
    {
        this.fixed = fixed;
    }

    public String getRequest_id ()
    {
        return request_id;
    }

    public void setRequest_id (String request_id)
    {
        this.request_id = request_id;
    }

    @Override
    public String toString()
    {
        // Concatenates fields into one "ClassPojo [...]" line, printing "null" for unset ones.
        // HistoryModel.toString embeds this text for its payment field.
        return "ClassPojo [distance = "+distance+", waiting_charge = "+waiting_charge+", discount = "+discount+", payout_type = "+payout_type+", commision = "+commision+", cancellation_charge = "+cancellation_charge+", admin_commission = "+admin_commission+", provider_pay = "+provider_pay+", total = "+total+", payable = "+payable+", payment_id = "+payment_id+", provider_commission = "+provider_commission+", id = "+id+", payout_amount = "+payout_amount+", peak_hour_charge = "+peak_hour_charge+", payment_mode = "+payment_mode+", wallet = "+wallet+", surge = "+surge+", waiting_time = "+waiting_time+", promocode = "+promocode+", tax = "+tax+", promocode_id = "+promocode_id+", minute = "+minute+", night_charge = "+night_charge+", fixed = "+fixed+", request_id = "+request_id+"]";
    }
}
