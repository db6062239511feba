package com.lorlenix.sdk;

import static com.lorlenix.sdk.api.WySDK.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;

import com.lorlenix.sdk.api.info.*;
import com.lorlenix.sdk.api.listener.*;
import com.lorlenix.stub.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

/** The example, and the game of the tests: it starts the stand-ins and keeps what the SDK answers. */
@RunWith(RobolectricTestRunner.class)
public class Game implements CallBackListener<Object>, OnExitListener, MiniGameListener, RegisterAccountListener,
        SwitchAccountListener {
    static final Game it = new Game();
    static final WyServer server = new WyServer();
    static final List<Object> got = new Vector<>();
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};
    static Activity game;
    private static io.moquette.broker.Server broker;

    @Test
    public void play() throws Exception {
        System.out.println("init: " + start("demo", PERMISSIONS) + ", campaign " + getWyCampaignId() + ", h5 " + getH5GameUrl()
                + ", sdk " + getWySdkVersion() + ", oaid " + getWyOaid());
        setRegisterAccountListener(it);
        System.out.println("register: " + signIn("player"));
        WyUserInfo user = (WyUserInfo) next();
        System.out.println("login: uid " + user.getUid() + ", token " + user.getToken());
        System.out.println("cashier: " + buy(false));
        onResume(game);
        System.out.println("pay: " + next());
        System.out.println("server recorded: " + java.net.URLDecoder.decode(roles(), "UTF-8"));
    }

    /** A game that has called onCreate, onResume and init, with these permissions granted; gives init's answer. */
    static Object start(String appId, String... permissions) throws Exception {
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
        sRegisterAccountListener = null;
        OaidProvider.oaid = "7f3a9c2e-1b4d";
        Robolectric.setupContentProvider(OaidProvider.class, "oaid.provider");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(permissions);
        onCreate(game);
        onResume(game);
        init(appId, "secret", game, cb());
        return next();
    }

    static Object signIn(String account) throws Exception {
        login(game, cb());
        return fill(account, "pw");
    }

    static String buy(boolean coin) throws Exception {
        Thread.sleep(1000);
        WyPayInfo gem = new WyPayInfo(null, "cp1", "gem", "宝石", 600);
        if (coin)
            h5CoinPay(game, gem, cb());
        else
            pay(game, gem, cb());
        idle(500);
        return shadowOf(game).getNextStartedActivity().getDataString();
    }

    static String roles() throws Exception {
        WyRoleInfo role = new WyRoleInfo("s1", "一服", "r1", "勇者", "2");
        selectServer("s1", "一服", "");
        createRoleInfo(role);
        commitRoleInfo(role);
        enterGame(role);
        idle(500);
        return server.records.toString();
    }

    @SuppressWarnings("unchecked")
    static <T> CallBackListener<T> cb() {
        return (CallBackListener<T>) (CallBackListener<?>) it;
    }

    /** Runs the main looper until the SDK answers. */
    static Object next() throws Exception {
        for (int i = 0; i < 60 && got.isEmpty(); i++)
            idle(50);
        return got.isEmpty() ? "none" : got.remove(0);
    }

    static void idle(int millis) throws Exception {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the fields of the latest dialog, confirms it and gives the answer. */
    static Object fill(String... texts) throws Exception {
        ViewGroup form = (ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < texts.length; i++)
            ((EditText) form.getChildAt(1 + i)).setText(texts[i]);
        top().findViewById(android.R.id.button1).performClick();
        return next();
    }

    /** The view showing the text in the window, or null. */
    static View find(String text, Window window) {
        ArrayList<View> views = new ArrayList<>();
        window.getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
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
