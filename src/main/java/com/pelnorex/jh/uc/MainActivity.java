/*
 * Connects a Unity game to a game SDK. Unity calls this activity's public methods, and each one
 * builds an SDKParams map and passes it, along with UnityPlayer.currentActivity, to the SDK's
 * shared default instance. Results come back asynchronously through one event receiver, which is
 * registered in onCreate and removed in onDestroy. Its handlers log each result and forward it to
 * the Unity object "AndroidCallBack" through UnitySendMessage. Releasing the back key also starts
 * the SDK exit flow.
 */
package com.pelnorex.jh.uc;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "UCGameSdk";

    /**
     * These are the two values initSDK recognises for orientationIndex; any other value, such as
     * -1, uses the activity-based fallback below.
     */
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * Game options go in under "gameParams" and the debug flag under "debugMode". Success is not
     * returned here; the receiver reports it later.
     */
    public void initSDK(boolean isDebug, int gameId, boolean payHistory, boolean userChange, int orientationIndex) {
        Log.i("t", "初始化中");
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        gameParamInfo.setEnablePayHistory(payHistory); // 是否启用SDK的游戏充值记录功能
        gameParamInfo.setEnableUserChange(userChange); // 是否启用SDK的切换用户功能
        // 设置SDK渲染方向；未指定时按当前Activity的请求方向决定
        if (orientationIndex == ORIENTATION_PORTRAIT) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        } else if (orientationIndex == ORIENTATION_LANDSCAPE) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            // Any other index falls back to the activity's requested orientation. Only
            // an exact SCREEN_ORIENTATION_PORTRAIT gives portrait, so sensor or unspecified
            // requests end up landscape.
            if (UnityPlayer.currentActivity.getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
            } else {
                gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            }
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("debugMode", isDebug); // 是否开启调试模式

        // Only the missing-activity exception is caught and printed, so the caller cannot tell
        // that init failed. Any other runtime exception reaches the caller, unlike the wrappers
        // below, which catch Throwable.
        try {
            UCGameSdk.defaultSdk().initSdk(UnityPlayer.currentActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();

        }
    }

    /**
     * 输出日志
     *
     * @param msg
     */
    public void appendText(String msg) {
        // Despite the method's name, the message only goes to the Android info log under tag
        // "test".
        Log.i("test", msg);
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {// 需要监听事件的都在这里...

        @Subscribe(event = 1)
        private void onInitSucc() {// 初始化成功。
            Log.i("sdk", "初始化成功");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            appendText("登录成功,sid:" + sid);
            // This is the only handler that passes data to Unity, namely the sid.
            UnityPlayer.UnitySendMessage("AndroidCallBack", "onLoginSucc", sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            appendText("登录失败:" + msg);
            // The failure text is logged only, and Unity receives an empty string.
            UnityPlayer.UnitySendMessage("AndroidCallBack", "onLoginFailed", "");
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            appendText("SDK退出");
            UnityPlayer.UnitySendMessage("AndroidCallBack", "onExitSucc", "");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            appendText("退出账号成功");
            UnityPlayer.UnitySendMessage("AndroidCallBack", "onLogoutSucc", "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same receiver instance is passed to the unregister call in onDestroy, so the SDK can
        // match and remove it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the superclass tears down the activity, so events stop
        // reaching a dying activity.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        super.onDestroy();
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Releasing the back key starts the SDK exit flow once per press, but the event is not
        // consumed and still goes to the superclass.
        switch(event.getKeyCode())
        {
            case KeyEvent.KEYCODE_BACK:
                // A held key can send repeated ACTION_DOWN events but only one ACTION_UP, which is
                // why the check is on UP.
                if (event.getAction() == KeyEvent.ACTION_UP) exitSDK();
                break;

            default:
                break;
        }

        // 最后,交给父类去默认执行...
        return super.dispatchKeyEvent(event);
    }

    public void login() {
        try {
            // The second argument is null; errors are printed and swallowed, and the login result
            // arrives through the receiver.
            UCGameSdk.defaultSdk().login(UnityPlayer.currentActivity, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        try {
            UCGameSdk.defaultSdk().logout(UnityPlayer.currentActivity, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * All six values are put in unconditionally, even when null, and level and creation time are
     * stored as longs. For example, roleId "r1", rolelv 10 and serverID "s2" become roleId=r1,
     * roleLevel=10L and zoneId=s2.
     */
    public void submitRoleData(String serverID,String serverName, String roleId, String rolename, long rolelv, long roletime) {
        System.out.println("开始提交角色信息");
        SDKParams sdkParams = new SDKParams();
        sdkParams.put( "roleId" , roleId );//role id
        sdkParams.put( "roleName" , rolename );//role name
        sdkParams.put( "roleLevel" , rolelv );//role level
        sdkParams.put( "zoneId" , serverID );//zone id
        sdkParams.put( "zoneName" , serverName );//zone name
        sdkParams.put( "roleCTime" , roletime );//role create time

        System.out.println("roled:" + roleId + "  name:" + rolename + "rLv:" + rolelv + "sid:" + serverID + "sName:" + serverName + "time:" + roletime);
        try {
            UCGameSdk.defaultSdk().submitRoleData(UnityPlayer.currentActivity, sdkParams);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Most fields are added only when non-null, so an empty string is still sent. For example,
     * amount "" is included, but sign "" is dropped by the TextUtils.isEmpty check below. The
     * parameter names map onto SDK keys: server_id becomes "serverId" and cpOrderID becomes
     * "cpOrderId". Every field that is added, including sign, is also written to the log.
     */
    public void pay(String accountId, String cpOrderID, String amount, String server_id, String roleId, String roleName, String grade, String callbackInfo, String notifyUrl, String signType, String sign){
        SDKParams sdkParams = new SDKParams();
        if (server_id != null){
            sdkParams.put("serverId",server_id);
            appendText("serverId：" + server_id);
        }
        if (roleId != null) {
            sdkParams.put("roleId", roleId);
            appendText("roleId：" + roleId);
        }
        if (roleName != null) {
            sdkParams.put("roleName", roleName);
            appendText("roleName：" + roleName);
        }
        if (grade != null){
            sdkParams.put("grade",grade);
            appendText("grade：" + grade);
        }
        if (notifyUrl != null){
            sdkParams.put("notifyUrl",notifyUrl);
            appendText("notifyUrl：" + notifyUrl);
        }
        if (cpOrderID != null)
        {
            sdkParams.put("cpOrderId", cpOrderID);
            appendText("cpOrderID：" + cpOrderID);
        }
        if(callbackInfo != null)
        {
            sdkParams.put("callbackInfo", callbackInfo);
            appendText("callbackInfo：" + callbackInfo);
        }
        if (accountId != null)
        {
            sdkParams.put("accountId", accountId);
            appendText("accountId：" + accountId);
        }
        if (amount != null){
            sdkParams.put("amount", amount);
            appendText("amount：" + amount);
        }

        // signType and sign alone are skipped when null or empty.
        if (!TextUtils.isEmpty(signType)) {
            sdkParams.put("signType",signType);
            appendText("signType："+signType);
        }
        if (!TextUtils.isEmpty(sign)) {
            sdkParams.put("sign",sign);
            appendText("sign："+sign);
        }

        try {
            UCGameSdk.defaultSdk().pay(UnityPlayer.currentActivity, sdkParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs on back-key release and can also be called by Unity directly. Completion is
     * reported by the handler that sends onExitSucc.
     */
    public void exitSDK() {
        try {
            UCGameSdk.defaultSdk().exit(UnityPlayer.currentActivity, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
