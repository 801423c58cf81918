package com.valrodor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the e-challan server, which can't be had here: plain HTTP on 127.0.0.1, JSON in
 * and out, answered from the data file echallan-data.json beside it.
 * POST echallan registers a device, GET echallan/&lt;user_id&gt; lists its vehicles, and POST
 * getchallan looks up one vehicle by number.
 */
public class EchallanServer implements HttpHandler {

    private static final String REGNO_PATTERN = "[A-Z]{2}[0-9]{2}[A-Z]{2}[0-9]{4}";

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> userByImei = new HashMap<>();
    private final Map<String, List<String>> devicesByUser = new HashMap<>();
    private final Map<String, String> tokenByUser = new HashMap<>();

    private EchallanServer(int port) throws IOException, JSONException {
        try (InputStream in = EchallanServer.class.getResourceAsStream("/echallan-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on the port, or on a free one when it is 0. */
    public static EchallanServer start(int port) throws IOException, JSONException {
        return new EchallanServer(port);
    }

    /** The base address, with its trailing slash, for Constants.MainUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The push token that the user's device sent when it last registered. */
    public String tokenOf(String userId) {
        return tokenByUser.get(userId);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        JSONObject answer;
        try {
            if (method.equals("POST") && path.equals("/echallan")) {
                answer = register(readBody(exchange));
            } else if (method.equals("GET") && path.startsWith("/echallan/")) {
                answer = ok(vehiclesOf(path.substring("/echallan/".length())));
            } else if (method.equals("POST") && path.equals("/getchallan")) {
                answer = getChallan(readBody(exchange));
            } else {
                send(exchange, 404, refused("Not found: " + method + " " + path));
                return;
            }
        } catch (JSONException e) {
            send(exchange, 400, refused("Bad request: " + e.getMessage()));
            return;
        }
        send(exchange, 200, answer);
    }

    private JSONObject register(JSONObject body) throws JSONException {
        if (body.isNull("imei1") || body.getString("imei1").isEmpty()) {
            return refused("imei1 is required");
        }
        String imei1 = body.getString("imei1");
        String userId = userByImei.get(imei1);
        if (userId == null) {
            userId = String.valueOf(devicesByUser.size() + 1);
            userByImei.put(imei1, userId);
        }
        List<String> devices = new ArrayList<>();
        devices.add(imei1);
        if (!body.isNull("imei2") && !body.getString("imei2").isEmpty()) {
            devices.add(body.getString("imei2"));
        }
        devicesByUser.put(userId, devices);
        tokenByUser.put(userId, body.optString("token"));
        JSONObject user = new JSONObject();
        user.put("user_id", userId);
        user.put("banner", data.getJSONArray("banner"));
        user.put("fullscreen", data.getJSONArray("fullscreen"));
        return ok(user);
    }

    private JSONArray vehiclesOf(String userId) throws JSONException {
        List<String> devices = devicesByUser.get(userId);
        JSONArray vehicles = data.getJSONArray("vehicles");
        JSONArray found = new JSONArray();
        for (int i = 0; devices != null && i < vehicles.length(); i++) {
            if (devices.contains(vehicles.getJSONObject(i).getString("device"))) {
                found.put(withoutDevice(vehicles.getJSONObject(i)));
            }
        }
        return found;
    }

    private JSONObject getChallan(JSONObject body) throws JSONException {
        String regno = body.optString("regno").toUpperCase(Locale.ROOT);
        if (!regno.matches(REGNO_PATTERN)) {
            return refused("Invalid vehicle number " + regno);
        }
        JSONArray vehicles = data.getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("Regno").equals(regno)) {
                return ok(withoutDevice(vehicles.getJSONObject(i)));
            }
        }
        JSONObject unknown = new JSONObject();
        unknown.put("Regno", regno);
        unknown.put("Vehicle Type", JSONObject.NULL);
        unknown.put("Vehicle", JSONObject.NULL);
        unknown.put("Color", JSONObject.NULL);
        unknown.put("charge", new JSONArray());
        return ok(unknown);
    }

    private static JSONObject withoutDevice(JSONObject vehicle) throws JSONException {
        JSONObject copy = new JSONObject(vehicle.toString());
        copy.remove("device");
        return copy;
    }

    private static JSONObject ok(Object value) throws JSONException {
        return new JSONObject().put("flag", "true").put("data", value);
    }

    private static JSONObject refused(String message) {
        try {
            return new JSONObject().put("flag", "false").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
