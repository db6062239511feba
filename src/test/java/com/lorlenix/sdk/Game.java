package com.lorlenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.*;
import com.lorlenix.stub.OaidProvider;
import com.lorlenix.stub.WyServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

/** A game for the tests and the example: it starts the stand-ins and keeps what the SDK answers. */
public class Game implements CallBackListener<Object>, OnExitListener, MiniGameListener, RegisterAccountListener,
        SwitchAccountListener {
    public static final Game listener = new Game();
    public static final WyServer server = new WyServer();
    public static final List<Object> got = Collections.synchronizedList(new ArrayList<>());
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};
    private static io.moquette.broker.Server broker;

    public static Activity start(String... permissions) throws Exception {
        if (broker == null) {
            broker = new io.moquette.broker.Server();
            Properties config = new Properties();
            config.setProperty("port", "18883");
            config.setProperty("persistence_enabled", "false");
            config.setProperty("telemetry_enabled", "false");
            broker.startServer(config);
            server.start();
        }
        got.clear();
        WySDK.sRegisterAccountListener = null;
        OaidProvider.oaid = "7f3a9c2e-1b4d";
        Robolectric.setupContentProvider(OaidProvider.class, "oaid.provider");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        WySDK.onCreate(activity);
        WySDK.onResume(activity);
        return activity;
    }

    public static Activity ready(String appId) throws Exception {
        Activity activity = start(PERMISSIONS);
        WySDK.init(appId, "secret", activity, cb());
        next();
        return activity;
    }

    public static Object login(Activity activity, String account, String password) throws Exception {
        WySDK.login(activity, cb());
        return fill(account, password);
    }

    @SuppressWarnings("unchecked")
    public static <T> CallBackListener<T> cb() {
        return (CallBackListener<T>) (CallBackListener<?>) listener;
    }

    /** Runs the main looper until the SDK answers. */
    public static Object next() throws Exception {
        for (int i = 0; i < 60 && got.isEmpty(); i++)
            idle(50);
        return got.isEmpty() ? "none" : got.remove(0);
    }

    public static void idle(int millis) throws Exception {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static View top() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Fills the fields of the latest dialog, confirms it and gives the answer. */
    public static Object fill(String... texts) throws Exception {
        ViewGroup form = (ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < texts.length; i++)
            ((EditText) form.getChildAt(1 + i)).setText(texts[i]);
        top().findViewById(android.R.id.button1).performClick();
        return next();
    }

    public static View find(View window, String text) {
        ArrayList<View> views = new ArrayList<>();
        window.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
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
}
