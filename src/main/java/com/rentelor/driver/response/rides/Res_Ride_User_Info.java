/*
 * Holds a rider's profile as public String fields with a getter and a setter for each, plus
 * userName, which builds a display name from the first and last names. The class implements
 * Serializable, so an instance goes through Java object serialization with all of its fields.
 * Setters store values unchanged, and every getter except getRating passes the stored value
 * through Utilities.replaceDotZero on each read. userName works from the raw fields, so its parts
 * can differ from what getFirst_name and getLast_name return.
 */
package com.rentelor.driver.response.rides;

import com.rentelor.driver.utilities.Utilities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form depends on the class as compiled.
 */
public class Res_Ride_User_Info implements Serializable {

    /**
     * Fields are public. A direct read returns the stored text and bypasses replaceDotZero, as
     * userName does.
     */
    public String id;
    public String referral_code;
    public String first_name;
    public String last_name;
    public String payment_mode;
    /**
     * email and email_verified are independent. Nothing here sets one when the other changes.
     */
    public String email;
    public String email_verified;
    public String gender;
    public String mobile;
    public String ccp;
    public String picture;
    public String dob;
    public String address;
    public String city;
    public String suburb;
    public String country;
    public String zip_code;
    /**
     * The device token, id and type fields are stored as given and processed only on read.
     */
    public String device_token;
    public String device_id;
    public String device_type;
    public String login_by;
    public String social_unique_id;
    /**
     * latitude and longitude go through Utilities.replaceDotZero here, unlike the start and drop
     * coordinates in Res_Ride_Info.
     */
    public String latitude;
    public String longitude;
    public String stripe_cust_id;
    /**
     * wallet_balance is text. No arithmetic is done on it in this class.
     */
    public String wallet_balance;
    /**
     * rating is the one field whose getter returns it raw.
     */
    public String rating;
    public String otp;
    public String refer_by;
    public String updated_at;

    public String getId() {
        // Computed on each call from the current field, with no caching, so a direct field write
        // is seen on the next read.
        return Utilities.replaceDotZero(id);
    }

    public void setId(String id) {
        // Setters store the argument unchanged, null included.
        this.id = id;
    }

    public String getReferral_code() {
        return Utilities.replaceDotZero(referral_code);
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getFirst_name() {
        // The getter applies replaceDotZero to the name, so its result and the first part of
        // userName() can differ for the same field.
        return Utilities.replaceDotZero(first_name);
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return Utilities.replaceDotZero(last_name);
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPayment_mode() {
        return Utilities.replaceDotZero(payment_mode);
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getEmail() {
        return Utilities.replaceDotZero(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_verified() {
        return Utilities.replaceDotZero(email_verified);
    }

    public void setEmail_verified(String email_verified) {
        this.email_verified = email_verified;
    }

    public String getGender() {
        return Utilities.replaceDotZero(gender);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return Utilities.replaceDotZero(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCcp() {
        return Utilities.replaceDotZero(ccp);
    }

    public void setCcp(String ccp) {
        this.ccp = ccp;
    }

    public String getPicture() {
        return Utilities.replaceDotZero(picture);
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDob() {
        return Utilities.replaceDotZero(dob);
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return Utilities.replaceDotZero(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return Utilities.replaceDotZero(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSuburb() {
        return Utilities.replaceDotZero(suburb);
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getCountry() {
        return Utilities.replaceDotZero(country);
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip_code() {
        return Utilities.replaceDotZero(zip_code);
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getDevice_token() {
        return Utilities.replaceDotZero(device_token);
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getDevice_id() {
        return Utilities.replaceDotZero(device_id);
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_type() {
        return Utilities.replaceDotZero(device_type);
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getLogin_by() {
        return Utilities.replaceDotZero(login_by);
    }

    public void setLogin_by(String login_by) {
        this.login_by = login_by;
    }

    public String getSocial_unique_id() {
        return Utilities.replaceDotZero(social_unique_id);
    }

    public void setSocial_unique_id(String social_unique_id) {
        this.social_unique_id = social_unique_id;
    }

    public String getLatitude() {
        return Utilities.replaceDotZero(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return Utilities.replaceDotZero(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStripe_cust_id() {
        return Utilities.replaceDotZero(stripe_cust_id);
    }

    public void setStripe_cust_id(String stripe_cust_id) {
        this.stripe_cust_id = stripe_cust_id;
    }

    public String getWallet_balance() {
        return Utilities.replaceDotZero(wallet_balance);
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getRating() {
        // Returns the stored rating with no processing, so the caller gets exactly the text that
        // was set.
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getOtp() {
        // otp is read through replaceDotZero and is not checked or compared here.
        return Utilities.replaceDotZero(otp);
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getRefer_by() {
        return Utilities.replaceDotZero(refer_by);
    }

    public void setRefer_by(String refer_by) {
        this.refer_by = refer_by;
    }

    public String getUpdated_at() {
        // updated_at, the last field, is processed on read like the others.
        return Utilities.replaceDotZero(updated_at);
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Reads the raw fields rather than the getters, so Utilities.replaceDotZero is not applied
     * here. A null field is left out.
     */
    public String userName() {
        // Each null name becomes an empty string before the single space is added, and trim
        // removes the space left at either end. First "Sam" and last "Lee" give "Sam Lee". First
        // "Sam" and last null give "Sam " and then "Sam". Both null give " " and then an empty
        // string. Spaces inside the names are kept.
        return ((first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name)).trim();
    }
}
