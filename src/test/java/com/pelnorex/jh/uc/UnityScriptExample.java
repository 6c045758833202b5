/*
 * Plays one session as the game's scripts would, printing every log line instead of asserting
 * anything. It launches MainActivity, takes it back from UnityPlayer.currentActivity, then
 * initializes, logs in, submits a role, pays, logs out and presses back.
 */
package com.pelnorex.jh.uc;

import android.content.Intent;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android launches MainActivity, then this does what the game's C# scripts do on
 * UnityPlayer.currentActivity, printing the log. Run it with mvn -q test -Dtest=UnityScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnorex.jh.uc");
        Robolectric.buildActivity(MainActivity.class, launch).setup();

        MainActivity game = (MainActivity) UnityPlayer.currentActivity;
        game.initSDK(true, 123456, true, true, 1);
        // Login succeeds here only because initSDK has just started the SDK with this activity.
        game.login();
        game.submitRoleData("1", "Server 1", "role-1", "Hero", 10, 1700000000L);
        game.pay("account-1", "order-1", "6.00", "1", "role-1", "Hero", "10", "info",
                "https://game.example/notify", "MD5", "sign-1");
        game.logout();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
