/* Part of the server stand-in (see StubServer): sign-in, profile and logout of drivers. */
package com.rentelor.stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

public class AuthRoutes {

    static void register(StubServer s) {
        s.route("POST", "/api/provider/oauth/token", r -> {
            JsonObject driver = s.find("drivers", "email", r.param("username", ""));
            if (driver == null || driver.get("password").isJsonNull() || !driver.get("password").getAsString().equals(r.param("password")))
                return Response.error(401, "The email address or password you entered is incorrect.");
            String token = UUID.randomUUID().toString();
            driver.addProperty("access_token", token);
            JsonObject body = new JsonObject();
            body.addProperty("token_type", "Bearer");
            body.addProperty("expires_in", 31536000);
            body.addProperty("access_token", token);
            body.addProperty("refresh_token", UUID.randomUUID().toString());
            return Response.ok(body);
        });
        s.route("GET", "/api/provider/profile", r -> {
            JsonObject driver = r.driver();
            return driver == null ? Response.unauthenticated() : Response.ok(profile(driver));
        });
        s.route("GET", "/api/provider/logout", AuthRoutes::logout);
        s.route("POST", "/api/provider/logout", AuthRoutes::logout);
    }

    private static Response logout(Request r) {
        JsonObject driver = r.driver();
        if (driver == null) return Response.unauthenticated();
        driver.add("access_token", null);
        driver.addProperty("is_online", 0);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Successfully logged out");
        return Response.ok(body);
    }

    /** The driver as the app sees it: no password or token. */
    public static JsonObject profile(JsonObject driver) {
        JsonObject profile = driver.deepCopy();
        profile.remove("password");
        profile.remove("access_token");
        return profile;
    }
}
