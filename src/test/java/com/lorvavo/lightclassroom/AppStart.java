package com.lorvavo.lightclassroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app in its host, Robolectric, against the local server (stubs/server). It starts
 * the server, points the app at it, launches the manifest's launcher activity through the Application,
 * grants the permissions the splash asks for as a user tapping Allow would, and runs the main looper
 * until the home screen has loaded. Then it prints the texts on screen and writes target/screen.png.
 * Run it with: mvn -q test -Dtest=AppStart
 *
 * The tests of the app's jobs use its helpers; TestClassApplication points every test at the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final long LOAD_TIMEOUT_MS = 30000;
    private static final long SETTLED_MS = 2000;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("lightclassroom.server", LocalServer.start(0));
    }

    @Test
    public void start() throws Exception {
        Activity home = startToHome();
        for (String text : textsOnScreen(home)) {
            System.out.println(text);
        }
        File screen = new File("target/screen.png");
        screenshot(home, screen);
        System.out.println("screenshot: " + screen.getAbsolutePath());
    }

    /** Launches the app and returns the home screen once its texts have stopped changing. */
    public static Activity startToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = launch(launch);
        grantRequestedPermissions(top);

        String homeName = "com.lorvavo.lightclassroom.main.activity.HomePageActivity";
        List<String> texts = new ArrayList<>();
        long settledSince = System.currentTimeMillis();
        long deadline = System.currentTimeMillis() + LOAD_TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            step();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                top = launch(next);
                grantRequestedPermissions(top);
            }
            List<String> now = textsOnScreen(top);
            if (!now.equals(texts)) {
                texts = now;
                settledSince = System.currentTimeMillis();
            } else if (top.getClass().getName().equals(homeName)
                    && System.currentTimeMillis() - settledSince > SETTLED_MS) {
                return top;
            }
        }
        throw new AssertionError("the home screen did not load; on screen: " + top.getClass().getName() + " " + texts);
    }

    /** Runs the main looper, letting requests finish on their threads, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + LOAD_TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /**
     * Logs a user in as LoginActivity does: user/login, then the token and the user are kept, and the
     * requests carry the token as they do once the home screen has seen the login.
     */
    public static User logIn(String mobile, String password) throws Exception {
        JSONObject params = new JSONObject().put("mobile", mobile).put("password", password);
        User user = RetrofitFactory.getInstance(RetrofitService.class)
                .login(new HttpBaseInfo(RuntimeEnvironment.getApplication()).getParmas(params)).blockingFirst().getData();
        return keepLogin(user);
    }

    /** Keeps a user that the server logged in, as the app does, with its token on the requests. */
    public static User keepLogin(User user) {
        UserUtils.saveToken(RuntimeEnvironment.getApplication(), user.getToken());
        UserUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), new Gson().toJson(user));
        RetrofitFactory.token = user.getToken();
        return user;
    }

    /** The server's answer to a GET of an address the app opens (a web page): its body, once the status is 200. */
    public static String page(String url) throws IOException {
        return body((HttpURLConnection) new URL(url).openConnection());
    }

    /**
     * A form POST of these fields (name, value, ...) to a route of the server, with the token header, as a web
     * page's script sends it; returns the reply's data once its code is success.
     */
    public static Object post(String route, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("lightclassroom.server") + route).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("token", RetrofitFactory.token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(body(connection));
        assertEquals(reply.optString("msg"), 200, reply.getInt("code"));
        return reply.get("data");
    }

    private static String body(HttpURLConnection connection) throws IOException {
        assertEquals(connection.getURL().toString(), 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** As the system would, gives bindService() the binder of each of the app's services. */
    private static void bindServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            ComponentName name = new ComponentName(app, type);
            Service service = Robolectric.buildService(type, new Intent().setComponent(name)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The texts of the text views that are shown, in layout order. */
    public static List<String> textsOnScreen(Activity activity) {
        return textsIn(activity.getWindow().getDecorView());
    }

    /** The shown texts under a view, such as a dialog's window. */
    public static List<String> textsIn(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
