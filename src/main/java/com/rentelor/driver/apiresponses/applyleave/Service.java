/*
 * Holds a nested "service" object, mapping each snake_case key to a field through @SerializedName.
 * Gson fills the fields by reflection, so missing keys leave ints at 0 and strings or
 * seatingCapacity at null. The setters let other code change values after decoding.
 */
package com.rentelor.driver.apiresponses.applyleave;

import com.google.gson.annotations.SerializedName;

public class Service {

    /**
     * The ints here follow Gson's integer reading: a quoted "3" parses to 3, a fractional 3.5
     * throws a JsonSyntaxException, and an absent key gives 0.
     */
    @SerializedName("service_type_id")
    private int serviceTypeId;

    @SerializedName("image")
    private String image;

    @SerializedName("model_color")
    private String modelColor;

    /**
     * A String, so an unquoted year such as 2019 is stored as the text "2019" and must be parsed
     * before any numeric comparison.
     */
    @SerializedName("year")
    private String year;

    @SerializedName("approve_status")
    private String approveStatus;

    @SerializedName("service_model")
    private String serviceModel;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: a number 4 becomes the
     * Double 4.0, a string stays a String, and null stays null.
     */
    @SerializedName("seating_capacity")
    private Object seatingCapacity;

    @SerializedName("provider_id")
    private int providerId;

    @SerializedName("model")
    private String model;

    @SerializedName("id")
    private int id;

    @SerializedName("service_number")
    private String serviceNumber;

    @SerializedName("category")
    private String category;

    @SerializedName("make")
    private String make;

    @SerializedName("status")
    private String status;

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setModelColor(String modelColor) {
        this.modelColor = modelColor;
    }

    public String getModelColor() {
        return modelColor;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setServiceModel(String serviceModel) {
        this.serviceModel = serviceModel;
    }

    public String getServiceModel() {
        return serviceModel;
    }

    /**
     * Accepts any value; nothing here checks that it matches a type Gson would produce.
     */
    public void setSeatingCapacity(Object seatingCapacity) {
        this.seatingCapacity = seatingCapacity;
    }

    /**
     * Callers must test the runtime type before casting, since decoding can yield a Double, a
     * String or null, and a direct cast to Integer fails on 4.0.
     */
    public Object getSeatingCapacity() {
        return seatingCapacity;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getMake() {
        return make;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Uses the same format as LeaveResponse.toString, with JSON key names and each value in single
     * quotes, so a seating capacity of 4 prints as seating_capacity = '4.0'.
     */
    @Override
    public String toString() {
        return
                "Service{" +
                        "service_type_id = '" + serviceTypeId + '\'' +
                        ",image = '" + image + '\'' +
                        ",model_color = '" + modelColor + '\'' +
                        ",year = '" + year + '\'' +
                        ",approve_status = '" + approveStatus + '\'' +
                        ",service_model = '" + serviceModel + '\'' +
                        ",seating_capacity = '" + seatingCapacity + '\'' +
                        ",provider_id = '" + providerId + '\'' +
                        ",model = '" + model + '\'' +
                        ",id = '" + id + '\'' +
                        ",service_number = '" + serviceNumber + '\'' +
                        ",category = '" + category + '\'' +
                        ",make = '" + make + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
