package org.ralvoto.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account (sign-in) service at https://auth.messenger.example/index.php/tools/em/:
 * the JSON calls of XMPPUtils (get_token, bind_phone_number, get_phone_number, get_messenger_id) and
 * the plain-text calls of GuideApi (account_status, check_email, register, bind_account,
 * report_share). It keeps the accounts it registered (e-mail to password hash), the tokens it gave
 * and the numbers bound per account and client id. A registered ID is also made an account of the
 * local XMPP server (stubs/prosody), as the real service shares its accounts with it. It knows
 * that server's accounts from its start, and the peer's number.
 */
public final class AccountServer {
    /** The number that the peer of stubs/prosody (peer@xmpp.chat.example) has bound. */
    public static final String PEER_NUMBER = "+15550001234";
    public static final Map<String, String> accounts = new ConcurrentHashMap<>();
    public static final Map<String, String> clients = new ConcurrentHashMap<>();
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, String>> phones = new ConcurrentHashMap<>();
    public static final Map<String, String> shares = new ConcurrentHashMap<>();
    private static int serial;

    private AccountServer() {
    }

    public static void start() throws IOException {
        accounts.clear();
        clients.clear();
        tokens.clear();
        phones.clear();
        shares.clear();
        // the accounts of stubs/prosody/start, as the start signs in with them
        accounts.put("tester", "secret");
        accounts.put("peer", "secret");
        phones.put("peer", new ConcurrentHashMap<>(Map.of("phone", PEER_NUMBER)));
        WebHosts.handle("auth.messenger.example", "/index.php/tools/em/", exchange -> {
            Map<String, String> form = new HashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            String path = exchange.getRequestURI().getPath();
            WebHosts.reply(exchange, 200, answer(path.substring(path.lastIndexOf('/') + 1), form));
        });
    }

    private static synchronized String answer(String call, Map<String, String> form) {
        String email = form.getOrDefault("email", form.get("userID"));
        String client = form.get("clientID");
        boolean known = email != null && accounts.containsKey(email);
        boolean passes = known && accounts.get(email).equals(form.get("hashedPasswd"));
        switch (call) {
        case "account_status.php":
            return clients.containsValue(client) ? "registered" : "none";
        case "check_email.php":
            return !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "bad" : known ? "registered" : "none";
        case "register.php":
            if (known) {
                return "error:This ID is already registered";
            }
            accounts.put(email, form.get("hashedPasswd"));
            clients.put(email, client);
            xmppAccount(email, form.get("hashedPasswd"));
            return "ok";
        case "bind_account.php":
            if (!passes) {
                return "error:The ID or the password is wrong";
            }
            clients.put(email, client);
            return "ok:" + email;
        case "report_share.php":
            shares.put(email, form.get("count"));
            return "ok";
        case "get_token.php":
            if (!passes) {
                return "{\"status\":\"error\",\"detail\":\"The ID or the password is wrong\"}";
            }
            String token = "token" + (++serial);
            tokens.put(token, email);
            return "{\"status\":\"ok\",\"detail\":\"" + token + "\"," + numbers(email) + "}";
        default:
            break;
        }
        if (!email.equals(tokens.get(form.get("userToken")))) {
            return "{\"status\":\"expired\",\"detail\":\"\"}";
        }
        if (call.equals("bind_phone_number.php")) {
            phones.computeIfAbsent(email, k -> new ConcurrentHashMap<>()).put(client, form.get("phoneNumber"));
        } else if (call.equals("get_phone_number.php")) {
            email = form.get("reqUserID");
        } else {
            for (Map.Entry<String, Map<String, String>> entry : phones.entrySet()) {
                for (Map.Entry<String, String> number : entry.getValue().entrySet()) {
                    if (number.getValue().equals(form.get("reqPhoneNumber"))) {
                        return "{\"status\":\"ok\",\"detail\":\"" + entry.getKey() + ":" + number.getKey() + "\"}";
                    }
                }
            }
            return "{\"status\":\"error\",\"detail\":\"none\"}";
        }
        return "{\"status\":\"ok\",\"detail\":\"" + phones.getOrDefault(email, Map.of()).size() + "\"," + numbers(email) + "}";
    }

    private static String numbers(String email) {
        StringBuilder json = new StringBuilder("\"phone_numbers\":[");
        for (Map.Entry<String, String> entry : phones.getOrDefault(email, Map.of()).entrySet()) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"client_id\":\"")
                    .append(entry.getKey()).append("\",\"phone_number\":\"").append(entry.getValue()).append("\"}");
        }
        return json.append(']').toString();
    }

    /** The app signs in to XMPP as the e-mail with "@" made "#" (XMPPUtils.normalizeJid). */
    private static void xmppAccount(String email, String password) {
        try {
            String config = new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath();
            new ProcessBuilder("prosodyctl", "--config", config, "register", email.replace('@', '#'),
                    "xmpp.messenger.example", password).inheritIO().start().waitFor();
        } catch (IOException | InterruptedException e) {
            // no local XMPP server: the ID then signs in to the web service only
        }
    }
}
