/* Stand-in for PubNub's UnsubscribeBuilder (com.pubnub:pubnub-gson 4.x): the channels to stop listening on, see PubNub. */
package com.pubnub.api.builder;

import com.pubnub.api.PubNub;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeBuilder {
    private final PubNub pubnub;
    private final List<String> channels = new ArrayList<>();

    public UnsubscribeBuilder(PubNub pubnub) {
        this.pubnub = pubnub;
    }

    public UnsubscribeBuilder channels(List<String> channels) {
        this.channels.addAll(channels);
        return this;
    }

    public void execute() {
        pubnub.unsubscribe(channels);
    }
}
