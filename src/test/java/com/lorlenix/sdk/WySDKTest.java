package com.lorlenix.sdk;

import static com.lorlenix.sdk.Game.*;
import static com.lorlenix.sdk.api.WySDK.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlenix.sdk.api.info.*;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.utils.*;
import com.lorlenix.stub.OaidProvider;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WySDKTest {
    private static String page() {
        return shadowOf((WebView) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0))
                .getLastLoadedUrl();
    }

    @Test
    public void refusedPermissionsAreAskedForThenInitGoesOn() throws Exception {
        start("a1");
        assertEquals(33, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei("86 12");
        onRequestPermissionsResult(33, PERMISSIONS, new int[]{0, 0});
        assertEquals("pkg_a1", next());
        assertEquals("8612", u.a().a("wy_user_info_imei"));
    }

    @Test
    public void initErrorsAndRetryOnResume() throws Exception {
        start("", PERMISSIONS);
        assertEquals(z.d(z.a("wy_init_parameter_error", "string")), ShadowToast.getTextOfLatestToast());
        server.stop();
        init("a2", "secret", game, cb());
        assertTrue(next().toString().startsWith("fail"));
        server.start();
        onResume(game);
        assertEquals("pkg_a2", next());
    }

    @Test
    public void gettersAndOaidGiveWhatInitKept() throws Exception {
        assertEquals("pkg_a3", start("a3", PERMISSIONS));
        assertEquals("pkg_a3 http://localhost:18089/h5?app_id=a3 7f3a9c2e-1b4d",
                getWyPackageId() + " " + getH5GameUrl() + " " + getWyOaid());
        OaidProvider.oaid = "0000-0000";
        assertEquals("", getWyOaid());
    }

    @Test
    public void loginRegistersNewAccountsAndRefusesAWrongPassword() throws Exception {
        start("a4", PERMISSIONS);
        setRegisterAccountListener(it);
        assertEquals(signIn("alice"), "new " + ((WyUserInfo) next()).getUid());
        login(game, cb());
        assertEquals("none", fill("alice", "bad"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountFromTheBallAndLogout() throws Exception {
        start("a5", PERMISSIONS);
        Object bob = ((WyUserInfo) signIn("bob")).getUid();
        setSwitchAccountListener(it);
        centerBallNotification("新礼包", "");
        find("我的", game.getWindow()).performClick();
        assertNotNull(find("新礼包", top().getWindow()));
        top().findViewById(android.R.id.button1).performClick();
        assertEquals("switched", next());
        assertNotEquals(bob, ((WyUserInfo) fill("carol", "pw")).getUid());
        logout(game);
        assertNull(find("我的", game.getWindow()));
    }

    @Test
    public void realNameGivesTheAgeOrFails() throws Exception {
        start("a6", PERMISSIONS);
        realName(cb());
        assertTrue(((RealNameInfo) fill("张三", "110101199001011234")).isAdult());
        realName(cb());
        assertEquals("fail: 身份证号错误", fill("张三", "1101"));
    }

    @Test
    public void roleDataIsReportedWithItsType() throws Exception {
        start("a7", PERMISSIONS);
        String records = roles();
        for (String type : "select_server create_role level_up enter_game".split(" "))
            assertTrue(records.contains("type=" + type));
    }

    @Test
    public void payChecksTheOrderOnResume() throws Exception {
        start("a8", PERMISSIONS);
        signIn("dave");
        buy(false);
        onResume(game);
        assertEquals("fail: 订单未支付", next());
        String order = buy(true).replaceAll(".*=", "");
        server.pay(order);
        sCallBackListenerPay = null;
        onResume(game);
        assertEquals(order, next());
    }

    @Test
    public void channelLoginAndPay() throws Exception {
        start("a9", PERMISSIONS);
        fusionSdkLogin("channel", "u1", "t", "", null, cb());
        assertTrue(next() instanceof WyUserInfo);
        ReqCreateOrderExtend extend = new ReqCreateOrderExtend();
        extend.put("sid", "9");
        fusionSdkPayInit("channel", new WyPayInfo(null, "cp1", "gem", "宝石", 600), extend, cb());
        assertTrue(next().toString().matches(".*order_id.*sid.*"));
    }

    @Test
    public void pushShowsAMarqueeOnlyInTheForeground() throws Exception {
        start("a10", PERMISSIONS);
        MqttClient publisher = new MqttClient("tcp://localhost:18883", "publisher", null);
        publisher.connect();
        for (String text : new String[]{"开始", "后台", "回来"}) {
            idle(1000);
            publisher.publish("a10", text.getBytes(), 1, false);
            idle(500);
            assertEquals(text.equals("后台"), find(text, game.getWindow()) == null);
            if (text.equals("开始")) {
                shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
                        .setProcesses(new java.util.ArrayList<>());
                onStop(game);
                assertNull(find("开始", game.getWindow()));
            } else
                onResume(game);
        }
        assertTrue(server.records.toString().contains("online?"));
    }

    @Test
    public void screens() throws Exception {
        start("a11", PERMISSIONS);
        exit(game, it);
        top().findViewById(android.R.id.button1).performClick();
        showPrivacyPolicy(game, cb());
        top().findViewById(android.R.id.button1).performClick();
        showPrivacyPolicy(game, cb());
        assertEquals("[exit, 1, 1]", got.toString());
        got.clear();
        showVideo(game, "http://v/1.mp4");
        assertEquals("http://v/1.mp4", shadowOf(game).getNextStartedActivity().getDataString());
        showWyMiniGame(game, "g1", it);
        assertEquals("http://localhost:18089/minigame?app_id=g1", page());
        onResume(game);
        assertEquals("hidden", next());
        wyShowAds(game, "ad1", "x", cb());
        assertEquals("http://localhost:18089/ad?ad_id=ad1", page());
        top().cancel();
        assertEquals("ad1", next());
        adView("main", "ad1", "unit1", "p1", "");
        idle(300);
        assertTrue(server.records.toString().contains("ad_unit_id=unit1"));
        assertSame(getWyApi(), getWyApi());
        setScreenFull(game);
        assertNotEquals(0, game.getWindow().getAttributes().flags & 1024);
    }
}
