package standin.engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Engine stand-in: the conferencing server's web site (FSM property site_url), as far as the app calls it: the
 * calendar of planned conferences, /api/client/v1.2/calendar/events/ (and the slide show's uploads,
 * /slideshow/upload, FSM property slideshow2_upload_url), for the account whose session key (k) the
 * request carries, between from_datetime and to_datetime (seconds). It serves the conferences planned on the
 * running EngineServer (EngineServer.peerSchedules) over plain HTTP on this machine (site.address, any free port).
 * It also serves the social manifest (/social/manifest, FSM property social_manifest): the sign-in networks its
 * settings name (social.<id>), each with its sign-in page.
 */
final class CalendarSite {
    private static HttpServer http;
    private static EngineServer server;

    private CalendarSite() {
    }

    /** The site's address; the site starts on first use and serves the calendar of the server given. */
    static synchronized String url(EngineServer s) {
        server = s;
        String host = s.settings.getProperty("site.address", "localhost");
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(host, 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            http.createContext("/api/client/v1.2/calendar/events/", CalendarSite::events);
            http.createContext("/slideshow/upload", CalendarSite::slide);
            http.createContext("/social/manifest", CalendarSite::manifest);
            http.start();
        }
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    /** A slide uploaded (multipart/form-data) for the session key (k): kept, and its address answered in data.url. */
    private static void slide(HttpExchange exchange) throws IOException {
        EngineServer s;
        synchronized (CalendarSite.class) {
            s = server;
        }
        String raw = exchange.getRequestURI().getRawQuery();
        byte[] upload = exchange.getRequestBody().readAllBytes();
        if (s.me == null || raw == null || !("&" + URLDecoder.decode(raw, StandardCharsets.UTF_8) + "&").contains("&k=" + s.sessionKey + "&") || upload.length == 0) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        String id = s.newId("slide");
        synchronized (s.slides) {
            s.slides.put(id, upload);
        }
        byte[] body = ("{\"data\":{\"url\":\"" + url(s) + "/slideshow/" + id + "\"}}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The social manifest: a network for each social.<id> line (name|type|mode|sign-in page, a page on the site starting with /). */
    private static void manifest(HttpExchange exchange) throws IOException {
        EngineServer s;
        synchronized (CalendarSite.class) {
            s = server;
        }
        StringBuilder json = new StringBuilder("{\"networks\":[");
        for (String key : new TreeSet<>(s.settings.stringPropertyNames())) {
            if (!key.startsWith("social.")) continue;
            String[] f = s.settings.getProperty(key).split("\\|", -1);
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"id\":\"").append(key.substring("social.".length())).append("\",\"name\":\"").append(f[0])
                    .append("\",\"type\":\"").append(f[1]).append("\",\"mode\":\"").append(f[2])
                    .append("\",\"features\":{\"login3\":\"").append(f[3].startsWith("/") ? url(s) + f[3] : f[3]).append("\"}}");
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void events(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        EngineServer s;
        synchronized (CalendarSite.class) {
            s = server;
        }
        String key = query.get("k");
        if (s.me == null || key == null || !key.equals(s.sessionKey)) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        long from = Long.parseLong(query.getOrDefault("from_datetime", "0")) * 1000;
        long to = Long.parseLong(query.getOrDefault("to_datetime", String.valueOf(Long.MAX_VALUE / 1000))) * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder json = new StringBuilder("{\"events\":[");
        synchronized (s.events) {
            for (EngineServer.Event e : s.events) {
                if (e.start >= to || e.end <= from) continue;
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                long now = System.currentTimeMillis();
                json.append("{\"id\":\"").append(e.id).append("\",\"cid\":\"").append(e.id)
                        .append("\",\"topic\":\"").append(e.topic.replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"owner_call_id\":\"").append(e.owner)
                        .append("\",\"start_time\":\"").append(format.format(new Date(e.start)))
                        .append("\",\"end_time\":\"").append(format.format(new Date(e.end)))
                        .append("\",\"is_active\":").append(e.start <= now && now < e.end)
                        .append(",\"access_mode\":\"public\"}");
            }
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
