/*
 * Tests of the bridge the page reaches as zenvono_sdk and of the platform listener. Bridge methods
 * are called through js() as the page would call them. Platform callbacks are fired through the
 * listener that ZenvoNoSDK kept from sdkInit. Results are read from the javascript: URLs the
 * activity loads, from ZenvoNoSDK's log lines, and from toasts and process state. Logins answer at
 * once with a fresh random token, and payments fail unless setPaid(true).
 */
package com.syvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.paysdk.demo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PageBridgeTest extends GameTestBase {

    private static ZenvoNoSDKListener platform() {
        return ZenvoNoSDK.getListener();
    }

    @Test
    public void loginReachesThePageOnceItAsks() throws Exception {
        js("loginNative");
        String first = loaded();
        // Each guest login carries a new UUID token, so a second call yields a different
        // javascript: URL.
        assertTrue(first, first.startsWith("javascript:onLoginSuccess({") && first.contains("\"openId\""));
        js("loginNative");
        assertTrue(loaded().startsWith("javascript:onLoginSuccess(") && !loaded().equals(first));

        // Clicking the error text starts a reload. A login result arriving during the reload is
        // held rather than loaded, and only the page's next loginNative call delivers it.
        activity.findViewById(R.id.tv_error).performClick();
        String during = loaded();
        platform().onLoginSuccess("{\"openId\":\"during-reload\"}");
        assertEquals(during, loaded());
        js("loginNative");
        assertEquals("javascript:onLoginSuccess({\"openId\":\"during-reload\"})", loaded());

        String latest = loaded();
        // After a cancelled login, loaded() is a new onLoginSuccess call, so the page still
        // receives a user.
        platform().onLoginCancel();
        assertTrue(loaded().startsWith("javascript:onLoginSuccess(") && !loaded().equals(latest));
        js("qqLogin");
        // qqLogin and weiboLogin pass login types 10001 and 10002; ZenvoNoSDK.Login adds loginType
        // only when it is non-zero.
        assertTrue(loaded().contains("\"loginType\":10001"));
        js("weiboLogin");
        assertTrue(loaded().contains("\"loginType\":10002"));
    }

    @Test
    public void payAnswersReachThePage() throws Exception {
        String order = "{\"vorder_id\":\"A1\",\"fee\":\"6\",\"subject\":\"gems\",\"body\":\"60 gems\",\"notify_url\":\"null\"}";
        js("pay", order);
        // The fee is formatted with two decimals, so "6" becomes 6.00 and "9.8" later becomes
        // 9.80. A notify_url of the string "null" reaches pay as an empty notifyUrl, as the log
        // line shows.
        assertEquals("javascript:onPayFailure({\"orderId\":\"A1\",\"amount\":\"6.00\"})", loaded());
        assertTrue(logged("ZenvoNoSDK", "pay A1 6.00 notifyUrl:"));
        ZenvoNoSDK.setPaid(true);
        js("pay", order.replace("\"6\"", "\"9.8\""));
        assertEquals("javascript:onPaySuccess({\"orderId\":\"A1\",\"amount\":\"9.80\"})", loaded());
        platform().onPayCancel();
        assertEquals("javascript:onPayCancel()", loaded());
        platform().onPayUnderway("{\"orderId\":\"A1\"}");
        assertEquals("javascript:onPayUnderway({\"orderId\":\"A1\"})", loaded());

        // An order without subject and body never reaches pay, so loaded() still shows the
        // previous onPayUnderway.
        js("pay", "{\"vorder_id\":\"A2\",\"fee\":\"1\"}");
        assertEquals("javascript:onPayUnderway({\"orderId\":\"A1\"})", loaded());
    }

    @Test
    public void changeUserLogsOutThePageAndReloads() throws Exception {
        int reloads = web.getReloadInvocations();
        js("changeUser");
        assertEquals("javascript:onLogout()", loaded());
        // Only checks that at least one reload happened after the logout call.
        assertTrue(web.getReloadInvocations() > reloads);
    }

    @Test
    public void roleDataGoesToTheSdkOnlyWhenWhole() throws Exception {
        js("setRoleData", "{\"role_id\":\"r1\",\"role_name\":\"Li\",\"role_level\":5,\"zone_id\":\"z1\",\"zone_name\":\"S1\"}");
        assertTrue(logged("ZenvoNoSDK", "setRoleData r1,Li,5,z1,S1"));
        // The log count is saved so the test can show that the incomplete role data below adds no
        // ZenvoNoSDK line.
        int handedOn = ShadowLog.getLogsForTag("ZenvoNoSDK").size();
        // role_level, zone_id and zone_name are missing, so parsing fails, the activity logs under
        // its own tag and the SDK is not called.
        js("setRoleData", "{\"role_id\":\"r2\",\"role_name\":\"Wu\"}");
        assertTrue(logged(GameActivityLenovo.TAG, "解析角色数据异常"));
        assertEquals(handedOn, ShadowLog.getLogsForTag("ZenvoNoSDK").size());
        js("roleUpgrade", 6, "六级");
        assertTrue(logged("ZenvoNoSDK", "roleUpgrade 6,六级"));
    }

    @Test
    public void callAppRunsOnlyPublicStringMethods() throws Exception {
        // callApp calls an activity method by name with one String. Only the two toast methods
        // take effect: reloadGameUrl and onClick add no toast and no reload.
        js("callApp", "showToast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        js("callApp", "showShortToast", "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        js("callApp", "reloadGameUrl", "x");
        js("callApp", "onClick", "x");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, web.getReloadInvocations());
    }

    @Test
    public void quitAppEndsTheProcess() throws Exception {
        js("quitApp");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyLogsOutAndFinishes() {
        activity.onBackPressed();
        assertEquals("javascript:onLogout()", loaded());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void tokensOutliveTheActivity() throws Exception {
        js("setToken", "app1", "tk-1");
        assertEquals("tk-1", js("getToken", "app1"));
        // A fresh activity still reads tk-1, so tokens are kept outside the activity; an unknown
        // app id answers an empty string, not null.
        start();
        assertEquals("tk-1", js("getToken", "app1"));
        assertEquals("", js("getToken", "app2"));
    }

    @Test
    public void pidAndInitDataPassThroughTheSdk() throws Exception {
        // getDefPid keeps the manifest pid, while sendPid changes only the app id that initData
        // reports.
        assertEquals("10086", js("getDefPid"));
        js("sendPid", "20001");
        assertEquals("20001", ZenvoNoSDK.getAppId());
        assertEquals("20001", new JSONObject((String) js("initData")).getString("pid"));

        // onNewApp reloads the bridge URL built from the new pid and rid and moves the app id. A
        // second call with the same pid but another rid leaves the page as it was.
        platform().onNewApp("30003", "7");
        assertEquals("https://h5game.example/bridge/30003-7", loaded());
        assertEquals("30003", ZenvoNoSDK.getAppId());
        platform().onNewApp("30003", "8");
        assertEquals("https://h5game.example/bridge/30003-7", loaded());
    }

    @Test
    public void screenshotSavesTheWindowAsPng() throws Exception {
        js("getScreenShot");
        // Exactly one file shows a single PNG per call, and its size equals the decor view's
        // because GlobalScreenShot draws the root view.
        File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        View window = activity.getWindow().getDecorView();
        assertTrue(window.getWidth() > 0);
        assertEquals(window.getWidth(), png.getWidth());
        assertEquals(window.getHeight(), png.getHeight());
    }

    @Test
    public void shareServiceAndStatisticsReachTheSdk() throws Exception {
        js("nativeShare", "https://img.example/a.png", "https://h5game.example/share");
        js("startService", "https://h5game.example/service");
        js("sendUserInfo", "{\"uid\":1}");
        js("onPayComplete", "{\"orderId\":\"A1\"}");
        // These four bridge calls only forward to ZenvoNoSDK, which logs each one under the tag
        // ZenvoNoSDK.
        assertTrue(logged("ZenvoNoSDK", "share https://img.example/a.png,https://h5game.example/share"));
        assertTrue(logged("ZenvoNoSDK", "startService https://h5game.example/service"));
        assertTrue(logged("ZenvoNoSDK", "sendUserInfo {\"uid\":1}"));
        assertTrue(logged("ZenvoNoSDK", "onPayComplete {\"orderId\":\"A1\"}"));
    }

    @Test
    public void platformNoticesReachThePage() {
        platform().onInitFailure("no network");
        // onInitFailure goes through a generic callback(...) carrying the callback name and
        // message. The other two notices pass their JSON unchanged to page functions of the same
        // name.
        assertEquals("javascript:callback({\"callback\":\"onInitFailure\",\"msg\":\"no network\"})", loaded());
        platform().onPreventWallowQuery("{\"age\":16}");
        assertEquals("javascript:onPreventWallowQuery({\"age\":16})", loaded());
        platform().onRealNameRegister("{\"state\":1}");
        assertEquals("javascript:onRealNameRegister({\"state\":1})", loaded());
    }
}
