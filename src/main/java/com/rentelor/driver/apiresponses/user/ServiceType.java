/*
 * A read-only Gson model of a "service_type" object, holding its charge, time and image keys as
 * fields set by reflection and read through getters. Its numeric fields are primitive ints, so
 * absent keys read as 0. The String and Object fields stay null when absent.
 */
package com.rentelor.driver.apiresponses.user;

import com.google.gson.annotations.SerializedName;

public class ServiceType {

    @SerializedName("distance")
    private int distance;

    @SerializedName("waiting_charge")
    private int waitingCharge;

    @SerializedName("description")
    private String description;

    @SerializedName("cancellation_charge")
    private int cancellationCharge;

    @SerializedName("capacity")
    private int capacity;

    @SerializedName("hour")
    private int hour;

    /**
     * Like the other numeric fields in this class, this is an int, so the JSON must carry whole
     * numbers. 40 or 40.0 decode to 40, but 40.5 makes Gson throw a JsonSyntaxException and the
     * whole response fails to parse.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("provider_commission")
    private int providerCommission;

    @SerializedName("id")
    private int id;

    /**
     * Typed as Object, as is position: Gson stores a string as a String, a number as a Double and
     * a JSON object as a map. Callers must check the runtime type before casting.
     */
    @SerializedName("provider_name")
    private Object providerName;

    @SerializedName("on_image")
    private String onImage;

    @SerializedName("peak_hour_charge")
    private int peakHourCharge;

    @SerializedName("image")
    private String image;

    @SerializedName("calculator")
    private String calculator;

    @SerializedName("min_time")
    private int minTime;

    @SerializedName("minute")
    private int minute;

    @SerializedName("night_charge")
    private int nightCharge;

    @SerializedName("vehicle_type_id")
    private int vehicleTypeId;

    @SerializedName("marker")
    private String marker;

    @SerializedName("name")
    private String name;

    @SerializedName("fixed")
    private int fixed;

    @SerializedName("position")
    private Object position;

    @SerializedName("category")
    private String category;

    @SerializedName("off_image")
    private String offImage;

    @SerializedName("minimum")
    private int minimum;

    @SerializedName("city_id")
    private int cityId;

    /**
     * An int here, unlike the String status in ServiceItem. A quoted "1" still decodes to 1, but
     * non-numeric text such as "active" makes decoding throw.
     */
    @SerializedName("status")
    private int status;

    /**
     * The getters return decoded values directly; with no setters, an instance changes only
     * through Gson reflection.
     */
    public int getDistance() {
        return distance;
    }

    public int getWaitingCharge() {
        return waitingCharge;
    }

    public String getDescription() {
        return description;
    }

    public int getCancellationCharge() {
        return cancellationCharge;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getHour() {
        return hour;
    }

    public int getPrice() {
        return price;
    }

    public int getProviderCommission() {
        return providerCommission;
    }

    public int getId() {
        return id;
    }

    public Object getProviderName() {
        return providerName;
    }

    public String getOnImage() {
        return onImage;
    }

    public int getPeakHourCharge() {
        return peakHourCharge;
    }

    public String getImage() {
        return image;
    }

    public String getCalculator() {
        return calculator;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMinute() {
        return minute;
    }

    public int getNightCharge() {
        return nightCharge;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getMarker() {
        return marker;
    }

    public String getName() {
        return name;
    }

    public int getFixed() {
        return fixed;
    }

    public Object getPosition() {
        return position;
    }

    public String getCategory() {
        return category;
    }

    public String getOffImage() {
        return offImage;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getCityId() {
        return cityId;
    }

    public int getStatus() {
        return status;
    }
}
