/* Stand-in for PubNub's PNPresenceEventResult (com.pubnub:pubnub-gson 4.x); the app only receives it. */
package com.pubnub.api.models.consumer.pubsub;

public class PNPresenceEventResult {
}
