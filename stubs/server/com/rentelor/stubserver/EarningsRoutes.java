/* Part of the server stand-in (see StubServer): a driver's net earnings over dates and the trips behind them, trip
 * details, notifications, referral options and activities, and the driver's invite message. Data: seed/earnings.json. */
package com.rentelor.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EarningsRoutes {

    private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";

    static void register(StubServer s) {
        s.route("POST", "/api/provider/netEarnings", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            String from = r.param("date", ""), to = r.param("to_date", "");
            if (!from.matches(DATE)) return Response.invalid("date", "The date does not match the format Y-m-d.");
            if (!to.matches(DATE)) return Response.invalid("to_date", "The to date does not match the format Y-m-d.");
            if (to.compareTo(from) < 0) return Response.invalid("to_date", "The to date must be a date after or equal to date.");
            String[] keys = {"provider_pay", "incentive", "tolls_and_parking", "tax"};
            double[] sums = new double[keys.length];
            double overall = 0, cash = 0, adminToPay = 0, driverToPay = 0;
            int overallBookings = 0;
            JsonArray history = new JsonArray();
            for (JsonObject trip : finishedTrips(s, driver)) {
                JsonObject payment = trip.get("payment").isJsonNull() ? new JsonObject() : trip.getAsJsonObject("payment");
                overall += amount(payment, "provider_pay");
                overallBookings++;
                String day = trip.get("finished_at").getAsString().substring(0, 10);
                if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
                history.add(trip);
                for (int i = 0; i < keys.length; i++) sums[i] += amount(payment, keys[i]);
                if ("CASH".equals(trip.get("payment_mode").getAsString())) cash += amount(payment, "payable");
                if (payment.has("payout_type") && payment.get("payout_type").getAsString().equals("Admin"))
                    adminToPay += amount(payment, "payout_amount");
                else driverToPay += amount(payment, "payout_amount");
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", "1");
            body.addProperty("total_earnings", money(sums[0]));
            body.addProperty("overall_earnings", money(overall));
            body.addProperty("total_bookings", String.valueOf(history.size()));
            body.addProperty("overall_bookings", String.valueOf(overallBookings));
            body.addProperty("incentive", money(sums[1]));
            body.addProperty("tolls_and_parking", money(sums[2]));
            body.addProperty("tax", money(sums[3]));
            body.addProperty("cash_collected", money(cash));
            body.addProperty("admin_to_pay", money(adminToPay));
            body.addProperty("driver_to_pay", money(driverToPay));
            body.add("history", history);
            return withNulls(body);
        });
        s.route("GET", "/api/provider/requests/history/details", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonArray found = new JsonArray();
            for (JsonObject trip : finishedTrips(s, driver))
                if (trip.get("id").getAsString().equals(r.param("request_id", ""))) found.add(trip);
            return withNulls(found);
        });
        s.route("GET", "/api/provider/notifications", r -> list(s, r, "notifications", "notification"));
        s.route("GET", "/api/provider/referal/activities", r -> list(s, r, "referral_activities", "data"));
        s.route("GET", "/api/provider/referal/option", r -> {
            if (r.driver() == null) return Response.unauthenticated();
            JsonObject body = new JsonObject();
            body.addProperty("status", "1");
            body.add("notification", s.table("referral_options"));
            return Response.ok(body);
        });
        s.route("GET", "/api/provider/invitemessage", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject body = new JsonObject();
            body.addProperty("status", "1");
            body.addProperty("message", String.format(s.data.get("invite_message").getAsString(), driver.get("referral_code").getAsString()));
            return Response.ok(body);
        });
    }

    /** The driver's completed trips. */
    private static List<JsonObject> finishedTrips(StubServer s, JsonObject driver) {
        List<JsonObject> trips = new ArrayList<>();
        for (JsonElement e : s.table("trips")) {
            JsonObject trip = e.getAsJsonObject();
            if (trip.get("provider_id").getAsInt() == driver.get("id").getAsInt() && trip.get("status").getAsString().equals("COMPLETED"))
                trips.add(trip);
        }
        return trips;
    }

    /** {"status": "1", key: the rows of table meant for the driver (provider_id theirs, or null for every driver)}. */
    private static Response list(StubServer s, Request r, String table, String key) {
        JsonObject driver = r.driver();
        if (driver == null) return Response.unauthenticated();
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonElement owner = e.getAsJsonObject().get("provider_id");
            if (owner == null || owner.isJsonNull() || owner.getAsInt() == driver.get("id").getAsInt()) rows.add(e);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "1");
        body.add(key, rows);
        return Response.ok(body);
    }

    /** 200 with the JSON nulls kept, as a trip without payment data has "payment": null. */
    private static Response withNulls(JsonElement body) {
        return Response.json(200, new GsonBuilder().serializeNulls().create().toJson(body));
    }

    private static double amount(JsonObject payment, String key) {
        return payment.has(key) && !payment.get(key).isJsonNull() ? Double.parseDouble(payment.get(key).getAsString()) : 0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
