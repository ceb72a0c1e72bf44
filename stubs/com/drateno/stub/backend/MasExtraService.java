// Stand-in for the MAS service's region lookup (ip_info), ad reports (report_ad) and reward games (reward_game), and
// for the public pages the MAS connectivity check opens (generate_204 and the like; how often they were opened is kept
// for tests).
// The caller's country is the machine's (the JVM's default locale) unless a test sets it; the regions come from
// mas_regions.tsv and the reward games from mas_reward_games.tsv beside this file.
package com.drateno.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MasExtraService {

    private static final String HOST = "/sdk-mas.example/v1/";
    private static final Path DIR = Paths.get("stubs/com/drateno/stub/backend");

    private static final List<String> REPORTS = new ArrayList<>();
    private static volatile String clientCountry;
    private static int pagesOpened;

    private MasExtraService() {
    }

    static void register(HttpServer server) {
        server.createContext(HOST + "ip_info", MasExtraService::ipInfo);
        server.createContext(HOST + "report_ad", MasExtraService::reportAd);
        server.createContext(HOST + "reward_game", MasExtraService::rewardGame);
        for (String page : new String[]{"/connectivitycheck.gstatic.com/generate_204", "/www.google.com/generate_204",
                "/clients3.google.com/generate_204", "/connect.rom.miui.com/generate_204",
                "/connectivitycheck.platform.hicloud.com/generate_204"}) {
            server.createContext(page, exchange -> openPage(exchange, 204, ""));
        }
        server.createContext("/www.msftconnecttest.com/connecttest.txt",
                exchange -> openPage(exchange, 200, "Microsoft Connect Test"));
        // Unlike the real Baidu home page, which returns its full page, this returns only an empty
        // HTML document with status 200.
        server.createContext("/www.baidu.com", exchange -> openPage(exchange, 200, "<html></html>"));
    }

    private static void openPage(HttpExchange exchange, int status, String body) throws IOException {
        synchronized (MasExtraService.class) {
            pagesOpened++;
        }
        Backend.reply(exchange, status, body);
    }

    /** Places the caller in this country (ISO code); null returns to the machine's country. */
    public static void setClientCountry(String countryCode) {
        clientCountry = countryCode;
    }

    /** How many times the connectivity check's public pages were opened. */
    public static synchronized int pagesOpened() {
        return pagesOpened;
    }

    /** The bodies of the ad reports received, oldest first. */
    public static synchronized List<String> reports() {
        return new ArrayList<>(REPORTS);
    }

    private static void ipInfo(HttpExchange exchange) throws IOException {
        String country = clientCountry != null ? clientCountry : Locale.getDefault().getCountry();
        try {
            JSONObject json = new JSONObject();
            json.put("country_code", country);
            json.put("country_name", "null");
            json.put("city_code", "null");
            json.put("city_name", "null");
            json.put("gdpr_region", "false");
            json.put("ccpa_region", "false");
            for (String[] row : rows("mas_regions.tsv")) {
                if (row[0].equalsIgnoreCase(country)) {
                    json.put("country_name", row[1]);
                    json.put("gdpr_region", row[2]);
                    json.put("ccpa_region", row[3]);
                }
            }
            Backend.reply(exchange, 200, json.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reportAd(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            Backend.reply(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        String body = Backend.body(exchange);
        try {
            new JSONObject(body);
        } catch (JSONException e) {
            Backend.reply(exchange, 400, "{\"error\":\"not JSON\"}");
            return;
        }
        synchronized (MasExtraService.class) {
            REPORTS.add(body);
        }
        Backend.reply(exchange, 200, "{\"code\":0}");
    }

    private static void rewardGame(HttpExchange exchange) throws IOException {
        Map<String, String> query = Backend.query(exchange);
        String appKey = query.get("app_key");
        String channel = query.get("channel_id");
        try {
            for (String[] row : rows("mas_reward_games.tsv")) {
                if (row[0].equals(appKey) && row[1].equals(channel)) {
                    Backend.reply(exchange, 200, new JSONObject().put("reward", row[2]).toString());
                    return;
                }
            }
            Backend.reply(exchange, 404, new JSONObject()
                    .put("error", "No reward game for app key " + appKey + " and channel " + channel).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }
}
