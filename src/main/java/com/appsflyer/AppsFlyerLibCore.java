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
    static void notifyAppOpenAttribution(Map<String, String> map) {
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(map);
        }
    }

    // Saves the value under the key in the SDK's preferences.
    static void saveToPreferences(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static final class DeepLinkAttributionCallback implements DeepLinkAttributionRequest.Callback {
        private Map<String, String> attributionData;
        private WeakReference<Context> contextRef;

        DeepLinkAttributionCallback(Map<String, String> attributionData, WeakReference<Context> contextRef) {
            this.attributionData = attributionData;
            this.contextRef = contextRef;
        }

        @Override
        public final void onConversionDataSuccess(Map<String, String> conversionData) {
            // Response entries are merged into the held map, so a key present in both takes the
            // response's value; the merged map is then saved and passed on.
            for (String key : conversionData.keySet()) {
                this.attributionData.put(key, conversionData.get(key));
            }
            saveDeepLinkAttribution(this.attributionData);
            AppsFlyerLibCore.notifyAppOpenAttribution(this.attributionData);
        }

        @Override
        public final void onConversionDataFail(String error) {
            // With no listener set, nothing is stored; otherwise the data held so far is saved before
            // reporting failure.
            if (AppsFlyerLibCore.conversionListener != null) {
                saveDeepLinkAttribution(this.attributionData);
                AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + error);
                AppsFlyerLibCore.conversionListener.onAttributionFailure(error);
            }
        }

        // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
        private void saveDeepLinkAttribution(Map<String, String> map) {
            if (this.contextRef.get() != null) {
                AppsFlyerLibCore.saveToPreferences(this.contextRef.get(), "deeplinkAttribution", new JSONObject(map).toString());
            }
        }
    }
}
