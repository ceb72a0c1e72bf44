// Stand-in for the online-config service: answers an app's online parameters from OnlineConfigService.json beside
// this file ({"<app key>": {"key": "value", ...}}); a test may set an app's parameters itself.
package com.drateno.stub.backend;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OnlineConfigService {

    private static final Path DATA = Paths.get("stubs/com/drateno/stub/backend/OnlineConfigService.json");

    private static final Map<String, JSONObject> PARAMS = new ConcurrentHashMap<>();

    private OnlineConfigService() {
    }

    /** Sets the parameters the service answers for an app key. */
    public static void setParams(String appKey, JSONObject params) {
        PARAMS.put(appKey, params);
    }

    static void register(HttpServer server) {
        load();
        server.createContext("/online-config.example/v1/config", exchange -> {
            String appKey = Backend.query(exchange).get("app_key");
            JSONObject params = appKey == null ? null : PARAMS.get(appKey);
            try {
                if (params == null) {
                    Backend.reply(exchange, 200, new JSONObject().put("error_code", 10101).put("error", "unknown app key").toString());
                } else {
                    Backend.reply(exchange, 200, new JSONObject().put("error_code", 0).put("data", params).toString());
                }
            } catch (org.json.JSONException e) {
                Backend.reply(exchange, 500, "");
            }
        });
    }

    private static void load() {
        try {
            JSONObject all = new JSONObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
            for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                String key = keys.next();
                PARAMS.putIfAbsent(key, all.getJSONObject(key));
            }
        } catch (Exception e) {
            throw new IllegalStateException(DATA + " not read", e);
        }
    }
}
