/*
 * Renders the whole window that holds a given view into an ARGB_8888 bitmap on the main thread. It
 * writes that bitmap as a PNG, named by the current time in milliseconds, into the app's external
 * Pictures folder, then runs the caller's finisher.
 */
package com.syvotor.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 截屏：把view所在窗口画成图片，存为PNG
 */
public class GlobalScreenShot {
    private static final String TAG = "GlobalScreenShot";
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GlobalScreenShot(Context context) {
        mContext = context;
    }

    public void takeScreenshot(final View view, final Runnable finisher, boolean statusBarVisible,
                               boolean navBarVisible) {
        // Posting to the main looper's handler lets callers on other threads request a shot, since
        // views are drawn on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View root = view.getRootView();
                // The bitmap takes the root's current size, so a 1080x1920 window gives a
                // 1080x1920 PNG; a root not yet laid out has width 0, and createBitmap throws for
                // that outside the try.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file = new File(dir, "Screenshot_" + System.currentTimeMillis() + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    LogUtil.e(TAG, "截屏已保存:" + file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The finisher runs even when saving failed, because the catch only prints the
                // stack trace.
                finisher.run();
            }
        });
    }
}
