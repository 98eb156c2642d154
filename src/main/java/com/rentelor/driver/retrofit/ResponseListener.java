/*
 * Callback that receives a JSON array result with a text value.
 */
package com.rentelor.driver.retrofit;

import org.json.JSONArray;

public interface ResponseListener {
    void getJSONArrayResult(String text, JSONArray array);
}
