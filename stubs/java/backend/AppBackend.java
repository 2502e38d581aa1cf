/*
 * Stand-in for the app's backend (AppUtils.serviceUrl and AppUtils.callerTuneUrl), which is not to
 * be had here: a small HTTP server on loopback. It serves the promoted-app lists from a data file,
 * read again on every request, and takes the app's registrations.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBackend {
    /** The path of AppUtils.serviceUrl; a list is asked for at this path, its code and the app id. */
    static final String SERVICE_PATH = "/dj/service/";
    /** The path of AppUtils.callerTuneUrl. */
    static final String REGISTER_PATH = "/dj/service/GS/music_caller_tune";

    private final File dataFile;
    private final HttpServer server;
    /** Each registration taken, as "app id, device token". */
    public final List<String> registrations = new ArrayList<>();

    /** Starts on the given loopback port, or on a free one for 0. */
    public AppBackend(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String serviceUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + SERVICE_PATH;
    }

    public String registerUrl() {
        return serviceUrl().replace(SERVICE_PATH, REGISTER_PATH);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject answer;
        try {
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            if (path.equals(REGISTER_PATH) && exchange.getRequestMethod().equals("POST")) {
                answer = register(apps, form(exchange));
            } else if (path.startsWith(SERVICE_PATH) && exchange.getRequestMethod().equals("GET")) {
                answer = list(apps, path.substring(SERVICE_PATH.length()));
            } else {
                status = 404;
                answer = new JSONObject().put("status", false);
            }
        } catch (JSONException e) {
            status = 500;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** codeAndApp is the list's code and the app id, as in "/app_link/music_caller_tune_exit/YOUR_APP_ID". */
    private JSONObject list(JSONObject apps, String codeAndApp) throws JSONException {
        int appStart = codeAndApp.lastIndexOf('/') + 1;
        JSONObject app = apps.optJSONObject(codeAndApp.substring(appStart));
        JSONArray data = app == null ? null : app.optJSONArray(codeAndApp.substring(0, appStart));
        if (data == null) {
            return new JSONObject().put("status", false);
        }
        return new JSONObject().put("status", true)
                .put("privacy_link", app.getString("privacy_link"))
                .put("ac_link", app.getString("ac_link"))
                .put("data", data);
    }

    private synchronized JSONObject register(JSONObject apps, Map<String, String> form) throws JSONException {
        String appId = form.get("app_id");
        String token = form.get("device_token");
        boolean known = appId != null && apps.has(appId) && token != null && !token.isEmpty();
        if (known) {
            registrations.add(appId + ", " + token);
        }
        return new JSONObject().put("status", known);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            if (nameAndValue.length == 2) {
                fields.put(URLDecoder.decode(nameAndValue[0], "UTF-8"), URLDecoder.decode(nameAndValue[1], "UTF-8"));
            }
        }
        return fields;
    }

    /** Runs on its own: java backend.AppBackend [port] [data file]. */
    public static void main(String[] args) throws IOException {
        AppBackend backend = new AppBackend(new File(args.length > 1 ? args[1] : "stubs/backend/apps.json"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("serviceUrl " + backend.serviceUrl());
        System.out.println("callerTuneUrl " + backend.registerUrl());
    }
}
