package com.appsflyer;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.internal.DeepLinkAttributionRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerLibCore {
    static AppsFlyerConversionListener conversionListener;
    private static String serverUrl;

    public static void registerConversionListener(AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    // The attribution server's address, such as "http://localhost:8080/".
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    // Asks the attribution server about the deep link the app was opened with; AppsFlyerLibCore$9 takes the answer.
    public static void performOnDeepLinking(Context context, Uri link) {
        Map<String, String> map = new HashMap<>();
        map.put("link", link.toString());
        new DeepLinkAttributionRequest(serverUrl, map, new AppsFlyerLibCore$9(map, new WeakReference<>(context))).start();
    }

    // Passes the attribution data on to the listener, if one is registered.
    static void access$56800(Map map) {
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(map);
        }
    }

    // Saves the value under the key in the SDK's preferences.
    static void access$57300(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
