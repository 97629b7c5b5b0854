package org.ralvoto.host;

import java.io.IOException;

/**
 * Stand-in for the update server (http://updates.example/index.php/tools/latest_version.php) that
 * AppInfoHelper.checkUpdate asks for the latest version. It serves the version set in latest, or
 * answers 404 while that is null. The status value and version key that AppInfoHelper reads are
 * blanked literals (""), so the reply carries those blanks as they stand.
 */
public final class UpdateServer {
    public static volatile String latest = null;

    private UpdateServer() {
    }

    public static void start() throws IOException {
        WebHosts.handle("updates.example", "/index.php/tools/latest_version.php", exchange -> {
            String version = latest;
            if (version == null) {
                WebHosts.reply(exchange, 404, "");
                return;
            }
            WebHosts.reply(exchange, 200, "{\"status\":\"\",\"latest_ver_info\":{\"\":\"" + version
                    + "\",\"release_date\":\"2014-01-01\",\"ver_change\":\"Fixes.\","
                    + "\"apk_url\":\"http://updates.example/messages.apk\",\"pack_name\":\"org.ralvoto.messages7pro\","
                    + "\"pack_size\":\"1\",\"locale\":\"en_US\"}}");
        });
    }
}
