/*
 * Holds one record as flat string fields plus two nested objects, a PaymentModel and a
 * ServiceTypeModel, with a plain getter and setter for each. Nothing here parses, validates or
 * derives a value. Numbers, coordinates, flags and timestamps all stay as text, so any arithmetic,
 * comparison or date handling happens in callers. Because the class is Serializable, an instance
 * can go through Java serialization whole, carrying its nested payment and service type, provided
 * those objects can be serialized too. toString renders every string field and the payment as one
 * line of text.
 */
package com.rentelor.driver.models;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes payment and service_type, so service_type must be
 * null or a Serializable object, or writing fails with NotSerializableException. No
 * serialVersionUID is declared, so the default one is computed from the class shape. Adding,
 * removing or retyping a field changes that value and stops copies serialized earlier from reading
 * back.
 */
public class HistoryModel implements Serializable{

    /**
     * Kept apart from provider_id: each has its own setter, and nothing here keeps the two in
     * step.
     */
    private String current_provider_id;

    private String service_type_id;

    private String promo_code_id;

    /**
     * Numeric values such as distance, track_distance, travel_time, surge and rental_hours stay as
     * text. A caller converting one must handle null or non-numeric content, because
     * Double.parseDouble throws on either.
     */
    private String distance;

    /**
     * The timestamp fields (finished_at, created_at, updated_at, assigned_at, started_at,
     * schedule_at, deleted_at) are raw strings, and no format is enforced or parsed here.
     */
    private String finished_at;

    private String request_type;

    private String created_at;

    /**
     * Flags such as is_track, is_remainder, use_wallet, paid, user_rated and provider_rated are
     * strings, so a test depends on their exact text. For the same input "1", Boolean.parseBoolean
     * returns false, while "1".equals(value) returns true.
     */
    private String is_track;

    private String track_distance;

    private String package_id;

    /**
     * The s_, d_ and track_ groups each split their coordinates into separate latitude and
     * longitude strings. Each half has its own setter, so a reader can see one half set while the
     * other is still null.
     */
    private String s_address;

    private String s_longitude;

    private String no_person;

    private String travel_time;

    /**
     * The accessors for booking_id, cards_id and payment_mode sit ahead of their fields. Member
     * order has no effect on behaviour, and all three fields are still included in toString.
     */
    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    private String booking_id;

    private String rental_hours;

    private String d_longitude;

    private String updated_at;

    private String assigned_at;

    /**
     * The getter and setter share this reference, so changes made to the returned PaymentModel
     * show up in this record. The field is null until it is set.
     */
    private PaymentModel payment;

    private String id;

    private String use_wallet;

    private String is_remainder;

    private String cancelled_by;

    private String schedule_at;

    private String surge;

    private String d_latitude;

    /**
     * Held as text, so any leading zeros that an int would drop survive; for example, "0427" stays
     * four characters.
     */
    private String otp;

    public String getCards_id() {
        return cards_id;
    }

    public void setCards_id(String cards_id) {
        this.cards_id = cards_id;
    }

    private String cards_id;

    private String route_key;

    private String track_longitude;

    private String user_rated;

    private String provider_rated;

    private String deleted_at;

    /**
     * cancel_reason and cancelled_by are independent strings, so setting one leaves the other as
     * it was.
     */
    private String cancel_reason;

    private String user_id;

    private String s_latitude;

    private String paid;

    private String provider_id;

    private String started_at;

    /**
     * Stored as an opaque string; nothing here loads, builds or checks it.
     */
    private String static_map;

    private String d_address;

    private String track_latitude;

    private String category;

    /**
     * Free text: no set of allowed values is checked here, so any string a caller or parser
     * supplies is kept as is.
     */
    private String status;

    private String city_id;

    /**
     * A nested object that Java serialization writes along with the record, so its class must
     * support Serializable.
     */
    private ServiceTypeModel service_type;

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    private String payment_mode;

    public String getRental_hours() {
        return rental_hours;
    }

    public void setRental_hours(String rental_hours) {
        this.rental_hours = rental_hours;
    }

    /**
     * Each accessor from here down reads or writes a single field directly, with no trimming,
     * validation or defaulting, so passing null clears the value.
     */
    public String getCurrent_provider_id ()
    {
        return current_provider_id;
    }

    public void setCurrent_provider_id (String current_provider_id)
    {
        this.current_provider_id = current_provider_id;
    }

    public String getService_type_id ()
    {
        return service_type_id;
    }

    public void setService_type_id (String service_type_id)
    {
        this.service_type_id = service_type_id;
    }

    public String getPromo_code_id ()
    {
        return promo_code_id;
    }

    public void setPromo_code_id (String promo_code_id)
    {
        this.promo_code_id = promo_code_id;
    }

    public String getDistance ()
    {
        return distance;
    }

    public void setDistance (String distance)
    {
        this.distance = distance;
    }

    public String getFinished_at ()
    {
        return finished_at;
    }

    public void setFinished_at (String finished_at)
    {
        this.finished_at = finished_at;
    }

    public String getRequest_type ()
    {
        return request_type;
    }

    public void setRequest_type (String request_type)
    {
        this.request_type = request_type;
    }

    public String getCreated_at ()
    {
        return created_at;
    }

    public void setCreated_at (String created_at)
    {
        this.created_at = created_at;
    }

    public String getIs_track ()
    {
        return is_track;
    }

    public void setIs_track (String is_track)
    {
        this.is_track = is_track;
    }

    public String getTrack_distance ()
    {
        return track_distance;
    }

    public void setTrack_distance (String track_distance)
    {
        this.track_distance = track_distance;
    }

    public String getPackage_id ()
    {
        return package_id;
    }

    public void setPackage_id (String package_id)
    {
        this.package_id = package_id;
    }

    public String getTravel_time ()
    {
        return travel_time;
    }

    public void setTravel_time (String travel_time)
    {
        this.travel_time = travel_time;
    }

    public String getS_address ()
    {
        return s_address;
    }

    public void setS_address (String s_address)
    {
        this.s_address = s_address;
    }

    public String getS_longitude ()
    {
        return s_longitude;
    }

    public void setS_longitude (String s_longitude)
    {
        this.s_longitude = s_longitude;
    }

    public String getNo_person ()
    {
        return no_person;
    }

    public void setNo_person (String no_person)
    {
        this.no_person = no_person;
    }

    public String getD_longitude ()
    {
        return d_longitude;
    }

    public void setD_longitude (String d_longitude)
    {
        this.d_longitude = d_longitude;
    }

    public String getUpdated_at ()
    {
        return updated_at;
    }

    public void setUpdated_at (String updated_at)
    {
        this.updated_at = updated_at;
    }

    public String getAssigned_at ()
    {
        return assigned_at;
    }

    public void setAssigned_at (String assigned_at)
    {
        this.assigned_at = assigned_at;
    }

    public PaymentModel getPayment ()
    {
        return payment;
    }

    public void setPayment (PaymentModel payment)
    {
        this.payment = payment;
    }

    /**
     * id is a field distinct from booking_id, service_type_id, package_id, city_id and the other
     * *_id fields; each has its own setter, and none is derived from another.
     */
    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getUse_wallet ()
    {
        return use_wallet;
    }

    public void setUse_wallet (String use_wallet)
    {
        this.use_wallet = use_wallet;
    }

    public String getIs_remainder ()
    {
        return is_remainder;
    }

    public void setIs_remainder (String is_remainder)
    {
        this.is_remainder = is_remainder;
    }

    public String getCancelled_by ()
    {
        return cancelled_by;
    }

    public void setCancelled_by (String cancelled_by)
    {
        this.cancelled_by = cancelled_by;
    }

    public String getSchedule_at ()
    {
        return schedule_at;
    }

    public void setSchedule_at (String schedule_at)
    {
        this.schedule_at = schedule_at;
    }

    public String getSurge ()
    {
        return surge;
    }

    public void setSurge (String surge)
    {
        this.surge = surge;
    }

    public String getD_latitude ()
    {
        return d_latitude;
    }

    public void setD_latitude (String d_latitude)
    {
        this.d_latitude = d_latitude;
    }

    public String getOtp ()
    {
        return otp;
    }

    public void setOtp (String otp)
    {
        this.otp = otp;
    }

    public String getRoute_key ()
    {
        return route_key;
    }

    public void setRoute_key (String route_key)
    {
        this.route_key = route_key;
    }

    public String getTrack_longitude ()
    {
        return track_longitude;
    }

    public void setTrack_longitude (String track_longitude)
    {
        this.track_longitude = track_longitude;
    }

    public String getUser_rated ()
    {
        return user_rated;
    }

    public void setUser_rated (String user_rated)
    {
        this.user_rated = user_rated;
    }

    public String getProvider_rated ()
    {
        return provider_rated;
    }

    public void setProvider_rated (String provider_rated)
    {
        this.provider_rated = provider_rated;
    }

    public String getDeleted_at ()
    {
        return deleted_at;
    }

    public void setDeleted_at (String deleted_at)
    {
        this.deleted_at = deleted_at;
    }

    public String getCancel_reason ()
    {
        return cancel_reason;
    }

    public void setCancel_reason (String cancel_reason)
    {
        this.cancel_reason = cancel_reason;
    }

    public String getUser_id ()
    {
        return user_id;
    }

    public void setUser_id (String user_id)
    {
        this.user_id = user_id;
    }

    public String getS_latitude ()
    {
        return s_latitude;
    }

    public void setS_latitude (String s_latitude)
    {
        this.s_latitude = s_latitude;
    }

    public String getPaid ()
    {
        return paid;
    }

    public void setPaid (String paid)
    {
        this.paid = paid;
    }

    public String getProvider_id ()
    {
        return provider_id;
    }

    public void setProvider_id (String provider_id)
    {
        this.provider_id = provider_id;
    }

    public String getStarted_at ()
    {
        return started_at;
    }

    public void setStarted_at (String started_at)
    {
        this.started_at = started_at;
    }

    public String getStatic_map ()
    {
        return static_map;
    }

    public void setStatic_map (String static_map)
    {
        this.static_map = static_map;
    }

    public String getD_address ()
    {
        return d_address;
    }

    public void setD_address (String d_address)
    {
        this.d_address = d_address;
    }

    public String getTrack_latitude ()
    {
        return track_latitude;
    }

    public void setTrack_latitude (String track_latitude)
    {
        this.track_latitude = track_latitude;
    }

    public String getCategory ()
    {
        return category;
    }

    public void setCategory (String category)
    {
        this.category = category;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getCity_id ()
    {
        return city_id;
    }

    public void setCity_id (String city_id)
    {
        this.city_id = city_id;
    }

    public ServiceTypeModel getService_type ()
    {
        return service_type;
    }

    public void setService_type (ServiceTypeModel service_type)
    {
        this.service_type = service_type;
    }

    @Override
    public String toString()
    {
        // Builds one line by string concatenation, and null fields print as "null". The payment
        // field expands through PaymentModel.toString, so its own "ClassPojo [...]" text nests
        // inside this one.
        return "ClassPojo [current_provider_id = "+current_provider_id+", service_type_id = "+service_type_id+", promo_code_id = "+promo_code_id+", distance = "+distance+", finished_at = "+finished_at+", request_type = "+request_type+", created_at = "+created_at+", is_track = "+is_track+", track_distance = "+track_distance+", package_id = "+package_id+", travel_time = "+travel_time+", s_address = "+s_address+", s_longitude = "+s_longitude+", no_person = "+no_person+", booking_id = "+booking_id+", rental_hours = "+rental_hours+", d_longitude = "+d_longitude+", updated_at = "+updated_at+", assigned_at = "+assigned_at+", payment = "+payment+", id = "+id+", use_wallet = "+use_wallet+", payment_mode = "+payment_mode+", is_remainder = "+is_remainder+", cancelled_by = "+cancelled_by+", schedule_at = "+schedule_at+", surge = "+surge+", d_latitude = "+d_latitude+", cards_id = "+cards_id+", otp = "+otp+", route_key = "+route_key+", track_longitude = "+track_longitude+", user_rated = "+user_rated+", provider_rated = "+provider_rated+", deleted_at = "+deleted_at+", cancel_reason = "+cancel_reason+", user_id = "+user_id+", s_latitude = "+s_latitude+", paid = "+paid+", provider_id = "+provider_id+", started_at = "+started_at+", static_map = "+static_map+", d_address = "+d_address+", track_latitude = "+track_latitude+", category = "+category+", status = "+status+", city_id = "+city_id+"]";
    }
}
