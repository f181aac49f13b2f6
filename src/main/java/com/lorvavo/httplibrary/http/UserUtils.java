/*
 * Stores and reads login data and app settings in one private SharedPreferences file named by
 * USERINFO, with one key per setting. Each save opens an editor and calls commit, which writes
 * synchronously, so a caller on the main thread waits for the disk write. When a key is absent, a
 * read returns a fixed default: an empty string, 0, 0.0 or false, and null for the user. The token
 * saved here is separate from RetrofitFactory.token, and nothing in this class copies one into the
 * other.
 */
package com.lorvavo.httplibrary.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UserUtils {
    /**
     * Name of the preferences file that every method uses; changing it leaves all previously saved
     * values unreachable.
     */
    private static final String USERINFO = "USERINFO";


    // 保存登录保存信息
    public static void saveLoginInfo(Context mContext, String userJson) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Stores the raw JSON as given; nothing checks it until getLoginInfo parses it.
        editor.putString("logininfo", userJson);
        editor.commit();
    }

    // 获取登录保存信息
    public static User getLoginInfo(Context mContext) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        String userJson = shp.getString("logininfo", "");
        User user;
        // A missing or empty value yields null, so callers must check for null before using the
        // user.
        if (TextUtils.isEmpty(userJson)) {
            user = null;
        } else {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .create();
            // If the stored JSON is malformed, fromJson throws JsonSyntaxException rather than
            // returning null.
            user = gson.fromJson(userJson, User.class);
        }
        return user;
    }


    // 保存登录token
    public static void saveToken(Context mContext, String token) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static void removeToken(Context mContext) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // Writes an empty string instead of removing the key; isLogined and getToken treat that
        // the same as never having logged in.
        editor.putString("token", "");
        editor.commit();
    }


    // 获取登录token
    public static String getToken(Context mContext) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getString("token", "");
    }

    public static boolean isLogined(Context mContext) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        String token = shp.getString("token", "");
        // Logged-in status means only that a non-empty token is stored; the token is not checked
        // with the server.
        return !TextUtils.isEmpty(token);
    }

    public static void goLogin(Activity mContext) {
        Intent i = new Intent();
        // Starts whichever activity handles this implicit action, and throws
        // ActivityNotFoundException if none is registered.
        i.setAction("com.lorvavo.qxt.login");
        // A negative request code means no result comes back to onActivityResult, so this acts
        // like a plain startActivity.
        mContext.startActivityForResult(i, -1);
    }

    public static void goLogin(Fragment mContext) {
        Intent i = new Intent();
        i.setAction("com.lorvavo.qxt.login");
        // Same launch as the Activity overload, routed through the support Fragment's host.
        mContext.startActivityForResult(i, -1);
    }

    public static void saveNewVersion(Context mContext, int newversion) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putInt("newversioncode", newversion);
        editor.commit();
    }

    public static int getNewVersion(Context mContext) {
        SharedPreferences shp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getInt("newversioncode", 0);
    }


    // 闪屏图标
    public static void saveSplashTopImage(Context context, String url, String localPath) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString("splashTopImageUrl", url);
        // Both values are written in one commit, so the URL and its local path are saved together.
        editor.putString("splashTopImageLocalUrl", localPath);
        editor.commit();
    }

    public static String getSplashTopImageUrl(Context context) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getString("splashTopImageUrl", "");
    }

    public static String getSplashTopImageLocalPath(Context context) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getString("splashTopImageLocalUrl", "");
    }

    // 获取isForceInfo标志
    public static boolean getForceInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getBoolean("isForceInfo", false);
    }

    public static void saveForceInfo(Context context, boolean forceInfo) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putBoolean("isForceInfo", forceInfo);
        eitor.commit();
    }

    // 获取地址信息
    public static String getAddressInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getString("address", "");
    }

    public static void saveAddressInfo(Context context, String address) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putString("address", address);
        eitor.commit();
    }

    // 获取城市信息
    public static String getCityInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        return shp.getString("citylist", "");
    }

    public static void saveCityInfo(Context context, String cityjson) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putString("citylist", cityjson);
        eitor.commit();
    }


    // 获取屏幕亮度
    public static float getScreenLight(Context context) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        // Returns 0.0F until a value is saved, and callers cannot tell that apart from a saved
        // zero.
        return shp.getFloat("screenlight", 0.0F);
    }

    public static void saveScreenLight(Context context, float lightValue) {
        SharedPreferences shp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putFloat("screenlight", lightValue);
        eitor.commit();
    }
}
