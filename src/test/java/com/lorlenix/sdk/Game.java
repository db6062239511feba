package com.lorlenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.stub.OaidProvider;
import com.lorlenix.stub.WyServer;

import io.moquette.broker.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game for tests and the example: starts the stand-ins, keeps what the SDK answers.
 */
public class Game {

    public static final WyServer server = new WyServer(18089, "tcp://localhost:18883");
    public static final List<Object> got = new CopyOnWriteArrayList<>();
    private static Server broker;

    /** A game Activity after onCreate and onResume, both permissions granted. */
    public static Activity start() throws Exception {
        if (broker == null) {
            broker = new Server();
            Properties config = new Properties();
            config.setProperty("port", "18883");
            config.setProperty("host", "localhost");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            broker.startServer(config);
            server.start();
        }
        got.clear();
        OaidProvider.oaid = "7f3a9c2e-1b4d-4e8f-a2c6-0d5e9b1f3a7c";
        Robolectric.setupContentProvider(OaidProvider.class, "oaid.provider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WySDK.onCreate(activity);
        WySDK.onResume(activity);
        return activity;
    }

    public static <T> CallBackListener<T> cb() {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T result) {
                got.add(result);
            }

            @Override
            public void onFail(String msg) {
                got.add("fail: " + msg);
            }
        };
    }

    /** Runs the main looper until the SDK answers. */
    public static Object next() throws InterruptedException {
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            idle(50);
        }
        return got.isEmpty() ? "no answer" : got.remove(0);
    }

    public static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Fills the fields of the dialog on top and confirms it. */
    public static void fill(String... texts) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        find((ViewGroup) dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        dialog.findViewById(android.R.id.button1).performClick();
        idle(300);
    }

    private static void find(ViewGroup group, List<EditText> fields) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                fields.add((EditText) child);
            } else if (child instanceof ViewGroup) {
                find((ViewGroup) child, fields);
            }
        }
    }
}
