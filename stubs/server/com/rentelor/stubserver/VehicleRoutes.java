/* Part of the server stand-in (see StubServer): sign-up of drivers, their vehicles, the vehicle types of a city and the
 * upload of documents (each file kept in memory, and served, under the path the profile and the vehicle list name). */
package com.rentelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class VehicleRoutes {

    /** Uploaded files by their path on this server. */
    public static final Map<String, byte[]> FILES = new HashMap<>();

    static void register(StubServer s) {
        s.route("POST", "/api/user/vehicletypes", r -> {
            JsonArray types = new JsonArray();
            for (JsonElement e : s.table("service_types")) {
                JsonObject type = e.getAsJsonObject();
                for (JsonElement city : type.getAsJsonArray("cities"))
                    if (city.getAsString().equalsIgnoreCase(r.param("city_name", "").trim())) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"id", "name", "image"}) item.add(field, type.get(field));
                        types.add(item);
                    }
            }
            JsonObject body = new JsonObject();
            if (types.size() > 0) body.add("vehicle_types", types);
            else body.addProperty("message", "No vehicle types in " + r.param("city_name"));
            return Response.ok(body);
        });
        s.route("POST", "/api/provider/register", r -> {
            Response invalid = required(r, "first_name", "email", "mobile", "ccp");
            if (invalid != null) return invalid;
            if (s.find("drivers", "email", r.param("email")) != null)
                return Response.invalid("email", "The email has already been taken.");
            JsonObject driver = new JsonObject();
            driver.addProperty("id", s.nextId("drivers"));
            for (String field : new String[]{"first_name", "email", "mobile", "ccp", "city", "city_latlng", "refer_by",
                    "device_type", "device_id", "device_token"})
                driver.addProperty(field, r.param(field));
            driver.addProperty("last_name", "");
            driver.addProperty("status", "onboarding");
            for (String field : new String[]{"is_online", "is_leave", "latitude", "longitude"}) driver.addProperty(field, 0);
            driver.addProperty("wallet_balance", "0.00");
            driver.addProperty("referral_code", "REF" + driver.get("id").getAsString());
            driver.add("password", null);
            driver.add("access_token", null);
            driver.add("current_vehicle_id", null);
            driver.add("service", new JsonArray());
            s.table("drivers").add(driver);
            return Response.ok(AuthRoutes.profile(driver));
        });
        s.route("POST", "/api/provider/registerVehicle", r -> {
            JsonObject driver = s.find("drivers", "id", r.param("driver_id", ""));
            if (driver == null) return Response.invalid("driver_id", "The selected driver id is invalid.");
            Response invalid = required(r, "vehicle_no", "vehicle_make", "vehicle_model", "vehicle_color", "vehicle_year",
                    "vehicle_type_id");
            if (invalid != null) return invalid;
            JsonObject type = s.find("service_types", "id", r.param("vehicle_type_id"));
            if (type == null) return Response.invalid("vehicle_type_id", "The selected vehicle type id is invalid.");
            JsonObject vehicle;
            if (r.param("vehicle_id", "").isEmpty()) {
                vehicle = new JsonObject();
                vehicle.addProperty("id", nextVehicleId(s));
                vehicle.add("provider_id", driver.get("id"));
                vehicle.addProperty("status", "active");
                vehicle.addProperty("approve_status", "pending");
                driver.getAsJsonArray("service").add(vehicle);
                if (!driver.has("current_vehicle_id") || driver.get("current_vehicle_id").isJsonNull())
                    driver.add("current_vehicle_id", vehicle.get("id"));
            } else {
                vehicle = vehicle(driver, r.param("vehicle_id"));
                if (vehicle == null) return Response.error(404, "No such vehicle");
            }
            vehicle.add("service_type_id", type.get("id"));
            vehicle.addProperty("service_number", r.param("vehicle_no"));
            vehicle.addProperty("make", r.param("vehicle_make"));
            vehicle.addProperty("model", r.param("vehicle_model"));
            vehicle.addProperty("service_model", r.param("vehicle_make") + " " + r.param("vehicle_model"));
            vehicle.addProperty("model_color", r.param("vehicle_color"));
            vehicle.addProperty("year", r.param("vehicle_year"));
            JsonObject serviceType = new JsonObject();
            for (String field : new String[]{"id", "name", "marker"}) serviceType.add(field, type.get(field));
            vehicle.add("service_type", serviceType);
            JsonObject body = new JsonObject();
            body.add("vehicle_id", vehicle.get("id"));
            body.addProperty("message", "Vehicle saved");
            return Response.ok(body);
        });
        s.route("POST", "/api/provider/documents/update", r -> {
            JsonObject driver = s.find("drivers", "id", r.param("provider_id", ""));
            if (driver == null) return Response.invalid("provider_id", "The selected provider id is invalid.");
            Response invalid = required(r, "document_id");
            if (invalid != null) return invalid;
            String documentId = r.param("document_id");
            String expiry = r.param("expires_at", "");
            boolean ofVehicle = documentId.equals("5") || documentId.equals("6") || documentId.equals("8");
            JsonObject vehicle = ofVehicle ? vehicle(driver, r.param("vehicle_id", "")) : null;
            if (ofVehicle && vehicle == null) return Response.invalid("vehicle_id", "The selected vehicle id is invalid.");
            String front = store(s, driver, documentId, "", r.file("document"));
            String back = store(s, driver, documentId, "-back", r.file("document2"));
            if (front == null && back == null && !(documentId.equals("6") && !expiry.isEmpty()))
                return Response.invalid("document", "The document field is required.");
            JsonObject row = new JsonObject();
            row.addProperty("id", s.nextId("documents"));
            row.add("provider_id", driver.get("id"));
            row.addProperty("document_id", documentId);
            row.addProperty("vehicle_id", ofVehicle ? r.param("vehicle_id") : "");
            row.addProperty("url", front);
            row.addProperty("back_url", back);
            row.addProperty("expires_at", expiry);
            row.addProperty("status", "ASSESSING");
            s.table("documents").add(row);
            switch (documentId) {
                case "1":
                    put(driver, "driver_license_url", s.url(), front);
                    driver.addProperty("driver_license_expiry", expiry);
                    break;
                case "2":
                    put(driver, "passbook_url", s.url(), front);
                    break;
                case "3":
                    put(driver, "aadhar_url", s.url(), front);
                    put(driver, "aadhar_backurl", s.url(), back);
                    break;
                case "5":
                    put(vehicle, "rc_image", "", front);
                    break;
                case "6":
                    put(vehicle, "insurance_image", "", front);
                    vehicle.addProperty("insurance_expiry", expiry);
                    break;
                case "8":
                    put(vehicle, "image", "", front);
                    break;
            }
            JsonObject body = new JsonObject();
            body.addProperty("message", "Document uploaded");
            body.add("document", row);
            return Response.ok(body);
        });
        s.route("GET", "/storage/documents/{driver}/{file}", r ->
                FILES.containsKey(r.path) ? Response.file(FILES.get(r.path)) : Response.error(404, "Not found: " + r.path));
        s.route("GET", "/api/provider/vehicles", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonArray vehicles = new JsonArray();
            for (JsonElement e : driver.getAsJsonArray("service")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject vehicle = new JsonObject();
                String[][] names = {{"id", "id"}, {"vehicle_type_id", "service_type_id"}, {"make", "make"},
                        {"model", "model"}, {"color", "model_color"}, {"no_plate", "service_number"}, {"year", "year"},
                        {"vehicle_image", "image"}, {"rc_image", "rc_image"}, {"insurance_image", "insurance_image"},
                        {"insurance_expiry", "insurance_expiry"}, {"status", "approve_status"}};
                for (String[] name : names) if (row.has(name[1])) vehicle.add(name[0], row.get(name[1]));
                vehicles.add(vehicle);
            }
            return Response.ok(vehicles);
        });
        s.route("POST", "/api/provider/changeVehicle", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject vehicle = vehicle(driver, r.param("vehicle_id", ""));
            if (vehicle == null) return Response.error(422, "No such vehicle");
            driver.add("current_vehicle_id", vehicle.get("id"));
            JsonObject body = new JsonObject();
            body.add("current_vehicle_id", vehicle.get("id"));
            body.add("current_vehicle_status", vehicle.get("approve_status"));
            body.addProperty("message", "Vehicle changed");
            return Response.ok(body);
        });
    }

    /** A 422 naming the first of the fields that is missing or empty, or null when all are there. */
    private static Response required(Request r, String... fields) {
        for (String field : fields)
            if (r.param(field, "").trim().isEmpty())
                return Response.invalid(field, "The " + field.replace('_', ' ') + " field is required.");
        return null;
    }

    static JsonObject vehicle(JsonObject driver, String id) {
        for (JsonElement e : driver.getAsJsonArray("service"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static int nextVehicleId(StubServer s) {
        int max = 0;
        for (JsonElement driver : s.table("drivers"))
            for (JsonElement vehicle : driver.getAsJsonObject().getAsJsonArray("service"))
                max = Math.max(max, vehicle.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** Keeps the file's bytes under a new path, or null when there is no file. */
    private static String store(StubServer s, JsonObject driver, String documentId, String side, byte[] bytes) {
        if (bytes == null) return null;
        String path = "/storage/documents/" + driver.get("id").getAsString() + "/" + documentId + side + "-"
                + (s.table("documents").size() + 1) + ".jpg";
        FILES.put(path, bytes);
        return path;
    }

    private static void put(JsonObject row, String field, String prefix, String path) {
        if (path != null) row.addProperty(field, prefix + path);
    }
}
