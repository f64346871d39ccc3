// Stand-in for Tencent MTA (com.qq.mta:mta, not served by any registry): tracks sessions, pages and
// custom events and posts each as JSON to the MTA report endpoint (a placeholder host, which the
// network setting leads to the stand-in server). Events tracked before startStatService wait for it.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatService {
    static final String REPORT_URL = "http://pingma.mta.example/mstat/report";
    static final String SDK_VERSION = "3.4.7";

    private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mta-report");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Long> started = new HashMap<>();
    private static final List<JSONObject> pending = new ArrayList<>();
    private static boolean serviceStarted;

    public static boolean startStatService(Context context, String appKey, String requiredVersion) throws MtaSDkException {
        if (!StatConfig.enableStatService) {
            return false;
        }
        if (appKey != null) {
            StatConfig.appKey = appKey;
        }
        if (StatConfig.appKey == null || StatConfig.appKey.isEmpty()) {
            throw new MtaSDkException("appkey is empty");
        }
        if (requiredVersion != null && compareVersions(SDK_VERSION, requiredVersion) < 0) {
            throw new MtaSDkException("MTA " + SDK_VERSION + " is older than the required " + requiredVersion);
        }
        if (StatConfig.autoExceptionCaught) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Context app = context.getApplicationContext();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                report(app, event(app, "error", String.valueOf(error), null, 0));
                if (previous != null) previous.uncaughtException(thread, error);
            });
        }
        List<JSONObject> waiting;
        synchronized (pending) {
            serviceStarted = true;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        report(context, event(context, "session", null, null, 0));
        for (JSONObject e : waiting) report(context, e);
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        track(context, event(context, "custom", eventId, properties, 0));
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
        begin("kv:" + eventId + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        long duration = end("kv:" + eventId + properties);
        if (duration >= 0) track(context, event(context, "custom", eventId, properties, duration));
    }

    public static void trackBeginPage(Context context, String page) {
        begin("page:" + page);
    }

    public static void trackEndPage(Context context, String page) {
        long duration = end("page:" + page);
        if (duration >= 0) track(context, event(context, "page", page, null, duration));
    }

    private static void begin(String key) {
        synchronized (started) {
            started.put(key, System.currentTimeMillis());
        }
    }

    /** Milliseconds since the matching begin, or -1 when there was none. */
    private static long end(String key) {
        synchronized (started) {
            Long since = started.remove(key);
            return since == null ? -1 : System.currentTimeMillis() - since;
        }
    }

    private static void track(Context context, JSONObject event) {
        if (!StatConfig.enableStatService) return;
        synchronized (pending) {
            if (!serviceStarted) {
                pending.add(event);
                return;
            }
        }
        report(context, event);
    }

    private static JSONObject event(Context context, String type, String id, Properties properties, long duration) {
        JSONObject json = new JSONObject();
        try {
            json.put("ky", StatConfig.appKey);
            json.put("mid", StatConfig.getMid(context));
            json.put("ch", StatConfig.installChannel);
            json.put("cui", StatConfig.customUserId);
            json.put("et", type);
            json.put("ei", id);
            if (properties != null) {
                JSONObject kv = new JSONObject();
                for (String name : properties.stringPropertyNames()) kv.put(name, properties.getProperty(name));
                json.put("kv", kv);
            }
            if (duration > 0) json.put("du", duration);
            json.put("ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static void report(Context context, JSONObject event) {
        byte[] body = event.toString().getBytes(StandardCharsets.UTF_8);
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                if (StatConfig.debugEnable) Log.d("MtaSDK", "report " + code + " " + event);
                connection.disconnect();
            } catch (Exception e) {
                // A failed post is dropped and never retried, whereas MTA keeps unsent events in a
                // local store and sends them later.
                if (StatConfig.debugEnable) Log.w("MtaSDK", "report failed: " + e);
            }
        });
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D.*", "")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D.*", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
