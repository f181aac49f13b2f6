/*
 * Reads and writes small pieces of app state in SharedPreferences: search history in the "mall"
 * file, the located city in the "city" file, and playback, Wi-Fi download and inviter image values
 * in the "settings" file. Each setter pairs with a getter that reads the same key with a fixed
 * default. Every write goes through commit(), which is synchronous, so the value is stored before
 * the method returns.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvavo.commonui.entity.CityBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AppLocalUtils {

    /**
     * Preferences file holding both search history keys; the city and settings values live in
     * separate files.
     */
    private final static String mall = "mall";

    /**
     * Serializes the whole list to one JSON string under "search_his", replacing any earlier
     * history; a null list deletes the key, so getSearchHisInfo then returns null.
     */
    public static void saveSearchHisInfo(Context context, List list) {

        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        if (list != null) {
            editor.putString("search_his", new GsonBuilder().enableComplexMapKeySerialization().create().toJson(list).toString());
        } else {

            editor.remove("search_his");
        }
        editor.commit();
    }

    /**
     * Returns null when nothing was saved. Gson parses into a raw List, so element types are not
     * restored: objects come back as maps and JSON numbers as Double, e.g. a saved 3 reads back as
     * 3.0.
     */
    public static List getSearchHisInfo(Context context) {

        List list;
        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        String info = shp.getString("search_his", "");
        if (TextUtils.isEmpty(info)) {

            list = null;
        } else {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            list = gson.fromJson(info, List.class);
        }
        return list;
    }

    /**
     * Stores the array's JSON text under "search_user"; null removes the key instead.
     */
    public static void saveSearchUserHisInfo(Context context, JSONArray jsonArray) {

        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        if (jsonArray != null) {
            editor.putString("search_user", jsonArray.toString());
        } else {

            editor.remove("search_user");
        }
        editor.commit();
    }

    /**
     * Returns null for a missing key, an empty value and text that fails to parse, so callers
     * handle all three cases as one.
     */
    public static JSONArray getSearchUserHisInfo(Context context) {

        JSONArray array;
        SharedPreferences shp = context.getSharedPreferences(mall, Context.MODE_PRIVATE);
        String info = shp.getString("search_user", "");
        if (TextUtils.isEmpty(info)) {

            array = null;
        } else {
            // stored with JSONArray.toString(), so parse it back the same way
            try {
                array = new JSONArray(info);
            } catch (JSONException e) {
                e.printStackTrace();
                array = null;
            }
        }
        return array;
    }

    /**
     * 保存本地定位的城市名称和id
     *
     * @param context
     * @param city_name
     * @param city_id
     */
    public static void saveLocalCity(Context context, String city_name, String city_id) {
        SharedPreferences shp = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        SharedPreferences.Editor eitor = shp.edit();
        eitor.putString("city_name", city_name);
        eitor.putString("city_id", city_id);
        eitor.commit();
    }

    /**
     * Always returns a new CityBean, never null; with no saved city the name is "" and the id is
     * "-1", which tells callers that nothing has been stored.
     */
    public static CityBean getLocalCity(Context context) {

        SharedPreferences shp = context.getSharedPreferences("city", Context.MODE_PRIVATE);
        CityBean cityBean=new CityBean();
        cityBean.setRegion_name(shp.getString("city_name", ""));
        cityBean.setRegion_id(shp.getString("city_id", "-1"));
        return cityBean;
    }

    /**
     * 获取流量播放(默认关闭)
     *
     * @param context
     * @return true为开 false为关
     */
    public static boolean getPlaybackTag(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Defaults to false, so cellular playback stays off until setPlaybackTag(context, true)
        // has been called.
        return shp.getBoolean("playback", false);
    }

    /**
     * 设置开打开流量播放
     *
     * @param context
     * @param open    true为开，false为关
     */
    public static void setPlaybackTag(Context context, boolean open) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        shp.edit().putBoolean("playback", open).commit();
    }

    /**
     * Reads the "wifidown" flag from the same "settings" file as playback; it is false when never
     * set.
     */
    public static boolean getWifiDownTag(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return shp.getBoolean("wifidown", false);
    }

    public static void setWifiDownTag(Context context, boolean open) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        shp.edit().putBoolean("wifidown", open).commit();
    }

    /**
     * 获取邀请码图片地址
     * @param context
     * @return
     */
    public static String getInviterImage(Context context) {
        // Returns "" rather than null when no image address has been stored.
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return shp.getString("inviterImage", "");
    }

    public static void setInviterImage(Context context, String inviterImage) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        shp.edit().putString("inviterImage", inviterImage).commit();
    }

    /**
     * Uses a key separate from inviterImage, so the two values are saved and read independently;
     * "" when unset.
     */
    public static String getInviterImageFile(Context context) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return shp.getString("inviterImageFile", "");
    }

    public static void setInviterImageFile(Context context, String inviterImage) {
        SharedPreferences shp = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        shp.edit().putString("inviterImageFile", inviterImage).commit();
    }
}
