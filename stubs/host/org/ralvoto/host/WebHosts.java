package org.ralvoto.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the web hosts that the code names (update, app hub, account, licence ...): one plain
 * HTTP server on 127.0.0.1:80, reached through stubs/host/hosts, and the same on HTTPS port 443 with
 * the key in the test trust store (stubs/host/webhosts.p12, named by -Djavax.net.ssl.trustStore;
 * its certificate names every host in the hosts file). Each stand-in registers a handler for its
 * host name and path prefix; the longest matching prefix of the request's host answers.
 */
public final class WebHosts {
    private static HttpServer server;
    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();

    private WebHosts() {
    }

    /** Serves requests to http://host/prefix... with the handler, starting the server on first use. */
    public static synchronized void handle(String host, String prefix, HttpHandler handler) throws IOException {
        HANDLERS.put(host + prefix, handler);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", WebHosts::dispatch);
            server.start();
            https(new InetSocketAddress("127.0.0.1", 443));
        }
    }

    private static void https(InetSocketAddress address) throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            HttpsServer secure = HttpsServer.create(address, 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(context));
            secure.createContext("/", WebHosts::dispatch);
            secure.start();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        String key = host + exchange.getRequestURI().getPath();
        HttpHandler best = null;
        int length = -1;
        for (Map.Entry<String, HttpHandler> entry : HANDLERS.entrySet()) {
            if (key.startsWith(entry.getKey()) && entry.getKey().length() > length) {
                best = entry.getValue();
                length = entry.getKey().length();
            }
        }
        if (best == null) {
            reply(exchange, 404, "");
        } else {
            best.handle(exchange);
        }
    }

    /** Writes a whole text reply and closes the exchange. */
    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
