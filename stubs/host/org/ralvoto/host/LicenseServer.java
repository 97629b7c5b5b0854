package org.ralvoto.host;

import java.io.IOException;

/**
 * Stand-in for the licence server that LicenseApi.check asks (http://apps.example/license/check):
 * it refuses every key, device and app alike with "invalid" and the app's store link as detail.
 */
public final class LicenseServer {
    private LicenseServer() {
    }

    public static void start() throws IOException {
        WebHosts.handle("apps.example", "/license/", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String pack = query.replaceAll("(^|.*&)pack_name=([^&]*).*", "$2");
            WebHosts.reply(exchange, 200, "invalid\nhttp://apps.example/zhcn/apps/app-info?pack_name=" + pack + "\n");
        });
    }
}
