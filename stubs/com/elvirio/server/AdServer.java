package com.elvirio.server;

import android.content.Context;
import android.util.Base64;

import com.lanberen.luckygame.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's server (an ad service, not rebuilt): listens on 127.0.0.1 and
 * answers the init request with the config built from a placement file (stubs/placements.json),
 * gzipped and sealed with AES-GCM as the SDK reads it, and an ad request ("cl") with the
 * placement's instances from that file; takes the event, load-report and error-report posts.
 * The app key and the AES key are the app's settings (R.string.elvirio_app_key, elvirio_aes_key).
 * It prints each request that it answers.
 */
public final class AdServer {
    private final HttpServer server;
    private final String appKey;
    private final SecretKeySpec key;
    private final String placementFile;
    private final List<String> taken = new CopyOnWriteArrayList<>();

    public AdServer(Context context, String placementFile) throws IOException {
        this.appKey = context.getString(R.string.elvirio_app_key);
        this.key = new SecretKeySpec(Base64.decode(context.getString(R.string.elvirio_aes_key),
                Base64.NO_WRAP), "AES");
        this.placementFile = placementFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/init", this::init);
        server.createContext("/cl", this::adRequest);
        server.createContext("/events", exchange -> take("events", exchange));
        server.createContext("/lr", exchange -> take("load report", exchange));
        server.createContext("/err", exchange -> take("error report", exchange));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The posts that it took (events, reports), each as "path body", in order. */
    public List<String> taken() {
        return taken;
    }

    public void stop() {
        server.stop(0);
    }

    private void init(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getQuery();
            JSONObject device = new JSONObject(new String(gunzip(open(read(exchange))),
                    StandardCharsets.UTF_8));
            System.out.println("[ad server] init " + query + " " + device);
            if (query == null || !query.contains("k=" + appKey)) {
                answer(exchange, 401, new byte[0]);
                return;
            }
            JSONObject config = new JSONObject(new String(
                    Files.readAllBytes(Paths.get(placementFile)), StandardCharsets.UTF_8));
            config.put("d", 0);
            config.put("hs", new JSONObject().put("tk", "standin").put("sdk", baseUrl())
                    .put("cdn", baseUrl()));
            config.put("events", new JSONObject().put("url", baseUrl() + "/events").put("mn", 1));
            answer(exchange, 200, seal(gzip(config.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            System.out.println("[ad server] init failed: " + e);
            answer(exchange, 500, new byte[0]);
        }
    }

    private void adRequest(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(read(exchange), StandardCharsets.UTF_8));
            System.out.println("[ad server] cl " + request);
            JSONObject config = new JSONObject(new String(
                    Files.readAllBytes(Paths.get(placementFile)), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject().put("code", 1).put("msg", "No Fill");
            JSONArray placements = config.getJSONArray("pls");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                if (String.valueOf(placement.getInt("id")).equals(request.optString("pid"))) {
                    JSONArray ins = new JSONArray();
                    JSONArray instances = placement.getJSONArray("ins");
                    for (int j = 0; j < instances.length(); j++) {
                        JSONObject instance = instances.getJSONObject(j);
                        ins.put(new JSONObject().put("id", instance.getInt("id"))
                                .put("k", instance.optString("k")).put("n", "Elvirio"));
                    }
                    answer = new JSONObject().put("code", 0).put("msg", "").put("ins", ins);
                }
            }
            answer(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[ad server] cl failed: " + e);
            answer(exchange, 500, new byte[0]);
        }
    }

    private void take(String what, HttpExchange exchange) throws IOException {
        String body = new String(read(exchange), StandardCharsets.UTF_8);
        taken.add(exchange.getRequestURI().getPath() + " " + body);
        System.out.println("[ad server] " + what + " " + body);
        answer(exchange, 200, new byte[0]);
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] open(byte[] sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
        return cipher.doFinal(sealed, 12, sealed.length - 12);
    }

    private byte[] seal(byte[] plain) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        return ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array();
    }

    private static byte[] gzip(byte[] plain) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(plain);
        }
        return bytes.toByteArray();
    }

    private static byte[] gunzip(byte[] zipped) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            return in.readAllBytes();
        }
    }
}
