package com.syvotor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zenvono.paysdk.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start, not a test: does the Android launcher's part under Robolectric and prints what the game screen shows.
 * Run with: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println("launched " + activityClass.getName());
        System.out.println("loaded: " + Shadows.shadowOf(webView).getLastLoadedUrl());
        System.out.println("splash shown: " + shown(activity, R.id.iv_splash));
        System.out.println("loading shown: " + shown(activity, R.id.ll_loading));
        System.out.println("error shown: " + shown(activity, R.id.rl_error));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
