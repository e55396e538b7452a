package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.DeepLinkAttributionRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements DeepLinkAttributionRequest.Callback {
    private Map attributionData;
    private WeakReference contextRef;

    AppsFlyerLibCore$9(Map map, WeakReference weakReference) {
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
