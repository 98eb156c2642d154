/*
 * Stand-in for PubNub's PNMessageResult (com.pubnub:pubnub-gson 4.x): one message received on a channel. Its fields, as
 * Gson writes them, are the published payload ("message"), the channel and the timetoken.
 */
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

public class PNMessageResult {
    private final JsonElement message;
    private final String channel;
    private final Long timetoken;

    public PNMessageResult(JsonElement message, String channel, Long timetoken) {
        this.message = message;
        this.channel = channel;
        this.timetoken = timetoken;
    }

    public JsonElement getMessage() {
        return message;
    }
}
