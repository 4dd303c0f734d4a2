/*
 * Stand-in for the app's server (a test double, not the real service): a small HTTP server on
 * 127.0.0.1 that answers what the app asks for under /public_html/android_ads/, computed from the
 * themes in stubs/server/data/. Start it with: java stubs/server/Server.java PORT
 *
 * data/<name>/listing.properties  the list row (id, style, text_name, icon, lock1, ...)
 * data/<name>/<name>/             the theme folder, served zipped as INTRO_GLITCH/<name>/<name>.ip
 * data/<name>/<name>_video_ex/    the preview, served zipped as INTRO_GLITCH/<name>/<name>_video_ex.ip
 * data/<name>/listing.properties' style_name names its style for the style list.
 * spiral/<name>/...               the photo part's themes, the same way (table_spiral, SPIRAL/).
 * music/  the online music list (list.json) and its tracks (under data_music_online/).
 * logo/   the logo templates (list.properties: file = lock_ads), served under LOGO_DATA/, with
 *         their download counter.
 * Download and like counters start from the listing and live in memory.
 * ads/  the exit screen's app list (exit_app_ads.json, under /v1/AUTH_PROJECT_ID/intro-maker/), the
 *       house ads (get_ad_new.json) and their icons and promo videos (under AD_LIST/).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Server {
    static final String[] KEYS = {"id", "icon", "link", "lock1", "youtube", "style", "text_name",
            "download_count", "size_mb", "like_photo", "music", "new_or_hot"};
    static File data;
    /** A part of the app: its themes' folder, list table, archive folder and list scripts (new, hot, oldest, one style, the styles). */
    record Part(File folder, String table, String archives, List<String> scripts, Map<String, Properties> themes) {
    }

    static final List<Part> PARTS = new ArrayList<>();
    static final List<Comparator<Properties>> ORDERS = List.of(Comparator.comparingInt(r -> -number(r, "id")),
            Comparator.comparingInt(r -> -number(r, "download_count")), Comparator.comparingInt(r -> number(r, "id")),
            Comparator.comparingInt(r -> -number(r, "id")));

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        PARTS.add(new Part(data, "table_intro_glitch", "INTRO_GLITCH", List.of("get_intro_glitch.php", "get_all_intro_glitch_hot.php",
                "get_all_glitch_theme_oldest.php", "get_intro_glitch_filter_type.php", "get_all_intro_glitch_type.php"), new HashMap<>()));
        PARTS.add(new Part(new File(data.getParentFile(), "spiral"), "table_spiral", "SPIRAL", List.of("get_all_spiral_theme.php",
                "get_all_spiral_theme_trend.php", "get_all_spiral_theme_oldest.php", "get_all_spiral_filter_type.php",
                "get_all_sprial_type_art.php"), new HashMap<>()));
        for (Part part : PARTS) {
            for (File dir : part.folder.listFiles(File::isDirectory)) {
                Properties row = new Properties();
                try (InputStream in = new FileInputStream(new File(dir, "listing.properties"))) {
                    row.load(in);
                }
                row.setProperty("link", dir.getName());
                part.themes.put(dir.getName(), row);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("server on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            // The app sends "//public_html/...", which java.net.URI would read as an authority.
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String base = "/public_html/android_ads/";
            String storage = "/v1/AUTH_PROJECT_ID/intro-maker/";
            if (path.startsWith(base + "LOGO_DATA/")) {
                file(exchange, new File(data.getParentFile(), "logo/" + path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            if (path.startsWith(base + "data_music_online/")) {
                file(exchange, new File(data.getParentFile(), "music/" + path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            if (path.startsWith(storage) || path.startsWith(base + "AD_LIST/") || path.startsWith(base + "image/icon/")) {
                file(exchange, new File(data.getParentFile(), "ads/" + path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            if (!path.startsWith(base)) {
                send(exchange, 404, new byte[0]);
                return;
            }
            String name = path.substring(base.length());
            String[] parts = name.split("/");
            for (Part part : PARTS) {
                int script = part.scripts.indexOf(name);
                if (script == 4) {
                    styles(exchange, part);
                    return;
                }
                if (script == 3) params.put("style", params.getOrDefault("type_art", ""));
                if (script >= 0) {
                    list(exchange, part, params, ORDERS.get(script));
                    return;
                }
                if (parts.length == 3 && parts[0].equals(part.archives) && part.themes.containsKey(parts[1])) {
                    File theme = new File(part.folder, parts[1]);
                    if (parts[2].endsWith(".ip")) {
                        File folder = new File(theme, parts[2].substring(0, parts[2].length() - 3));
                        if (folder.isDirectory()) {
                            send(exchange, 200, zip(folder));
                            return;
                        }
                    } else if (new File(theme, parts[2]).isFile()) {
                        send(exchange, 200, Files.readAllBytes(new File(theme, parts[2]).toPath()));
                        return;
                    }
                }
            }
            switch (name) {
                case "get_ad_new.php":
                    file(exchange, new File(data.getParentFile(), "ads/get_ad_new.json"));
                    return;
                case "get_data_music_online.php":
                    file(exchange, new File(data.getParentFile(), "music/list.json"));
                    return;
                case "get_all_data_logo.php":
                    logos(exchange);
                    return;
                case "update_download_logo.php":
                    logoDownloads.merge(params.getOrDefault("link", ""), 1, Integer::sum);
                    send(exchange, 200, "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
                    return;
                case "get_all_ads.php":
                    file(exchange, new File(data.getParentFile(), "ads/exit_app_ads.json"));
                    return;
                case "update_download_intro_glitch.php":
                    count(exchange, params.get("link"), "download_count", 1);
                    return;
                case "update_like_add_glitch.php":
                    count(exchange, params.get("link"), "like_photo", 1);
                    return;
                case "update_like_sub_glitch.php":
                    count(exchange, params.get("link"), "like_photo", -1);
                    return;
            }
            send(exchange, 404, new byte[0]);
        } catch (RuntimeException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    static int number(Properties row, String key) {
        return Integer.parseInt(row.getProperty(key, "0"));
    }

    static synchronized void list(HttpExchange exchange, Part part, Map<String, String> params, Comparator<Properties> order) throws IOException {
        List<Properties> rows = new ArrayList<>();
        for (Properties row : part.themes.values()) {
            if (!params.containsKey("style") || params.get("style").equals(row.getProperty("style"))) rows.add(row);
        }
        rows.sort(order);
        StringBuilder json = new StringBuilder("{\"success\":" + (rows.isEmpty() ? 0 : 1) + ",\"" + part.table + "\":[");
        for (int i = 0; i < rows.size(); i++) {
            json.append(i == 0 ? "{" : ",{");
            for (int k = 0; k < KEYS.length; k++) {
                json.append(k == 0 ? "" : ",").append('"').append(KEYS[k]).append("\":\"")
                        .append(rows.get(i).getProperty(KEYS[k], "").replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static synchronized void styles(HttpExchange exchange, Part part) throws IOException {
        Map<String, String> styles = new java.util.TreeMap<>();
        for (Properties row : part.themes.values()) styles.put(row.getProperty("style"), row.getProperty("style_name", ""));
        StringBuilder json = new StringBuilder("{\"success\":1,\"table_type\":[");
        styles.forEach((style, name) -> json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                .append("{\"type_art\":\"").append(style).append("\",\"name\":\"").append(name).append("\"}"));
        send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static final Map<String, Integer> logoDownloads = new java.util.concurrent.ConcurrentHashMap<>();

    /** The logo templates with their lock and download count. */
    static void logos(HttpExchange exchange) throws IOException {
        Properties list = new Properties();
        try (InputStream in = new FileInputStream(new File(data.getParentFile(), "logo/list.properties"))) {
            list.load(in);
        }
        StringBuilder json = new StringBuilder("{\"success\":1,\"table_logo\":[");
        for (String link : new java.util.TreeSet<>(list.stringPropertyNames())) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"link\":\"").append(link)
                    .append("\",\"lock_ads\":\"").append(list.getProperty(link)).append("\",\"download\":\"")
                    .append(logoDownloads.getOrDefault(link, 0)).append("\"}");
        }
        send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange exchange, File file) throws IOException {
        send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
    }

    static synchronized void count(HttpExchange exchange, String link, String key, int step) throws IOException {
        Properties row = null;
        for (Part part : PARTS) if (link != null && part.themes.containsKey(link)) row = part.themes.get(link);
        if (row != null) row.setProperty(key, String.valueOf(Math.max(0, number(row, key) + step)));
        send(exchange, 200, ("{\"success\":" + (row == null ? 0 : 1) + "}").getBytes(StandardCharsets.UTF_8));
    }

    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, folder.getName() + "/");
        }
        return bytes.toByteArray();
    }

    static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
        zip.putNextEntry(new ZipEntry(prefix));
        zip.closeEntry();
        File[] files = folder.listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
