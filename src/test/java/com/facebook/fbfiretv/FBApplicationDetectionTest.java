/*
 * Robolectric tests for FBApplicationDetection and the JavaScript bridge it installs. Starting
 * detection creates one static WebView that loads an SDK page with the client token, SDK version
 * and device model in its query, and later starts reuse it. The bridge is checked for device
 * values read from Build and Settings.Secure, and for a loopback port that serves the token. The
 * tests also check the JavaScript calls the page receives after it loads, on HDMI plug events and
 * when the app goes to the background or foreground.
 */
package com.facebook.fbfiretv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FBApplicationDetectionTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The WebView lives in a static field that outlasts each test; nulling it makes the next
        // start build a new one instead of reusing the previous test's.
        webViewField().set(null, null);
    }

    private static Field webViewField() throws Exception {
        Field f = FBApplicationDetection.class.getDeclaredField("mWebView");
        f.setAccessible(true);
        return f;
    }

    /**
     * Returns the WebView that the static entry point stored, so the test can inspect it through
     * its shadow.
     */
    private WebView startDetection(String token) throws Exception {
        FBApplicationDetection.FBApplicationDetection(token, mApp);
        return (WebView) webViewField().get(null);
    }

    @Test
    public void detectionLoadsSdkPageWithBridgeOnce() throws Exception {
        WebView webView = startDetection("a token&more");
        // The token is form-encoded, so the space becomes + and the & becomes %26; the model is
        // encoded the same way so the check holds for any model name.
        assertEquals("https://m.facebook.com/audiencenetwork/ctv/sdk/?client_token=a+token%26more&sdk_version=3.1"
                + "&device_model=" + java.net.URLEncoder.encode(Build.MODEL, "UTF-8"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("bridge") instanceof ApplicationDetectionBridge);

        // A second start with a different token keeps the same WebView and bridge, and the bridge
        // still reports the first token.
        FBApplicationDetection.FBApplicationDetection("other", mApp);
        assertSame(webView, webViewField().get(null));
        assertEquals("a token&more", ((ApplicationDetectionBridge) shadowOf(webView).getJavascriptInterface("bridge")).getClientToken());
    }

    @Test
    public void bridgeAnswersFromDeviceAndSettings() throws Exception {
        ApplicationDetectionBridge bridge = (ApplicationDetectionBridge) shadowOf(startDetection("tok")).getJavascriptInterface("bridge");
        assertEquals("fire_tv", bridge.getPlatform());
        assertEquals(Build.MODEL, bridge.getPlatformModel());
        assertEquals(Config.VERSION, bridge.getSDKVersion());
        assertEquals(mApp.getPackageName(), bridge.getAppBundle());
        // With no limit_ad_tracking setting present, tracking reads as enabled; setting it to 1
        // turns tracking off and 0 turns it back on.
        assertTrue(bridge.getTrackingEnabled());

        Settings.Secure.putString(mApp.getContentResolver(), "advertising_id", "ad-id-1");
        Settings.Secure.putInt(mApp.getContentResolver(), "limit_ad_tracking", 1);
        assertEquals("ad-id-1", bridge.getAdvertisingIdentifier());
        assertFalse(bridge.getTrackingEnabled());
        Settings.Secure.putInt(mApp.getContentResolver(), "limit_ad_tracking", 0);
        assertTrue(bridge.getTrackingEnabled());

        String ip = bridge.getLocalIP();
        // The local IP may be null under Robolectric, but when one is given it must not be a
        // loopback address.
        assertTrue(ip == null || !InetAddress.getByName(ip).isLoopbackAddress());
    }

    @Test
    public void openPortAnswersTokenOnLoopbackUntilClosed() throws Exception {
        ApplicationDetectionBridge bridge = (ApplicationDetectionBridge) shadowOf(startDetection("tok")).getJavascriptInterface("bridge");
        int port;
        // Binding port 0 lets the system pick a free port; while this socket holds it, openPort
        // for that port returns 0 to signal failure.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
            assertEquals(0, bridge.openPort(port, port, "busy", 30));
        }
        // Once the port is free, openPort with equal lower and upper bounds returns that port, and
        // a loopback client reads exactly the token before the stream ends.
        assertEquals(port, bridge.openPort(port, port, "the-token", 30));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port); InputStream in = socket.getInputStream()) {
            assertEquals("the-token", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(bridge.closePort(port));
        // The pause gives the closed port time to be released before the test binds it again.
        Thread.sleep(200);
        try (ServerSocket again = new ServerSocket(port)) {
            assertEquals(port, again.getLocalPort());
        }
    }

    @Test
    public void eventBridgeSendsHdmiAndForegroundEventsAfterPageLoad() throws Exception {
        // The activity is started before detection so that its later pause and stop count as the
        // app going to the background.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        WebView webView = startDetection("tok");
        // No JavaScript runs before the page has finished loading.
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        String sdk = "require('ApplicationDetectionSDK').";
        String hdmi = shadowOf(webView).getLastEvaluatedJavascript();
        // After load the page is told the current HDMI state, which depends on the environment, so
        // either call is accepted.
        assertTrue(hdmi.equals(sdk + "handleHdmiDisconnected();") || hdmi.equals(sdk + "handleHdmiConnected();"));

        mApp.sendBroadcast(new Intent("android.media.action.HDMI_AUDIO_PLUG").putExtra("android.media.extra.AUDIO_PLUG_STATE", 1));
        // Broadcast receivers run on the main looper, so it is idled before the last script is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sdk + "handleHdmiConnected();", shadowOf(webView).getLastEvaluatedJavascript());
        mApp.sendBroadcast(new Intent("android.media.action.HDMI_AUDIO_PLUG").putExtra("android.media.extra.AUDIO_PLUG_STATE", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sdk + "handleHdmiDisconnected();", shadowOf(webView).getLastEvaluatedJavascript());

        // Stopping the only started activity sends handleAppBackgrounded; starting a new one sends
        // handleAppForegrounded.
        first.pause().stop();
        assertEquals(sdk + "handleAppBackgrounded();", shadowOf(webView).getLastEvaluatedJavascript());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(sdk + "handleAppForegrounded();", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
