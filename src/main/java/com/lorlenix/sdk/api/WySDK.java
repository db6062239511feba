/*
 * Serves as the game's single static entry point into the SDK. It checks arguments, the calling
 * thread and lifecycle flags, keeps the game's latest listener for each feature in a public static
 * field, and then forwards the work to WyMiddle, FusionUtil and other helpers. Startup must run in
 * order: onCreate, then init, then getPermission. getPermission either shows or requests the
 * permissions, or goes straight to initAfterGetPermission. On Android Q and later,
 * initAfterGetPermission polls e.t() before calling WyMiddle.init, and requestPermissionsResult
 * resumes that flow after the system answers. login also requires that onResume has run at least
 * once, and onResume and onStop switch the MQTT subscription as the app enters or leaves the
 * background.
 */
package com.lorlenix.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.RegisterAccountListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.Config;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.ScreenUtil;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.IdFile;
import com.lorlenix.sdk.utils.e;
import com.lorlenix.sdk.utils.l;
import com.lorlenix.sdk.utils.u;
import com.lorlenix.sdk.utils.w;
import com.lorlenix.sdk.utils.z;

/**
 * Every member is static, so each listener slot holds only the most recent value passed in; a
 * second call to the same entry point replaces the first caller's listener.
 */
public class WySDK {

    /**
     * 支付结果回调监听
     */
    public static CallBackListener<String> sCallBackListenerPay = null;

    /**
     * 币支付回调监听
     */
    public static CallBackListener<String> sCallBackListenerCoinPay = null;

    /**
     * 迷你游戏监听
     */
    public static MiniGameListener mMiniGameListener = null;

    /**
     * Both account listeners are public and are written only through their setters at the end of
     * this class; each setter call replaces the earlier value.
     */
    public static RegisterAccountListener sRegisterAccountListener = null;
    public static SwitchAccountListener sSwitchAccountListener = null;

    /**
     * SDK初始化回调监听
     */
    public static CallBackListener<String> sCallBackListenerInit =
            null;

    /**
     * 登录成功获取用户信息回调监听
     */
    public static CallBackListener<WyUserInfo>
            sCallBackListenerLoginInfo =
            null;

    /**
     * 退出回调监听
     */
    public static OnExitListener sOnExitListener =
            null;

    /**
     * 广告展示回调接口
     */
    public static CallBackListener<String> sShowAdsListener =
            null;

    /**
     * 实名回调监听
     */
    public static CallBackListener<RealNameInfo> sCallBackListenerRealName =
            null;

    /**
     * 隐私政策回调监听
     */
    public static CallBackListener<String>
            sCallBackListenerPrivacyPolicy = null;

    /**
     * 融合渠道登录的用户信息
     */
    public static CallBackListener<WyUserInfo>
            sCallBackListenerFusionSdkLogin = null;

    /**
     * 融合渠道支付回调
     */
    public static CallBackListener<String>
            sCallBackListenerFusionPay = null;

    /**
     * 微信接口
     */
    public static IWXAPI iwxapi = null;

    /**
     * Passed to every permission request made here; requestPermissionsResult reads the grant
     * arrays only when the returned code equals this value.
     */
    private static final int WY_REQUEST_CODE = 33;

    /**
     * Counts the 200 ms retries in initAfterGetPermission and is reset to 0 once polling stops, so
     * a later init starts counting from zero.
     */
    private static int connectTimes = 0;

    /**
     * Written from z.c() in onStop; onResume resubscribes and restamps only when this is false,
     * then sets it back to true.
     */
    public static boolean isForeground = true;

    /**
     * Set by getPermission so that requestPermissionsResult, which receives no Activity, can
     * resume initialization with the same Activity.
     */
    private static Activity mainActivity;

    /**
     * Set to true by onResume and never cleared in this class; both login overloads refuse to run
     * until it is true.
     */
    private static boolean isOnResume = false;

    /**
     * Set by onCreate; init returns at once while this is false.
     */
    private static boolean isOnCreate = false;

    /**
     * Incremented only by login calls that pass every check, and written into the log line that
     * follows.
     */
    private static int sInvokeLoginTimes = 0;//登录调用次数

    public static int sLoginSuccessTimes = 0;//登录成功次数

    /**
     * 获取活动标识
     */
    public static String getWyCampaignId() {
        l.a("getWyCampaignId");
        // Returns the same Config.packageId value that getWyPackageId returns.
        return Config.packageId;
    }

    /**
     * 获取Oaid
     *
     * @return 返回Oaid，如果全为0则返回""
     */
    public static String getWyOaid() {
        l.a("getWyOaid");
        // The primary source is e.t(); e.u() is consulted only when that returns null or an empty
        // string.
        String strOaid = e.t();
        if (TextUtils.isEmpty(strOaid)) {
            strOaid = e.u();
        }

        // Hyphens are removed before the z.b comparison with "0", so the dashed layout of the id
        // plays no part in the test; when the test passes, the caller gets "" instead of the id,
        // which the doc comment describes as the all-zero case.
        if (z.b(strOaid.replace("-", ""), "0")) {
            return "";
        } else {
            return strOaid;
        }
    }

    /**
     * 获取包标识
     */
    public static String getWyPackageId() {
        l.a("getWyPackageId");
        return Config.packageId;
    }

    /**
     * 初始化SDK，默认展示权限使用说明界面
     */
    public static void init(String appId,
                            String appSecret,
                            Activity mainActivity,
                            CallBackListener<String> callBackListenerInit) {
        // The short overload always asks for the permission explanation screen.
        init(appId, appSecret, mainActivity, true, callBackListenerInit);
    }

    /**
     * 初始化SDK
     *
     * @param appId        String 应用id
     * @param appSecret    String 应用secret
     * @param mainActivity Activity Activity对象
     * @param isShowSdkInfo boolean 未获得权限时是否展示权限使用说明界面
     * @param callBackListenerInit CallBackListener<String> 初始化回调
     */
    public static void init(String appId,
                            String appSecret,
                            Activity mainActivity,
                            boolean isShowSdkInfo,
                            CallBackListener<String> callBackListenerInit) {

        // Without onCreate the call stops here, before the credentials or the init listener are
        // stored, so that listener is never called on this path.
        if (!isOnCreate) {
            w.a("接入错误，WyGame.onCreate()方法未调用");
            l.a("接入错误，WyGame.onCreate()方法未调用");
            return;
        }
        // Marks initialization as started; requestPermissionsResult continues the startup flow
        // only while WyMiddle still reports this state.
        WyMiddle.setInitState(1);
        if (mainActivity == null
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appSecret)) {
            w.b(z.d(z.a("wy_init_parameter_error", "string")));
            l.a(z.d(z.a("wy_init_parameter_error", "string")));
            return;
        }
        l.a("init: " + mainActivity);

        // Each credential is kept in Config for the running process and is also passed to u.a().b
        // under a fixed key.
        Config.appId = appId;
        u.a().b("WY_APP_ID", appId);
        Config.appSecret = appSecret;
        u.a().b("WY_APP_SECRET", appSecret);
        // Stored before the permission step because the init result arrives only after that step,
        // possibly from a later permission callback.
        sCallBackListenerInit = callBackListenerInit;
        getPermission(mainActivity, isShowSdkInfo);
    }

    private static void getPermission(Activity mainActivity,
                                      boolean isShowSdkInfo) {
        // Kept for requestPermissionsResult, which has no Activity parameter of its own.
        WySDK.mainActivity = mainActivity;
        // Storage comes before phone state here, so by the time the phone branch runs,
        // storageAllowed already reflects this call and can decide whether IdFile.save runs.
        String[] permission =
                {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE};
        for (String per : permission) {
            // For a permission not yet granted, the flag takes the rationale answer. That answer
            // is false on a first request or after "don't ask again", and true after an earlier
            // plain denial.
            if (ContextCompat.checkSelfPermission(mainActivity, per) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Config.storageAllowed =
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                    mainActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
                    Config.phoneAllowed =
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                    mainActivity,
                                    Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                // A granted permission sets its flag directly. Granted phone state also reads the
                // device id through e.m().
                if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Config.storageAllowed = true;
                }
                if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
                    Config.phoneAllowed = true;
                    final String imei = e.m();
                    if (!TextUtils.isEmpty(imei)) {
                        // Spaces are removed before the id is stored, so Config.imei and the saved
                        // copy hold the same compact value.
                        String realImei = imei.replaceAll(" ", "");
                        Config.imei = realImei;
                        u.a()
                                .b(
                                        z.d(z.a("wy_user_info_imei", "string")),
                                        realImei);
                        // The id is written to IdFile only when storage is allowed, and that flag
                        // was settled earlier in this loop.
                        if (Config.storageAllowed)
                            IdFile.save("", realImei);
                    }
                }
            }
        }

        //两项权限状态均为false时展示权限使用说明界面
        if (isShowSdkInfo && !Config.storageAllowed && !Config.phoneAllowed) {
            // On a first run with neither permission granted, both rationale answers are false, so
            // the explanation or request is shown. If storage was plainly denied before, its flag
            // is true and the request is skipped, going straight to initialization.
            showPermissionsInfo(mainActivity, permission);
        } else {
            // Initialization also continues here when isShowSdkInfo is false, even if neither
            // permission is granted.
            initAfterGetPermission(mainActivity);
        }
    }

    private static void initAfterGetPermission(final Activity mainActivity) {
        // Fusion initialization runs only while WyMiddle.isFusionSdkInit is false, so repeated
        // calls during polling do not repeat it.
        if (!WyMiddle.isFusionSdkInit) {
            WyMiddle.fusionInit(mainActivity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 等待Oaid获取，最多重试8次
            if (TextUtils.isEmpty(e.t())) {
                // Each empty e.t() answer schedules another attempt 200 ms later. On the ninth
                // entry the counter reaches 9, polling stops and initialization proceeds without
                // the value, after about 1.6 s of waiting.
                connectTimes++;
                if (connectTimes <= 8) {
                    // new Handler() binds to the calling thread's Looper, so the retries run on
                    // the thread that started init.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initAfterGetPermission(mainActivity);
                        }
                    }, 200);
                    // Returning here keeps WyMiddle.init from running until the scheduled retry
                    // decides.
                    return;
                }
            }
            // Reached when the value is present or retries are spent, so the next init starts with
            // a fresh count.
            connectTimes = 0;
        }

        // Runs once per completed pass, after the fusion step and any polling.
        WyMiddle.init(mainActivity);
    }

    /**
     * 处理权限申请结果
     */
    public static void requestPermissionsResult(int requestCode,
                                                final String[] permissions,
                                                int[] grantResults) {
        // An empty permissions array, as delivered when a request is interrupted, skips both the
        // flag updates and the resumption of initialization.
        if (permissions.length > 0) {
            // Flags change only for this class's request code, but the resumption below runs for
            // any non-empty result while the init state is still 1.
            if (requestCode == WY_REQUEST_CODE) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // permissions and grantResults are parallel arrays, so index i refers to
                        // the same permission in both.
                        Config.storageAllowed =
                                grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                    if (permissions[i].equals(
                            Manifest.permission.READ_PHONE_STATE)) {
                        // Mirrors the granted branch of getPermission. The device id is stored
                        // only on a grant, and phoneAllowed is not cleared on a denial.
                        if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Config.phoneAllowed = true;
                            final String imei = e.m();
                            if (!TextUtils.isEmpty(imei)) {
                                String realImei = imei.replaceAll(" ", "");
                                Config.imei = realImei;
                                u.a()
                                        .b(z.d(
                                                z.a("wy_user_info_imei",
                                                        "string")), realImei);
                                // Depends on storage appearing before phone state in the request
                                // array, so that storageAllowed is already updated for this
                                // result.
                                if (Config.storageAllowed)
                                    IdFile.save("", realImei);
                            }
                        }
                    }
                }
            }
            // Uses the static mainActivity saved by getPermission, because this method receives no
            // Activity.
            if (WyMiddle.getInitState() == 1) {
                initAfterGetPermission(mainActivity);
            }
        }
    }

    public static void showPermissionsInfo(final Activity mainActivity,
                                           final String[] permissions) {

        // In the original package the system request is made at once; otherwise an explanation
        // dialog comes first.
        if (FusionUtil.getInstance().isOriginalPackage()) {
            ActivityCompat.requestPermissions(mainActivity, permissions, WY_REQUEST_CODE);
        } else {
            CommonDialog permissionDialog =
                    new CommonDialog(mainActivity,
                            false,
                            z.a("wy_my_dialog","style"),"",
                            new CommonDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog,
                                                    boolean confirm) {
                                    // The system request is made only when the user confirms, so
                                    // closing the dialog any other way produces no permission
                                    // result and startup does not continue from here.
                                    if (confirm) {
                                        ActivityCompat.requestPermissions(
                                                mainActivity,
                                                permissions,
                                                WY_REQUEST_CODE);
                                    }
                                    dialog.dismiss();
                                }
                            });
            permissionDialog.setConfirmText(z.d(z.a("wy_continue", "string")));
            // The cancel label is set to an empty string, leaving only the continue text as a
            // visible choice.
            permissionDialog.setCancelText("");
            permissionDialog.setTitle("权限使用说明");
            permissionDialog.show();
        }
    }

    /**
     * 选择服务器
     *
     * @param serverId   String
     *                   服务器id
     * @param serverName String
     *                   服务器名称
     * @param extra      String
     *                   附加参数
     */
    public static void selectServer(String serverId,
                                    String serverName,
                                    String extra) {
        l.a("selectServer:" + serverId);
        // Forwards the three server values unchanged.
        WyMiddle.selectServer(serverId, serverName, extra);
    }

    /**
     * 创建角色
     *
     * @param roleInfo WyRoleInfo 新创建角色信息接口
     */
    public static void createRoleInfo(WyRoleInfo roleInfo) {
        l.a("createRoleInfo");
        WyMiddle.createRoleInfo(roleInfo);
    }

    /**
     * 更新角色信息
     *
     * @param roleInfo WyRoleInfo 更新角色信息接口
     */
    public static void commitRoleInfo(WyRoleInfo roleInfo) {
        l.a("commitRoleInfo");
        // Forwards the role with the flag set to true; createRoleInfo uses a separate WyMiddle
        // call with no flag.
        WyMiddle.commitRoleInfo(roleInfo, true);
    }

    /**
     * 支付
     *
     * @param activity        Activity  当前Activity
     * @param payInfo         WyPayInfo 支付信息接口
     * @param callBackListener CallBackListener<String> 充值回调
     */
    public static void pay(Activity activity,
                           WyPayInfo payInfo,
                           CallBackListener<String> callBackListener) {
        l.a("pay");
        // When z.d() returns true the call ends silently, and the earlier payment listener stays
        // in place.
        if (z.d())
            return;
        if (activity == null) {
            w.b(
                    z.d(z.a("wy_create_order_parameter_error",
                            "string")));
            return;
        }
        // The uid check runs only when the order carries a uid. For example, with Config.uid
        // "1001", an order uid of "1002" is rejected, while a null uid passes.
        if (payInfo.getUid() != null && !payInfo.getUid().equals(Config.uid)) {
            w.a(z.d(z.a("wy_pay_parameter_error", "string")));
            l.a("");
            return;
        }
        // Payment must start on the main thread; a call from another thread is refused before the
        // listener is stored.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            w.b("未在主线程调用接口");
            l.a("未在主线程调用接口");
            return;
        }
        // Stored only after all checks pass, so a rejected call leaves the previous listener
        // untouched.
        sCallBackListenerPay = callBackListener;
        // false selects a normal payment; h5CoinPay passes true to the same WyMiddle method.
        WyMiddle.pay(activity, payInfo, false);
    }

    /**
     * H5 币支付
     *
     * @param activity        Activity  当前Activity
     * @param payInfo         WyPayInfo 支付信息接口
     * @param callBackListener CallBackListener<String> 充值回调
     */

    public static void h5CoinPay(Activity activity,
                                 WyPayInfo payInfo,
                                 CallBackListener<String> callBackListener) {
        // Applies the same z.d() gate, Activity check and uid check as pay, but not pay's
        // main-thread check.
        if (z.d())
            return;
        if (activity == null) {
            w.b(
                    z.d(z.a("wy_create_order_parameter_error",
                            "string")));
            return;
        }
        if (payInfo.getUid() != null && !payInfo.getUid().equals(Config.uid)) {
            w.a(z.d(z.a("wy_pay_parameter_error", "string")));
            l.a("");
            return;
        }
        // Coin payments report through their own slot, so a pending normal payment listener is not
        // replaced.
        sCallBackListenerCoinPay = callBackListener;

        WyMiddle.pay(activity, payInfo, true);
    }

    /**
     * 登录
     *
     * @param activity               Activity  调用登录接口的Context对象
     * @param callBackListenerLoginInfo 登录回调
     */
    public static void login(Activity activity,
                             CallBackListener<WyUserInfo> callBackListenerLoginInfo
    ) {
        // Login is refused until onResume has run at least once.
        if (!isOnResume) {
            w.a("");
            l.a("");
            return;
        }
        if (activity == null) {
            w.b(
                    z.d(z.a("wy_login_parameter_error",
                            "string")));
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            w.b("未在主线程调用接口");
            l.a("未在主线程调用接口");
            return;
        }
        // Counted only after every check has passed.
        sInvokeLoginTimes++;
        l.a(sInvokeLoginTimes + "  activity:" + activity + ",product_id:" + Config.productId);
        sCallBackListenerLoginInfo = callBackListenerLoginInfo;
        // This overload always sends no real-name reward and the reward id "0".
        WyMiddle.login(activity, false, "0");
    }

    /**
     * 登录
     * @param activity                  调用登录接口的Context对象
     * @param isAwardedRealName         是否奖励实名奖励
     * @param realNameRewardId          实名奖励对应的游戏奖励id，为空时使用"0"
     * @param callBackListenerLoginInfo 用户信息回调
     */
    public static void login(Activity activity,
                             boolean isAwardedRealName,
                             String realNameRewardId,
                             CallBackListener<WyUserInfo> callBackListenerLoginInfo) {
        if (!isOnResume) {
            w.a("");
            l.a("");
            return;
        }
        if (activity == null) {
            w.b(z.d(z.a("wy_login_parameter_error","string")));
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            w.b("未在主线程调用接口");
            l.a("");
            return;
        }
        sInvokeLoginTimes++;
        l.a(sInvokeLoginTimes + "  activity:" + activity + ",product_id:" + Config.productId);
        sCallBackListenerLoginInfo = callBackListenerLoginInfo;
        // A null or empty reward id is sent as "0", which matches the default used by the short
        // overload.
        WyMiddle.login(activity, isAwardedRealName, TextUtils.isEmpty(realNameRewardId) ? "0" : realNameRewardId);
    }

    /**
     * 注销
     *
     * @param activity Activity  调用注销接口的Context对象
     */
    public static void logout(Activity activity) {
        l.a("logout:" + activity.toString());
        WyMiddle.onLogout(activity);
    }

    /**
     * 实名认证
     *
     * @param callBackListenerRealName CallBackListener<RealNameInfo> 实名结果接口
     */
    public static void realName(CallBackListener<RealNameInfo> callBackListenerRealName) {
        l.a("realName");
        sCallBackListenerRealName = callBackListenerRealName;
        // Opens the real-name screen with the flag set to false after storing the listener.
        WyMiddle.showRealNameFragment(false);
    }

    /**
     * 展示视频
     *
     * @param activity    Activity  调用拉起接口的Context对象
     * @param videoSrcUrl String 视频地址，须以http开头
     */
    public static void showVideo(Activity activity, String videoSrcUrl) {
        if (activity == null || TextUtils.isEmpty(videoSrcUrl) || !videoSrcUrl.startsWith("http")) {
            w.b("");
            return;
        }
        WyMiddle.showVideo(activity, videoSrcUrl);
    }

    /**
     * 退出游戏
     *
     * @param activity         Context 当前Activity
     * @param onExitListener OnExitListener 退出回调
     */
    public static void exit(Activity activity,
                            OnExitListener onExitListener) {
        l.a("exit");
        // The listener is stored before WyMiddle.exit runs, so it is already in place when exit
        // starts.
        sOnExitListener = onExitListener;
        WyMiddle.exit(activity);
    }

    /**
     * 暂停
     *
     * @param activity Activity 当前Activity
     */
    public static void onPause(Activity activity) {
        l.a("onPause: ");
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    /**
     * 恢复
     *
     * @param activity Activity 当前Activity
     */
    public static void onResume(Activity activity) {
        l.a("onResume: " + activity.toString());
        // Satisfies the precondition checked by both login overloads.
        isOnResume = true;
        FusionUtil.getInstance().fusionOnResume(activity);
        // Runs only after onStop has marked the app as backgrounded. It resubscribes and passes
        // the current time to e.a as the first argument, where onStop passes it as the second.
        if (!isForeground) {
            WyMqttService.getInstance().subTopic();
            e.a(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }
        InitUtil.getInstance().initOnResume(activity);
        // Each resume asks WyMiddle to check the order again, passing the current coin-pay flag.
        WyMiddle.postDelayedCheckOrder(activity, WyMiddle.mIsCoinPay);
        // A mini game still marked as shown is hidden when the game Activity resumes.
        if (Config.miniGameShown){
            WyMiniGame.getInstance().hideMiniGame(); //隐藏小游戏
        }
    }

    /**
     * 启动
     *
     * @param activity Activity 当前Activity
     */
    public static void onStart(Activity activity) {
        l.a("onStart: ");
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    /**
     * 停止
     *
     * @param activity Activity 当前Activity
     */
    public static void onStop(Activity activity) {
        l.a("onStop: ");
        // The foreground flag is refreshed from z.c() on every stop; only a false result triggers
        // the background steps below.
        isForeground = z.c();
        if (!isForeground) {
            // Leaving the foreground unsubscribes from MQTT, removes the marquee and clears center
            // notices; onResume later restores the subscription.
            WyMqttService.getInstance().unsub();
            WyMiddle.removeMarquee(true);
            e.a("", String.valueOf(System.currentTimeMillis()));
            CenterMagnetView.clearNotice();
        }
        // The init helper and the fusion layer are notified on every stop, whether or not the app
        // went to the background.
        InitUtil.getInstance().initOnStop();
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    /**
     * 销毁
     *
     * @param activity Activity 当前Activity
     */
    public static void onDestroy(Activity activity) {
        l.a("onDestroy: ");
        // The center ball is removed before the fusion layer is told about the destroy.
        WyMiddle.removeCenterBall();
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    /**
     * 配置更改
     * <p>
     * {@link Activity#onConfigurationChanged(Configuration)}
     *
     * @param activity Activity 当前Activity
     */
    public static void onConfigurationChanged(Activity activity,
                                              Configuration newConfig) {
        l.a("onConfigurationChanged");
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity,
                newConfig);
    }

    /**
     * 重启
     *
     * @param activity Activity 当前Activity
     */
    public static void onRestart(Activity activity) {
        l.a("onRestart: ");
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    /**
     * 新的Intent
     * <p>
     * {@link Activity#onNewIntent(Intent)}
     *
     * @param activity Activity 当前Activity
     * @param intent Intent 新的Intent
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        l.a("onNewIntent: ");
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    /**
     * 窗口焦点改变
     *
     * @param activity Activity 当前Activity
     * @param hasFocus 窗口是否获得焦点。
     */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        l.a("onWindowFocusChanged：" + hasFocus);
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, hasFocus);
    }

    /**
     * 创建，须在init之前调用
     *
     * @param activity Activity 当前Activity
     */
    public static void onCreate(Activity activity) {
        l.a("onCreate: ");
        // Satisfies the precondition checked by init.
        isOnCreate = true;
        // Registers the Activity with ActivityHolder on each onCreate call.
        com.lorlenix.sdk.ui.ActivityHolder.getInstance().set(activity);
    }

    /**
     * 设置全屏
     *
     * @param activity Activity 当前Activity
     */
    public static void setScreenFull(Activity activity) {
        ScreenUtil.getInstance().setScreenFull(activity);
    }

    /**
     * 中心球消息通知
     */
    public static void centerBallNotification(String title, String icon) {
        WyMiddle.centerBallNotification(title, icon);
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        l.a("switchAccount");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            w.b("未在主线程调用接口");
            l.a("未在主线程调用接口");
            return;
        }
        WyMiddle.switchAccount();
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public static String getWySdkVersion() {
        // Returns the z.b field unchanged.
        return z.b;
    }

    /**
     * 是否支持广告
     *
     * @return boolean  是否支持集成广告
     */
    public static boolean isSurportAds() {
        l.a("");
        // Always returns false; wyShowAds does not consult this value.
        return false;
    }

    /**
     * 展示广告
     */
    public static void wyShowAds(Activity activity,
                                 String adId,
                                 String extra,
                                 CallBackListener<String> showAdsListener) {
        // When z.d() returns true, the call ends before the listener is stored.
        if (z.d())
            return;
        l.a("");
        sShowAdsListener = showAdsListener;
        // A null Activity is reported straight to the given listener with an empty message, if a
        // listener was given.
        if (activity != null) {
            WyMiddle.wyShowAds(activity, adId, extra);
        } else if (showAdsListener != null) {
            showAdsListener.onFail("");
        }
    }

    /**
     * 广告视图
     */
    public static void adView(String activity,String adId,String adUnitId,String pageId,String finishUrl){
        l.a("adView");
        // Forwards all five string arguments unchanged.
        WyMiddle.adView(activity,adId,adUnitId,pageId,finishUrl);
    }
    /**
     * 获取h5的请求地址
     *
     * @return h5的请求地址
     */
    public static String getH5GameUrl() {
        // Returns whatever Config.h5Url currently holds.
        return Config.h5Url;
    }

    /**
     * 进入游戏
     *
     * @param wyRoleInfo 角色信息
     */
    public static void enterGame(WyRoleInfo wyRoleInfo){
        l.a("enterGame");
        WyMiddle.enterGame(wyRoleInfo);
    }
    /**
     * 融合渠道登录
     */
    public static void fusionSdkLogin(String method, String param1, String param2,
                                      String param3, ReqLoginOauthUserExtend extend,CallBackListener<WyUserInfo> callBackListener) {
        // The listener is stored before the request is forwarded, so it is already in place when
        // WyMiddle reports a result.
        sCallBackListenerFusionSdkLogin = callBackListener;
        WyMiddle.fusionSdkLogin(method, param1, param2, param3,  extend);
    }

    public static void fusionSdkPayInit(String method, WyPayInfo wyPayInfo, ReqCreateOrderExtend extend,CallBackListener<String> callBackListener) {
        // The fusion payment listener is kept apart from the payment and coin-payment slots.
        sCallBackListenerFusionPay = callBackListener;
        WyMiddle.fusionSdkPayInit(method, wyPayInfo, extend);
    }

    //迷你游戏接口
    public static void showWyMiniGame(Activity context, String appId, MiniGameListener miniGameListener) {
        l.a("showWyMiniGame");
        // The mini-game listener is replaced on every call, before WyMiddle opens the game.
        mMiniGameListener = miniGameListener;
        WyMiddle.showWyMiniGame(context, appId);
    }

    public static IWXAPI getWyApi() {
        // A non-null iwxapi field takes priority; otherwise the WyMiddle instance is returned
        // without being stored in the field.
        if (iwxapi != null)
            return iwxapi;
        return WyMiddle.getWxApi();
    }

    public static void showPrivacyPolicy(Activity context,CallBackListener<String> callBackListener) {
        l.a("showPrivacyPolicy:"+context.toString());
        sCallBackListenerPrivacyPolicy = callBackListener;
        // The short overload always lets the SDK handle the policy result.
        WyMiddle.showPrivacyPolicy(context,true);
    }

    public static void showPrivacyPolicy(Activity context, boolean isSdkDeal,CallBackListener<String> callBackListener) {
        l.a("showPrivacyPolicy，isProcessedBySdk："+ isSdkDeal + "," + context.toString());
        sCallBackListenerPrivacyPolicy = callBackListener;
        WyMiddle.showPrivacyPolicy(context,isSdkDeal);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        l.a("onRequestPermissionsResult:" + "requestCode:" +requestCode);
        // The SDK's own handling runs before the fusion layer sees the same arrays.
        requestPermissionsResult( requestCode,  permissions,  grantResults);
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public static void onActivityResult(Activity context, int requestCode, int rc, Intent data) {
        l.a("onActivityResult: " +" requestCode: "+ requestCode + "resultCode: " + rc);
        // Activity results go only to the fusion layer; this class keeps none of them.
        FusionUtil.getInstance().fusionOnActivityResult(context, requestCode, rc, data);
    }

    /**
     * 设置sdk注册监听
     */
    public static void setRegisterAccountListener(RegisterAccountListener sRegisterAccountListener) {
        l.a("setRegisterAccountListener");
        // Replaces any listener registered earlier.
        WySDK.sRegisterAccountListener = sRegisterAccountListener;
    }

    /**
     * 设置sdk切换监听
     */
    public static void setSwitchAccountListener(SwitchAccountListener sSwitchAccountListener) {
        l.a("setSwitchAccountListener");
        // Replaces any listener registered earlier.
        WySDK.sSwitchAccountListener = sSwitchAccountListener;
    }

}
