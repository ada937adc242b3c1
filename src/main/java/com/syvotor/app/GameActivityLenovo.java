/*
 * Runs an H5 game inside a full-screen WebView and connects it to the ZenvoNoSDK platform SDK for
 * login, payment, role reporting and sharing. onCreate prepares the views and WebView, then
 * initializes the SDK; when init succeeds it starts an SDK login and loads a game URL built from
 * the returned pid and rid. SDK listener callbacks reach the page by loading "javascript:" URLs,
 * and the page calls back through JsInterface, registered under the AN_FAN name. A login result is
 * parked in delayLoginCallback until the page has asked to log in, using webLoginCount and
 * hasReloadGame. Page-load events drive setCondition, which switches between splash/loading, error
 * and game views.
 */
package com.syvotor.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ACache;
import com.zenvono.paysdk.demo.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only so the error text can trigger a reload of the game page.
 */
public class GameActivityLenovo extends Activity implements View.OnClickListener {
    public static final String TAG = "GameActivity";
    /**
     * Message code handled by handler, which switches the SDK account when it receives it.
     */
    public static final int CHANGE_USER = 1001;
    /**
     * Delay in milliseconds between onPageFinished and switching to the success view.
     */
    public static final int DELAYED_TIME = 1000;
    public static final String PID = "pid";
    private ProgressBar pb;
    private ImageView iv_splash;
    private RelativeLayout mRlError;
    private TextView mTvError;
    private LinearLayout ll_loading;
    /**
     * CALLBACK and MSG are the JSON keys that getJsCallback writes.
     */
    private final String CALLBACK = "callback";
    private final String MSG = "msg";
    private GlobalScreenShot mScreenshot;
    // 状态管理
    public static final int SUCCEED_CONDITION = 3;
    public static final int LOADING_CONDITION = 2;
    public static final int ERROR_CONDITION = 1;
    /**
     * Set in onInitSuccess; its host decides which links shouldOverrideUrlLoading keeps inside the
     * WebView.
     */
    private String gameUrl;
    /**
     * Set for a main-frame load error and cleared in onPageStarted, so the delayed success step in
     * onPageFinished does not hide an error panel that is showing.
     */
    private boolean isPageError;
    /**
     * Disk cache holding tokens keyed by app id, read and written by JsInterface.getToken and
     * setToken.
     */
    ACache mACache;
    /**
     * Set by reloadGameUrl; while true, onLoginSuccess only stores its result, and the next
     * loginNative from the reloaded page clears the flag and replays it.
     */
    private boolean hasReloadGame;
    /**
     * Pending delivery of the latest login result to the page; it sets itself back to null after
     * it runs, so each stored result is pushed at most once.
     */
    private Runnable delayLoginCallback;
    /**
     * In the shown code this only goes from 0 to 1, on the page's first loginNative call.
     */
    private int webLoginCount;//登陆计数器，当游戏开启后才能调用登陆，才可以执行登陆回调
    private boolean isTest = true;
    /**
     * Appended to the user agent and used as the JavaScript object name of JsInterface, so the
     * page can detect and call the bridge.
     */
    private static final String AN_FAN = "zenvono_sdk";
    WebView mWebView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_USER:
                    ZenvoNoSDK.changeAccount(GameActivityLenovo.this);
                    LogUtil.e(TAG, "切换账号进行重新登录");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so it keeps its value across activity instances in the same process; the shown code
     * only ever clears it.
     */
    private static boolean isFirst = true;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("AlibabaAvoidManuallyCreateThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the launch intent brought an existing task to the front, this new instance closes
        // at once and setup is skipped, leaving the running game instance in place.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_game);
        // initView must run before initWebViewSettings and initWebClient because both use
        // mWebView; the SDK is initialized last so its callbacks find a configured WebView.
        hideBottomUIMenu();
        initView();
        // Only shows a dialog when offline; setup below continues either way.
        initNetWork();
        initWebViewSettings();
        initWebClient();
        ZenvoNoSDK.sdkInit(this, new ZenvoNoSDKListener() {

            @Override
            public void onInitSuccess(String pid, String rid) {
                // 游戏对接外放接入demo中，目前这里只提供了平台调取H5游戏的代码以做参考，游戏仍需自己调试
                LogUtil.e(TAG, "onInitSuccess,pid" + pid + ",rid:" + rid);
                try {
                    // Login starts before the page is loaded, so its result can arrive before the
                    // page is ready, which is why onLoginSuccess may have to defer delivery.
                    ZenvoNoSDK.Login(GameActivityLenovo.this);
                    // The page address is the bridge base followed by pid, a dash and rid; for pid
                    // "12" and rid "3" the path ends in "12-3".
                    gameUrl = "https://h5game.example/bridge/" + pid + "-" + rid;
                    LogUtil.e(TAG, "onInitSuccess,gameUrl:" + gameUrl);
                    mWebView.loadUrl(gameUrl);
                    // 传入pid
                    ZenvoNoSDK.sendPid(pid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInitFailure(String errorMsg) {
                try {
                    // getJsCallback wraps the message as JSON; for errorMsg "timeout" this loads
                    // javascript:callback({"callback":"onInitFailure","msg":"timeout"}), and an
                    // empty message leaves out the msg key.
                    mWebView.loadUrl("javascript:callback(" + getJsCallback("onInitFailure", errorMsg) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginSuccess(String openId, String token) {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put(CALLBACK, "onLoginSuccess");
                    JSONObject msg = new JSONObject();
                    msg.put("openId", openId);
                    msg.put("token", token);
                    jo.put(MSG, msg.toString());
                    LogUtil.e(TAG, "onLoginSuccess,openId:" + openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginSuccess(final String userJson) {
                // 游戏对接获取token，如果不需要传入服务器，可直接使用
                try {
                    LogUtil.e(TAG, "onLoginSuccess:用户数据:" + userJson);
                    // userJson is inserted as raw script text, so it must already be a valid
                    // JavaScript expression such as a JSON object.
                    delayLoginCallback = new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:onLoginSuccess(" + userJson + ")");
                            delayLoginCallback = null;
                        }
                    };
                    // Delivers now only when the page has already called loginNative and no reload
                    // is waiting; otherwise loginNative runs the stored callback later.
                    if (webLoginCount > 0 && !hasReloadGame) {
                        delayLoginCallback.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailure(String errorMsg) {
                // 重新点击登录，弹出登录界面
                ZenvoNoSDK.Login(GameActivityLenovo.this);
            }

            @Override
            public void onLoginCancel() {
                // 取消登录
                LogUtil.e(TAG, "onLoginCancel");
                onLoginFailure("取消登录");
            }

            @Override
            public void onChangeUser() {
                // Posted to the main thread because the WebView and reload must be used from the
                // UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:onLogout()");
                        // Reloading sets hasReloadGame, so the reloaded page's first loginNative
                        // replays a stored login result instead of starting a new SDK login.
                        reloadGameUrl();
                    }
                });
            }

            @Override
            public void onLogout() {
                // 退出平台的回调
                try {
                    // Tells the page it was logged out, then closes the activity and ends the
                    // whole process.
                    mWebView.loadUrl("javascript:onLogout()");
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPreventWallowQuery(String msg) {
                try {
                    // msg is passed as raw script text in the same way for the anti-addiction and
                    // real-name callbacks.
                    mWebView.loadUrl("javascript:onPreventWallowQuery(" + msg + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRealNameRegister(String msg) {
                try {
                    mWebView.loadUrl("javascript:onRealNameRegister(" + msg + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPaySuccess(String result) {
                // 游戏对接
                try {
                    // 游戏对接，自己调用获取支付结果
                    LogUtil.e(TAG, "支付成功回调：" + result);
                    // The script text is the basePS string resource, then result, then a closing
                    // parenthesis; the failure and underway callbacks use basePF and basePU in the
                    // same way.
                    mWebView.loadUrl(getResources().getString(R.string.basePS) + result + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPayFailure(String result) {
                // 游戏对接
                try {
                    LogUtil.e(TAG, "支付成功失败" + result);
                    mWebView.loadUrl(getResources().getString(R.string.basePF) + result + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPayCancel() {
                // 游戏对接
                try {
                    LogUtil.e(TAG, "支付取消");
                    // Only the basePC resource is loaded here; no argument is appended.
                    mWebView.loadUrl(getResources().getString(R.string.basePC));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPayUnderway(String result) {
                // 游戏对接
                try {
                    //H5游戏对接，自己调用获取支付结果，需要传入数据给自己后台
                    mWebView.loadUrl(getResources().getString(R.string.basePU) + result + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNewApp(String pid, String rid) {
                LogUtil.e(TAG, "onNewApp,pid：" + pid + ",rid：" + rid);
                // A new game is loaded only when the pid differs from the SDK's current app id;
                // the URL uses the same pid-rid pattern as onInitSuccess.
                String defPid = ZenvoNoSDK.getAppId();
                if (!defPid.equals(pid)) {
                    ZenvoNoSDK.sendPid(pid);
                    String url = "https://h5game.example/bridge/" + pid + "-" + rid;
                    mWebView.loadUrl(url);
                }
            }
        });
    }

    private void initView() {
        mACache = ACache.get(GameActivityLenovo.this);
        mWebView = findViewById(R.id.webview);

        WebSettings mWebSettings = mWebView.getSettings();//获取载入页面的webSettings对象
        String ua = mWebSettings.getUserAgentString();
        // For a default user agent "X" the result is "X; zenvono_sdk", which lets the page detect
        // the native shell.
        mWebSettings.setUserAgentString(ua + "; " + AN_FAN);
        iv_splash = findViewById(R.id.iv_splash);
        pb = findViewById(R.id.progressBar_top);
        ll_loading = findViewById(R.id.ll_loading);
        mRlError = findViewById(R.id.rl_error);
        mTvError = findViewById(R.id.tv_error);
        // The error text is the only view with a click listener; onClick reloads the page from it.
        mTvError.setOnClickListener(this);
    }

    private void initNetWork() {
        // Checks the active network through the application context at startup only.
        if (!isNetworkAvailable(getApplication())) {
            Dialog alertDialog = new AlertDialog.Builder(this).setTitle("警告").setMessage(
                    "网络不可连接,请检查网络后重进游戏!").setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog cannot be cancelled, so its only button ends the process,
                            // not just the activity.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).setCancelable(false).create();
            alertDialog.show();
        }
    }

    private void initWebClient() {
        // webview界面添加JsInterface监听
        mWebView.addJavascriptInterface(new JsInterface(), AN_FAN);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "加载的url----》》" + url);
                // Only http or https links on the same host as gameUrl stay in the WebView; other
                // schemes or hosts go to the system with ACTION_VIEW, and a missing handler app is
                // ignored. Returning true means the WebView never follows a link by itself.
                if (URLUtil.isNetworkUrl(url)
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(gameUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Waits DELAYED_TIME before showing the game; an error reported in that window
                // leaves the error panel in place.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //对闪屏处理
                        if (isFirst) {
                            isFirst = false;
                        }
                        if (isPageError) {
                            return;
                        }
                        setCondition(SUCCEED_CONDITION);
                    }
                }, DELAYED_TIME);

            }

            //捕获主页面网络错误处理，子资源的失败不算页面失败
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts or other sub-resources are ignored; only a failed
                // top-level page shows the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                LogUtil.e(TAG, "页面加载失败");
                isPageError = true;
                // Posted so the view changes run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setCondition(ERROR_CONDITION);
                    }
                });
            }

            /**
             * 开始加载页面
             * @param view
             * @param url
             * @param favicon
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.e(TAG, "页面加载开始:" + url);
                // Shows the loading views and clears the error flag for the new load, so a later
                // onPageFinished can reach the success view.
                setCondition(LOADING_CONDITION);
                isPageError = false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {

                    String fileName = getFileNameFromUrl(url);
                    String version = Uri.parse(url).getQueryParameter("v");
                    if (TextUtils.isEmpty(version)) {
                        return super.shouldInterceptRequest(view, url);
                    }
                    InputStream localIs = getAssets().open("local/" + version + "/" + fileName);
                    return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(url)),
                            "UTF-8", localIs);
                } catch (Exception e) {
                }
                return super.shouldInterceptRequest(view, url);
            }

            public String getFileNameFromUrl(String url) {
                String fileName = "";
                if (!TextUtils.isEmpty(url)) {
                    int fragment = url.lastIndexOf('#');
                    if (fragment > 0) {
                        url = url.substring(0, fragment);
                    }
                    int query = url.lastIndexOf('?');
                    if (query > 0) {
                        url = url.substring(0, query);
                    }
                    int filenamePos = url.lastIndexOf('/');
                    fileName = (0 <= filenamePos) ? url.substring(filenamePos + 1) : url;
                }
                return fileName;
            }
        });
        // 控制进度条进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.e(TAG, "当前加载进度10:" + newProgress);
                // newProgress runs from 0 to 100 and drives the top progress bar directly.
                pb.setProgress(newProgress);
            }
        });
    }

    private void initWebViewSettings() {
        WebSettings webSetting = mWebView.getSettings();

        // JavaScript and DOM storage are required for the game page and for the JsInterface
        // bridge.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // The cache mode is chosen once, from connectivity at setup time: normal caching when
        // online, cached copies first when offline.
        if (isNetworkAvailable(GameActivityLenovo.this)) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later block http sub-resources on https pages by default; this setting
            // lets them load.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //        KITKAT (19)以上
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 用于自动播放多媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game audio and video start without a user tap.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Builds the object passed to the page's callback function; msg is added only when it is
     * non-empty.
     */
    private String getJsCallback(String callback, String msg) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(CALLBACK, callback);
        if (!TextUtils.isEmpty(msg)) {
            jo.put(MSG, msg);
        }
        return jo.toString();
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * connected; no active network gives false.
     */
    public boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if (netinfo != null && netinfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Being public with one String parameter, this method and showToast can be invoked from the
     * page through JsInterface.callApp.
     */
    public void showShortToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        // Only the error text is handled; it reloads the current page.
        switch (v.getId()) {
            case R.id.tv_error:
                //重新加载游戏页
                reloadGameUrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with an SDK logout, so back does not finish the
        // activity here; the onLogout callback above finishes it and ends the process.
        ZenvoNoSDK.Logout(this);
    }

    /**
     * 截屏触发入口
     */
    private void setupScreenCapture() {
        // Creates a new GlobalScreenShot on each request and captures mWebView with an empty
        // completion runnable.
        mScreenshot = new GlobalScreenShot(this);
        mScreenshot.takeScreenshot(mWebView, new Runnable() {
            @Override
            public void run() {

            }
        }, true, true);
    }

    /**
     * For example, ERROR_CONDITION hides splash and loading views and shows the error panel, while
     * SUCCEED_CONDITION hides all three.
     */
    private void setCondition(int condition) {
        // 设置是否隐藏加载
        iv_splash.setVisibility(condition == LOADING_CONDITION ? View.VISIBLE : View.GONE);
        ll_loading.setVisibility(condition == LOADING_CONDITION ? View.VISIBLE : View.GONE);
        mRlError.setVisibility(condition == ERROR_CONDITION ? View.VISIBLE : View.GONE);
    }

    /**
     * 重新加载游戏url
     */
    private void reloadGameUrl() {
        // reload() fetches the page currently in the WebView, which after onNewApp may not be
        // gameUrl; the flag makes the next loginNative replay a stored login.
        mWebView.reload();
        hasReloadGame = true;
    }

    /**
     * 隐藏底部虚拟键盘
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on resume and pause because the system can clear these UI flags when the
        // window loses focus.
        hideBottomUIMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideBottomUIMenu();
    }

    // 供H5调用的原生方法
    private class JsInterface {

        /**
         * 让H5触发activity的登陆方法
         */
        @JavascriptInterface
        public void loginNative() {
            LogUtil.e(TAG, "loginNative");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // First call: marks the page as ready and pushes a stored login result if one
                    // exists; otherwise onLoginSuccess will push directly. Later calls: after a
                    // reload, clear the flag and replay a stored result; if none is stored, or
                    // there was no reload, start a new SDK login.
                    if (webLoginCount == 0) {
                        webLoginCount++;
                        if (delayLoginCallback != null) {
                            delayLoginCallback.run();
                        }
                    } else {
                        if (hasReloadGame) {
                            hasReloadGame = false;
                            if (delayLoginCallback != null) {
                                delayLoginCallback.run();
                                return;
                            }
                        }
                        ZenvoNoSDK.Login(GameActivityLenovo.this);
                    }
                }
            });
        }

        /**
         * 让H5唤起native支付接口
         */
        @JavascriptInterface
        public void pay(String payJson) {
            LogUtil.e(TAG, "支付信息:" + payJson);
            try {
                // 解析支付信息
                JSONObject jsonObject = new JSONObject(payJson);
                // getString throws when a key is missing, which skips the payment and only prints
                // the exception.
                final String orderId = jsonObject.getString("vorder_id"); // 订单ID(在自己服务器申请的订单号)
                final String fee = jsonObject.getString("fee"); // 支付金额，单位：元,如：9.8
                final String subject = jsonObject.getString("subject"); // 商品名称
                final String body = jsonObject.getString("body");  //商品描述
                String notifyUrl = jsonObject.getString("notify_url"); //回调地址
                final String finalNotifyUrl;
                // A JSON null notify_url comes back from getString as the text "null" and is sent
                // as an empty string.
                if (notifyUrl.equals("null")) {
                    finalNotifyUrl = "";
                } else {
                    finalNotifyUrl = notifyUrl;
                }
                LogUtil.e("pay", "orderId:" + orderId + ",orderAmount:" + fee + ",goodsName:"
                        + subject + ",goodsDesc:" + body + ",notifyUrl:" + notifyUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fee is reformatted to two decimals before the order is built, so
                        // "9.8" becomes "9.80" and "10" becomes "10.00".
                        DecimalFormat df = new DecimalFormat("0.00");
                        double payAmount = Double.parseDouble(fee);
                        OrderInfo info = new OrderInfo(orderId, df.format(payAmount), subject, body);
                        ZenvoNoSDK.pay(GameActivityLenovo.this, info, finalNotifyUrl);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void changeUser() {
            LogUtil.e("login", "changeUser");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZenvoNoSDK.changeAccount(GameActivityLenovo.this);
                    reloadGameUrl();
                }
            });
        }

        /**
         * 角色信息上传，在登录进游戏服时调用此方法
         *
         * @param roleJson
         */
        @JavascriptInterface
        public void setRoleData(String roleJson) {
            LogUtil.e(TAG, "上报角色信息:" + roleJson);
            // 解析角色信息
            try {
                // All five fields are required; a missing key or a non-numeric role_level throws,
                // and the role data is not reported.
                JSONObject jsonObject = new JSONObject(roleJson);
                final String roleId = jsonObject.getString("role_id");
                final String roleName = jsonObject.getString("role_name");
                final int roleLevel = jsonObject.getInt("role_level");
                final String zoneId = jsonObject.getString("zone_id");
                final String zoneName = jsonObject.getString("zone_name");
                LogUtil.e("setRoleData", "roleId:" + roleId + ",roleName:" + roleName + ",roleLevel:"
                        + roleLevel + ",zoneId:" + zoneId + ",zoneName:" + zoneName);
                //需在主线程调取
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ZenvoNoSDK.setRoleData(GameActivityLenovo.this, roleId, roleName, roleLevel, zoneId, zoneName);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "解析角色数据异常");
            }
        }

        /**
         * 角色升级接口，在玩家角色升级时调用
         *
         * @param newLevel
         * @param newLevelStr
         */
        @JavascriptInterface
        public void roleUpgrade(final int newLevel, final String newLevelStr) {
            LogUtil.e("setRoleData", "newLevel:" + newLevel + ",newLevelStr:" + newLevelStr);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZenvoNoSDK.roleUpgrade(GameActivityLenovo.this, newLevel, newLevelStr);
                }
            });
        }

        // 按方法名反射调用本Activity中以一个String为参数的公有方法
        @JavascriptInterface
        public void callApp(final String methodName, final String params) {
            LogUtil.e("callApp", "methodName:" + methodName);
            LogUtil.e("callApp", "params:" + params);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("callApp", "methodName:end");
                    try {
                        Method method = GameActivityLenovo.this.getClass().getDeclaredMethod(methodName, String.class);
                        if (method != null && Modifier.isPublic(method.getModifiers())) {
                            method.invoke(GameActivityLenovo.this, params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void quitApp() {
            LogUtil.e(TAG, "退出游戏应用");
            // Finishes the activity and then ends the whole process directly from the script call.
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @JavascriptInterface
        public void qqLogin() {
            LogUtil.e(TAG, "QQ登录");
            // Starts an SDK login with the fixed code 10001; weiboLogin does the same with 10002.
            ZenvoNoSDK.Login(GameActivityLenovo.this, 10001);
        }

        @JavascriptInterface
        public void weiboLogin() {
            LogUtil.e(TAG, "微博登录");
            ZenvoNoSDK.Login(GameActivityLenovo.this, 10002);
        }

        /**
         * 分享
         *
         * @param imageUrl
         * @param shareUrl
         */
        @JavascriptInterface
        public void nativeShare(String imageUrl, String shareUrl) {
            //进行分享
            ZenvoNoSDK.share(imageUrl, shareUrl);
        }

        @JavascriptInterface
        public void startService(String serviceUrl) {
            ZenvoNoSDK.startService(serviceUrl);
        }

        @JavascriptInterface
        public String initData() {
            // Returns the SDK's init data to the page as a string.
            String initData = ZenvoNoSDK.getInitData();
            LogUtil.e(TAG, "initData：" + initData);
            return ZenvoNoSDK.getInitData();
        }

        @JavascriptInterface
        public String getToken(String appId) {
            // A missing token is returned as an empty string, so the page never receives null.
            String token = mACache.getAsString(appId);
            LogUtil.e(TAG, "获取token的值:" + (TextUtils.isEmpty(token) ? "空值" : "***"));
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
            return token;
        }


        @JavascriptInterface
        public void setToken(String appId, String token) {
            LogUtil.e(TAG, "setToken--appId：" + appId);
            // Stores the token under appId in ACache, where getToken later reads it.
            mACache.put(appId, token);
        }

        /**
         * H5传入pid
         *
         * @param pid
         */
        @JavascriptInterface
        public void sendPid(String pid) {
            LogUtil.e(TAG, "H5传入pid:" + pid);
            ZenvoNoSDK.sendPid(pid);
        }


        @JavascriptInterface
        public String getDefPid() {
            // Returns the SDK's default pid to the page.
            LogUtil.e(TAG, "获取默认游戏pid:" + ZenvoNoSDK.getDefPid());
            return ZenvoNoSDK.getDefPid();
        }

        @JavascriptInterface
        public void getScreenShot() {
            //截屏
            LogUtil.e(TAG, "启动截屏");
            // Runs the capture straight from the script call, without posting to handler.
            setupScreenCapture();
        }

        @JavascriptInterface
        public void sendUserInfo(String userJson) {
            LogUtil.e(TAG, "统计用户信息:" + userJson);
            // Forwards the page's user JSON to the SDK unchanged; onPayComplete does the same for
            // order JSON.
            ZenvoNoSDK.sendUserInfo(userJson);
        }

        @JavascriptInterface
        public void onPayComplete(String payJson) {
            LogUtil.e(TAG, "统计订单信息:" + payJson);
            ZenvoNoSDK.onPayComplete(payJson);
        }

    }
}
