/*
 * Holds one JSON object decoded by Gson. Each @SerializedName names the wire key that Gson reads
 * into, or writes from, the field below it, so a Java field can be renamed freely but changing the
 * annotation string changes the JSON contract. Gson fills the private fields by reflection, not
 * through the setters. The nested "service" key is decoded into the Service class of this package.
 * A key absent from the JSON leaves its field at the Java default: 0 or 0.0 for numbers, and null
 * for strings and for the Service.
 */
package com.rentelor.driver.apiresponses.applyleave;

import com.google.gson.annotations.SerializedName;

public class LeaveResponse {

    @SerializedName("avatar")
    private String avatar;

    /**
     * This is a primitive int, so a missing or JSON-null "fleet" reads as 0 and cannot be told
     * apart from a real 0. A fractional value such as 2.5 makes Gson throw a JsonSyntaxException,
     * while 2.0 is accepted as 2.
     */
    @SerializedName("fleet")
    private int fleet;

    @SerializedName("gender")
    private String gender;

    @SerializedName("category")
    private String category;

    /**
     * The same int rules as fleet apply: absent gives 0, and a quoted number like "7" still parses
     * to 7 because Gson's int reader accepts numeric strings.
     */
    @SerializedName("current_vehicle_id")
    private int currentVehicleId;

    /**
     * Decoded as a double, so an integer on the wire such as 150 becomes 150.0, and an absent key
     * leaves 0.0.
     */
    @SerializedName("wallet_balance")
    private double walletBalance;

    /**
     * Kept as one raw string; nothing here splits it into parts.
     */
    @SerializedName("city_latlng")
    private String cityLatlng;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("last_name")
    private String lastName;

    /**
     * An absent latitude or longitude stays 0.0, which is itself a valid coordinate, so the value
     * alone cannot show that a position is missing.
     */
    @SerializedName("latitude")
    private double latitude;

    /**
     * This is a String, not a number: if the server sends 4.5 unquoted, Gson stores its text
     * "4.5", so any arithmetic needs parsing first.
     */
    @SerializedName("rating")
    private String rating;

    /**
     * Stored as text: a JSON number 1 or boolean true arrives as "1" or "true", so comparisons
     * must match the exact wire spelling.
     */
    @SerializedName("is_leave")
    private String isLeave;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("ccp")
    private String ccp;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("latlng_updateon")
    private String latlngUpdateon;

    @SerializedName("refer_by")
    private String referBy;

    @SerializedName("referral_code")
    private String referralCode;

    @SerializedName("id")
    private int id;

    /**
     * The same text rule as is_leave applies. A null or missing key gives null, so call equals on
     * the constant being compared rather than on this field to avoid a NullPointerException.
     */
    @SerializedName("is_online")
    private String isOnline;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("email")
    private String email;

    /**
     * An int, so a missing key reads as 0 and a leading zero in a quoted value is lost, e.g.
     * "0123" becomes 123.
     */
    @SerializedName("otp")
    private int otp;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("city")
    private String city;

    @SerializedName("social_unique_id")
    private String socialUniqueId;

    /**
     * Decoded with the Service class in this package. It is null when the key is missing or JSON
     * null, so check it before calling its getters.
     */
    @SerializedName("service")
    private Service service;

    @SerializedName("vehicle_type_id")
    private int vehicleTypeId;

    @SerializedName("login_by")
    private String loginBy;

    @SerializedName("status")
    private String status;

    @SerializedName("email_verified")
    private String emailVerified;

    /**
     * The setters assign the field and nothing more: there is no validation or range check on any
     * of them.
     */
    public void setFleet(int fleet) {
        this.fleet = fleet;
    }

    public int getFleet() {
        return fleet;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCcp(String ccp) {
        this.ccp = ccp;
    }

    public String getCcp() {
        return ccp;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setSocialUniqueId(String socialUniqueId) {
        this.socialUniqueId = socialUniqueId;
    }

    public String getSocialUniqueId() {
        return socialUniqueId;
    }

    public void setLatlngUpdateon(String latlngUpdateon) {
        this.latlngUpdateon = latlngUpdateon;
    }

    public String getLatlngUpdateon() {
        return latlngUpdateon;
    }

    public void setReferBy(String referBy) {
        this.referBy = referBy;
    }

    public String getReferBy() {
        return referBy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCurrentVehicleId(int currentVehicleId) {
        this.currentVehicleId = currentVehicleId;
    }

    public int getCurrentVehicleId() {
        return currentVehicleId;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public void setOtp(int otp) {
        this.otp = otp;
    }

    public int getOtp() {
        return otp;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCityLatlng(String cityLatlng) {
        this.cityLatlng = cityLatlng;
    }

    public String getCityLatlng() {
        return cityLatlng;
    }

    public void setVehicleTypeId(int vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    /**
     * Stores the reference itself, so later changes made through that Service object show up in
     * this response and in its toString.
     */
    public void setService(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setLoginBy(String loginBy) {
        this.loginBy = loginBy;
    }

    public String getLoginBy() {
        return loginBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Prints each field under its JSON key name, with every value wrapped in single quotes
     * whatever its type. For example, fleet 3 gives fleet = '3', latitude 0 gives latitude =
     * '0.0', and a null string or missing service prints as 'null'. A present service prints its
     * own Service{...} text nested inside.
     */
    @Override
    public String toString() {
        return
                "LeaveResponse{" +
                        "fleet = '" + fleet + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",city = '" + city + '\'' +
                        ",latitude = '" + latitude + '\'' +
                        ",rating = '" + rating + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",ccp = '" + ccp + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",social_unique_id = '" + socialUniqueId + '\'' +
                        ",latlng_updateon = '" + latlngUpdateon + '\'' +
                        ",refer_by = '" + referBy + '\'' +
                        ",id = '" + id + '\'' +
                        ",is_online = '" + isOnline + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",email = '" + email + '\'' +
                        ",longitude = '" + longitude + '\'' +
                        ",current_vehicle_id = '" + currentVehicleId + '\'' +
                        ",email_verified = '" + emailVerified + '\'' +
                        ",is_leave = '" + isLeave + '\'' +
                        ",mobile = '" + mobile + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",wallet_balance = '" + walletBalance + '\'' +
                        ",otp = '" + otp + '\'' +
                        ",avatar = '" + avatar + '\'' +
                        ",city_latlng = '" + cityLatlng + '\'' +
                        ",vehicle_type_id = '" + vehicleTypeId + '\'' +
                        ",service = '" + service + '\'' +
                        ",referral_code = '" + referralCode + '\'' +
                        ",category = '" + category + '\'' +
                        ",login_by = '" + loginBy + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
