package com.rentelor.driver.models;

import java.io.Serializable;

/**
 * The service type of a trip in the earnings history, read by Gson. Serializable, as HistoryModel needs.
 */
public class ServiceTypeModel implements Serializable {

    private String name;

    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
