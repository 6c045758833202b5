package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Stand-in for the game SDK's call parameters: a string-keyed map. */
public class SDKParams extends HashMap<String, Object> {
}
