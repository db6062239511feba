package com.lorlenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.RegisterAccountListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.stub.OaidProvider;
import com.lorlenix.stub.WyServer;

import io.moquette.broker.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** A game for the tests and the example: the stand-ins, and what the SDK answered to its listeners. */
public class Game implements CallBackListener<Object>, OnExitListener, MiniGameListener, RegisterAccountListener,
        SwitchAccountListener {
    public static final Game listener = new Game();
    public static final WyServer server = new WyServer("tcp://localhost:18883");
    public static final List<Object> got = new CopyOnWriteArrayList<>();
    public static final String OAID = "7f3a9c2e-1b4d-4e8f-a2c6-0d5e9b1f3a7c";
    private static Server broker;

    /** A game Activity after onCreate and onResume, with the given permissions. */
    public static Activity start(String... permissions) throws Exception {
        if (broker == null) {
            broker = new Server();
            Properties config = new Properties();
            config.setProperty("port", "18883");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            broker.startServer(config);
            server.start();
        }
        got.clear();
        OaidProvider.oaid = OAID;
        Robolectric.setupContentProvider(OaidProvider.class, "oaid.provider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WySDK.onCreate(activity);
        WySDK.onResume(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T> CallBackListener<T> cb() {
        return (CallBackListener<T>) (CallBackListener<?>) listener;
    }

    @Override
    public void onSuccess(Object result) {
        got.add(result);
    }

    @Override
    public void onFail(String msg) {
        got.add("fail: " + msg);
    }

    @Override
    public void onExit() {
        got.add("exit");
    }

    @Override
    public void onMiniGameHide() {
        got.add("hidden");
    }

    @Override
    public void onRegister(String uid) {
        got.add("new " + uid);
    }

    @Override
    public void onSwitchAccount() {
        got.add("switched");
    }

    /** Runs the main looper until the SDK answers. */
    public static Object next() throws InterruptedException {
        for (int i = 0; i < 100 && got.isEmpty(); i++)
            idle(50);
        return got.isEmpty() ? "none" : got.remove(0);
    }

    public static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Fills the fields of the latest dialog and confirms it. */
    public static void fill(String... texts) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < texts.length; i++)
            ((EditText) root.getChildAt(2 + i)).setText(texts[i]);
        dialog.findViewById(android.R.id.button1).performClick();
        idle(300);
    }
}
