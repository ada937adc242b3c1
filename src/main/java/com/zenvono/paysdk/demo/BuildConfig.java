package com.zenvono.paysdk.demo;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.daxianghuyu.msg.aligames";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5390;
    public static final String VERSION_NAME = "5.3.9";
    public static final String GAME_BASE_URL = "https://h5game.gamehost.example/bridge/";
    public static final String SDKDIR = "anfengdatabase";
    public static final boolean LOAD_FROM_ASSETS = true;
}
