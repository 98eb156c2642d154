/*
 * Gson model holding a fleet's name from the name key; toString prints null when the name is
 * absent.
 */
package com.rentelor.driver.apiresponses.user;

import com.google.gson.annotations.SerializedName;

public class Fleet {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Fleet{name = '" + name + "'}";
    }
}
