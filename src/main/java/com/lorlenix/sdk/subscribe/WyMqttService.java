package com.lorlenix.sdk.subscribe;

import android.os.Handler;
import android.os.Looper;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.l;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

/**
 * 消息推送：订阅应用的主题，消息以跑马灯展示
 */
public class WyMqttService implements MqttCallback {

    private static final WyMqttService sInstance = new WyMqttService();

    private MqttAsyncClient client;

    private String topic;

    public static WyMqttService getInstance() {
        return sInstance;
    }

    public void connect(String broker, String topic) {
        this.topic = topic;
        try {
            if (client != null) {
                client.disconnectForcibly();
                client.close(true);
            }
            client = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(this);
            client.connect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    subUnTopic();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable ex) {
                    l.a("mqtt connect: " + ex);
                }
            });
        } catch (MqttException ex) {
            l.a("mqtt: " + ex);
        }
    }

    /**
     * 订阅应用的主题
     */
    public void subUnTopic() {
        try {
            if (client != null && client.isConnected()) {
                client.subscribe(topic, 1);
            }
        } catch (MqttException ex) {
            l.a("mqtt subscribe: " + ex);
        }
    }

    /**
     * 退订应用的主题
     */
    public void unsub() {
        try {
            if (client != null && client.isConnected()) {
                client.unsubscribe(topic);
            }
        } catch (MqttException ex) {
            l.a("mqtt unsubscribe: " + ex);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        final String text = new String(message.getPayload(), Charset.forName("UTF-8"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WyMiddle.showMarqee(text);
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
        l.a("mqtt lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
