package com.appsflyer.internal;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

// Sends the held data to the attribution server as query parameters and calls back with the JSON
// object it answers, or with the error when the server can't be reached or answers an error status.
public final class DeepLinkAttributionRequest implements Runnable {
    private final String url;
    private final Map<String, String> data;
    private final Callback callback;

    public interface Callback {
        void onConversionDataSuccess(Map<String, String> conversionData);

        void onConversionDataFail(String error);
    }

    public DeepLinkAttributionRequest(String url, Map<String, String> map, Callback callback) {
        this.url = url;
        this.data = map;
        this.callback = callback;
    }

    // Android allows no network call on the main thread.
    public final void start() {
        new Thread(this).start();
    }

    @Override
    public final void run() {
        Map<String, String> answer = new HashMap<>();
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
            JSONObject json;
            try (InputStream in = new URL(this.url + query).openStream()) {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                answer.put(key, json.getString(key));
            }
        } catch (Exception e) {
            this.callback.onConversionDataFail(e.toString());
            return;
        }
        this.callback.onConversionDataSuccess(answer);
    }
}
