/*
 * Walks through the README example under Robolectric. It points the SDK at a local attribution
 * stub server, sends two deep links and prints what the listener receives and what was saved for
 * each. It then opens the ad activity and prints whether the ad is on screen before and after
 * clicking close.
 */
package com.prinorel.popsapp;

import android.content.Context;
import android.net.Uri;

import attribution.AttributionServer;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's example, with Robolectric as Android: mvn -B test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public final class Example {
    @Test
    public void run() throws Exception {
        HttpServer server = AttributionServer.start(0);
        // Either listener method releases one permit. tryAcquire waits up to ten seconds per link
        // before the saved value is read, and its result is ignored, so a timeout just moves on.
        Semaphore answered = new Semaphore(0);
        Context context = RuntimeEnvironment.getApplication();
        AppsFlyerLibCore.setServerUrl("http://localhost:" + server.getAddress().getPort() + "/");
        AppsFlyerLibCore.registerConversionListener(new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                System.out.println("listener got: " + attributionData);
                answered.release();
            }

            @Override
            public void onAttributionFailure(String error) {
                System.out.println("listener got the failure: " + error);
                answered.release();
            }
        });
        // The stub answers the first link's query with media_source and campaign. The second link
        // has no query, so the stub answers 400 and only the link itself is saved.
        for (String link : new String[] {"popsapp://open?media_source=email&campaign=winter", "popsapp://open"}) {
            System.out.println("deep link: " + link);
            AppsFlyerLibCore.performOnDeepLinking(context, Uri.parse(link));
            answered.tryAcquire(10, TimeUnit.SECONDS);
            System.out.println("saved: " + context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).getString("deeplinkAttribution", null));
        }
        server.stop(0);

        InMobiAdActivity activity = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        System.out.println("ad on the screen: " + activity.ad.view.isAttachedToWindow() + "; clicking close");
        activity.findViewById(android.R.id.closeButton).performClick();
        System.out.println("activity finishing: " + activity.isFinishing() + "; ad on the screen: " + activity.ad.view.isAttachedToWindow());
    }
}
