package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.param.SDKParams;

/**
 * Stand-in for the game SDK for sign-in and payment, which no registry serves. It logs what each
 * call is given and answers through the registered receivers' {@link Subscribe} methods: 1 started,
 * 4 logged in (session id), 5 login failed (reason), 13 logged out, 15 exited. Pay answers unpaid:
 * nothing is charged and no success is sent.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private Activity started;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        log("initSdk", params);
        started = activity;
        send(1);
    }

    public void login(Activity activity, SDKParams params) {
        if (started == null || activity != started) {
            send(5, "SDK not started");
            return;
        }
        String sid = UUID.randomUUID().toString();
        Log.i(TAG, "login sid=" + sid);
        send(4, sid);
    }

    public void logout(Activity activity, SDKParams params) {
        send(13);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        log("submitRoleData", params);
    }

    public void pay(Activity activity, SDKParams params) {
        log("pay", params);
        Log.i(TAG, "pay unpaid");
    }

    public void exit(Activity activity, SDKParams params) {
        send(15);
    }

    private static void log(String call, SDKParams params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Log.i(TAG, call + " " + entry.getKey() + "=" + entry.getValue());
        }
    }

    private void send(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    method.setAccessible(true);
                    try {
                        method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
