package com.fentalix.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's process-wide settings: the app it runs in, the app key sent with ad requests, and what
 * the config server handed out (Facebook placement ids by SDK placement, and the hosts for ads,
 * clicks and the reports).
 */
public final class GlobalConfig {
    public static String packageName;
    public static String appVersion;
    public static String token;
    public static final Map<String, String> pidMap = new HashMap<>();
    public static String adHost;
    public static String clickHost;
    public static String phpHost;
}
