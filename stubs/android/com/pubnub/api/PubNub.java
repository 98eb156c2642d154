/*
 * Stand-in for the PubNub client (com.pubnub:pubnub-gson 4.x), which can only reach PubNub's own hosts over TLS; there is
 * no network here. It receives what the server stand-in publishes to the subscribed channels: a worker thread long-polls
 * GET <AccessDetails.serviceurl>/pubnub/subscribe/<channels>?tt=<timetoken> (see stubs/server PubNubRoutes) and hands each
 * message to the listeners on that thread, as the real client calls back on its own threads.
 */
package com.pubnub.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pubnub.api.builder.SubscribeBuilder;
import com.pubnub.api.builder.UnsubscribeBuilder;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.rentelor.driver.models.AccessDetails;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PubNub {
    private final PNConfiguration configuration;
    private final List<SubscribeCallback> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private volatile boolean destroyed;
    private Thread poller;

    public PubNub(PNConfiguration configuration) {
        this.configuration = configuration;
    }

    public SubscribeBuilder subscribe() {
        return new SubscribeBuilder(this);
    }

    public UnsubscribeBuilder unsubscribe() {
        return new UnsubscribeBuilder(this);
    }

    public void addListener(SubscribeCallback listener) {
        listeners.add(listener);
    }

    public synchronized void destroy() {
        destroyed = true;
        channels.clear();
        if (poller != null) poller.interrupt();
    }

    public synchronized void subscribe(List<String> names) {
        channels.addAll(names);
        if (poller == null && !destroyed) {
            poller = new Thread(this::poll, "PubNub stand-in");
            poller.setDaemon(true);
            poller.start();
        }
    }

    public void unsubscribe(List<String> names) {
        channels.removeAll(names);
    }

    private void poll() {
        String timetoken = "0";
        while (!destroyed && !channels.isEmpty()) {
            try {
                URL url = new URL(AccessDetails.serviceurl + "/pubnub/subscribe/"
                        + URLEncoder.encode(String.join(",", channels), "UTF-8") + "?tt=" + timetoken
                        + "&subscribe_key=" + URLEncoder.encode(String.valueOf(configuration.getSubscribeKey()), "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(30000);
                JsonObject answer;
                try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    answer = new JsonParser().parse(in).getAsJsonObject();
                }
                timetoken = answer.get("t").getAsString();
                for (JsonElement element : answer.getAsJsonArray("m")) {
                    JsonObject message = element.getAsJsonObject();
                    String channel = message.get("c").getAsString();
                    if (destroyed || !channels.contains(channel)) continue;
                    PNMessageResult result = new PNMessageResult(message.get("d"), channel, Long.parseLong(timetoken));
                    // Only message() is ever called; status() and presence() are never called,
                    // whereas the real client reports connection changes through status().
                    for (SubscribeCallback listener : listeners) listener.message(this, result);
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }
}
