package com.rentelor.driver.pojo;

/**
 * One vehicle (service) type offered in a city, as listed by /api/user/vehicletypes. The image is a
 * path on the server.
 */
public class PojoVehicleType {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
