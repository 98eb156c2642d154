/* Part of the server stand-in (see StubServer): ride chat. The app tells the server of each chat message it sends, so the
 * server can notify the other party; here the message is recorded against that party's ride in progress (table "rides":
 * user_id, provider_id, status) in table "chat_messages". */
package com.rentelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class ChatRoutes {

    /** Ride statuses during which driver and rider chat. */
    static final List<String> ON_RIDE = Arrays.asList("STARTED", "ARRIVED", "PICKEDUP");

    static void register(StubServer s) {
        s.route("POST", "/api/user/sendchatmessage", r -> {
            String friend = r.param("friend_id", ""), role = r.param("role", ""), message = r.param("message", "");
            if (message.trim().isEmpty()) return Response.json(422, message("The message field is required."));
            JsonObject ride = null;
            String party = role.equals("driver") ? "user_id" : "provider_id";
            for (JsonElement e : s.table("rides")) {
                JsonObject row = e.getAsJsonObject();
                if (row.has(party) && row.get(party).getAsString().equals(friend) && ON_RIDE.contains(row.get("status").getAsString())) ride = row;
            }
            if (ride == null) return Response.error(404, "No ride in progress with this user.");
            JsonObject chat = new JsonObject();
            chat.addProperty("id", s.nextId("chat_messages"));
            chat.addProperty("ride_id", ride.get("id").getAsInt());
            chat.addProperty("role", role);
            chat.addProperty("friend_id", friend);
            chat.addProperty("message", message);
            s.table("chat_messages").add(chat);
            return Response.ok(message("Message sent"));
        });
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return body;
    }
}
