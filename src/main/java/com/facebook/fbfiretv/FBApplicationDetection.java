package com.facebook.fbfiretv;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Entry point to the Facebook Application Detection SDK.
 */
public class FBApplicationDetection {

    /**
     * Instance of WebView used by the SDK to set up callbacks and load the SDK page.
     */
    private static WebView mWebView;

    /**
     * Starts application detection; does nothing if it was already started.
     *
     * @param clientToken     client token passed to the SDK page
     * @param app             auxiliary parameter for event tracking
     */
    public static void FBApplicationDetection(String clientToken, Application app) {
        // The static WebView marks that detection has started, so repeat calls do nothing.
        if (mWebView != null) {
            return;
        }
        Context c = app.getApplicationContext();
        mWebView = new WebView(c);
        // The WebView is never attached or drawn; it only runs the SDK page.
        mWebView.setWillNotDraw(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this bridge through the JS name "bridge".
        mWebView.addJavascriptInterface(new ApplicationDetectionBridge(clientToken, c, c.getPackageName()), "bridge");
        try {
            mWebView.loadUrl(String.format(
                "https://m.facebook.com/audiencenetwork/ctv/sdk/?client_token=%s&sdk_version=%s&device_model=%s",
                URLEncoder.encode(clientToken, "UTF-8"),
                URLEncoder.encode(Config.VERSION, "UTF-8"),
                URLEncoder.encode(Build.MODEL, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
        }
        // Installs the WebViewClient that wires up HDMI and lifecycle events once the page
        // finishes loading.
        new ApplicationEventBridge(c, app, mWebView);
    }
}
