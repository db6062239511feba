package com.lorlenix.sdk;

import static com.lorlenix.sdk.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.WebView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.*;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.utils.*;
import com.lorlenix.stub.OaidProvider;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WySDKTest {
    private static final WyPayInfo GEM = new WyPayInfo(null, "cp1", "gem", "宝石", 600);

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String opened(Activity activity) throws Exception {
        idle(500);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static String page() {
        return shadowOf((WebView) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0))
                .getLastLoadedUrl();
    }

    @Test
    public void initKeepsTheServerConfigAndTheDeviceOaid() throws Exception {
        ready("app1");
        assertEquals("pkg_app1", WySDK.getWyPackageId());
        assertEquals("http://localhost:18089/h5?app_id=app1", WySDK.getH5GameUrl());
        assertEquals("1.0.0", WySDK.getWySdkVersion());
        assertEquals("7f3a9c2e-1b4d", WySDK.getWyOaid());
        OaidProvider.oaid = "0000-0000";
        assertEquals("", WySDK.getWyOaid());
    }

    @Test
    public void refusedPermissionsAskTheSystemThenInitGoesOn() throws Exception {
        Activity activity = start();
        WySDK.init("app2", "secret", activity, cb());
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei("86 12");
        WySDK.onRequestPermissionsResult(33, PERMISSIONS, new int[]{0, 0});
        assertEquals("pkg_app2", next());
        assertEquals("8612", u.a().a("wy_user_info_imei"));
    }

    @Test
    public void initErrorsAndRetryOnResume() throws Exception {
        Activity activity = start(PERMISSIONS);
        WySDK.init("", "secret", activity, cb());
        assertEquals(z.d(z.a("wy_init_parameter_error", "string")), toast());
        server.stop();
        WySDK.init("app3", "secret", activity, cb());
        assertTrue(next().toString().startsWith("fail"));
        server.start();
        WySDK.onResume(activity);
        assertEquals("pkg_app3", next());
    }

    @Test
    public void loginRegistersOnlyNewAccounts() throws Exception {
        Activity activity = ready("app4");
        WySDK.setRegisterAccountListener(listener);
        Object registered = login(activity, "alice", "pw");
        assertEquals(registered, "new " + ((WyUserInfo) next()).getUid());
        assertTrue(login(activity, "alice", "pw") instanceof WyUserInfo);
        assertEquals("none", login(activity, "alice", "bad"));
        assertEquals("密码错误", toast());
        assertEquals("none", fill("", "pw"));
        assertEquals("请输入账号", toast());
    }

    @Test
    public void switchAccountFromTheBallAndLogout() throws Exception {
        Activity activity = ready("app5");
        View window = activity.getWindow().getDecorView();
        Object bob = ((WyUserInfo) login(activity, "bob", "pw")).getUid();
        WySDK.setSwitchAccountListener(listener);
        WySDK.centerBallNotification("新礼包", "");
        find(window, "我的").performClick();
        assertNotNull(find(top(), "新礼包"));
        top().findViewById(android.R.id.button1).performClick();
        assertEquals("switched", next());
        assertNotEquals(bob, ((WyUserInfo) fill("carol", "pw")).getUid());
        WySDK.logout(activity);
        assertNull(find(window, "我的"));
    }

    @Test
    public void realNameGivesTheAgeOrFails() throws Exception {
        ready("app6");
        WySDK.realName(cb());
        RealNameInfo info = (RealNameInfo) fill("张三", "110101199001011234");
        assertTrue(info.isAdult() && info.getAge() >= 36);
        WySDK.realName(cb());
        assertEquals("fail: 身份证号错误", fill("张三", "1101"));
    }

    @Test
    public void roleDataIsReportedWithItsType() throws Exception {
        ready("app7");
        WyRoleInfo role = new WyRoleInfo("s1", "一服", "r1", "勇者", "2");
        WySDK.selectServer("s1", "一服", "");
        WySDK.createRoleInfo(role);
        WySDK.commitRoleInfo(role);
        WySDK.enterGame(role);
        idle(500);
        for (String type : new String[]{"select_server", "create_role", "level_up", "enter_game"})
            assertTrue(server.records.toString().contains("type=" + type));
    }

    @Test
    public void payChecksTheOrderOnResumeAndRefusesBadCalls() throws Exception {
        Activity activity = ready("app8");
        login(activity, "dave", "pw");
        WySDK.pay(activity, GEM, cb());
        WySDK.pay(activity, GEM, cb());
        opened(activity);
        WySDK.onResume(activity);
        assertEquals("fail: 订单未支付", next());
        Thread.sleep(1000);
        WySDK.h5CoinPay(activity, GEM, cb());
        String order = opened(activity).replaceAll(".*=", "");
        server.pay(order);
        WySDK.sCallBackListenerPay = null;
        WySDK.onResume(activity);
        assertEquals(order, next());
        Thread.sleep(1000);
        WySDK.pay(activity, new WyPayInfo("other", "cp", "gem", "宝石", 600), cb());
        assertEquals(z.d(z.a("wy_pay_parameter_error", "string")), toast());
        Thread.sleep(1000);
        WySDK.pay(activity, new WyPayInfo(null, "cp", "gem", "宝石", 0), cb());
        assertEquals("fail: 订单参数错误", next());
    }

    @Test
    public void channelLoginAndPay() throws Exception {
        ready("app10");
        WySDK.fusionSdkLogin("channel", "u1", "t", "", null, cb());
        Object uid = ((WyUserInfo) next()).getUid();
        WySDK.fusionSdkLogin("channel", "u1", "t2", "", null, cb());
        assertEquals(uid, ((WyUserInfo) next()).getUid());
        ReqCreateOrderExtend extend = new ReqCreateOrderExtend();
        extend.put("sid", "9");
        WySDK.fusionSdkPayInit("channel", GEM, extend, cb());
        assertTrue(next().toString().matches(".*order_id.*sid.*"));
    }

    @Test
    public void pushShowsAMarqueeOnlyInTheForeground() throws Exception {
        Activity activity = ready("app11");
        View window = activity.getWindow().getDecorView();
        MqttClient publisher = new MqttClient("tcp://localhost:18883", "publisher", null);
        publisher.connect();
        for (String text : new String[]{"开始", "后台", "回来"}) {
            idle(1000);
            publisher.publish("app11", text.getBytes(), 1, false);
            idle(500);
            assertEquals(text.equals("后台"), find(window, text) == null);
            if (text.equals("开始")) {
                shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new java.util.ArrayList<>());
                WySDK.onStop(activity);
                assertNull(find(window, "开始"));
            } else
                WySDK.onResume(activity);
        }
        assertTrue(server.records.toString().contains("online?"));
    }

    @Test
    public void exitAndPrivacyDialogs() throws Exception {
        Activity activity = ready("app12");
        WySDK.exit(activity, listener);
        top().findViewById(android.R.id.button2).performClick();
        WySDK.exit(activity, listener);
        top().findViewById(android.R.id.button1).performClick();
        WySDK.showPrivacyPolicy(activity, cb());
        View privacy = top();
        privacy.findViewById(android.R.id.button1).performClick();
        WySDK.showPrivacyPolicy(activity, cb());
        assertSame(privacy, top());
        assertEquals("[exit, 1, 1]", got.toString());
    }

    @Test
    public void videoMiniGameAdsWeChatAndFullScreen() throws Exception {
        Activity activity = ready("app13");
        WySDK.showVideo(activity, "ftp://x");
        WySDK.showVideo(activity, "http://v/1.mp4");
        assertEquals("http://v/1.mp4", opened(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        WySDK.showWyMiniGame(activity, "g1", listener);
        assertEquals("http://localhost:18089/minigame?app_id=g1", page());
        WySDK.onResume(activity);
        assertEquals("hidden", next());
        WySDK.wyShowAds(activity, "ad1", "x", cb());
        assertEquals("http://localhost:18089/ad?ad_id=ad1", page());
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("ad1", next());
        WySDK.adView("main", "ad1", "unit1", "p1", "");
        idle(300);
        assertTrue(server.records.toString().contains("ad_unit_id=unit1"));
        assertSame(WySDK.getWyApi(), WySDK.getWyApi());
        WySDK.setScreenFull(activity);
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
