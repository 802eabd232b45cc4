package org.openweathermap;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap web service (a server on the internet): a local HTTP server on a
 * free port of this machine that answers GET /data/2.5/weather?lat=..&lon=.. with current weather
 * computed from the coordinates: warmer towards the equator, clear north of it and cloudy south.
 */
public final class LocalWeatherServer {

    private final HttpServer mServer;

    private LocalWeatherServer(HttpServer server) {
        mServer = server;
    }

    public static LocalWeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            boolean north = lat >= 0;
            String body = String.format(Locale.US,
                    "{\"name\":\"Place %.2f %.2f\",\"dt\":%d,\"main\":{\"temp\":%.2f},"
                            + "\"weather\":[{\"main\":\"%s\",\"icon\":\"%s\"}]}",
                    lat, lon, System.currentTimeMillis() / 1000, 30 - Math.abs(lat) / 2,
                    north ? "Clear" : "Clouds", north ? "01d" : "03d");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return new LocalWeatherServer(server);
    }

    /**
     * The endpoint to hand to the app in place of http://api.openweathermap.org/.
     */
    public String getEndpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }
}
