/*
 * Drives login, payment, role reports, user info and pay-status lookups. Each public method builds
 * name, value pairs and hands them, with a path and an Answer, to call. The Answer then turns the
 * server's reply into the matching listener's success or error object. A successful login stores
 * the session token that every later call sends, and the personal center's logout button clears
 * it. show keeps at most one SDK dialog open, and recycle dismisses it, removes the float ball and
 * drops the shared instance. getInstance or init must run with an Activity before the other
 * methods.
 */
package com.raldeto.maiysdk.Manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.util.ResourceUtil;
import com.raldeto.maiysdk.bean.ObjectBean;
import com.raldeto.maiysdk.interfaces.LoginErrorMsg;
import com.raldeto.maiysdk.interfaces.LogincallBack;
import com.raldeto.maiysdk.interfaces.OnLoginListener;
import com.raldeto.maiysdk.interfaces.OnPaymentListener;
import com.raldeto.maiysdk.interfaces.OnReportedDataListener;
import com.raldeto.maiysdk.interfaces.OnUserInfoListener;
import com.raldeto.maiysdk.interfaces.PayStatusErrorMsg;
import com.raldeto.maiysdk.interfaces.PayStatusListener;
import com.raldeto.maiysdk.interfaces.PaymentCallbackInfo;
import com.raldeto.maiysdk.interfaces.PaymentErrorMsg;
import com.raldeto.maiysdk.interfaces.PersonalCenterCallBack;
import com.raldeto.maiysdk.interfaces.ReporteErrorMsg;
import com.raldeto.maiysdk.interfaces.ReportedDataCallback;
import com.raldeto.maiysdk.interfaces.UserInfoErrorMsg;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * The SDK's one manager: its dialogs, float ball and personal center, and the calls to the SDK's
 * server at the setting ml_sdk_server, each on a thread of its own, answered on the main thread.
 */
public class MaiySDKManager {

    /**
     * Shared instance. init replaces it and recycle clears it, so getInstance after recycle builds
     * a new one.
     */
    private static MaiySDKManager instance;

    /**
     * The activity given at construction. The float ball and personal center use it, while
     * showLogin and showPay use the activity passed to them.
     */
    private final Activity activity;
    /**
     * Base address read once from ml_sdk_server; call appends the path to it as is.
     */
    private final String server;
    /**
     * Posts server answers back onto the main thread so listeners may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by logout and called after the personal center clears the token; while null, nobody is
     * told.
     */
    private PersonalCenterCallBack logoutListener;
    /** The signed-in account's session, or null. */
    private String token;
    /**
     * Inflated once by showFloatball; null until then and again after recycle.
     */
    private View floatball;
    /**
     * The SDK dialog that show opened last; show dismisses it before opening another.
     */
    private Dialog dialog;

    /** The server's answer: code 0 and its fields, or an error's code and message. */
    private interface Answer {
        /**
         * code is the answer's code (0 on success), or -1 when the request itself failed; json is
         * null only in that failed case.
         */
        void on(int code, String msg, JSONObject json);
    }

    /**
     * context must be an Activity; anything else fails the cast with ClassCastException.
     */
    private MaiySDKManager(Context context) {
        activity = (Activity) context;
        server = context.getString(ResourceUtil.getStringId(context, "ml_sdk_server"));
    }

    /**
     * Each call replaces the shared instance, so later getInstance calls return this one.
     */
    public static void init(Context context) {
        instance = new MaiySDKManager(context);
    }

    /**
     * context is used only when no instance exists; otherwise the existing one comes back, bound
     * to the activity it was built with.
     */
    public static MaiySDKManager getInstance(Context context) {
        if (instance == null) init(context);
        return instance;
    }

    /** Registers the listener that the personal center's logout calls. */
    public void logout(PersonalCenterCallBack callBack) {
        // Only stores the listener; it clears no session and sends nothing.
        logoutListener = callBack;
    }

    /**
     * The dialog stays open after a failed tap so the user can retry; each failure shows the
     * server's msg as a toast and calls loginError again.
     */
    public void showLogin(final Activity activity, final OnLoginListener listener) {
        final Dialog login = new Dialog(activity);
        login.setTitle("账号登录");
        login.setContentView(ResourceUtil.getLayoutId(activity, "ml_sdk_dialog_login"));
        login.findViewById(ResourceUtil.getId(activity, "ml_login")).setOnClickListener(v -> call("login", (code, msg, json) -> {
            if (code != 0) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                listener.loginError(new LoginErrorMsg(code, msg));
                return;
            }
            // The token is stored before loginSuccess runs, so any call the listener makes already
            // carries the session.
            token = json.optString("token");
            login.dismiss();
            listener.loginSuccess(new LogincallBack(json.optString("altUsername"), json.optString("logintime"), json.optString("sign")));
        }, "account", text(login, "ml_account"), "password", text(login, "ml_password")));
        show(login);
    }

    public void showPay(final Activity activity, String roleId, String money, String serverId, String roleName,
                        String productName, final String orderId, final OnPaymentListener listener) {
        // Pairs alternate name then value, as call requires. A null value makes URLEncoder throw
        // inside the thread, which ends as code -1 with the network error message.
        final String[] order = {"roleid", roleId, "money", money, "serverid", serverId, "rolename", roleName,
                "productname", productName, "orderid", orderId};
        // Cancel has no listener, so it only closes the dialog and calls neither listener method.
        show(new AlertDialog.Builder(activity).setTitle("支付")
                .setMessage("商品：" + productName + "\n金额：" + money + "\n订单号：" + orderId)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认支付", (d, which) -> call("pay", (code, msg, json) -> {
                    if (code == 0) {
                        // Success echoes the game's own order id; nothing from the answer is
                        // passed on.
                        listener.paymentSuccess(new PaymentCallbackInfo(orderId));
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        listener.paymentError(new PaymentErrorMsg(code, msg));
                    }
                }, order)).create());
    }

    public void setRoleDates(String roleId, String roleName, String roleLevel, String zoneName, String partyName,
                             final OnReportedDataListener listener) {
        call("role", (code, msg, json) -> {
            // listener may be null, as setRoleDate passes it; the answer is then dropped.
            if (listener == null) return;
            // Both branches pass only msg; the error code is not kept.
            if (code == 0) listener.reporteSuccess(new ReportedDataCallback(msg));
            else listener.reporteError(new ReporteErrorMsg(msg));
        }, "roleid", roleId, "rolename", roleName, "rolelevel", roleLevel, "zonename", zoneName, "partyname", partyName);
    }

    public void setRoleDate(String roleId, String roleName, String roleLevel, String zoneName, String partyName) {
        setRoleDates(roleId, roleName, roleLevel, zoneName, partyName, null);
    }

    public void getUserinfo(Activity activity, final OnUserInfoListener listener) {
        call("userinfo", (code, msg, json) -> {
            if (code != 0) {
                listener.getUserInfoError(new UserInfoErrorMsg(code, msg));
                return;
            }
            List<ObjectBean> list = new ArrayList<>();
            JSONObject data = json.optJSONObject("data");
            // Each key of the answer's data object becomes one ObjectBean holding the raw JSON
            // value; for example, {"age":34} gives key age with the Integer 34.
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                list.add(new ObjectBean(key, data.opt(key)));
            }
            listener.getUserinfoSuccess(list);
        });
    }

    public void getPayStatus(Activity activity, String orderId, final PayStatusListener listener) {
        call("paystatus", (code, msg, json) -> {
            // optInt gives 0 when the answer has no status field, so a code-0 answer without one
            // reads as status 0.
            if (code == 0) listener.getPayStatusSuccess(json.optInt("status"));
            else listener.getPayStatusError(new PayStatusErrorMsg(code, msg));
        }, "orderid", orderId);
    }

    public void recycle() {
        if (dialog != null) dialog.dismiss();
        // The ball was added with addContentView, so its parent is the content frame it is removed
        // from.
        if (floatball != null) ((ViewGroup) floatball.getParent()).removeView(floatball);
        dialog = null;
        floatball = null;
        // Clears the shared instance only when it is this one, so recycling an old instance leaves
        // a newer one in place.
        if (instance == this) instance = null;
    }

    public void showFloatball() {
        // Inflated and attached only once, at the end edge and centered vertically; later calls
        // only make it visible again.
        if (floatball == null) {
            floatball = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ml_sdk_float_ball"), null);
            floatball.setOnClickListener(v -> showPersonalCenter());
            activity.addContentView(floatball, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        floatball.setVisibility(View.VISIBLE);
    }

    public void hideFloatball() {
        // GONE rather than INVISIBLE, so the ball takes no space; before the first show there is
        // nothing to hide.
        if (floatball != null) floatball.setVisibility(View.GONE);
    }

    private void showPersonalCenter() {
        show(new AlertDialog.Builder(activity).setTitle("个人中心")
                .setPositiveButton("退出登录", (d, which) -> {
                    // Clearing the token before the listener runs means the listener's own calls
                    // already go out with an empty token.
                    token = null;
                    if (logoutListener != null) logoutListener.getCallBack();
                }).create());
    }

    private void show(Dialog shown) {
        // Dismissing the previous SDK dialog first keeps only one open, so recycle can find it.
        if (dialog != null) dialog.dismiss();
        dialog = shown;
        shown.show();
    }

    private static String text(Dialog dialog, String idName) {
        // The view must be a TextView in this dialog's layout; its id is looked up by name.
        return ((TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), idName))).getText().toString();
    }

    /** Posts the session and the name, value pairs to the server. */
    private void call(final String path, final Answer answer, final String... params) {
        // Captured on the calling thread before the thread starts, so a later login or logout does
        // not change this request; with no session, an empty token is sent.
        final String session = token == null ? "" : token;
        // Start.settle in the tests waits on threads with this name.
        new Thread(() -> {
            JSONObject json = null;
            try {
                // For example, pairs account, demo, password, 123456 with token abc give
                // token=abc&account=demo&password=123456; only values are URL-encoded, not names
                // or the token.
                StringBuilder form = new StringBuilder("token=" + session);
                // params must have an even count; an odd one runs past the end, and that exception
                // ends as code -1.
                for (int i = 0; i < params.length; i += 2) {
                    form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                // path is appended directly, so the address must end with a slash for path to
                // become its own segment.
                URLConnection connection = new URL(server + path).openConnection();
                // Enabling output makes the HTTP request a POST.
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // throws and is handled like any other failure.
                json = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                // Network errors, a non-JSON body or a bad parameter all land here and leave json
                // null.
                Log.w("MaiySDK", "server call " + path + " failed", e);
            }
            final JSONObject result = json;
            mainHandler.post(() -> {
                // A body with no code field counts as -1, and a missing msg becomes an empty
                // string.
                if (result == null) answer.on(-1, "网络错误，请稍后再试", null);
                else answer.on(result.optInt("code", -1), result.optString("msg"), result);
            });
        }, "MaiySDK").start();
    }
}
