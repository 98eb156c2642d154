package com.rentelor.driver.utilities;

import com.google.gson.Gson;

public class JsonUtil {
    /** The object's fields as a JSON text, by Gson. */
    public static String asJson(Object object) {
        return new Gson().toJson(object);
    }
}
