package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ring server at http://ring.example/: answers the plug-in's list, category,
 * hot-word and search requests, and serves the ring files and category icons, all computed from
 * stubs/ring-server/catalogue.txt. It listens on a loopback port; the app reaches it as its HTTP
 * proxy (http.proxyHost/http.proxyPort = 127.0.0.1 and that port), so the code's URLs stay.
 */
public final class RingServer {

    static final String HOST = "http://ring.example";
    static final int PAGE_SIZE = 10;
    static final int HOTWORDS_PER_PAGE = 9;

    private final File dir;
    private final List<String[]> rings = new ArrayList<>();
    private final List<String[]> categories = new ArrayList<>();
    private final List<String> hotwords = new ArrayList<>();
    private HttpServer server;

    public RingServer(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "catalogue.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("ring")) {
                rings.add(f);
            } else if (f[0].equals("category")) {
                categories.add(f);
            } else if (f[0].equals("hotword")) {
                hotwords.add(f[1]);
            }
        }
    }

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it; returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/ring/listen/") || path.startsWith("/ring/down/")) {
            body = Files.readAllBytes(new File(dir, "ring.mp3").toPath());
            type = "audio/mpeg";
        } else if (path.startsWith("/ring/icon/")) {
            body = Files.readAllBytes(new File(dir, "icon.png").toPath());
            type = "image/png";
        } else {
            JSONObject answer = answer(path, query);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject answer(String path, Map<String, String> query) {
        String act = query.getOrDefault("act", "");
        int page = Math.max(1, parseInt(query.get("pi"), 1));
        try {
            if (path.equals("/ring/pandahome/list.aspx") && act.equals("510")) {
                return page(sorted(rings, byDateNewestFirst()), page);
            } else if (path.equals("/ring/pandahome/list.aspx") && act.equals("512")) {
                return page(sorted(rings, Comparator.comparingLong((String[] r) -> -Long.parseLong(r[5]))), page);
            } else if (path.equals("/ring/pandahome/list.aspx") && act.equals("511")) {
                List<String[]> inCategory = new ArrayList<>();
                for (String[] r : rings) {
                    if (r[7].equals(query.get("cid"))) {
                        inCategory.add(r);
                    }
                }
                return page(sorted(inCategory, byDateNewestFirst()), page);
            } else if (path.equals("/ring/pandahome/cat.aspx") && act.equals("513")) {
                return ok(categoriesJson());
            } else if (path.equals("/ring.ashx") && act.equals("104")) {
                JSONArray words = new JSONArray();
                for (int i = 0; i < HOTWORDS_PER_PAGE && i < hotwords.size(); i++) {
                    words.put(hotwords.get(((page - 1) * HOTWORDS_PER_PAGE + i) % hotwords.size()));
                }
                return ok(words);
            } else if (path.equals("/ring/launcher/list.aspx") && act.equals("514")) {
                String keyword = query.getOrDefault("keyword", "");
                List<String[]> found = new ArrayList<>();
                for (String[] r : rings) {
                    if (!keyword.isEmpty() && (r[2].contains(keyword) || r[3].contains(keyword))) {
                        found.add(r);
                    }
                }
                return page(found, page);
            } else if (path.endsWith(".aspx") || path.endsWith(".ashx")) {
                return new JSONObject().put("Code", 1).put("Message", "unknown act " + act);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    private static Comparator<String[]> byDateNewestFirst() {
        return Comparator.comparing((String[] r) -> r[6]).thenComparing(r -> r[1]).reversed();
    }

    private static List<String[]> sorted(List<String[]> list, Comparator<String[]> order) {
        List<String[]> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    private static JSONObject page(List<String[]> list, int page) throws Exception {
        JSONArray items = new JSONArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < from + PAGE_SIZE && i < list.size(); i++) {
            String[] r = list.get(i);
            items.put(new JSONObject()
                    .put("resId", Integer.parseInt(r[1]))
                    .put("name", r[2])
                    .put("author", r[3])
                    .put("size", r[4])
                    .put("downloadNumber", r[5])
                    .put("detailUrl", HOST + "/ring/listen/" + r[1] + ".mp3")
                    .put("downloadUrl", HOST + "/ring/down/" + r[1] + ".mp3"));
        }
        return ok(new JSONObject().put("atLastPage", from + PAGE_SIZE >= list.size()).put("items", items));
    }

    private JSONArray categoriesJson() throws Exception {
        JSONArray array = new JSONArray();
        for (String[] c : categories) {
            int count = 0;
            for (String[] r : rings) {
                if (r[7].equals(c[1])) {
                    count++;
                }
            }
            array.put(new JSONObject()
                    .put("cid", Integer.parseInt(c[1]))
                    .put("name", c[2])
                    .put("count", count)
                    .put("summary", c[2])
                    .put("icon", HOST + "/ring/icon/" + c[1] + ".png")
                    .put("url", HOST + "/ring/pandahome/list.aspx?mt=4&act=511&cid=" + c[1]));
        }
        return array;
    }

    private static JSONObject ok(Object result) throws Exception {
        return new JSONObject().put("Code", 0).put("Result", result);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
