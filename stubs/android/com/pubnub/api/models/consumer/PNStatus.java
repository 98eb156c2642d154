/* Stand-in for PubNub's PNStatus (com.pubnub:pubnub-gson 4.x); the app only receives it. */
package com.pubnub.api.models.consumer;

public class PNStatus {
}
