/*
 * Robolectric tests of the launched game screen. Each test starts from the activity that
 * GameTestBase launched, drives the WebView's clients directly and checks the shadow WebView's
 * last loaded URL, view visibility, dialogs, started intents and process state. They cover the
 * start-up URL and window flags, the offline dialog, and the splash, loading and error states
 * after page events. They also cover local serving of versioned requests and which links stay
 * inside the WebView.
 */
package com.syvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.paysdk.demo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class GameScreenTest extends GameTestBase {

    @Test
    public void launchLoadsGameUrlAndKeepsScreenOn() {
        // The URL ends in pid-rid, the values sdkInit read from the manifest meta-data; getAppId
        // confirms the pid 10086.
        assertEquals("https://h5game.example/bridge/10086-1", loaded());
        assertEquals("10086", ZenvoNoSDK.getAppId());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineLaunchWarnsAndItsButtonEndsTheProcess() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second start() builds a new activity whose connectivity
        // check fails; the dialog read next belongs to that activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络不可连接,请检查网络后重进游戏!", shadowOf(dialog).getMessage().toString());
        // The dialog is not cancelable, so back cannot dismiss it and the negative button is the
        // only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click may post work, so the looper is drained before the kill is checked.
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pageStatesFollowTheClients() {
        WebViewClient client = web.getWebViewClient();
        // First round, a clean load: right after onPageFinished the splash and loading views are
        // still visible, and only after one second of looper time are they hidden.
        client.onPageStarted(webView, loaded(), null);
        client.onPageFinished(webView, loaded());
        idle();
        assertTrue(shown(R.id.iv_splash) && shown(R.id.ll_loading));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(R.id.iv_splash) || shown(R.id.ll_loading) || shown(R.id.rl_error));

        client.onPageStarted(webView, loaded(), null);
        // Second round: an error for a sub-resource (isForMainFrame false) with a null error
        // object must not bring up the error view.
        client.onReceivedError(webView, request(false), null);
        client.onPageFinished(webView, loaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(R.id.rl_error) || shown(R.id.iv_splash) || shown(R.id.ll_loading));

        client.onPageStarted(webView, loaded(), null);
        // Third round: a main-frame host-lookup error shows the error view once the page finishes,
        // with splash and loading hidden.
        client.onReceivedError(webView, request(true), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(webView, loaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(R.id.rl_error));
        assertFalse(shown(R.id.iv_splash) || shown(R.id.ll_loading));

        // The chrome client's progress goes straight to the top progress bar: 60 in, 60 shown.
        web.getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.progressBar_top)).getProgress());
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy: getUrl gives the currently loaded URL,
     * isForMainFrame gives the flag, and every other method answers false.
     */
    private WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(loaded())
                        : method.getName().equals("isForMainFrame") && forMainFrame);
    }

    @Test
    public void tappingErrorReloads() {
        // The count is taken relative to reloads made during launch, so the test holds whatever
        // start-up did.
        int reloads = web.getReloadInvocations();
        activity.findViewById(R.id.tv_error).performClick();
        assertEquals(reloads + 1, web.getReloadInvocations());
    }

    @Test
    public void versionedRequestsComeFromAssets() throws Exception {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("js", "text/javascript");
        WebViewClient client = web.getWebViewClient();
        // With version v=1 (the #top fragment plays no part) the request is served from the app's
        // local file. Its MIME type comes from the extension, which is why the js mapping is
        // registered above.
        WebResourceResponse local = client.shouldInterceptRequest(webView, "https://h5game.example/res/game.js?v=1#top");
        assertEquals("text/javascript", local.getMimeType());
        assertEquals("console.log(\"local game file\");\n",
                new String(local.getData().readAllBytes(), StandardCharsets.UTF_8));
        // Another version, or none, gives null, and with null WebView loads the request itself
        // from the network.
        assertNull(client.shouldInterceptRequest(webView, "https://h5game.example/res/game.js?v=2"));
        assertNull(client.shouldInterceptRequest(webView, "https://h5game.example/res/game.js"));
    }

    @Test
    public void gameLinksStayOtherLinksOpenAnApp() {
        WebViewClient client = web.getWebViewClient();
        // True means the client handled the URL. Game-host links are loaded into the same WebView,
        // so loaded() changes. Other hosts and schemes leave loaded() as it was and start an
        // ACTION_VIEW intent for the URL instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://h5game.example/news"));
        assertEquals("https://h5game.example/news", loaded());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertEquals("https://h5game.example/news", loaded());
        assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
    }
}
