/*
 * Stand-in for PubNub's PNConfiguration (com.pubnub:pubnub-gson 4.x). The served client only reaches PubNub's own hosts
 * over TLS and there is no network here, so the stand-in client (PubNub) talks to the server stand-in on this machine:
 * its origin is the setting AccessDetails.serviceurl, read when the client subscribes. setSecure is kept but unused.
 */
package com.pubnub.api;

public class PNConfiguration {
    private String publishKey;
    private String subscribeKey;
    private boolean secure;

    public PNConfiguration setPublishKey(String publishKey) {
        this.publishKey = publishKey;
        return this;
    }

    public PNConfiguration setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
        return this;
    }

    public PNConfiguration setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    String getSubscribeKey() {
        return subscribeKey;
    }
}
