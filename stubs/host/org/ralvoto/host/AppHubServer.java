package org.ralvoto.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app-hub API (http://api.example/index.php/tools/fetch_app_update_info.php, asked
 * by apphub.FetchRunnable) and the host of the hub's icons and apk files (http://api.example/apphub/).
 * The list holds the packages in apps, each with an icon and a small apk (apk(pack) gives its bytes,
 * and a Range request gets the rest from an offset); links may give a package another apk_url, e.g.
 * a market link or the web page at /apphub/page. While hold is set, an apk stops half-way until the
 * latch opens.
 */
public final class AppHubServer {
    public static final List<String> apps = new CopyOnWriteArrayList<>();
    public static final Map<String, String> links = new ConcurrentHashMap<>();
    public static volatile CountDownLatch hold = null;
    public static final AtomicInteger listRequests = new AtomicInteger();
    static final int APK_SIZE = 64 * 1024;
    // a 1x1 blue PNG
    private static final byte[] ICON = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGMwTjvzHwAEmgJlc/kGHwAAAABJRU5ErkJggg==");

    private AppHubServer() {
    }

    /** Serves the hub with the two apps org.example.notes and org.example.weather. */
    public static void start() throws IOException {
        apps.clear();
        apps.add("org.example.notes");
        apps.add("org.example.weather");
        links.clear();
        hold = null;
        listRequests.set(0);
        WebHosts.handle("api.example", "/index.php/tools/fetch_app_update_info.php", exchange -> {
            StringBuilder json = new StringBuilder("{\"status\":\"ok\",\"app_update_infos\":[");
            for (String pack : apps) {
                String name = title(pack);
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"app_update_type\":\"1\",\"pack_name\":\"").append(pack)
                        .append("\",\"name\":\"").append(name).append("\",\"short_desc\":\"The ")
                        .append(name.toLowerCase()).append(" app.\",\"author\":\"Example\",\"icon_url\":")
                        .append("\"http://api.example/apphub/icons/").append(pack).append(".png\",\"ver_name\":\"1.0\",")
                        .append("\"apk_url\":\"").append(links.getOrDefault(pack, "http://api.example/apphub/apks/" + pack + ".apk"))
                        .append("\"}");
            }
            WebHosts.reply(exchange, 200, json.append("]}").toString());
            listRequests.incrementAndGet();
        });
        WebHosts.handle("api.example", "/apphub/icons/", exchange -> send(exchange, 200, "image/png", ICON, false));
        WebHosts.handle("api.example", "/apphub/page", exchange -> send(exchange, 200, "text/html",
                "<html><body>The hub</body></html>".getBytes(), false));
        WebHosts.handle("api.example", "/apphub/apks/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] apk = apk(path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            send(exchange, from > 0 ? 206 : 200, "application/vnd.android.package-archive",
                    java.util.Arrays.copyOfRange(apk, from, apk.length), from == 0);
        });
    }

    /** The bytes of the apk of pack. */
    public static byte[] apk(String pack) {
        byte[] apk = new byte[APK_SIZE];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (pack.hashCode() + i);
        }
        return apk;
    }

    private static String title(String pack) {
        String last = pack.substring(pack.lastIndexOf('.') + 1);
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, boolean mayHold)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            CountDownLatch latch = hold;
            if (mayHold && latch != null) {
                out.write(body, 0, body.length / 2);
                out.flush();
                latch.await();
                out.write(body, body.length / 2, body.length - body.length / 2);
            } else {
                out.write(body);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        exchange.close();
    }
}
