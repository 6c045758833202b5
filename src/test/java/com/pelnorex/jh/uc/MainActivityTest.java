package com.pelnorex.jh.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Runs MainActivity as Android launches it and calls it as the game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity game;

    @Before
    public void launch() {
        // Starting from the launch intent makes the activity come up as the launcher would start
        // it, not through a bare component intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnorex.jh.uc");
        // setup drives create, start and resume, so UnityPlayer.currentActivity and the receiver
        // registration are in place before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        game = controller.get();
    }

    @After
    public void close() {
        // noEventReachesTheGameAfterDestroy destroys the activity itself, so close skips the
        // lifecycle calls there rather than driving them a second time.
        if (!game.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The messages logged under a tag, those of the game SDK stand-in starting with the call. */
    private static List<String> log(String tag, String prefix) {
        // An empty prefix keeps every message under the tag.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * One entry per UnitySendMessage call, formatted as object.method(message).
     */
    private static List<String> unity() {
        return log("Unity", "");
    }

    @Test
    public void startSetsCurrentActivityAndRegistersReceiver() {
        assertSame(game, UnityPlayer.currentActivity);
        game.initSDK(false, 1, false, false, 0);
        assertEquals(List.of("初始化成功"), log("sdk", ""));
    }

    @Test
    public void initSdkHandsOnGameParamsAndDebugMode() {
        game.initSDK(true, 42, true, false, 1);
        // The expected text is ParamInfo.toString. Orientation index 1 gives LANDSCAPE, and the
        // fourth argument, false, gives userChange false.
        assertEquals(List.of("initSdk gameParams=gameId 42, payHistory true, userChange false, orientation LANDSCAPE"),
                log("UCGameSdk", "initSdk gameParams"));
        assertEquals(List.of("initSdk debugMode=true"), log("UCGameSdk", "initSdk debugMode"));
    }

    @Test
    public void initSdkOrientationFollowsIndexElseRequestedOrientation() {
        game.initSDK(false, 1, false, false, 0);
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        game.initSDK(false, 1, false, false, 2);
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        game.initSDK(false, 1, false, false, -1);
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        game.initSDK(false, 1, false, false, 2);
        // Keeps only the last word of each gameParams line, which is the orientation.
        List<String> orientations = log("UCGameSdk", "initSdk gameParams").stream()
                .map(msg -> msg.substring(msg.lastIndexOf(' ') + 1)).collect(Collectors.toList());
        // Index 0 gives PORTRAIT. Index 2 with a portrait request gives PORTRAIT. Index -1 with an
        // unspecified request gives LANDSCAPE, and index 2 with a sensor request gives LANDSCAPE.
        assertEquals(List.of("PORTRAIT", "PORTRAIT", "LANDSCAPE", "LANDSCAPE"), orientations);
    }

    @Test
    public void initSdkWithoutCurrentActivityOnlyPrintsTheException() {
        UnityPlayer.currentActivity = null;
        game.initSDK(false, 1, false, false, 0);
        assertTrue(log("UCGameSdk", "initSdk").isEmpty());
        assertTrue(log("sdk", "").isEmpty());
    }

    @Test
    public void loginSendsTheSessionIdToTheGame() {
        game.initSDK(false, 1, false, false, 0);
        game.login();
        String sid = log("UCGameSdk", "login sid=").get(0).substring("login sid=".length());
        assertEquals(List.of("AndroidCallBack.onLoginSucc(" + sid + ")"), unity());
    }

    @Test
    public void loginBeforeStartTakesTheFailureHandler() {
        game.login();
        assertEquals(List.of("AndroidCallBack.onLoginFailed()"), unity());
    }

    @Test
    public void logoutReachesTheGame() {
        game.logout();
        assertEquals(List.of("AndroidCallBack.onLogoutSucc()"), unity());
    }

    @Test
    public void submitRoleDataHandsOnTheSixKeysNullsIncluded() {
        // A null roleName is still put, so the map logs roleName=null. The lines are compared as
        // sets because SDKParams is a HashMap with no fixed iteration order.
        game.submitRoleData("3", "Zone", "r1", null, 7, 1700000000000L);
        assertEquals(new HashSet<>(Arrays.asList("submitRoleData roleId=r1", "submitRoleData roleName=null",
                "submitRoleData roleLevel=7", "submitRoleData zoneId=3", "submitRoleData zoneName=Zone",
                "submitRoleData roleCTime=1700000000000")), new HashSet<>(log("UCGameSdk", "submitRoleData")));
    }

    @Test
    public void payHandsOnEveryFieldAndAnswersUnpaid() {
        game.pay("a", "o", "1", "s", "r", "n", "g", "c", "u", "t", "x");
        assertEquals(new HashSet<>(Arrays.asList("pay accountId=a", "pay cpOrderId=o", "pay amount=1",
                "pay serverId=s", "pay roleId=r", "pay roleName=n", "pay grade=g", "pay callbackInfo=c",
                "pay notifyUrl=u", "pay signType=t", "pay sign=x", "pay unpaid")),
                new HashSet<>(log("UCGameSdk", "pay")));
        // MainActivity writes one test line per field it hands on, 11 here.
        assertEquals(11, log("test", "").size());
        assertTrue(unity().isEmpty());
    }

    @Test
    public void payLeavesOutNullsAndEmptySignButSendsOtherEmptyFields() {
        game.pay(null, "", null, null, null, null, null, null, null, "", "");
        // Null fields and the empty signType and sign are left out, but the empty cpOrderId is
        // still sent. The only test line is that order id, with an empty value.
        assertEquals(List.of("pay cpOrderId=", "pay unpaid"), log("UCGameSdk", "pay"));
        assertEquals(List.of("cpOrderID："), log("test", ""));
    }

    @Test
    public void exitAndBackKeyReachTheGameAndBackStillGoesToTheActivity() {
        game.exitSDK();
        assertEquals(List.of("AndroidCallBack.onExitSucc()"), unity());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Event 15 gives the first message. The back key's down and up events together give
        // exactly one more.
        assertEquals(2, unity().size());
        // The back key still finishes the activity, so it is not swallowed by the message sent to
        // the game.
        assertTrue(game.isFinishing());
    }

    @Test
    public void appendTextLogsTheLine() {
        game.appendText("hello");
        assertEquals(List.of("hello"), log("test", ""));
    }

    @Test
    public void noEventReachesTheGameAfterDestroy() {
        controller.pause().stop().destroy();
        game.exitSDK();
        assertTrue(unity().isEmpty());
    }
}
