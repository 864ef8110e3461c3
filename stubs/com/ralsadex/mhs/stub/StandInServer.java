/*
 * Stand-in for the app's servers (every host the code names): a small HTTP server on loopback that
 * keeps users and what the app sends, and answers from what it holds. The app reaches it when the
 * system property mhs.server is set to url(). One handler per path (query and form fields come as
 * one map); add one with handle(path, handler).
 */
package com.ralsadex.mhs.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    /** Answers one request: returns the 200 body, or throws Failure for another status. */
    public interface Handler {
        String handle(String method, Map<String, String> params) throws Failure;
    }

    public static class Failure extends Exception {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A user the server keeps; record holds the profile fields the app saves. */
    public static class Account {
        public long userId;
        public String username;
        public String password;
        public String accessToken;
        public String refreshToken;
        public final Map<String, String> record = new LinkedHashMap<String, String>();
        /** Registration orders: the fields of each, as the orders listing returns them. */
        public final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
        /** Registration patients: the fields of each, as the registration infos listing returns them. */
        public final List<Map<String, String>> subscribers = new ArrayList<Map<String, String>>();
    }

    public final Map<String, Account> users = new LinkedHashMap<String, Account>();
    /** Medical-record authorizations: consultId, doctorId, patientId, name. */
    public final List<Map<String, String>> authorizations = new ArrayList<Map<String, String>>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** The newest release the update check offers to an app of another version; none unless set. */
    private String release;
    private final Gson gson = new Gson();
    private HttpServer server;

    public StandInServer() {
        handle("/oauth/token", (method, p) -> token(p));
        handle("/1/users/register", (method, p) -> {
            if (users.containsKey(require(p, "username"))) {
                throw new Failure(409, "user exists");
            }
            return gson.toJson(detail(register(p.get("username"), require(p, "password"))));
        });
        handle("/1/users/info", (method, p) -> {
            Account a = byToken(p.get("access_token"));
            if (method.equals("POST")) {
                p.remove("access_token");
                a.record.putAll(p);
            }
            return gson.toJson(detail(a));
        });
        handle("/1/users/password", (method, p) -> {
            Account a = byToken(p.get("access_token"));
            if (!a.password.equals(p.get("old_password"))) {
                throw new Failure(403, "wrong password");
            }
            a.password = require(p, "new_password");
            return gson.toJson(detail(a));
        });
        handle("/1/registration/orders", (method, p) -> gson.toJson(page(byToken(p.get("access_token")).orders, p)));
        handle("/1/registration/infos", (method, p) -> {
            Account a = users.get(require(p, "user_account"));
            if (a == null) {
                throw new Failure(404, "unknown user_account");
            }
            return gson.toJson(java.util.Collections.singletonMap("msg", page(a.subscribers, p)));
        });
        handle("/1/health_record/patiente/authorization", (method, p) -> {
            for (String key : new String[] { "consultId", "doctorId", "patientId", "name" }) {
                require(p, key);
            }
            authorizations.add(p);
            return "{\"a\":" + authorizations.size() + "}";
        });
        handle("/1/news/categorys", (method, p) -> {
            if (release == null || release.equals(p.get("versionName"))) {
                throw new Failure(404, "no newer release");
            }
            return gson.toJson(java.util.Collections.singletonMap("versionName", release));
        });
        new SyncStore(this);
    }

    public void setRelease(String versionName) {
        release = versionName;
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public StandInServer start() throws IOException {
        return start(0);
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] in = exchange.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(in, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            // each part's field: its text, or the file's name for a file part
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(in, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head > name && name >= 0) {
                    int file = part.indexOf("filename=\"");
                    params.put(part.substring(name + 6, part.indexOf('"', name + 6)), file >= 0 && file < head
                            ? part.substring(file + 10, part.indexOf('"', file + 10)) : part.substring(head + 4, part.length() - 2));
                }
            }
        }
        Handler handler = handlers.get(exchange.getRequestURI().getPath());
        if (handler == null && exchange.getRequestURI().getPath().endsWith(".png")) {
            // food pictures (the image_url of the food database): a small picture for each name
            byte[] png = picture();
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        int status = 200;
        String body;
        try {
            if (handler == null) {
                throw new Failure(404, "no such path");
            }
            body = handler.handle(exchange.getRequestMethod(), params);
        } catch (Failure f) {
            status = f.status;
            body = "{\"error\":\"" + f.getMessage() + "\"}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A 4x4 green PNG. */
    private static byte[] picture() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            image.setRGB(x % 4, x / 4, 0x2E9E4F);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String require(Map<String, String> p, String key) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "missing " + key);
        }
        return value;
    }

    /** grant_type password (username, password), client_credentials (device_id: the anonymous device user), refresh_token. */
    private String token(Map<String, String> p) throws Failure {
        String grant = require(p, "grant_type");
        Account a;
        if (grant.equals("password")) {
            a = users.get(require(p, "username"));
            if (a == null || !a.password.equals(require(p, "password"))) {
                throw new Failure(401, "wrong user name or password");
            }
        } else if (grant.equals("client_credentials")) {
            String name = "device_" + require(p, "device_id");
            a = users.containsKey(name) ? users.get(name) : register(name, "");
        } else if (grant.equals("refresh_token")) {
            a = null;
            for (Account u : users.values()) {
                if (require(p, "refresh_token").equals(u.refreshToken)) {
                    a = u;
                }
            }
            if (a == null) {
                throw new Failure(401, "unknown refresh token");
            }
        } else {
            throw new Failure(400, "unsupported grant_type");
        }
        a.accessToken = UUID.randomUUID().toString();
        a.refreshToken = UUID.randomUUID().toString();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("access_token", a.accessToken);
        reply.put("token_type", "bearer");
        reply.put("refresh_token", a.refreshToken);
        reply.put("expires_in", 7200);
        reply.put("scope", "read write");
        reply.put("user_id", a.userId);
        reply.put("username", a.username);
        return gson.toJson(reply);
    }

    private Account register(String username, String password) {
        Account a = new Account();
        a.userId = users.size() + 1;
        a.username = username;
        a.password = password;
        users.put(username, a);
        return a;
    }

    /** The page that page_num (from 1) and page_size ask for. */
    private static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> p) throws Failure {
        int size = Integer.parseInt(require(p, "page_size"));
        int from = Math.min(all.size(), (Integer.parseInt(require(p, "page_num")) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    public Account byToken(String accessToken) throws Failure {
        for (Account a : users.values()) {
            if (accessToken != null && accessToken.equals(a.accessToken)) {
                return a;
            }
        }
        throw new Failure(401, "invalid access_token");
    }

    private static Map<String, Object> detail(Account a) {
        Map<String, Object> d = new LinkedHashMap<String, Object>(a.record);
        d.put("userId", a.userId);
        d.put("username", a.username);
        return d;
    }
}
