/* Part of the server stand-in (see StubServer): the ride flow of the driver's home map. A ride a rider requested
 * (SEARCHING, table "rides", riders in "users") is offered to an online driver within OFFER_KM of its pickup, who has
 * respond_seconds to accept or reject it; accepted, it moves STARTED -> ARRIVED -> PICKEDUP -> DROPPED (fare and the
 * driver's pay computed from "fares") -> COMPLETED (paid, recorded among the driver's "trips") and leaves the driver's
 * list once the driver rated the rider. Also availability, leave, live tracking, cancel and the heat map of pickups.
 * An offer is also pushed to the driver's channel "D_<id>". */
package com.rentelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RideRoutes {

    static final double OFFER_KM = 10;
    /** Status a ride must have for the driver to move it to the key's status. */
    private static final List<String> FLOW = Arrays.asList("STARTED", "ARRIVED", "PICKEDUP", "DROPPED", "COMPLETED");

    static void register(StubServer s) {
        s.route("GET", "/api/provider/trip", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            if (!r.param("latitude", "").isEmpty() && !r.param("longitude", "").isEmpty()) {
                driver.addProperty("latitude", Double.parseDouble(r.param("latitude")));
                driver.addProperty("longitude", Double.parseDouble(r.param("longitude")));
            }
            return Response.ok(status(s, driver));
        });
        s.route("POST", "/api/provider/profile/available", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            String status = r.param("service_status", "");
            if (!status.equals("active") && !status.equals("offline"))
                return Response.error(422, "The service status must be active or offline.");
            driver.addProperty("is_online", status.equals("active") ? 1 : 0);
            return Response.ok(AuthRoutes.profile(driver));
        });
        s.route("POST", "/api/provider/profile/leave", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            driver.addProperty("is_leave", r.param("status", "0").equals("1") ? 1 : 0);
            if (driver.get("is_leave").getAsInt() == 1) driver.addProperty("is_online", 0);
            return Response.ok(AuthRoutes.profile(driver));
        });
        s.route("POST", "/api/provider/trip/{id}", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject ride = s.find("rides", "id", r.path("id"));
            if (ride == null) return Response.error(404, "No such ride.");
            return "PATCH".equals(r.param("_method")) ? update(s, driver, ride, r) : accept(driver, ride);
        });
        s.route("DELETE", "/api/provider/trip/{id}", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject ride = s.find("rides", "id", r.path("id"));
            if (ride == null || !offeredTo(ride, driver)) return Response.error(422, "This ride is not offered to you.");
            rejectedBy(ride).add(driver.get("id"));
            ride.remove("current_provider_id");
            ride.remove("offered_at");
            return Response.ok(message("Ride rejected"));
        });
        s.route("POST", "/api/provider/trip/{id}/calculate", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject ride = ownRide(s, driver, r.path("id"));
            if (ride == null || !ride.get("status").getAsString().equals("PICKEDUP"))
                return Response.error(422, "The ride is not on trip.");
            double lat = Double.parseDouble(r.param("latitude")), lng = Double.parseDouble(r.param("longitude"));
            double fromLat = number(ride, "track_latitude", number(ride, "s_latitude", lat));
            double fromLng = number(ride, "track_longitude", number(ride, "s_longitude", lng));
            ride.addProperty("track_distance", number(ride, "track_distance", 0) + km(fromLat, fromLng, lat, lng));
            ride.addProperty("track_latitude", lat);
            ride.addProperty("track_longitude", lng);
            JsonObject body = new JsonObject();
            body.addProperty("distance", ride.get("track_distance").getAsDouble());
            return Response.ok(body);
        });
        s.route("POST", "/api/provider/trip/{id}/rate", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject ride = ownRide(s, driver, r.path("id"));
            if (ride == null || !ride.get("status").getAsString().equals("COMPLETED"))
                return Response.error(422, "Only a completed ride can be rated.");
            int rating = (int) Math.round(number(r.param("rating", "0"), 0));
            if (rating < 1 || rating > 5) return Response.error(422, "The rating must be between 1 and 5.");
            ride.addProperty("provider_rated", 1);
            ride.addProperty("user_rating", rating);
            ride.addProperty("user_comment", r.param("comment", ""));
            return Response.ok(message("Request completed"));
        });
        s.route("POST", "/api/provider/cancel", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject ride = ownRide(s, driver, r.param("id", ""));
            if (ride == null || !Arrays.asList("STARTED", "ARRIVED").contains(ride.get("status").getAsString()))
                return Response.error(422, "This ride can no longer be cancelled.");
            ride.addProperty("status", "CANCELLED");
            ride.addProperty("cancelled_by", "PROVIDER");
            ride.addProperty("cancel_reason", r.param("cancel_reason", ""));
            return Response.ok(message("Request cancelled"));
        });
        s.route("GET", "/api/provider/heatmap", r -> {
            if (r.driver() == null) return Response.unauthenticated();
            JsonArray points = new JsonArray();
            for (JsonElement e : s.table("rides")) {
                JsonObject ride = e.getAsJsonObject(), point = new JsonObject();
                point.addProperty("latlng", ride.get("s_latitude").getAsString() + "," + ride.get("s_longitude").getAsString());
                points.add(point);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", true);
            body.add("data", points);
            return Response.ok(body);
        });
    }

    /** A new SEARCHING ride of the rider from Westminster Abbey, as the rider app would request it. */
    public static JsonObject requestRide(StubServer s, int userId) {
        JsonObject ride = new JsonObject();
        int id = s.nextId("rides");
        ride.addProperty("id", id);
        ride.addProperty("booking_id", "RNT" + id);
        ride.addProperty("user_id", userId);
        ride.addProperty("status", "SEARCHING");
        ride.addProperty("category", "1");
        ride.addProperty("payment_mode", "CASH");
        ride.addProperty("s_address", "Westminster Abbey, London");
        ride.addProperty("s_latitude", 51.4993);
        ride.addProperty("s_longitude", -0.1273);
        ride.addProperty("d_address", "Tower Bridge, London");
        ride.addProperty("d_latitude", 51.5055);
        ride.addProperty("d_longitude", -0.0754);
        ride.addProperty("otp", String.format(Locale.ROOT, "%04d", (id * 7919) % 10000));
        ride.addProperty("schedule_at", "");
        ride.addProperty("respond_seconds", 60);
        ride.addProperty("is_track", "YES");
        s.table("rides").add(ride);
        return ride;
    }

    /** The status poll's answer: account, availability, vehicle, and the driver's rides and offers. */
    static JsonObject status(StubServer s, JsonObject driver) {
        JsonObject body = new JsonObject();
        body.addProperty("account_status", driver.get("status").getAsString());
        body.addProperty("online_status", driver.get("is_online").getAsInt());
        body.addProperty("current_vehicle_id", driver.get("current_vehicle_id").getAsInt());
        JsonObject vehicle = currentVehicle(driver);
        body.addProperty("current_vehicle_status", vehicle == null ? "none" : vehicle.get("approve_status").getAsString());
        JsonArray requests = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : s.table("rides")) {
            JsonObject ride = e.getAsJsonObject();
            String status = ride.get("status").getAsString();
            long left = 0;
            if (status.equals("SEARCHING")) {
                if (!offer(s, ride, driver, now)) continue;
                left = ride.get("respond_seconds").getAsLong() - (now - ride.get("offered_at").getAsLong()) / 1000;
                if (left < 0) {
                    rejectedBy(ride).add(driver.get("id"));
                    ride.remove("current_provider_id");
                    ride.remove("offered_at");
                    continue;
                }
            } else if (!isOwn(ride, driver) || !FLOW.contains(status) || number(ride, "provider_rated", 0) == 1) {
                continue;
            }
            requests.add(entry(s, ride, left, vehicle));
        }
        body.add("requests", requests);
        return body;
    }

    /** Offers a SEARCHING ride to the driver when online, near, not rejected by the driver and not offered to another. */
    private static boolean offer(StubServer s, JsonObject ride, JsonObject driver, long now) {
        if (offeredTo(ride, driver)) return true;
        if (ride.has("current_provider_id") || driver.get("is_online").getAsInt() != 1) return false;
        if (rejectedBy(ride).contains(driver.get("id"))) return false;
        if (km(driver.get("latitude").getAsDouble(), driver.get("longitude").getAsDouble(),
                ride.get("s_latitude").getAsDouble(), ride.get("s_longitude").getAsDouble()) > OFFER_KM) return false;
        ride.addProperty("current_provider_id", driver.get("id").getAsInt());
        ride.addProperty("offered_at", now);
        PubNubRoutes.publish(s, "D_" + driver.get("id").getAsString(), new JsonPrimitive("New Incoming Ride"));
        return true;
    }

    /** The status poll's entry of a ride; the marker is the one of the vehicle's service type. */
    private static JsonObject entry(StubServer s, JsonObject ride, long left, JsonObject vehicle) {
        JsonObject request = ride.deepCopy();
        request.remove("rejected_by");
        request.remove("offered_at");
        JsonObject user = s.find("users", "id", ride.get("user_id").getAsString());
        request.add("user", user == null ? new JsonObject() : user.deepCopy());
        for (String key : new String[]{"passanger_name", "passanger_mobile", "passanger_email", "schedule_at"})
            if (!request.has(key)) request.addProperty(key, "");
        JsonObject entry = new JsonObject();
        entry.addProperty("request_id", ride.get("id").getAsInt());
        entry.addProperty("time_left_to_respond", left);
        entry.addProperty("share_location_url", s.url() + "/track/" + ride.get("booking_id").getAsString());
        if (vehicle != null) entry.add("marker_url", vehicle.getAsJsonObject("service_type").get("marker"));
        entry.add("request", request);
        return entry;
    }

    private static Response accept(JsonObject driver, JsonObject ride) {
        if (!ride.get("status").getAsString().equals("SEARCHING") || !offeredTo(ride, driver))
            return Response.error(422, "This ride is not offered to you.");
        ride.addProperty("provider_id", driver.get("id").getAsInt());
        ride.addProperty("status", "STARTED");
        ride.remove("offered_at");
        return Response.ok(message("Ride accepted"));
    }

    /** ARRIVED, PICKEDUP (its time kept), DROPPED (distance, drop address and position; computes the fare and travel time), COMPLETED (paid). */
    private static Response update(StubServer s, JsonObject driver, JsonObject ride, Request r) {
        String next = r.param("status", "");
        int step = FLOW.indexOf(next);
        if (!isOwn(ride, driver) || step < 1 || !FLOW.get(step - 1).equals(ride.get("status").getAsString()))
            return Response.error(422, "The ride can't go from " + ride.get("status").getAsString() + " to " + next + ".");
        if (next.equals("DROPPED")) {
            if (!r.param("d_address", "").isEmpty()) ride.addProperty("d_address", r.param("d_address"));
            if (!r.param("latitude", "").isEmpty()) ride.addProperty("d_latitude", number(r.param("latitude"), 0));
            if (!r.param("longitude", "").isEmpty()) ride.addProperty("d_longitude", number(r.param("longitude"), 0));
            double distance = number(r.param("distance", "0"), 0);
            JsonObject fares = s.data.getAsJsonObject("fares");
            double fixed = fares.get("base").getAsDouble(), charge = distance * fares.get("per_km").getAsDouble(), fare = fixed + charge;
            double tax = Math.round(fare * fares.get("tax_percent").getAsDouble()) / 100.0;
            JsonObject payment = new JsonObject();
            payment.addProperty("request_id", ride.get("id").getAsInt());
            payment.addProperty("payment_mode", ride.get("payment_mode").getAsString());
            payment.addProperty("fixed", String.format(Locale.ROOT, "%.2f", fixed));
            payment.addProperty("distance", String.format(Locale.ROOT, "%.2f", charge));
            payment.addProperty("minute", "0"); // the fare has no time charge
            payment.addProperty("subtotal", String.format(Locale.ROOT, "%.2f", fare));
            payment.addProperty("discount", "0");
            payment.addProperty("wallet", "0");
            payment.addProperty("tax", String.format(Locale.ROOT, "%.2f", tax));
            payment.addProperty("total", String.format(Locale.ROOT, "%.2f", fare + tax));
            payment.addProperty("payable", String.format(Locale.ROOT, "%.2f", fare + tax));
            double commission = Math.round((fare + tax) * fares.get("commission_percent").getAsDouble()) / 100.0;
            double pay = fare + tax - commission;
            boolean cash = ride.get("payment_mode").getAsString().equals("CASH");
            payment.addProperty("provider_commission", String.format(Locale.ROOT, "%.2f", commission));
            payment.addProperty("provider_pay", String.format(Locale.ROOT, "%.2f", pay));
            payment.addProperty("payout_type", cash ? "Driver" : "Admin");
            payment.addProperty("payout_amount", String.format(Locale.ROOT, "%.2f", cash ? commission : pay));
            ride.addProperty("distance", distance);
            long pickedUp = (long) number(ride, "picked_up_at", System.currentTimeMillis());
            ride.addProperty("travel_time", String.valueOf((System.currentTimeMillis() - pickedUp) / 60000));
            ride.add("payment", payment);
        }
        if (next.equals("PICKEDUP")) ride.addProperty("picked_up_at", System.currentTimeMillis());
        if (next.equals("COMPLETED")) ride.addProperty("paid", 1);
        ride.addProperty("status", next);
        if (next.equals("COMPLETED")) s.table("trips").add(trip(s, ride, currentVehicle(driver)));
        return Response.ok(message("Status updated to " + next));
    }

    /** The completed ride as the driver's earnings list it (EarningsRoutes): a trip of its own id, finished now. */
    private static JsonObject trip(StubServer s, JsonObject ride, JsonObject vehicle) {
        JsonObject trip = entry(s, ride, 0, vehicle).getAsJsonObject("request");
        trip.addProperty("id", s.nextId("trips"));
        trip.addProperty("finished_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject serviceType = vehicle == null ? new JsonObject() : s.find("service_types", "id", vehicle.get("service_type_id").getAsString()).deepCopy();
        serviceType.add("fixed", ride.getAsJsonObject("payment").get("fixed"));
        serviceType.addProperty("minute", "0");
        trip.add("service_type", serviceType);
        trip.add("cost_per_distance", s.data.getAsJsonObject("fares").get("per_km"));
        return trip;
    }

    /** The driver's current vehicle, or null. */
    private static JsonObject currentVehicle(JsonObject driver) {
        return VehicleRoutes.vehicle(driver, driver.get("current_vehicle_id").getAsString());
    }

    private static JsonObject ownRide(StubServer s, JsonObject driver, String id) {
        JsonObject ride = s.find("rides", "id", id);
        return ride != null && isOwn(ride, driver) ? ride : null;
    }

    private static boolean isOwn(JsonObject ride, JsonObject driver) {
        return ride.has("provider_id") && ride.get("provider_id").getAsInt() == driver.get("id").getAsInt();
    }

    private static boolean offeredTo(JsonObject ride, JsonObject driver) {
        return ride.has("current_provider_id") && ride.get("current_provider_id").getAsInt() == driver.get("id").getAsInt();
    }

    private static JsonArray rejectedBy(JsonObject ride) {
        if (!ride.has("rejected_by")) ride.add("rejected_by", new JsonArray());
        return ride.getAsJsonArray("rejected_by");
    }

    private static double number(JsonObject row, String key, double otherwise) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : otherwise;
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        // This great-circle distance is also what MapsRoutes gives for the app's Distance Matrix
        // requests. Google's Distance Matrix instead measures the distance along the roads of the
        // route it finds, so any distance the app gets here is never more than a real road trip
        // between the same points would give.
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }
}
