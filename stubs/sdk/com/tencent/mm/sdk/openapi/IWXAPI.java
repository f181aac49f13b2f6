/*
 * Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi), which no registry serves under
 * this package. WXAPIFactory makes it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean isWXAppInstalled();

    /** False when the request was not passed on to WeChat. */
    boolean sendReq(PayReq req);
}
