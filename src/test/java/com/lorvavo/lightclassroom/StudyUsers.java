package com.lorvavo.lightclassroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.server.LocalServer;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: a new user of the studying tests (mobiles 1393333xxxx), made by the quick SMS login. */
public final class StudyUsers {
    private StudyUsers() {
    }

    /** As the system would, gives bindService() MusicService's binder; returns the service. */
    public static MusicService bindMusicService() {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent().setComponent(name)));
        return service;
    }

    /** Registers the mobile by quick login, keeps its token and user as the app does, and returns it. */
    public static User register(String mobile) throws Exception {
        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        HttpBaseInfo info = new HttpBaseInfo(RuntimeEnvironment.getApplication());
        service.verifycode(info.getParmas(new JSONObject().put("mobile", mobile).put("action", "login")
                .put("image_verifycode", ""))).blockingFirst();
        User user = service.qklogin(info.getParmas(new JSONObject().put("mobile", mobile)
                .put("verify_code", LocalServer.verifyCode(mobile)))).blockingFirst().getData();
        UserUtils.saveToken(RuntimeEnvironment.getApplication(), user.getToken());
        UserUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), new Gson().toJson(user));
        return user;
    }
}
