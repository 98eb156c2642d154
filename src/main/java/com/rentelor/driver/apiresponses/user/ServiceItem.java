/*
 * A read-only Gson model whose fields are filled by reflection from the keys in each
 * @SerializedName and exposed only through getters. The nested "service_type" object is decoded
 * into ServiceType. Absent keys leave ints at 0 and references at null.
 */
package com.rentelor.driver.apiresponses.user;

import com.google.gson.annotations.SerializedName;

public class ServiceItem {

    @SerializedName("service_type_id")
    private int serviceTypeId;

    @SerializedName("image")
    private String image;

    @SerializedName("model_color")
    private String modelColor;

    @SerializedName("year")
    private String year;

    @SerializedName("approve_status")
    private String approveStatus;

    @SerializedName("service_model")
    private String serviceModel;

    /**
     * Null when "service_type" is missing or JSON null, so check it before calling ServiceType
     * getters.
     */
    @SerializedName("service_type")
    private ServiceType serviceType;

    /**
     * Declared as Object, so a JSON number 4 arrives as the Double 4.0 and a string as a String;
     * test the type before casting.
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

    /**
     * The getters return fields as decoded. A quoted "12" in service_type_id still yields 12,
     * while 12.5 would already have failed decoding with a JsonSyntaxException.
     */
    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public String getImage() {
        return image;
    }

    public String getModelColor() {
        return modelColor;
    }

    public String getYear() {
        return year;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getServiceModel() {
        return serviceModel;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public Object getSeatingCapacity() {
        return seatingCapacity;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getModel() {
        return model;
    }

    public int getId() {
        return id;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getCategory() {
        return category;
    }

    public String getMake() {
        return make;
    }

    public String getStatus() {
        return status;
    }
}
