package com.rentelor.driver.models;

import com.google.gson.annotations.SerializedName;
import com.rentelor.driver.pojo.PojoVehicleType;

import java.util.ArrayList;

/**
 * Answer of /api/user/vehicletypes: the vehicle types of a city, or none when the city is not served.
 */
public class RegVehicleTypeModel {

    @SerializedName("vehicle_types")
    private ArrayList<PojoVehicleType> vehicleTypes;

    public ArrayList<PojoVehicleType> getVehicleTypes() {
        return vehicleTypes;
    }
}
