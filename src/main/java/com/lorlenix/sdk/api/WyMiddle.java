/*
 * Static entry points for the SDK's account, role, payment, ad, popup and notice features, most of
 * them built on WyHttp.post. Each request sends its fields as name-value pairs, and an anonymous
 * Answer turns the server's data into calls on listeners held by WySDK. Shared state lives in
 * Config and in a few statics here: initState from init, pendingOrderId and mIsCoinPay passed from
 * pay to postDelayedCheckOrder, and the single marquee view. UI flows go through dialog, whose
 * OnCloseListener runs on button taps, so their network calls start from a dialog tap.
 */
package com.lorlenix.sdk.api;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.text.TextUtils;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.lorlenix.sdk.api.info.*;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.Config;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.WyHttp;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.*;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.*;
import com.tencent.mm.opensdk.openapi.*;

import org.json.JSONObject;

public class WyMiddle {
    /**
     * Value init stores after a failed request; InitUtil compares against it to decide whether to
     * schedule a retry.
     */
    public static final int INIT_FAILED = 3;
    /**
     * Starts at 0, which is none of the listed states, until init or setInitState writes it; init
     * itself writes only 2 or 3.
     */
    private static int initState; // 1 初始化中，2 成功，3 失败
    /**
     * Set by fusionInit before the FusionUtil singleton is built.
     */
    public static boolean isFusionSdkInit;
    public static boolean mIsCoinPay;
    /**
     * Order id from the last successful pay order creation; postDelayedCheckOrder takes and clears
     * it, so each such order is checked at most once.
     */
    private static String pendingOrderId;
    /**
     * The one marquee TextView that showMarquee adds to the held activity; null while none is
     * attached.
     */
    private static TextView marquee;

    /**
     * Base for response handlers: subclasses supply onSuccess, while a failure goes to the given
     * listener, or to w.a with the message when that listener is null.
     */
    private abstract static class Answer implements CallBackListener<JSONObject> {
        private final CallBackListener<?> callBack;

        Answer(CallBackListener<?> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onFail(String msg) {
            if (callBack != null)
                callBack.onFail(msg);
            else
                w.a(msg);
        }
    }

    public static void setInitState(int state) {
        initState = state;
    }

    public static int getInitState() {
        return initState;
    }

    /**
     * Marks fusion mode and builds the FusionUtil singleton, which loads any subclass named in the
     * manifest meta-data.
     */
    public static void fusionInit(Activity activity) {
        isFusionSdkInit = true;
        FusionUtil.getInstance();
    }

    /**
     * Fetches the app's server-side settings using the secret and device ids. On success it fills
     * Config, sets state 2, starts the MQTT connection to the returned broker with Config.appId as
     * the topic, and then reports packageId. On failure initState becomes 3, which lets InitUtil
     * retry on the next resume, and Answer passes the message to WySDK.sCallBackListenerInit.
     */
    public static void init(Activity activity) {
        WyHttp.post("init", new Answer(WySDK.sCallBackListenerInit) {
            @Override
            public void onSuccess(JSONObject data) {
                Config.packageId = data.optString("package_id");
                Config.productId = data.optString("product_id");
                Config.h5Url = data.optString("h5_url");
                Config.wxAppId = data.optString("wx_app_id");
                initState = 2;
                // Started before the init listener runs, so the subscription to the appId topic is
                // already under way when the game is told.
                WyMqttService.getInstance().connect(data.optString("broker"), Config.appId);
                WySDK.sCallBackListenerInit.onSuccess(Config.packageId);
            }

            @Override
            public void onFail(String msg) {
                // Set before the listener runs, so a listener that calls getInitState already sees
                // the failure.
                initState = INIT_FAILED;
                super.onFail(msg);
            }
        }, "app_secret", Config.appSecret, "oaid", WySDK.getWyOaid(), "imei", Config.imei);
    }

    /**
     * Builds and shows a non-cancelable CommonDialog with one text field per entry in fields, in
     * the given order, so getField(0) is the first hint passed. An empty cancel label hides the
     * cancel button. The dialog is returned so callers can relabel its confirm button.
     */
    public static CommonDialog dialog(Activity activity, String title, String content, String cancel,
                                      CommonDialog.OnCloseListener onClose, String... fields) {
        CommonDialog dialog = new CommonDialog(activity, false, z.a("wy_my_dialog", "style"), content, onClose);
        dialog.setTitle(title);
        dialog.setCancelText(cancel);
        for (String field : fields)
            dialog.addField(field);
        dialog.show();
        return dialog;
    }

    /**
     * Shows an account and password dialog with no cancel button. CommonDialog passes the confirm
     * tap only when both fields are filled. On success it stores the uid, counts the login, shows
     * the user-center ball, fires the register listener for new accounts and hands the uid and
     * token to the login listener. On failure the message goes to w.a and the dialog stays open.
     */
    public static void login(final Activity activity, final boolean isAwardedRealName, final String rewardId) {
        dialog(activity, "账号登录", "", "", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(final Dialog dialog, boolean confirm) {
                WyHttp.post("login", new Answer(null) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Dismissed only on success, so a failed attempt keeps the typed values
                        // for another try.
                        dialog.dismiss();
                        Config.uid = data.optString("uid");
                        WySDK.sLoginSuccessTimes++;
                        CenterMagnetView.show(activity);
                        if (data.optBoolean("is_new") && WySDK.sRegisterAccountListener != null)
                            WySDK.sRegisterAccountListener.onRegister(Config.uid);
                        WySDK.sCallBackListenerLoginInfo.onSuccess(new WyUserInfo(Config.uid, data.optString("token")));
                    }
                }, "account", ((CommonDialog) dialog).getField(0), "password", ((CommonDialog) dialog).getField(1),
                        "award_real_name", isAwardedRealName, "reward_id", rewardId);
            }
        }, "账号", "密码");
    }

    /**
     * Clears the uid and removes the floating ball without reading activity, which lets
     * switchAccount pass null.
     */
    public static void onLogout(Activity activity) {
        Config.uid = "";
        removeCenterBall();
    }

    /**
     * Logs out, notifies any switch listener, then reopens the login dialog on the activity in
     * ActivityHolder, with no real-name award and reward id "0".
     */
    public static void switchAccount() {
        onLogout(null);
        if (WySDK.sSwitchAccountListener != null)
            WySDK.sSwitchAccountListener.onSwitchAccount();
        login(ActivityHolder.getInstance().get(), false, "0");
    }

    /**
     * Shows a name and ID-card dialog with a cancel button. Cancelling reports 已取消 to the
     * real-name listener; confirming posts both fields with the current uid, and the reply's age
     * and adult flag come back as a RealNameInfo.
     */
    public static void showRealNameFragment(boolean isForce) {
        final CallBackListener<RealNameInfo> callBack = WySDK.sCallBackListenerRealName;
        dialog(ActivityHolder.getInstance().get(), "实名认证", "", "取消", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Dismissed before the request, so a rejected check is reported through the
                // listener rather than retried in the same dialog.
                dialog.dismiss();
                if (!confirm) {
                    callBack.onFail("已取消");
                    return;
                }
                WyHttp.post("realname", new Answer(callBack) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        callBack.onSuccess(new RealNameInfo(data.optInt("age"), data.optBoolean("adult")));
                    }
                }, "uid", Config.uid, "name", ((CommonDialog) dialog).getField(0),
                        "id_card", ((CommonDialog) dialog).getField(1));
            }
        }, "姓名", "身份证号");
    }

    /**
     * Reports the request without waiting for a result: with a null callback, WyHttp drops both
     * the reply and any error.
     */
    public static void selectServer(String serverId, String serverName, String extra) {
        WyHttp.post("role", null, "type", "select_server", "uid", Config.uid, "server_id", serverId,
                "server_name", serverName, "extra", extra);
    }

    public static void createRoleInfo(WyRoleInfo roleInfo) {
        reportRole("create_role", roleInfo);
    }

    public static void commitRoleInfo(WyRoleInfo roleInfo, boolean isLevelUp) {
        reportRole(isLevelUp ? "level_up" : "update_role", roleInfo);
    }

    public static void enterGame(WyRoleInfo roleInfo) {
        reportRole("enter_game", roleInfo);
    }

    /**
     * Shared body of the role reports. type names the event (create_role, level_up, update_role,
     * enter_game), and role must be non-null because its getters are called directly.
     */
    private static void reportRole(String type, WyRoleInfo role) {
        WyHttp.post("role", null, "type", type, "uid", Config.uid, "server_id", role.getServerId(),
                "server_name", role.getServerName(), "role_id", role.getRoleId(), "role_name", role.getRoleName(),
                "role_level", role.getRoleLevel());
    }

    /**
     * Creates a server order for payInfo under the given payment method name. extend may be null,
     * which WyHttp sends as an empty value. The uid sent is Config.uid, not payInfo.getUid().
     */
    private static void createOrder(String method, WyPayInfo payInfo, JSONObject extend, Answer answer) {
        WyHttp.post("order/create", answer, "uid", Config.uid, "method", method, "cp_order_id", payInfo.getCpOrderId(),
                "product_id", payInfo.getProductId(), "product_name", payInfo.getProductName(),
                "price", payInfo.getPrice(), "extend", extend);
    }

    /**
     * Picks the coin or regular pay listener, so order creation and the later check report to the
     * same listener.
     */
    private static CallBackListener<String> payListener(boolean isCoinPay) {
        return isCoinPay ? WySDK.sCallBackListenerCoinPay : WySDK.sCallBackListenerPay;
    }

    /**
     * Creates a "wy" order and opens the returned url with ACTION_VIEW. Success is not reported
     * here; postDelayedCheckOrder reports it later, using the order id and coin flag stored here.
     */
    public static void pay(final Activity activity, WyPayInfo payInfo, final boolean isCoinPay) {
        createOrder("wy", payInfo, null, new Answer(payListener(isCoinPay)) {
            @Override
            public void onSuccess(JSONObject data) {
                pendingOrderId = data.optString("order_id");
                mIsCoinPay = isCoinPay;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url"))));
            }
        });
    }

    /**
     * Takes and clears the pending order id, so a second call without a new pay does nothing.
     * After 500 ms on the main thread it asks the server for the order's status. Status "paid"
     * reports the order id as success; any other status, or a request error, goes to onFail on the
     * chosen pay listener. The isCoinPay argument picks that listener, not mIsCoinPay.
     */
    public static void postDelayedCheckOrder(Activity activity, final boolean isCoinPay) {
        final String orderId = pendingOrderId;
        pendingOrderId = null;
        if (orderId != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    WyHttp.post("order/check", new Answer(payListener(isCoinPay)) {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // optString returns "" for a missing status, so equals never sees null
                            // and a missing status counts as unpaid.
                            if (data.optString("status").equals("paid"))
                                payListener(isCoinPay).onSuccess(orderId);
                            else
                                onFail("订单未支付");
                        }
                    }, "order_id", orderId);
                }
            }, 500);
        }
    }

    /**
     * Exchanges channel login parameters for an SDK account through login/oauth, stores the uid,
     * and passes the uid and token to the fusion login listener; no ball is shown and the login is
     * not counted.
     */
    public static void fusionSdkLogin(String method, String param1, String param2, String param3, JSONObject extend) {
        WyHttp.post("login/oauth", new Answer(WySDK.sCallBackListenerFusionSdkLogin) {
            @Override
            public void onSuccess(JSONObject data) {
                Config.uid = data.optString("uid");
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(new WyUserInfo(Config.uid, data.optString("token")));
            }
        }, "method", method, "param1", param1, "param2", param2, "param3", param3, "extend", extend);
    }

    /**
     * Creates an order under a channel payment method and hands the full reply data, as a JSON
     * string, to the fusion pay listener.
     */
    public static void fusionSdkPayInit(String method, WyPayInfo payInfo, JSONObject extend) {
        createOrder(method, payInfo, extend, new Answer(WySDK.sCallBackListenerFusionPay) {
            @Override
            public void onSuccess(JSONObject data) {
                WySDK.sCallBackListenerFusionPay.onSuccess(data.toString());
            }
        });
    }

    /**
     * Calls the exit listener only on confirm; cancel just closes the dialog.
     */
    public static void exit(Activity activity) {
        dialog(activity, "退出游戏", "确定退出游戏吗？", "取消", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm)
                    WySDK.sOnExitListener.onExit();
            }
        });
    }

    /**
     * The WY_PRIVACY preference records consent. If the SDK is not handling consent, or the flag
     * is already set, the flag is written as "1" and success is reported at once. Otherwise a
     * dialog asks: agreeing calls this method again with isSdkDeal false, which takes that first
     * branch and so stores the flag and reports "1".
     */
    public static void showPrivacyPolicy(Activity activity, boolean isSdkDeal) {
        final CallBackListener<String> callBack = WySDK.sCallBackListenerPrivacyPolicy;
        if (!isSdkDeal || !u.a().a("WY_PRIVACY").isEmpty()) {
            u.a().b("WY_PRIVACY", "1");
            callBack.onSuccess("1");
            return;
        }
        dialog(activity, "隐私政策", "请阅读并同意隐私政策", "不同意", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm)
                    showPrivacyPolicy(null, false);
                else
                    callBack.onFail("未同意隐私政策");
            }
        }).setConfirmText("同意");
    }

    public static void showVideo(Activity activity, String videoSrcUrl) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoSrcUrl), "video/*"));
    }

    /**
     * Shows a server page full screen in a JavaScript-enabled WebView inside a plain Dialog.
     * onDismiss may be null and runs when the dialog closes. Both WyMiniGame and wyShowAds open
     * their pages through it.
     */
    static Dialog showWebPage(Activity activity, String path, DialogInterface.OnDismissListener onDismiss) {
        WebView web = new WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(WyHttp.url(path));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(web);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }

    public static void showWyMiniGame(Activity activity, String appId) {
        WyMiniGame.getInstance().showMiniGame(activity, appId);
    }

    /**
     * The ads listener gets adId when the ad page closes, however it was closed.
     */
    public static void wyShowAds(Activity activity, final String adId, String extra) {
        showWebPage(activity, "ad?ad_id=" + adId, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WySDK.sShowAdsListener.onSuccess(adId);
            }
        });
    }

    public static void adView(String activity, String adId, String adUnitId, String pageId, String finishUrl) {
        WyHttp.post("ad/view", null, "uid", Config.uid, "activity", activity, "ad_id", adId, "ad_unit_id", adUnitId,
                "page_id", pageId, "finish_url", finishUrl);
    }

    /**
     * Each call creates and registers a new WeChat API object with the wx app id from init and
     * stores it in WySDK.iwxapi; until init succeeds, Config.wxAppId is still empty.
     */
    public static IWXAPI getWxApi() {
        WySDK.iwxapi = WXAPIFactory.createWXAPI(z.a(), Config.wxAppId, true);
        WySDK.iwxapi.registerApp(Config.wxAppId);
        return WySDK.iwxapi;
    }

    /**
     * Sets the user-center ball's notice; a non-empty title turns the ball red, and nothing
     * happens while no ball is shown.
     */
    public static void centerBallNotification(String title, String icon) {
        CenterMagnetView.setNotice(title);
    }

    public static void removeCenterBall() {
        CenterMagnetView.remove();
    }

    /**
     * Creates the marquee bar once, at the top of the held activity's content, then reuses it;
     * setSelected(true) is what lets the MARQUEE ellipsize actually scroll.
     */
    public static void showMarquee(String text) {
        Activity activity = ActivityHolder.getInstance().get();
        if (marquee == null) {
            marquee = new TextView(activity);
            marquee.setSingleLine(true);
            marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marquee.setTextColor(0xFFFFFFFF);
            marquee.setBackgroundColor(0x99000000);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width bar one text line
            // high.
            activity.addContentView(marquee, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        }
        marquee.setText(text);
        marquee.setSelected(true);
    }

    /**
     * Detaches the marquee and clears the reference, so the next showMarquee builds a new one.
     */
    public static void removeMarquee(boolean isBackground) {
        if (marquee != null)
            ((ViewGroup) marquee.getParent()).removeView(marquee);
        marquee = null;
    }
}
