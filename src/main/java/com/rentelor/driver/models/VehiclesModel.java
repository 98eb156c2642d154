/*
 * Read-only vehicle record with no setters, so its fields are written directly from JSON keys that
 * match the snake_case names. Every value, including year and the ids, is a String, so callers
 * parse or compare them as text. Because the class is Serializable, a record can travel as an
 * Intent or Bundle extra.
 */
package com.rentelor.driver.models;

import java.io.Serializable;

/**
 * One vehicle of the driver, as listed by /api/provider/vehicles. Images are paths on the server,
 * insurance_expiry is yyyy-MM-dd and status is the approval status.
 */
public class VehiclesModel implements Serializable {

    private String id;
    private String vehicle_type_id;
    private String make;
    private String model;
    private String color;
    private String no_plate;
    private String year;
    private String vehicle_image;
    private String rc_image;
    private String insurance_image;
    /**
     * Two dates in this zero-padded form compare in date order as plain strings, so sorting or
     * checking them against today's date in the same form needs no parsing.
     */
    private String insurance_expiry;
    private String status;

    public String getId() {
        return id;
    }

    public String getVehicle_type_id() {
        return vehicle_type_id;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }

    public String getNo_plate() {
        return no_plate;
    }

    public String getYear() {
        return year;
    }

    public String getVehicle_image() {
        return vehicle_image;
    }

    public String getRc_image() {
        return rc_image;
    }

    public String getInsurance_image() {
        return insurance_image;
    }

    public String getInsurance_expiry() {
        return insurance_expiry;
    }

    public String getStatus() {
        return status;
    }
}
