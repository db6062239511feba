package com.lorlenix.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.lorlenix.sdk.Game.cb;
import static com.lorlenix.sdk.Game.fill;
import static com.lorlenix.sdk.Game.idle;
import static com.lorlenix.sdk.Game.next;
import static com.lorlenix.sdk.Game.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.utils.u;
import com.lorlenix.sdk.utils.z;
import com.lorlenix.stub.OaidProvider;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WySDKTest {

    private static Activity ready(String appId) throws Exception {
        Activity activity = Game.start(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        WySDK.init(appId, "secret", activity, cb());
        assertEquals("pkg_" + appId, next());
        return activity;
    }

    private static String login(Activity activity, String account) throws Exception {
        WySDK.login(activity, cb());
        fill(account, "pw");
        return ((WyUserInfo) next()).getUid();
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    @Test
    public void initKeepsTheServerConfig() throws Exception {
        ready("app1");
        assertEquals("pkg_app1", WySDK.getWyCampaignId());
        assertEquals("http://localhost:18089/h5?app_id=app1", WySDK.getH5GameUrl());
        assertEquals("1.0.0", WySDK.getWySdkVersion());
    }

    @Test
    public void oaidComesFromTheDeviceAndAllZerosIsEmpty() throws Exception {
        Game.start();
        assertEquals(Game.OAID, WySDK.getWyOaid());
        OaidProvider.oaid = "00000000-0000-0000-0000-000000000000";
        assertEquals("", WySDK.getWyOaid());
    }

    @Test
    public void refusedPermissionsAskTheSystemThenInitGoesOn() throws Exception {
        Activity activity = Game.start();
        WySDK.init("app2", "secret", activity, cb());
        assertEquals(33, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("8612 3400");
        WySDK.onRequestPermissionsResult(33, new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, new int[]{0, 0});
        assertEquals("pkg_app2", next());
        assertEquals("86123400", u.a().a("wy_user_info_imei"));
    }

    @Test
    public void initErrorsAndRetryOnResume() throws Exception {
        Activity activity = Game.start(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        WySDK.init("", "secret", activity, cb());
        assertEquals(z.d(z.a("wy_init_parameter_error", "string")), ShadowToast.getTextOfLatestToast());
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
        WySDK.setRegisterAccountListener(Game.listener);
        WySDK.login(activity, cb());
        fill("alice", "pw");
        String registered = next().toString();
        assertEquals(registered, "new " + ((WyUserInfo) next()).getUid());
        assertNotNull(find(activity, "我的"));
        login(activity, "alice");
        WySDK.login(activity, cb());
        fill("alice", "bad");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        fill("", "pw");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertTrue(Game.got.isEmpty());
    }

    @Test
    public void switchAccountAndLogout() throws Exception {
        Activity activity = ready("app5");
        String bob = login(activity, "bob");
        WySDK.setSwitchAccountListener(Game.listener);
        WySDK.centerBallNotification("新礼包", "");
        find(activity, "我的").performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新礼包"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("switched", next());
        fill("carol", "pw");
        assertNotEquals(bob, ((WyUserInfo) next()).getUid());
        WySDK.logout(activity);
        assertNull(find(activity, "我的"));
    }

    @Test
    public void realNameGivesTheAgeOrFails() throws Exception {
        ready("app6");
        WySDK.realName(cb());
        fill("张三", "110101199001011234");
        RealNameInfo info = (RealNameInfo) next();
        assertTrue(info.isAdult() && info.getAge() >= 36);
        WySDK.realName(cb());
        fill("张三", "1101");
        assertEquals("fail: 身份证号错误", next());
    }

    @Test
    public void roleDataIsReported() throws Exception {
        ready("app7");
        WyRoleInfo role = new WyRoleInfo("s1", "一服", "r1", "勇者", "2");
        WySDK.selectServer("s1", "一服", "");
        WySDK.createRoleInfo(role);
        WySDK.commitRoleInfo(role);
        WySDK.enterGame(role);
        idle(500);
        ArrayList<String> types = new ArrayList<>();
        for (Map<String, String> record : server.records)
            types.add(record.get("type") + record.get("server_id"));
        Collections.sort(types);
        assertEquals("[create_roles1, enter_games1, level_ups1, select_servers1]", types.subList(0, 4).toString());
    }

    private static String pay(Activity activity, boolean coin) throws Exception {
        Thread.sleep(1000);
        WyPayInfo info = new WyPayInfo(null, "cp1", "gem", "宝石", 600);
        if (coin)
            WySDK.h5CoinPay(activity, info, cb());
        else
            WySDK.pay(activity, info, cb());
        idle(500);
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        return url.substring(url.indexOf('=') + 1);
    }

    @Test
    public void payChecksTheOrderWhenTheGameResumes() throws Exception {
        Activity activity = ready("app8");
        login(activity, "dave");
        String order = pay(activity, false);
        WySDK.onResume(activity);
        assertEquals("fail: 订单未支付", next());
        order = pay(activity, false);
        server.pay(order);
        WySDK.onResume(activity);
        assertEquals(order, next());
        order = pay(activity, true);
        server.pay(order);
        WySDK.sCallBackListenerPay = null;
        WySDK.onResume(activity);
        assertEquals(order, next());
    }

    @Test
    public void payRefusals() throws Exception {
        Activity activity = ready("app9");
        login(activity, "erin");
        Thread.sleep(1000);
        WySDK.pay(activity, new WyPayInfo("other", "cp", "gem", "宝石", 600), cb());
        assertEquals(z.d(z.a("wy_pay_parameter_error", "string")), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        WySDK.pay(activity, new WyPayInfo(null, "cp", "gem", "宝石", 0), cb());
        WySDK.pay(activity, new WyPayInfo(null, "cp", "gem", "宝石", 0), cb());
        assertEquals("fail: 订单参数错误", next());
        idle(500);
        assertTrue(Game.got.isEmpty());
    }

    @Test
    public void channelLoginAndPay() throws Exception {
        ready("app10");
        WySDK.fusionSdkLogin("channel", "u1", "t", "", new ReqLoginOauthUserExtend(), cb());
        String uid = ((WyUserInfo) next()).getUid();
        WySDK.fusionSdkLogin("channel", "u1", "t2", "", new ReqLoginOauthUserExtend(), cb());
        assertEquals(uid, ((WyUserInfo) next()).getUid());
        ReqCreateOrderExtend extend = new ReqCreateOrderExtend();
        extend.put("sid", "9");
        WySDK.fusionSdkPayInit("channel", new WyPayInfo(uid, "cp", "gem", "宝石", 100), extend, cb());
        JSONObject order = new JSONObject(next().toString());
        assertTrue(order.has("order_id") && order.getString("extend").equals("{\"sid\":\"9\"}"));
    }

    @Test
    public void pushShowsAMarqueeOnlyInTheForeground() throws Exception {
        Activity activity = ready("app11");
        MqttClient publisher = new MqttClient("tcp://localhost:18883", "publisher", null);
        publisher.connect();
        idle(1000);
        publisher.publish("app11", "活动开始".getBytes(), 1, false);
        idle(500);
        assertNotNull(find(activity, "活动开始"));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        WySDK.onStop(activity);
        idle(500);
        assertNull(find(activity, "活动开始"));
        assertTrue(server.records.toString().contains("path=online"));
        publisher.publish("app11", "后台".getBytes(), 1, false);
        idle(500);
        assertNull(find(activity, "后台"));
        WySDK.onResume(activity);
        idle(500);
        publisher.publish("app11", "回来了".getBytes(), 1, false);
        idle(500);
        assertNotNull(find(activity, "回来了"));
        publisher.disconnect();
    }

    @Test
    public void exitAndPrivacyDialogs() throws Exception {
        Activity activity = ready("app12");
        WySDK.exit(activity, Game.listener);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        WySDK.exit(activity, Game.listener);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("[exit]", Game.got.toString());
        Game.got.clear();
        WySDK.showPrivacyPolicy(activity, cb());
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(android.R.id.button1).performClick();
        WySDK.showPrivacyPolicy(activity, cb());
        assertSame(privacy, ShadowDialog.getLatestDialog());
        assertEquals("[1, 1]", Game.got.toString());
    }

    @Test
    public void videoMiniGameAdsAndWeChat() throws Exception {
        Activity activity = ready("app13");
        WySDK.showVideo(activity, "http://v/1.mp4");
        assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
        WySDK.showVideo(activity, "ftp://x");
        assertNull(shadowOf(activity).getNextStartedActivity());
        WySDK.showWyMiniGame(activity, "g1", Game.listener);
        assertEquals("http://localhost:18089/minigame?app_id=g1", web().getLastLoadedUrl());
        WySDK.onResume(activity);
        assertEquals("hidden", next());
        WySDK.wyShowAds(activity, "ad1", "x", cb());
        assertEquals("http://localhost:18089/ad?ad_id=ad1&extra=x", web().getLastLoadedUrl());
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("ad1", next());
        Thread.sleep(1000);
        WySDK.wyShowAds(null, "ad1", "x", cb());
        assertEquals("fail: ", next());
        assertSame(WySDK.getWyApi(), WySDK.getWyApi());
        WySDK.setScreenFull(activity);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    private static ShadowWebView web() {
        return shadowOf((WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
    }
}
