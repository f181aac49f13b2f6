/*
 * Stores one token string and one key string, both suffixed _0, as a Serializable pair; nothing
 * here links or checks them.
 */
package com.lorvavo.lightclassroom.entity;

import java.io.Serializable;

public class QiniuTokenBean implements Serializable {

    private String token_0;
    private String key_0;

    public String getToken_0() {
        return token_0;
    }

    public void setToken_0(String token_0) {
        this.token_0 = token_0;
    }

    public String getKey_0() {
        return key_0;
    }

    public void setKey_0(String key_0) {
        this.key_0 = key_0;
    }
}
