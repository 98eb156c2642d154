/* Part of the server stand-in (see StubServer), standing in for Google's Distance Matrix and Directions web APIs
 * (maps.googleapis.com can't be reached here; AccessDetails.mapsurl points the app at this server). Only what the app
 * reads: the distance between two points is the great-circle distance, and a route is the straight line between them. */
package com.rentelor.stubserver;

import com.google.gson.Gson;

public class MapsRoutes {

    static void register(StubServer s) {
        s.route("GET", "/maps/api/distancematrix/json", r -> {
            double[] from = point(r.param("origins", "")), to = point(r.param("destinations", ""));
            long metres = Math.round(RideRoutes.km(from[0], from[1], to[0], to[1]) * 1000);
            return Response.ok("{\"status\":\"OK\",\"rows\":[{\"elements\":[{\"status\":\"OK\",\"distance\":{\"value\":" + metres + "}}]}]}");
        });
        s.route("GET", "/maps/api/directions/json", r -> {
            double[] from = point(r.param("origin", "")), to = point(r.param("destination", ""));
            String points = encode(from[0], 0) + encode(from[1], 0) + encode(to[0], from[0]) + encode(to[1], from[1]);
            return Response.ok("{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":"
                    + new Gson().toJson(points) + "}}]}]}]}");
        });
    }

    /** "lat,lng" as {lat, lng}. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** The step from previous to value in the encoded-polyline format: the difference in 1e-5 degrees, doubled (inverted
     * when negative), sent as 5-bit chunks, low first, each plus 63 and, but the last, with bit 0x20 set. */
    private static String encode(double value, double previous) {
        long delta = Math.round(value * 1e5) - Math.round(previous * 1e5);
        long bits = delta < 0 ? ~(delta << 1) : delta << 1;
        StringBuilder out = new StringBuilder();
        for (; bits >= 0x20; bits >>= 5) out.append((char) ((0x20 | (bits & 0x1f)) + 63));
        return out.append((char) (bits + 63)).toString();
    }
}
