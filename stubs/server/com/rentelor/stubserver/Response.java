/* Part of the server stand-in (see StubServer): a status and a JSON body. */
package com.rentelor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Response {
    final int status;
    final String body;

    Response(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public static Response json(int status, Object body) {
        return new Response(status, body instanceof String ? (String) body : new Gson().toJson(body));
    }

    public static Response ok(Object body) {
        return json(200, body);
    }

    /** {"error": message}, the shape the app reads for 4xx answers. */
    public static Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }

    /** 422 with a validation message, {"field": ["message"]}, the shape the app's trimMessage reads. */
    public static Response invalid(String field, String message) {
        JsonObject body = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        body.add(field, messages);
        return json(422, body);
    }

    public static Response unauthenticated() {
        return error(401, "Unauthenticated.");
    }
}
