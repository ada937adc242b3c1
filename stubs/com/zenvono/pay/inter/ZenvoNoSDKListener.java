/*
 * Stand-in for the platform SDK's callback interface (the real SDK is not served by any registry):
 * the callbacks that GameActivityLenovo overrides.
 */
package com.zenvono.pay.inter;

public interface ZenvoNoSDKListener {
    void onInitSuccess(String pid, String rid);

    void onInitFailure(String errorMsg);

    void onLoginSuccess(String openId, String token);

    void onLoginSuccess(String userJson);

    void onLoginFailure(String errorMsg);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onPreventWallowQuery(String msg);

    void onRealNameRegister(String msg);

    void onPaySuccess(String result);

    void onPayFailure(String result);

    void onPayCancel();

    void onPayUnderway(String result);

    void onNewApp(String pid, String rid);
}
