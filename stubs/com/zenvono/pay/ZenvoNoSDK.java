/*
 * Plain stand-in for the platform's login and payment SDK, which is not served by any registry and whose
 * sign-in and billing are not rebuilt. It answers at once: init from the manifest's meta-data
 * zenvono_pid / zenvono_rid, a guest login, and every payment unpaid unless a test calls setPaid(true).
 * Role, share, service and statistics calls are only logged (tag ZenvoNoSDK).
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class ZenvoNoSDK {
    private static final String TAG = "ZenvoNoSDK";
    private static ZenvoNoSDKListener listener;
    private static String defPid;
    private static String rid;
    private static String appId;
    private static boolean paid;

    public static void sdkInit(Activity activity, ZenvoNoSDKListener sdkListener) {
        listener = sdkListener;
        Object pid = null;
        Object gameRid = null;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                pid = meta.get("zenvono_pid");
                gameRid = meta.get("zenvono_rid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        if (pid == null || gameRid == null) {
            listener.onInitFailure("zenvono_pid or zenvono_rid missing in the manifest");
            return;
        }
        defPid = String.valueOf(pid);
        appId = defPid;
        rid = String.valueOf(gameRid);
        listener.onInitSuccess(defPid, rid);
    }

    /** The listener given to sdkInit: tests play the platform through it. */
    public static ZenvoNoSDKListener getListener() {
        return listener;
    }

    /** Only a test's own call switches payments to paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void Login(Activity activity) {
        Login(activity, 0);
    }

    public static void Login(Activity activity, int loginType) {
        try {
            JSONObject user = new JSONObject();
            user.put("openId", "guest-" + activity.getPackageName());
            user.put("token", UUID.randomUUID().toString());
            if (loginType != 0) {
                user.put("loginType", loginType);
            }
            listener.onLoginSuccess(user.toString());
        } catch (JSONException e) {
            listener.onLoginFailure(e.getMessage());
        }
    }

    public static void changeAccount(Activity activity) {
        listener.onChangeUser();
    }

    public static void Logout(Activity activity) {
        listener.onLogout();
    }

    public static void pay(Activity activity, OrderInfo order, String notifyUrl) {
        Log.i(TAG, "pay " + order.orderId + " " + order.amount + " notifyUrl:" + notifyUrl);
        String result;
        try {
            result = new JSONObject().put("orderId", order.orderId).put("amount", order.amount).toString();
        } catch (JSONException e) {
            listener.onPayFailure(e.getMessage());
            return;
        }
        if (paid) {
            listener.onPaySuccess(result);
        } else {
            listener.onPayFailure(result);
        }
    }

    public static void sendPid(String pid) {
        appId = pid;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getDefPid() {
        return defPid;
    }

    public static String getInitData() {
        try {
            return new JSONObject().put("pid", appId).put("rid", rid).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, int roleLevel,
                                   String zoneId, String zoneName) {
        Log.i(TAG, "setRoleData " + roleId + "," + roleName + "," + roleLevel + "," + zoneId + "," + zoneName);
    }

    public static void roleUpgrade(Activity activity, int level, String levelStr) {
        Log.i(TAG, "roleUpgrade " + level + "," + levelStr);
    }

    public static void share(String imageUrl, String shareUrl) {
        Log.i(TAG, "share " + imageUrl + "," + shareUrl);
    }

    public static void startService(String serviceUrl) {
        Log.i(TAG, "startService " + serviceUrl);
    }

    public static void sendUserInfo(String userJson) {
        Log.i(TAG, "sendUserInfo " + userJson);
    }

    public static void onPayComplete(String payJson) {
        Log.i(TAG, "onPayComplete " + payJson);
    }
}
