/*
 * Stand-in for Umeng share's platform keys (com.umeng.socialize), which no registry serves. The keys
 * would go to the WeChat, Weibo and QQ SDKs, which are not here, so none is kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
