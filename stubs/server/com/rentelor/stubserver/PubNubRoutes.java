/*
 * Part of the server stand-in (see StubServer): the push channels the real server publishes to through PubNub. Routes (the
 * ride flow, ...) call publish(); the app's PubNub stand-in client long-polls GET /pubnub/subscribe/{channels}?tt=, which
 * answers {"t": timetoken, "m": [{"c": channel, "d": message}, ...]} with the messages published after the timetoken, or
 * an empty list after HOLD_MILLIS. tt=0 (a new subscription) starts from now. The app reads a message as a plain string:
 * "logout", "cancelled" or anything else (a ride for the driver).
 */
package com.rentelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;

public class PubNubRoutes {

    static final long HOLD_MILLIS = 5000;

    static void register(StubServer s) {
        s.route("GET", "/pubnub/subscribe/{channels}", r -> {
            List<String> channels = Arrays.asList(r.path("channels").split(","));
            long end = System.currentTimeMillis() + HOLD_MILLIS;
            int from = Math.min(Integer.parseInt(r.param("tt", "0")), s.table("pubnub").size());
            if (from == 0) from = s.table("pubnub").size();
            JsonPrimitive request = new JsonPrimitive(r.path("channels") + " " + System.nanoTime());
            s.table("pubnub_waiting").add(request); // a table, so reset() forgets the requests of earlier tests
            try {
                while (true) {
                    JsonArray all = s.table("pubnub");
                    JsonArray found = new JsonArray();
                    for (int i = Math.min(from, all.size()); i < all.size(); i++) {
                        JsonObject row = all.get(i).getAsJsonObject();
                        if (!channels.contains(row.get("c").getAsString())) continue;
                        found.add(row);
                    }
                    long left = end - System.currentTimeMillis();
                    if (found.size() > 0 || left <= 0) {
                        JsonObject answer = new JsonObject();
                        answer.addProperty("t", String.valueOf(all.size()));
                        answer.add("m", found);
                        return Response.ok(answer);
                    }
                    s.wait(left); // the handler holds the server's lock; waiting lets other requests in
                }
            } finally {
                s.table("pubnub_waiting").remove(request);
            }
        });
    }

    /** Sends the message to whoever listens on the channel (the driver's is "D_" + id). */
    public static void publish(StubServer s, String channel, JsonElement message) {
        synchronized (s) {
            JsonObject row = new JsonObject();
            row.addProperty("c", channel);
            row.add("d", message);
            s.table("pubnub").add(row);
            s.notifyAll();
        }
    }

    /** Whether a client is listening on the channel now. */
    public static boolean listening(StubServer s, String channel) {
        synchronized (s) {
            for (JsonElement request : s.table("pubnub_waiting"))
                if (Arrays.asList(request.getAsString().split(" ")[0].split(",")).contains(channel)) return true;
            return false;
        }
    }
}
