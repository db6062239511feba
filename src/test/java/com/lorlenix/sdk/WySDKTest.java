/*
 * Robolectric tests that drive the SDK's static WySDK calls against a local HTTP server on port
 * 18089 and an embedded MQTT broker on port 18883. The test class is the listener for every call,
 * and each callback appends a marker or result to the shared list got. next() takes items off that
 * list one at a time while advancing the main looper. Each test begins with start(), then works
 * dialogs by button id and by the position of their text fields; the nested Game class reuses
 * these helpers.
 */
package com.lorlenix.sdk;

import static com.lorlenix.sdk.api.WySDK.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorlenix.sdk.api.info.*;
import com.lorlenix.sdk.api.listener.*;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.utils.u;
import com.lorlenix.stub.*;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.StringReader;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WySDKTest implements CallBackListener, OnExitListener, MiniGameListener,
        RegisterAccountListener, SwitchAccountListener {
    /**
     * One listener instance serves every SDK call, including those made from Game.
     */
    static final WySDKTest it = new WySDKTest();
    /**
     * Shared by all tests and never reset, so accounts, orders and records carry over between
     * tests; each test uses its own app id.
     */
    static final WyServer server = new WyServer();
    /**
     * A synchronized list, because callbacks may add to it from other threads while next() removes
     * from it.
     */
    static final List<Object> got = new Vector<>();
    /**
     * Most tests grant these at start; startUpAndDeviceIds grants them only after the SDK has
     * asked.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};
    static Activity game;
    private static io.moquette.broker.Server broker;

    /** A game after onCreate, onResume and init; gives init's answer. */
    static Object start(String appId, String... permissions) throws Exception {
        // The broker and the server start only on the first call and stay up for the rest of the
        // run. The broker port matches the broker address in the server's init answer.
        if (broker == null) {
            broker = new io.moquette.broker.Server();
            Properties config = new Properties();
            config.load(new StringReader("port=18883\npersistence_enabled=false\ntelemetry_enabled=false"));
            broker.startServer(config);
            server.start();
        }
        // Clearing got drops answers left over from an earlier test, and nulling the static
        // register listener keeps a previous test's listener from being called.
        got.clear();
        sRegisterAccountListener = null;
        // startUpAndDeviceIds expects getWyOaid to return the value this provider serves.
        Robolectric.setupContentProvider(OaidProvider.class, "oaid.provider");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(permissions);
        onCreate(game);
        onResume(game);
        init(appId, "secret", game, it);
        // init answers through the listener, so next() waits for that first callback.
        return next();
    }

    static Object signIn(String account) throws Exception {
        login(game, it);
        return fill(account, "pw");
    }

    static String buy(boolean coin) throws Exception {
        Thread.sleep(1000);
        WyPayInfo gem = new WyPayInfo(null, "cp1", "gem", "宝石", 600);
        if (coin)
            h5CoinPay(game, gem, it);
        else
            pay(game, gem, it);
        idle(900);
        return shadowOf(game).getNextStartedActivity().getDataString();
    }

    /**
     * Returns every request the server has recorded, including those from earlier tests.
     */
    static String roles() throws Exception {
        WyRoleInfo role = new WyRoleInfo("s1", "一服", "r1", "勇者", "2");
        selectServer("s1", "一服", "");
        createRoleInfo(role);
        commitRoleInfo(role);
        enterGame(role);
        idle(900);
        return server.records.toString();
    }

    /**
     * Waits up to 99 rounds of 50 ms and then takes the oldest answer. "none" means nothing
     * arrived, which accounts() uses to check that a wrong password gives no callback.
     */
    static Object next() throws Exception {
        for (int i = 0; i < 99 && got.isEmpty(); i++)
            idle(50);
        return got.isEmpty() ? "none" : got.remove(0);
    }

    /**
     * The real sleep gives background work such as network calls time to finish. The looper is
     * then advanced by the same time so that posted and delayed tasks run.
     */
    static void idle(int millis) throws Exception {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog top() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        top().findViewById(button).performClick();
    }

    /**
     * This is the first child of the latest dialog's content: a ViewGroup of text fields for
     * fill(), or a WebView for the mini game.
     */
    private static View content() {
        return ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Text i goes into child 1 + i, so the first text lands in child 1. The positive button is
     * then pressed and the answer awaited.
     */
    private static Object fill(String... texts) throws Exception {
        for (int i = 0; i < texts.length; i++)
            ((EditText) ((ViewGroup) content()).getChildAt(1 + i)).setText(texts[i]);
        click(android.R.id.button1);
        return next();
    }

    /**
     * Returns the first view in the window whose text matches, or null when no view does.
     */
    private static View find(String text, Window window) {
        ArrayList<View> views = new ArrayList<>();
        window.getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    /**
     * Publishes on topic a6, the push test's app id, at QoS 1 through a new client, then reports
     * whether the game window shows the text.
     */
    private static boolean pushed(String text) throws Exception {
        MqttClient publisher = new MqttClient("tcp://localhost:18883", MqttClient.generateClientId(), null);
        idle(1000);
        publisher.connect();
        publisher.publish("a6", text.getBytes(), 1, false);
        idle(900);
        return find(text, game.getWindow()) != null;
    }

    @Test
    public void startUpAndDeviceIds() throws Exception {
        start("a1");
        // Started without permissions, init is expected to request them with code 33. The test
        // then grants them, sets an IMEI containing a space and answers that request.
        assertEquals(33, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(game.getSystemService(TelephonyManager.class)).setImei("86 12");
        onRequestPermissionsResult(33, PERMISSIONS, new int[]{0, 0});
        next();
        // Expected in order: the IMEI without its space, the campaign id taken from the server's
        // package_id, the H5 URL from init, and the OAID served by OaidProvider.
        assertEquals("8612 pkg_a1 http://localhost:18089/h5?app_id=a1 7f3a9c2e-1b4d", u.a().a("wy_user_info_imei")
                + " " + getWyCampaignId() + " " + getH5GameUrl() + " " + getWyOaid());
        OaidProvider.oaid = "0000-0000";
        assertEquals("", getWyOaid());
        // With the server down, init is expected to fail. After the restart, onResume is expected
        // to retry init and deliver the package id.
        server.stop();
        init("a2", "secret", game, it);
        assertTrue(next().toString().startsWith("fail"));
        server.start();
        onResume(game);
        assertEquals("pkg_a2", next());
    }

    @Test
    public void accounts() throws Exception {
        start("a3", PERMISSIONS);
        setRegisterAccountListener(it);
        setSwitchAccountListener(it);
        // A first login registers the account and the server reports is_new. onRegister therefore
        // answers first with the uid, whose value is "u" plus the hash of "alice", and the user
        // info follows.
        assertEquals(signIn("alice"), "new " + ((WyUserInfo) next()).getUid());
        login(game, it);
        // The server accepts an account only with the password it first saw, so here it answers
        // 密码错误. That message is expected as a toast, with no callback.
        assertEquals("none", fill("alice", "bad"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The notice is expected inside the dialog opened by tapping 我的. That dialog's positive
        // button is expected to report a switch and then open a new login.
        centerBallNotification("新礼包", "");
        find("我的", game.getWindow()).performClick();
        assertNotNull(find("新礼包", top().getWindow()));
        click(android.R.id.button1);
        assertEquals("switched", next());
        assertTrue(fill("alice", "pw") instanceof WyUserInfo);
        logout(game);
        assertNull(find("我的", game.getWindow()));
        realName(it);
        // The server reads the birth date from characters 7 to 14 of the ID, here 19900101, so the
        // age is above 18 and the person counts as adult.
        assertTrue(((RealNameInfo) fill("张三", "110101199001011234")).isAdult());
    }

    @Test
    public void roleDataAndPayments() throws Exception {
        start("a5", PERMISSIONS);
        String records = roles();
        // The four role calls are expected to reach the server as these four request types.
        for (String type : "select_server create_role level_up enter_game".split(" "))
            assertTrue(records.contains("type=" + type));
        signIn("bob");
        buy(false);
        // The unpaid order is expected to be checked on this onResume and reported as a failure.
        onResume(game);
        assertEquals("fail: 订单未支付", next());
        // The greedy pattern strips everything up to the last "=", so a URI ending in
        // order_id=order1 gives order1, which the server then marks paid.
        String order = buy(true).replaceAll(".*=", "");
        server.pay(order);
        sCallBackListenerPay = null;
        onResume(game);
        assertEquals(order, next());
        fusionSdkLogin("channel", "u1", "t", "", null, it);
        assertTrue(next() instanceof WyUserInfo);
        ReqCreateOrderExtend extend = new ReqCreateOrderExtend();
        extend.put("sid", "9");
        fusionSdkPayInit("channel", new WyPayInfo(null, "cp1", "gem", "宝石", 600), extend, it);
        // The server echoes the extend field in its order answer, so the result is expected to
        // mention both order_id and sid.
        assertTrue(next().toString().matches(".*order_id.*sid.*"));
    }

    @Test
    public void pushMarqueeInTheForeground() throws Exception {
        start("a6", PERMISSIONS);
        assertTrue(pushed("开始"));
        // An empty process list makes the app appear not to be in the foreground. After onStop the
        // marquee is gone, and pushes are expected to stay hidden until onResume.
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        onStop(game);
        assertNull(find("开始", game.getWindow()));
        assertFalse(pushed("后台"));
        onResume(game);
        assertTrue(pushed("回来"));
        // The server records a POST to its online path as "online?" followed by the body.
        assertTrue(server.records.toString().contains("online?"));
    }

    @Test
    public void screens() throws Exception {
        start("a7", PERMISSIONS);
        // The exit dialog and the first privacy dialog answer when their positive button is
        // pressed. The second privacy call is expected to answer 1 without any click, which gives
        // [exit, 1, 1].
        exit(game, it);
        click(android.R.id.button1);
        showPrivacyPolicy(game, it);
        click(android.R.id.button1);
        showPrivacyPolicy(game, it);
        assertEquals("[exit, 1, 1]", got.toString());
        got.clear();
        showVideo(game, "http://v/1.mp4");
        assertEquals("http://v/1.mp4", shadowOf(game).getNextStartedActivity().getDataString());
        showWyMiniGame(game, "g1", it);
        assertEquals("http://localhost:18089/minigame?app_id=g1", shadowOf((WebView) content()).getLastLoadedUrl());
        // onResume is expected to close the mini game and report onMiniGameHide.
        onResume(game);
        assertEquals("hidden", next());
        wyShowAds(game, "ad1", "x", it);
        // Cancelling the ad dialog is expected to answer with the ad id.
        top().cancel();
        assertEquals("ad1", next());
        adView("main", "ad1", "unit1", "p1", "");
        idle(900);
        assertTrue(server.records.toString().contains("ad_unit_id=unit1"));
        assertSame(getWyApi(), getWyApi());
        setScreenFull(game);
        assertNotEquals(0, game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onSuccess(Object result) {
        got.add(result);
    }

    @Override
    public void onFail(String msg) {
        // The prefix lets tests match failures as strings, for example "fail: 订单未支付".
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

    /** The example: a game starts, logs in, pays and reports its role, printing what the SDK answers. */
    @RunWith(RobolectricTestRunner.class)
    public static class Game {
        @Test
        public void play() throws Exception {
            System.out.println("init: " + start("demo", PERMISSIONS) + ", oaid " + getWyOaid());
            setRegisterAccountListener(it);
            // Because the register listener is set, a new account answers onRegister first; next()
            // then takes the user info with its token.
            System.out.println("login: " + signIn("player") + ", token " + ((WyUserInfo) next()).getToken());
            System.out.println("cashier: " + buy(false));
            onResume(game);
            System.out.println("pay: " + next());
            System.out.println("server recorded: " + roles());
        }
    }
}
