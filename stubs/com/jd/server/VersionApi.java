// Stand-in for the version server that com.jd.vdetect.CheckVersion talks to: it keeps the newest
// version of an app and its APK in memory and serves them on this machine.
package com.jd.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles "/version/": POST version/check (form fields l = {"appKey","platform","type"} and
 * sign = md5(platform + md5(appKey + l))) answers {"code","msg","app"} with the newest version
 * of that app ("app" is {} when none is known), and GET version/apk/NAME sends the APK bytes.
 */
public class VersionApi implements HttpHandler {

    public static final String PATH = "/version/";

    /**
     * The newest version of one app, as the check reports it.
     */
    public static class Version {
        public String appKey;
        public String appName;
        public String appIcon;
        public String appVersion;
        public String appVersionLogic;
        public String updateForce;
        public String appResume;
        public String updateResume;
        public String secret;
    }

    private static Version latest;
    private static byte[] apk;

    /**
     * Sets the newest version and the APK that goes with it; null forgets both.
     */
    public static synchronized void setLatest(Version version, byte[] apkBytes) {
        latest = version;
        apk = apkBytes;
    }

    private static synchronized Version getLatest() {
        return latest;
    }

    private static synchronized byte[] getApk() {
        return apk;
    }

    private static String apkName(Version version) {
        return version.appKey + "_" + version.appVersionLogic + ".apk";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        try {
            if (path.equals("check") && "POST".equals(exchange.getRequestMethod())) {
                check(exchange);
            } else if (path.startsWith("apk/") && "GET".equals(exchange.getRequestMethod())) {
                sendApk(exchange, path.substring("apk/".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void check(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String json = form.get("l");
        JsonObject result = new JsonObject();
        JsonObject params = null;
        try {
            params = json == null ? null : new Gson().fromJson(json, JsonObject.class);
        } catch (JsonParseException e) {
            params = null;
        }
        if (params == null || !params.has("appKey") || !params.has("platform")) {
            result.addProperty("code", 2);
            result.addProperty("msg", "参数错误");
        } else {
            String appKey = params.get("appKey").getAsString();
            String platform = params.get("platform").getAsString();
            if (!md5Hex(platform + md5Hex(appKey + json)).equals(form.get("sign"))) {
                result.addProperty("code", 1);
                result.addProperty("msg", "签名错误");
            } else {
                Version version = getLatest();
                byte[] bytes = getApk();
                JsonObject app;
                if (version != null && appKey.equals(version.appKey)) {
                    app = new Gson().toJsonTree(version).getAsJsonObject();
                    if (bytes != null) {
                        app.addProperty("fileName", "http://" + exchange.getRequestHeaders().getFirst("Host")
                                + PATH + "apk/" + apkName(version));
                        app.addProperty("appSize", (double) bytes.length);
                    }
                } else {
                    app = new JsonObject();
                }
                result.addProperty("code", 0);
                result.addProperty("msg", "success");
                result.add("app", app);
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendApk(HttpExchange exchange, String name) throws IOException {
        Version version = getLatest();
        byte[] bytes = getApk();
        if (version == null || bytes == null || !name.equals(apkName(version))) {
            send(exchange, 404, "text/plain", "no such apk".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(buffer.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5Hex(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
