package com.syvotor.app;

import com.zenvono.paysdk.demo.R;

import org.junit.Test;

/**
 * The start, not a test: GameTestBase does the Android launcher's part under Robolectric (the package's launch
 * intent, the activity started and its looper run); this prints what the game screen shows.
 * Run with: mvn -q test -Dtest=GameLauncher
 */
public class GameLauncher extends GameTestBase {

    /**
     * Prints instead of asserting, so it passes whatever the screen shows.
     */
    @Test
    public void show() {
        // The launcher decides the class, so this may be a subclass of GameActivityLenovo.
        System.out.println("launched " + activity.getClass().getName());
        System.out.println("loaded: " + loaded());
        System.out.println("splash shown: " + shown(R.id.iv_splash));
        System.out.println("loading shown: " + shown(R.id.ll_loading));
        System.out.println("error shown: " + shown(R.id.rl_error));
    }
}
