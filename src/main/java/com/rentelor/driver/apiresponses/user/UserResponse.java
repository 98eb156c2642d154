/*
 * Holds a user record that Gson builds from JSON, binding each field to the exact key in its
 * @SerializedName, so a key missing from the payload leaves a String or List field null and a
 * double at 0.0. Nearly every value stays as the server's text and passes through plain getters
 * and setters unchanged. Only the wallet pair and the subscription list carry logic:
 * getWalletBalance and getWalletMinimum turn null or empty into "0", isMinimumBalanceLow compares
 * those two results as numbers, and hasSubscription checks the list for content.
 */
package com.rentelor.driver.apiresponses.user;

import com.google.gson.annotations.SerializedName;
import com.rentelor.driver.apiresponses.subscription.SubscriptionListItem;

import java.util.List;

public class UserResponse {

    /**
     * Nested object deserialized into Fleet by the same annotation rules; it is null when the key
     * is absent or the JSON value is null.
     */
    @SerializedName("fleet")
    private Fleet fleet;
    @SerializedName("gender")
    private String gender;
    @SerializedName("city")
    private String city;
    /**
     * A primitive double, so an absent key leaves 0.0 rather than null, and getLatitude cannot
     * tell a real zero from a missing value.
     */
    @SerializedName("latitude")
    private double latitude;
    /**
     * Kept as text; any arithmetic on it needs parsing first, as isMinimumBalanceLow does for the
     * wallet values.
     */
    @SerializedName("rating")
    private String rating;
    /**
     * Timestamps here and in updated_at are kept as raw strings and are never parsed or validated
     * in this class.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("ccp")
    private String ccp;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("cost_per_distance")
    private String costPerDistance;
    @SerializedName("social_unique_id")
    private String socialUniqueId;
    @SerializedName("sos")
    private String sos;
    /**
     * Kept as a String like the other time values, with no parsing.
     */
    @SerializedName("latlng_updateon")
    private String latlngUpdateon;
    @SerializedName("refer_by")
    private String referBy;
    @SerializedName("aadhar_backurl")
    private String aadharBackurl;
    @SerializedName("currency")
    private String currency;
    @SerializedName("id")
    private String id;
    /**
     * Flags such as this one, email_verified and is_leave are stored as String, not boolean, so
     * callers must compare the text itself.
     */
    @SerializedName("is_online")
    private String isOnline;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("email")
    private String email;
    /**
     * Same as latitude: a primitive that reads 0.0 when the key is missing.
     */
    @SerializedName("longitude")
    private double longitude;
    /**
     * This key is capitalised, unlike the snake_case keys around it; Gson matches names exactly,
     * so a payload sending "incentive" leaves this list null.
     */
    @SerializedName("Incentive")
    private List<String> incentive;
    /**
     * Identifiers here and in vehicle_type_id are kept as String values.
     */
    @SerializedName("current_vehicle_id")
    private String currentVehicleId;
    @SerializedName("email_verified")
    private String emailVerified;
    @SerializedName("is_leave")
    private String isLeave;
    @SerializedName("driver_license_expiry")
    private String driverLicenseExpiry;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("last_name")
    private String lastName;
    /**
     * Raw server text. Read it through getWalletBalance, which replaces null or empty with "0";
     * toString reads the field directly and shows null instead.
     */
    @SerializedName("wallet_balance")
    private String walletBalance;
    /**
     * Has a setter but no raw getter, so getWalletMinimum, with its "0" default, is the only way
     * to read it.
     */
    @SerializedName("wallet_minimum")

    private String walletMinimum;
    @SerializedName("otp")
    private String otp;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("message")
    private String message;
    /**
     * Unlike the latitude and longitude doubles, this is one String and is not split or parsed
     * here.
     */
    @SerializedName("city_latlng")
    private String cityLatlng;
    @SerializedName("vehicle_type_id")
    private String vehicleTypeId;
    /**
     * Null when the key is absent; unlike the subscription list, no helper here checks it for
     * content.
     */
    @SerializedName("service")
    private List<ServiceItem> service;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("driver_license_url")
    private String driverLicenseUrl;
    @SerializedName("passbook_url")
    private String passbookUrl;
    @SerializedName("category")
    private String category;
    @SerializedName("aadhar_url")
    private String aadharUrl;
    @SerializedName("login_by")
    private String loginBy;
    @SerializedName("status")
    private String status;
    /**
     * Uses a camelCase key, unlike most others, and keeps the value as a String. No method here
     * interprets it; hasSubscription looks at the subscription list instead, so the two are
     * independent.
     */
    @SerializedName("isSubscriptionActive")
    private String isSubscriptionActive;
    /**
     * Bound to the "subscription" key but exposed as getSubscriptionList and setSubscriptionList;
     * the accessor names play no part in the JSON mapping.
     */
    @SerializedName("subscription")
    private List<SubscriptionListItem> subscription;

    /**
     * The Java names keep the snake_case form and the accessors follow it; both dates stay as
     * unparsed text.
     */
    @SerializedName("subscribe_end")
    private String subscribe_end;
    @SerializedName("subscribe_start")
    private String subscribe_start;


    public void setFleet(Fleet fleet) {
        this.fleet = fleet;
    }

    /**
     * Returns the stored object itself, so changes made through it show in this response.
     */
    public Fleet getFleet() {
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

    /**
     * Setters only replace the stored value; none of them validate or parse it.
     */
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

    public void setCostPerDistance(String costPerDistance) {
        this.costPerDistance = costPerDistance;
    }

    public String getCostPerDistance() {
        return costPerDistance;
    }

    public void setSocialUniqueId(String socialUniqueId) {
        this.socialUniqueId = socialUniqueId;
    }

    public String getSocialUniqueId() {
        return socialUniqueId;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }

    public String getSos() {
        return sos;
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

    public void setAadharBackurl(String aadharBackurl) {
        this.aadharBackurl = aadharBackurl;
    }

    public String getAadharBackurl() {
        return aadharBackurl;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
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

    public void setIncentive(List<String> incentive) {
        this.incentive = incentive;
    }

    public List<String> getIncentive() {
        return incentive;
    }

    public void setCurrentVehicleId(String currentVehicleId) {
        this.currentVehicleId = currentVehicleId;
    }

    public String getCurrentVehicleId() {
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

    public void setDriverLicenseExpiry(String driverLicenseExpiry) {
        this.driverLicenseExpiry = driverLicenseExpiry;
    }

    public String getDriverLicenseExpiry() {
        return driverLicenseExpiry;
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

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    /**
     * Null or an empty string becomes "0", so isMinimumBalanceLow can parse a missing balance. Any
     * other text, including whitespace-only or non-numeric values, comes back unchanged.
     */
    public String getWalletBalance() {
        if (this.walletBalance!=null && !this.walletBalance.isEmpty()) {
            return walletBalance;
        }
        return "0";
    }


    /**
     * Same default as the balance: an absent or empty minimum reads as "0", and anything else is
     * returned as is.
     */
    public String getWalletMinimum() {
        if (this.walletMinimum!=null && !this.walletMinimum.isEmpty()) {
            return walletMinimum;
        }
        return "0";
    }

    /**
     * Parses both getter results as doubles and reports low when the balance is at or below the
     * minimum. Balance "50" with minimum "100" gives 50.0 <= 100.0, so true; "150" against "100"
     * gives false; equal values count as low. With both keys absent the getters give "0" and "0",
     * so 0.0 <= 0.0 also reports low. The boxed Boolean returned is never null.
     */
    public Boolean isMinimumBalanceLow() {
        try {
            return Double.valueOf(getWalletBalance())<=Double.valueOf(getWalletMinimum());
        } catch ( NumberFormatException e) {
            return true;
        }

    }

    public void setWalletMinimum(String walletMinimum) {
        this.walletMinimum = walletMinimum;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtp() {
        return otp;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setCityLatlng(String cityLatlng) {
        this.cityLatlng = cityLatlng;
    }

    public String getCityLatlng() {
        return cityLatlng;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setService(List<ServiceItem> service) {
        this.service = service;
    }

    /**
     * Returns the stored list, not a copy, so items a caller adds or removes change this response.
     */
    public List<ServiceItem> getService() {
        return service;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setDriverLicenseUrl(String driverLicenseUrl) {
        this.driverLicenseUrl = driverLicenseUrl;
    }

    public String getDriverLicenseUrl() {
        return driverLicenseUrl;
    }

    public void setPassbookUrl(String passbookUrl) {
        this.passbookUrl = passbookUrl;
    }

    public String getPassbookUrl() {
        return passbookUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAadharUrl(String aadharUrl) {
        this.aadharUrl = aadharUrl;
    }

    public String getAadharUrl() {
        return aadharUrl;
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
     * Returns the raw text with no default, so it may be null when the key is missing.
     */
    public String getIsSubscriptionActive() {
        return isSubscriptionActive;
    }

    public void setIsSubscriptionActive(String isSubscriptionActive) {
        this.isSubscriptionActive = isSubscriptionActive;
    }


    /**
     * True only for a non-null list with at least one item; an absent key gives null and an empty
     * array gives size 0, and both return false. The isSubscriptionActive flag plays no part.
     */
    public boolean hasSubscription() {
        return (getSubscriptionList() != null && getSubscriptionList().size() > 0);
    }


    /**
     * Returns the stored list directly, so adding items through it changes what hasSubscription
     * reports.
     */
    public List<SubscriptionListItem> getSubscriptionList() {
        return subscription;
    }

    public void setSubscriptionList(List<SubscriptionListItem> subscription) {
        this.subscription = subscription;
    }

    public String getSubscribe_start() {
        return subscribe_start;
    }

    public void setSubscribe_start(String subscribe_start) {
        this.subscribe_start = subscribe_start;
    }

    public String getSubscribe_end() {
        return subscribe_end;
    }

    public void setSubscribe_end(String subscribe_end) {
        this.subscribe_end = subscribe_end;
    }

    /**
     * Labels use the JSON key names and print raw field values, so a missing wallet balance shows
     * as null here even though getWalletBalance returns "0". walletMinimum and
     * isSubscriptionActive are left out, and nested objects and lists print through their own
     * toString.
     */
    @Override
    public String toString() {
        return
                "UserResponse{" +
                        "fleet = '" + fleet + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",city = '" + city + '\'' +
                        ",latitude = '" + latitude + '\'' +
                        ",rating = '" + rating + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",ccp = '" + ccp + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",cost_per_distance = '" + costPerDistance + '\'' +
                        ",social_unique_id = '" + socialUniqueId + '\'' +
                        ",sos = '" + sos + '\'' +
                        ",latlng_updateon = '" + latlngUpdateon + '\'' +
                        ",refer_by = '" + referBy + '\'' +
                        ",aadhar_backurl = '" + aadharBackurl + '\'' +
                        ",currency = '" + currency + '\'' +
                        ",id = '" + id + '\'' +
                        ",is_online = '" + isOnline + '\'' +
                        ",first_name = '" + firstName + '\'' +
                        ",email = '" + email + '\'' +
                        ",longitude = '" + longitude + '\'' +
                        ",incentive = '" + incentive + '\'' +
                        ",current_vehicle_id = '" + currentVehicleId + '\'' +
                        ",email_verified = '" + emailVerified + '\'' +
                        ",is_leave = '" + isLeave + '\'' +
                        ",driver_license_expiry = '" + driverLicenseExpiry + '\'' +
                        ",mobile = '" + mobile + '\'' +
                        ",last_name = '" + lastName + '\'' +
                        ",wallet_balance = '" + walletBalance + '\'' +
                        ",otp = '" + otp + '\'' +
                        ",avatar = '" + avatar + '\'' +
                        ",message = '" + message + '\'' +
                        ",city_latlng = '" + cityLatlng + '\'' +
                        ",vehicle_type_id = '" + vehicleTypeId + '\'' +
                        ",service = '" + service + '\'' +
                        ",referral_code = '" + referralCode + '\'' +
                        ",driver_license_url = '" + driverLicenseUrl + '\'' +
                        ",passbook_url = '" + passbookUrl + '\'' +
                        ",category = '" + category + '\'' +
                        ",aadhar_url = '" + aadharUrl + '\'' +
                        ",login_by = '" + loginBy + '\'' +
                        ",status = '" + status + '\'' +
                        ",subscribe_start = '" + subscribe_start + '\'' +
                        ",subscribe_end = '" + subscribe_end + '\'' +
                        ",subscription = '" + subscription + '\'' +
                        "}";
    }
}
