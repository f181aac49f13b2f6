/*
 * Hosts a web page in a WebView that the subclass supplies. initConfigs must run before loadURL,
 * since it sets webView. It enables JavaScript and DOM storage and exposes getInterfaceObject()
 * under getInterfaceTag(). It also installs a WebViewClient that forwards navigation, start,
 * finish and error events to the abstract hooks. loadURL records the origin of the page it loads,
 * and each later navigation compares its own URL's origin with it to add or remove the JS
 * interface.
 */
package com.lorvavo.baseuilibrary.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * H5 container. initConfigs takes the page's WebView, turns on JavaScript and DOM storage,
 * registers the page's JS interface, and passes the page events on to the abstract hooks.
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    protected WebView webView;

    /** Origin of the last URL given to loadURL; only pages from it keep the JS interface. */
    private String trustedOrigin;

    protected abstract WebView getWebView();

    /** A link the page navigates to; the WebView then loads it. */
    protected abstract void onResponseUrlArriaved(String url);

    protected abstract void onPageLoadFinished(String url);

    protected abstract void onPageloadStarted(String url);

    protected abstract void onPageloadReceivedHttpError();

    protected abstract void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /** The object the page reaches under getInterfaceTag(), its @JavascriptInterface methods. */
    public abstract Object getInterfaceObject();

    public abstract String getInterfaceTag();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        webView = getWebView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Added before any page loads. Until loadURL sets trustedOrigin, navigations leave it in
        // place.
        webView.addJavascriptInterface(getInterfaceObject(), getInterfaceTag());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hook hears every link, whatever its origin, before the interface is
                // switched.
                onResponseUrlArriaved(url);
                // Only after loadURL: a navigation to the recorded origin re-adds the interface,
                // and one to any other origin removes it.
                if (trustedOrigin != null) {
                    if (trustedOrigin.equals(originOf(url))) {
                        view.addJavascriptInterface(getInterfaceObject(), getInterfaceTag());
                    } else {
                        view.removeJavascriptInterface(getInterfaceTag());
                    }
                }
                // false lets the WebView load the URL itself, so the hook cannot cancel the
                // navigation.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPageloadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoadFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onPageloadReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                onPageloadReceivedHttpError();
            }
        });
    }

    public void loadURL(String url) {
        // The origin is recorded before loading so that later navigations compare against it. A
        // URL with no scheme gives null, which turns the check off.
        trustedOrigin = originOf(url);
        // Re-added because an earlier navigation to another origin may have removed it.
        webView.addJavascriptInterface(getInterfaceObject(), getInterfaceTag());
        webView.loadUrl(url);
    }

    private static String originOf(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        // Scheme and host are lowercased, so URLs that differ only in their case match. The port
        // part is -1 when the URL names no port.
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        return uri.getScheme().toLowerCase(Locale.ROOT) + "://" + host + ":" + uri.getPort();
    }
}
