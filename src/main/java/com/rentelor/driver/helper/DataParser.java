/*
 * Turns a Directions-style JSON response into lists of coordinate maps. parse walks routes, then
 * legs, then steps, decodes each step's encoded polyline with decodePoly, and stores each point as
 * a map of "lat" and "lng" strings. Any exception ends parsing and returns whatever was collected
 * so far, which can be an empty list.
 */
package com.rentelor.driver.helper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        // Each step's polyline.points string is decoded and its points are
                        // appended in order, so consecutive steps join into one continuous path.
                        List<LatLng> list = decodePoly((String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points"));
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            // Coordinates are stored as decimal strings, so callers must parse
                            // them back into doubles.
                            hm.put("lat", Double.toString(list.get(l).latitude));
                            hm.put("lng", Double.toString(list.get(l).longitude));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return routes;
    }

    // Decodes a Google encoded polyline string into a list of coordinates
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int len = encoded.length();
        int shift, result;
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < len) {
            shift = 0;
            result = 0;
            while (true) {
                // Each character carries 5 data bits after subtracting 63. A value of 32 or more
                // is a continuation chunk, so chunks are OR-ed in at 5-bit offsets until one below
                // 32 ends the number. A truncated string makes charAt throw, and parse's catch
                // handles it.
                int b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) {
                    break;
                }
            }
            // The low bit marks a negative number: result 3 becomes ~(3>>1) = -2, and result 4
            // becomes 4>>1 = 2.
            if ((result & 1) != 0) {
                result = ~(result >> 1);
            } else {
                result >>= 1;
            }
            // Each value is a delta from the previous point, so lat and lng accumulate across loop
            // iterations.
            lat += result;
            shift = 0;
            result = 0;
            while (true) {
                int b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32) {
                    break;
                }
            }
            if ((result & 1) != 0) {
                result = ~(result >> 1);
            } else {
                result >>= 1;
            }
            lng += result;
            // Values are encoded at five decimal places; for example, 3850000 becomes 38.5
            // degrees.
            poly.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
        }
        return poly;
    }
}
