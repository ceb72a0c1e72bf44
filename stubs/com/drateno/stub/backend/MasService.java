// Stand-in for the MAS service's init config (init_config): the config of each app key comes from
// mas_init_config.json beside this file; an unknown app key gets HTTP 404 with an error code and message.
package com.drateno.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class MasService {

    private static final String DATA = "stubs/com/drateno/stub/backend/mas_init_config.json";

    private MasService() {
    }

    static void register(HttpServer server) {
        server.createContext("/sdk-mas.example/v1/init_config", MasService::initConfig);
    }

    private static void initConfig(HttpExchange exchange) throws IOException {
        String appKey = Backend.query(exchange).get("app_key");
        try {
            JSONObject configs = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
            JSONObject config = appKey != null ? configs.optJSONObject(appKey) : null;
            if (config == null) {
                Backend.reply(exchange, 404, new JSONObject().put("code", 10001).put("message", "Unknown app key: " + appKey).toString());
                return;
            }
            Backend.reply(exchange, 200, new JSONObject().put("code", 0).put("data", config).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
