/*
 * Stand-in for Umeng share's platforms (com.umeng.socialize.bean), which no registry serves.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
