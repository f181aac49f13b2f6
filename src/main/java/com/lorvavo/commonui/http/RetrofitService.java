/*
 * Declares form-encoded POST endpoints that Retrofit turns into HTTP calls. Each method takes its
 * request fields as one map and returns an RxJava Observable of a BaseEntity that wraps the typed
 * payload. Paths are relative to the Retrofit base URL, and a request is sent only when the
 * returned Observable is subscribed. modifymobile and updatemobile post to the same path, but one
 * parses the payload as a User and the other as a String, so callers choose by the response they
 * expect.
 */
package com.lorvavo.commonui.http;

import com.lorvavo.commonui.entity.ShareRes;
import com.lorvavo.commonui.entity.UpdateInfoRes;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.User;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitService {

    /**
     * Each map entry becomes one form field, so a map holding a=1 and b=x sends the body a=1&b=x,
     * and Retrofit rejects a null key or value in a FieldMap.
     */
    @POST("user/register")
    @FormUrlEncoded
    Observable<BaseEntity<User>> register(@FieldMap Map<String, Object> params);

    //登录
    @POST("user/login")
    @FormUrlEncoded
    Observable<BaseEntity<User>> login(@FieldMap Map<String, Object> params);

    //第三方登录
    @POST("user/sociallogin")
    @FormUrlEncoded
    Observable<BaseEntity<User>> sociallogin(@FieldMap Map<String, Object> params);

    @POST("user/qklogin")
    @FormUrlEncoded
    Observable<BaseEntity<User>> qklogin(@FieldMap Map<String, Object> params);

    //发送验证码
    @POST("index/verifycode")
    @FormUrlEncoded
    Observable<BaseEntity<String>> verifycode(@FieldMap Map<String, Object> params);

    //找回密码
    @POST("user/forgetpassword")
    @FormUrlEncoded
    Observable<BaseEntity<User>> forgetpassword(@FieldMap Map<String, Object> params);

    //修改密码
    @POST("user/modifypassword")
    @FormUrlEncoded
    Observable<BaseEntity<User>> modifypassword(@FieldMap Map<String, Object> params);

    //验证密码
    @POST("user/passwordverify")
    @FormUrlEncoded
    Observable<BaseEntity<User>> passwordverify(@FieldMap Map<String, Object> params);

    //修改换绑手机号
    @POST("user/modifymobile")
    @FormUrlEncoded
    Observable<BaseEntity<User>> modifymobile(@FieldMap Map<String, Object> params);

    //修改换绑手机号
    @POST("user/modifymobile")
    @FormUrlEncoded
    Observable<BaseEntity<String>> updatemobile(@FieldMap Map<String, Object> params);

    //更新
    @POST("index/upgrade")
    @FormUrlEncoded
    Observable<BaseEntity<UpdateInfoRes>> upgrade(@FieldMap Map<String, Object> params);

    //设置密码
    @POST("user/setpassword")
    @FormUrlEncoded
    Observable<BaseEntity<User>> setpassword(@FieldMap Map<String, Object> params);

    @POST("user/share")
    @FormUrlEncoded
    Observable<BaseEntity<ShareRes>> share(@FieldMap Map<String, Object> params);

    /**
     * Like verifycode, this parses the payload as a plain String.
     */
    @POST("index/verification")
    @FormUrlEncoded
    Observable<BaseEntity<String>> verification(@FieldMap Map<String, Object> params);

}
