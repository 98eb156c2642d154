/* Part of the server stand-in (see StubServer): a status and a JSON body, or a stored file. */
package com.rentelor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Response {
    final int status;
    final byte[] body;
    final String type;

    Response(int status, String body) {
        this(status, body.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private Response(int status, byte[] body, String type) {
        this.status = status;
        this.body = body;
        this.type = type;
    }

    /** 200 with an uploaded picture's bytes. */
    public static Response file(byte[] bytes) {
        return new Response(200, bytes, "image/jpeg");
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
