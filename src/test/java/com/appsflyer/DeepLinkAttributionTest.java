/*
 * Checks deep-link attribution against a local attribution stub server started for each test, and
 * also calls the callback's merge and failure rules directly. Each test waits on one future that
 * the registered listener completes with either the attribution map or the error text, because the
 * request answers on its own thread. Results are read back from the same preferences file the SDK
 * writes.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import attribution.AttributionServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class DeepLinkAttributionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = this.context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
    /**
     * Completes once, with whichever listener method fires first, so the test thread can wait for
     * the request's thread.
     */
    private final CompletableFuture<Object> answer = new CompletableFuture<>();
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back to build the server
        // URL.
        this.server = AttributionServer.start(0);
        AppsFlyerLibCore.setServerUrl("http://localhost:" + this.server.getAddress().getPort() + "/");
        // The listener and server URL are static, so each setup replaces what the previous test
        // left, including a null listener.
        AppsFlyerLibCore.registerConversionListener(new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                DeepLinkAttributionTest.this.answer.complete(attributionData);
            }

            @Override
            public void onAttributionFailure(String error) {
                DeepLinkAttributionTest.this.answer.complete(error);
            }
        });
    }

    @After
    public void stop() {
        this.server.stop(0);
    }

    @Test
    public void deepLinkIsAttributedSavedAndPassedOn() throws Exception {
        // The link is encoded once more for the request; the stub decodes it and answers its
        // parameters, so campaign arrives decoded as "winter sale" while the link keeps its %20.
        AppsFlyerLibCore.performOnDeepLinking(this.context, Uri.parse("popsapp://open?media_source=email&campaign=winter%20sale"));
        Map<String, String> expected = Map.of("link", "popsapp://open?media_source=email&campaign=winter%20sale",
                "media_source", "email", "campaign", "winter sale");
        Object passedOn = this.answer.get(10, TimeUnit.SECONDS);
        assertEquals(expected, passedOn);
        assertEquals(new JSONObject((Map) passedOn).toString(), this.prefs.getString("deeplinkAttribution", null));
    }

    @Test
    public void failureSavesHeldDataOnlyWithAListener() throws Exception {
        // With no query the stub answers 400, so opening the stream throws and the error text
        // carries that status.
        AppsFlyerLibCore.performOnDeepLinking(this.context, Uri.parse("popsapp://open"));
        assertTrue(((String) this.answer.get(10, TimeUnit.SECONDS)).contains("400"));
        assertEquals("{\"link\":\"popsapp:\\/\\/open\"}", this.prefs.getString("deeplinkAttribution", null));

        this.prefs.edit().clear().commit();
        AppsFlyerLibCore.registerConversionListener(null);
        new AppsFlyerLibCore.DeepLinkAttributionCallback(new HashMap<>(Map.of("link", "popsapp://open")), new WeakReference<>(this.context)).onConversionDataFail("refused");
        assertFalse(this.prefs.contains("deeplinkAttribution"));
    }

    @Test
    public void answerWinsOnASharedKey() throws Exception {
        new AppsFlyerLibCore.DeepLinkAttributionCallback(new HashMap<>(Map.of("link", "popsapp://open", "campaign", "held")), new WeakReference<>(this.context))
                .onConversionDataSuccess(Map.of("campaign", "answered"));
        assertEquals(Map.of("link", "popsapp://open", "campaign", "answered"), this.answer.get(10, TimeUnit.SECONDS));
        assertEquals("answered", new JSONObject(this.prefs.getString("deeplinkAttribution", null)).getString("campaign"));
    }
}
