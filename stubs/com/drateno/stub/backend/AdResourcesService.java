// Stand-in for the house ads' image host (ad-resources.example): serves the interstitial and video landing-page
// images from the files beside this class (ad-resources/).
package com.drateno.stub.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AdResourcesService {

    static final String PREFIX = "/ad-resources.example/media/ad-test-resource/";
    private static final Path FILES = Paths.get("stubs/com/drateno/stub/backend/ad-resources");

    private AdResourcesService() {
    }

    static void register(HttpServer server) {
        server.createContext(PREFIX, exchange -> {
            Path file = FILES.resolve(exchange.getRequestURI().getPath().substring(PREFIX.length()));
            if (!Files.isRegularFile(file)) {
                Backend.reply(exchange, 404, "");
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
