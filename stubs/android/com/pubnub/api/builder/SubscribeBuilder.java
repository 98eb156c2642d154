/* Stand-in for PubNub's SubscribeBuilder (com.pubnub:pubnub-gson 4.x): the channels to listen on, see PubNub. */
package com.pubnub.api.builder;

import com.pubnub.api.PubNub;

import java.util.ArrayList;
import java.util.List;

public class SubscribeBuilder {
    private final PubNub pubnub;
    private final List<String> channels = new ArrayList<>();

    public SubscribeBuilder(PubNub pubnub) {
        this.pubnub = pubnub;
    }

    public SubscribeBuilder channels(List<String> channels) {
        this.channels.addAll(channels);
        return this;
    }

    public void execute() {
        pubnub.subscribe(channels);
    }
}
