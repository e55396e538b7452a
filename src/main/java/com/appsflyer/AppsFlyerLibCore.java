package com.appsflyer;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.internal.DeepLinkAttributionRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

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

    // Asks the attribution server about the deep link the app was opened with; DeepLinkAttributionCallback takes the answer.
    public static void performOnDeepLinking(Context context, Uri link) {
        Map<String, String> map = new HashMap<>();
        map.put("link", link.toString());
        new DeepLinkAttributionRequest(serverUrl, map, new DeepLinkAttributionCallback(map, new WeakReference<>(context))).start();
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

    static final class DeepLinkAttributionCallback implements DeepLinkAttributionRequest.Callback {
        private Map attributionData;
        private WeakReference contextRef;

        DeepLinkAttributionCallback(Map map, WeakReference weakReference) {
            this.attributionData = map;
            this.contextRef = weakReference;
        }

        @Override
        public final void onConversionDataSuccess(Map<String, String> map) {
            // Response entries are merged into the held map, so a key present in both takes the
            // response's value; the merged map is then saved and passed on.
            for (String str : map.keySet()) {
                this.attributionData.put(str, map.get(str));
            }
            sendDeepLinkAttribution(this.attributionData);
            AppsFlyerLibCore.access$56800(this.attributionData);
        }

        @Override
        public final void onConversionDataFail(String str) {
            // With no listener set, nothing is stored; otherwise the data held so far is saved before
            // reporting failure.
            if (AppsFlyerLibCore.conversionListener != null) {
                sendDeepLinkAttribution(this.attributionData);
                AFLogger.afDebugLog("Calling onAttributionFailure with:\n".concat(String.valueOf(str)));
                AppsFlyerLibCore.conversionListener.onAttributionFailure(str);
            }
        }

        // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
        private void sendDeepLinkAttribution(Map<String, String> map) {
            if (this.contextRef.get() != null) {
                AppsFlyerLibCore.access$57300((Context) this.contextRef.get(), "deeplinkAttribution", new JSONObject(map).toString());
            }
        }
    }
}
