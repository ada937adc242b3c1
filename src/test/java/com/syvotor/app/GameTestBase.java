/*
 * Shared Robolectric setup for the screen and bridge tests. Before each test it clears the SDK's
 * paid flag and resolves the package's launch intent to its activity class. It then starts that
 * class and keeps the activity, its WebView and the WebView's shadow in fields the tests read.
 * Helpers drain the main looper, read view visibility, the last loaded URL and captured log lines.
 */
package com.syvotor.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.paysdk.demo.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Launches the app as Android's launcher does and calls its page bridge as the page would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    GameActivityLenovo activity;
    WebView webView;
    ShadowWebView web;

    @Before
    public void launch() throws ClassNotFoundException {
        // The paid flag is static in ZenvoNoSDK, so without this reset a test that set it would
        // leak into later tests.
        ZenvoNoSDK.setPaid(false);
        activity = start();
    }

    /**
     * A second call repoints webView and web at the new activity but leaves the activity field on
     * the first one, unless the caller assigns the result.
     */
    GameActivityLenovo start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends GameActivityLenovo> launched =
                Class.forName(intent.getComponent().getClassName()).asSubclass(GameActivityLenovo.class);
        GameActivityLenovo started = Robolectric.buildActivity(launched, intent).setup().get();
        webView = started.findViewById(R.id.webview);
        web = shadowOf(webView);
        // Drains work the activity posted while it was being set up, before any test reads its
        // state.
        idle();
        return started;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the page's bridge method, which must be open to JavaScript, then runs what it posted. */
    Object js(String name, Object... args) throws Exception {
        Object bridge = web.getJavascriptInterface("zenvono_sdk");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            // Overloads with the same argument count go to whichever getDeclaredMethods lists
            // first, and argument types must fit or invoke throws IllegalArgumentException.
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                Object result = method.invoke(bridge, args);
                idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String loaded() {
        return web.getLastLoadedUrl();
    }

    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }
}
