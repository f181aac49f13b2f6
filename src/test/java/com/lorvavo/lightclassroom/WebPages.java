package com.lorvavo.lightclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvavo.httplibrary.http.UserUtils;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's web pages in the tests. Robolectric's WebView loads no page and runs no script, so a test checks
 * that the local server answers the address a screen opened with the page, then makes the page's calls to
 * the server itself, with the uid and token of the logged-in user, as the page's script sends them.
 */
public final class WebPages {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private WebPages() {
    }

    /** The address is on the local server, which answers it with the pages' HTML. */
    public static void assertServed(String url) throws Exception {
        assertTrue(url, url.startsWith(System.getProperty("lightclassroom.server")));
        try (Response page = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("var pages"));
        }
    }

    /** A page's form POST to a server route (fields as name, value pairs); returns the reply's data. */
    public static JsonElement call(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        if (UserUtils.isLogined(RuntimeEnvironment.getApplication())) {
            form.add("uid", UserUtils.getLoginInfo(RuntimeEnvironment.getApplication()).getUid());
        }
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("lightclassroom.server") + path)
                .header("token", UserUtils.getToken(RuntimeEnvironment.getApplication())).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply.get("data");
        }
    }
}
