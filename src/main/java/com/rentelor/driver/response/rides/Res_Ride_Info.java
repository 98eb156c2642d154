/*
 * Holds one ride record as public String fields, one per key the ride data carries, with a getter
 * and a setter for each. Setters store values unchanged. Most getters pass the stored value
 * through Utilities.replaceDotZero on every read, so the field keeps its raw form while getter
 * callers see the processed one. The getters for distance, the start and drop coordinates and
 * share_location_url return the field as stored. No call order is needed: the fields are
 * independent, and nothing checks or converts them on write.
 */
package com.rentelor.driver.response.rides;

import com.rentelor.driver.utilities.Utilities;

/**
 * Unlike the payment and user info classes in this package, this class does not implement
 * Serializable, so standard Java object serialization of an instance fails where theirs succeeds.
 */
public class Res_Ride_Info {
    /**
     * All fields are public. Code that reads a field directly gets the raw stored text and skips
     * the getter's Utilities.replaceDotZero step, so pick field or getter with that difference in
     * mind.
     */
    public String id;
    public String booking_id;
    public String user_id;

    /**
     * provider_id and current_provider_id are stored and returned separately. Nothing here keeps
     * them equal or updates one when the other changes.
     */
    public String provider_id;
    public String current_provider_id;
    public String service_type_id;
    public String rental_hours;

    /**
     * status is plain text. No set of allowed values is checked on set or on get, so any string a
     * caller stores comes back through replaceDotZero.
     */
    public String status;
    public String cancelled_by;
    public String cancel_reason;
    public String payment_mode;
    public String paid;
    public String is_track;
    /**
     * Among the trip measures, only distance is returned raw by its getter. travel_time and
     * track_distance both go through Utilities.replaceDotZero.
     */
    public String distance;
    public String travel_time;
    public String s_address;
    /**
     * The start and drop coordinates (s_ and d_ latitude and longitude) are returned raw. The
     * track_latitude and track_longitude getters apply Utilities.replaceDotZero, so the same
     * stored text can read differently depending on which pair holds it.
     */
    public String s_latitude;
    public String s_longitude;
    public String d_address;
    /**
     * otp is text and is read through Utilities.replaceDotZero like the id fields. Its getter does
     * no comparison or check.
     */
    public String otp;
    public String d_latitude;
    public String track_distance;
    public String track_latitude;
    public String track_longitude;
    public String d_longitude;
    /**
     * The timestamp fields, from assigned_at to finished_at plus deleted_at, created_at and
     * updated_at, stay as strings. Nothing in this class parses them, compares them or enforces an
     * order between them.
     */
    public String assigned_at;
    public String schedule_at;
    public String started_at;
    public String finished_at;
    public String user_rated;
    public String provider_rated;
    public String use_wallet;
    public String surge;
    public String route_key;
    public String is_remainder;
    public String cards_id;
    /**
     * category and request_type are free text with no fixed values checked here. Their getters
     * apply Utilities.replaceDotZero like the rest.
     */
    public String category;
    public String request_type;
    public String package_id;
    public String promo_code_id;
    public String no_person;
    public String city_id;
    public String deleted_at;
    public String created_at;
    public String updated_at;
    /**
     * share_location_url is the only non-coordinate, non-distance field whose getter returns it
     * exactly as stored, with no Utilities.replaceDotZero step.
     */
    public String share_location_url;
    public String favorite;

    // id
    public String getId() {
        // The getter caches nothing. It calls Utilities.replaceDotZero on the current field value
        // on each call, so a later setId or direct field write shows up on the next read.
        return Utilities.replaceDotZero(id);
    }
    public void setId(String id) {
        // Setters store the argument as given, with no trimming, check or conversion. A null
        // argument is stored as null.
        this.id = id;
    }



    public String getBooking_id() {
        // booking_id is a separate field from id, and each has its own getter that applies
        // replaceDotZero independently.
        return Utilities.replaceDotZero(booking_id);
    }
    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    // user_id
    public String getUser_id() {
        return Utilities.replaceDotZero(user_id);
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    // provider_id
    public String getProvider_id() {
        return Utilities.replaceDotZero(provider_id);
    }
    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    // current_provider_id
    public String getCurrent_provider_id() {
        return Utilities.replaceDotZero(current_provider_id);
    }
    public void setCurrent_provider_id(String current_provider_id) {
        this.current_provider_id = current_provider_id;
    }

    // service_type_id
    public String getService_type_id() {
        return Utilities.replaceDotZero(service_type_id);
    }
    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    // rental_hours
    public String getRental_hours() {
        return Utilities.replaceDotZero(rental_hours);
    }
    public void setRental_hours(String rental_hours) {
        this.rental_hours = rental_hours;
    }

    // status
    public String getStatus() {
        return Utilities.replaceDotZero(status);
    }
    public void setStatus(String status) {
        this.status = status;
    }

    // cancelled_by
    public String getCancelled_by() {
        return Utilities.replaceDotZero(cancelled_by);
    }
    public void setCancelled_by(String cancelled_by) {
        this.cancelled_by = cancelled_by;
    }

    // cancel reason
    public String getCancel_reason() {
        return Utilities.replaceDotZero(cancel_reason);
    }
    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    // payment method
    public String getPayment_mode() {
        return Utilities.replaceDotZero(payment_mode);
    }
    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    // paid
    public String getPaid() {
        return Utilities.replaceDotZero(paid);
    }
    public void setPaid(String paid) {
        this.paid = paid;
    }

    // is_track
    public String getIs_track() {
        return Utilities.replaceDotZero(is_track);
    }
    public void setIs_track(String is_track) {
        this.is_track = is_track;
    }

    // distance
    public String getDistance() {
        // Returns the stored text with no processing, so distance reaches the caller in whatever
        // form it was set.
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }

    // travel_time
    public String getTravel_time() {
        return Utilities.replaceDotZero(travel_time);
    }
    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    // s_address
    public String getS_address() {
        return Utilities.replaceDotZero(s_address);
    }
    public void setS_address(String s_address) {
        this.s_address = s_address;
    }


    // s_latitude
    public String getS_latitude() {
        // Returned raw, so a caller that parses it as a number gets exactly the text that was set.
        return s_latitude;
    }
    public void setS_latitude(String s_latitude) {
        this.s_latitude = s_latitude;
    }


    // s_longitude
    public String getS_longitude() {
        return s_longitude;
    }
    public void setS_longitude(String s_longitude) {
        this.s_longitude = s_longitude;
    }


    // d_address
    public String getD_address() {
        return Utilities.replaceDotZero(d_address);
    }
    public void setD_address(String d_address) {
        this.d_address = d_address;
    }

     // otp
    public String getOtp() {
        return Utilities.replaceDotZero(otp);
    }
    public void setOtp(String otp) {
        this.otp = otp;
    }

     // d_latitude
    public String getD_latitude() {
        // Like the start coordinates, the drop latitude is returned unprocessed.
        return d_latitude;
    }
    public void setD_latitude(String d_latitude) {
        this.d_latitude = d_latitude;
    }

     // track_distance
    public String getTrack_distance() {
        return Utilities.replaceDotZero(track_distance);
    }
    public void setTrack_distance(String track_distance) {
        this.track_distance = track_distance;
    }

     // track_latitude
    public String getTrack_latitude() {
        // Unlike getS_latitude and getD_latitude, this coordinate getter goes through
        // Utilities.replaceDotZero.
        return Utilities.replaceDotZero(track_latitude);
    }
    public void setTrack_latitude(String track_latitude) {
        this.track_latitude = track_latitude;
    }

     // track_longitude
    public String getTrack_longitude() {
        return Utilities.replaceDotZero(track_longitude);
    }
    public void setTrack_longitude(String track_longitude) {
        this.track_longitude = track_longitude;
    }

     // d_longitude
    public String getD_longitude() {
        // Returned raw, matching getD_latitude, so the drop pair is always read in the same form.
        return d_longitude;
    }
    public void setD_longitude(String d_longitude) {
        this.d_longitude = d_longitude;
    }

     // assigned_at
    public String getAssigned_at() {
        return Utilities.replaceDotZero(assigned_at);
    }
    public void setAssigned_at(String assigned_at) {
        this.assigned_at = assigned_at;
    }

     // schedule_at
    public String getSchedule_at() {
        return Utilities.replaceDotZero(schedule_at);
    }
    public void setSchedule_at(String schedule_at) {
        this.schedule_at = schedule_at;
    }

     // started_at
    public String getStarted_at() {
        return Utilities.replaceDotZero(started_at);
    }
    public void setStarted_at(String started_at) {
        this.started_at = started_at;
    }

     // finished_at
    public String getFinished_at() {
        return Utilities.replaceDotZero(finished_at);
    }
    public void setFinished_at(String finished_at) {
        this.finished_at = finished_at;
    }

     // user_rated
    public String getUser_rated() {
        return Utilities.replaceDotZero(user_rated);
    }
    public void setUser_rated(String user_rated) {
        this.user_rated = user_rated;
    }

     // provider_rated
    public String getProvider_rated() {
        return Utilities.replaceDotZero(provider_rated);
    }
    public void setProvider_rated(String provider_rated) {
        this.provider_rated = provider_rated;
    }

     // use_wallet
    public String getUse_wallet() {
        return Utilities.replaceDotZero(use_wallet);
    }
    public void setUse_wallet(String use_wallet) {
        this.use_wallet = use_wallet;
    }

     // surge
    public String getSurge() {
        // surge is text here. No arithmetic is done with it in this class, and the getter only
        // applies replaceDotZero.
        return Utilities.replaceDotZero(surge);
    }
    public void setSurge(String surge) {
        this.surge = surge;
    }

     // route_key
    public String getRoute_key() {
        return Utilities.replaceDotZero(route_key);
    }
    public void setRoute_key(String route_key) {
        this.route_key = route_key;
    }

     // is_remainder
    public String getIs_remainder() {
        return Utilities.replaceDotZero(is_remainder);
    }
    public void setIs_remainder(String is_remainder) {
        this.is_remainder = is_remainder;
    }

     // cards_id
    public String getCards_id() {
        return Utilities.replaceDotZero(cards_id);
    }
    public void setCards_id(String cards_id) {
        this.cards_id = cards_id;
    }

     // category
    public String getCategory() {
        return Utilities.replaceDotZero(category);
    }
    public void setCategory(String category) {
        this.category = category;
    }

     // request_type
    public String getRequest_type() {
        return Utilities.replaceDotZero(request_type);
    }
    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

     // package_id
    public String getPackage_id() {
        return Utilities.replaceDotZero(package_id);
    }
    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

     // promo_code_id
    public String getPromo_code_id() {
        return Utilities.replaceDotZero(promo_code_id);
    }
    public void setPromo_code_id(String promo_code_id) {
        this.promo_code_id = promo_code_id;
    }

     // no_person
    public String getNo_person() {
        return Utilities.replaceDotZero(no_person);
    }
    public void setNo_person(String no_person) {
        this.no_person = no_person;
    }

     // city_id
    public String getCity_id() {
        return Utilities.replaceDotZero(city_id);
    }
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

     // deleted_at
    public String getDeleted_at() {
        return Utilities.replaceDotZero(deleted_at);
    }
    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

     // created_at
    public String getCreated_at() {
        return Utilities.replaceDotZero(created_at);
    }
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

     // updated_at
    public String getUpdated_at() {
        return Utilities.replaceDotZero(updated_at);
    }
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    // share_location_url
    public String getShare_location_url() {
        // Returned unchanged. Callers that need processing must apply it themselves.
        return share_location_url;
    }
    public void setShare_location_url(String share_location_url) {
        this.share_location_url = share_location_url;
    }

    // favorite
    public String getFavorite() {
        // favorite, the last field, goes through Utilities.replaceDotZero like the id and flag
        // fields.
        return Utilities.replaceDotZero(favorite);
    }
    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }
}
