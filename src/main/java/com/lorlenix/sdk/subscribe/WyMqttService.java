/*
 * Keeps one Paho MQTT connection at a time. connect replaces any connected client with a new
 * in-memory client, each completed connection subscribes to the stored topic at QoS 1, and every
 * arriving payload is shown as the marquee on the main thread.
 */
package com.lorlenix.sdk.subscribe;

import android.os.*;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.l;

import org.eclipse.paho.client.mqttv3.*;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class WyMqttService implements MqttCallbackExtended {
    private static final WyMqttService sInstance = new WyMqttService();
    private MqttAsyncClient client;
    private String topic;

    public static WyMqttService getInstance() {
        return sInstance;
    }

    public void connect(String broker, String topic) {
        this.topic = topic;
        try {
            // A connected client is force-disconnected with no quiesce time and a 100 ms wait
            // before the replacement is built.
            if (client != null && client.isConnected())
                client.disconnectForcibly(0, 100);
            // A generated client id and MemoryPersistence keep in-flight message state only in
            // memory.
            client = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(this);
            // The connect is asynchronous; the subscription happens in connectComplete, not here.
            client.connect();
        } catch (Exception ex) {
            l.a("mqtt: " + ex);
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        subTopic();
    }

    public void subTopic() {
        subscribe(true);
    }

    public void unsub() {
        subscribe(false);
    }

    /**
     * Errors, such as a client that is not connected yet, are logged and not retried.
     */
    private void subscribe(boolean on) {
        try {
            if (on)
                client.subscribe(topic, 1);
            else
                client.unsubscribe(topic);
        } catch (Exception ex) {
            l.a("mqtt: " + ex);
        }
    }

    @Override
    public void messageArrived(String topic, final MqttMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Payload bytes are decoded with the platform default charset.
                WyMiddle.showMarquee(new String(message.getPayload()));
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
        l.a("mqtt: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
