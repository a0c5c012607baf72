// A stand-in of the consent API server for the example and tests: it serves each configured application's banner
// and preference-center templates from data/<applicationId>.json, issues and remembers client ids, records
// consents and data requests, and serves the logo.
package ai.beltelor.mobileconsent.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ConsentServer {

    /** The logo: a small solid rounded square. */
    private static final String LOGO_SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"96\" height=\"32\""
            + " viewBox=\"0 0 96 32\"><rect width=\"96\" height=\"32\" rx=\"6\" fill=\"#0055FF\"/></svg>";
    private static final String BASE_PLACEHOLDER = "{{BASE}}";

    private final HttpServer http;
    private final String baseUrl;
    /** Application id → its data file: {"banner": …, "preferenceCenter": …} (the form is preferenceCenter.template.DataRequest). */
    private final Map<String, JsonObject> apps = new HashMap<>();
    /** Application id + "\n" + ClientSessionId → issued client id. */
    private final Map<String, String> clientIds = new HashMap<>();
    private final Map<String, List<JsonObject>> consents = new HashMap<>();
    private final Map<String, List<JsonObject>> dataRequests = new HashMap<>();

    private ConsentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        loadApplications();
        http.createContext("/api/", this::handle);
    }

    /** Starts the server on the given port (0 = a free port). */
    public static ConsentServer start(int port) {
        try {
            ConsentServer server = new ConsentServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The consent bodies posted for an application, oldest first. */
    public synchronized List<JsonObject> consents(String appId) {
        return new ArrayList<>(consents.getOrDefault(appId, List.of()));
    }

    /** The data-request bodies (v1 and v2) posted for an application, oldest first. */
    public synchronized List<JsonObject> dataRequests(String appId) {
        return new ArrayList<>(dataRequests.getOrDefault(appId, List.of()));
    }

    public static void main(String[] args) {
        ConsentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
        // The server's dispatcher thread keeps the JVM running until it is killed.
    }

    private void loadApplications() throws IOException {
        Path dir = Paths.get("stubs/consent-server/data");
        if (!Files.isDirectory(dir)) {
            URL url = ConsentServer.class.getClassLoader().getResource("consent-server");
            if (url == null) throw new IOException("No data: neither " + dir.toAbsolutePath() + " nor class-path consent-server/");
            try {
                dir = Paths.get(url.toURI());
            } catch (Exception e) {
                throw new IOException("Cannot read " + url, e);
            }
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : files) {
                String text = Files.readString(file, StandardCharsets.UTF_8).replace(BASE_PLACEHOLDER, baseUrl);
                String appId = file.getFileName().toString().replaceFirst("\\.json$", "");
                apps.put(appId, JsonParser.parseString(text).getAsJsonObject());
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            String[] parts = path.split("/");
            boolean get = exchange.getRequestMethod().equals("GET");
            if (get && path.equals("logo.svg")) {
                send(exchange, 200, "image/svg+xml", LOGO_SVG);
            } else if (get && path.equals("mobileconsent/dynamic")) {
                dynamic(exchange, query(exchange));
            } else if (get && parts.length == 3 && path.startsWith("mobilebanner/template/")) {
                JsonObject app = app(exchange, parts[2]);
                if (app != null) sendJson(exchange, 200, app.get("banner"));
            } else if (get && path.startsWith("mobilepreferencecenter/template/")
                    && (parts.length == 3 || parts.length == 4 && parts[2].equals("v2"))) {
                JsonObject app = app(exchange, parts[parts.length - 1]);
                if (app != null) sendJson(exchange, 200, app.get("preferenceCenter"));
            } else if (!get && path.equals("mobileconsent")) {
                JsonObject body = body(exchange);
                String appId = string(body, "MobileApplicationId");
                if (app(exchange, appId) == null) return;
                consents.computeIfAbsent(appId, k -> new ArrayList<>()).add(body);
                sendJson(exchange, 200, new JsonObject());
            } else if (!get && path.equals("mobile/datarequest/submit")) {
                dataRequestV1(exchange, body(exchange));
            } else if (!get && path.equals("dsar/submit")) {
                dataRequestV2(exchange, body(exchange));
            } else {
                sendError(exchange, 404, "No such endpoint " + exchange.getRequestMethod() + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 400, "Bad request: " + e.getMessage());
        }
    }

    private void dynamic(HttpExchange exchange, Map<String, String> query) throws IOException {
        String appId = query.get("MobileApplicationId");
        JsonObject app = app(exchange, appId);
        if (app == null) return;
        String clientId = clientIds.computeIfAbsent(appId + "\n" + query.get("ClientSessionId"),
                k -> "client-" + (clientIds.size() + 1));
        JsonArray subConsents = new JsonArray();
        for (JsonObject consent : consents.getOrDefault(appId, List.of())) {
            if (clientId.equals(string(consent, "ClientId"))) subConsents = consent.getAsJsonArray("AllConsents");
        }
        JsonObject response = new JsonObject();
        response.addProperty("location", "DE");
        response.addProperty("autoClientId", clientId);
        response.addProperty("isConsentRecordingAllowed", true);
        response.addProperty("g", app.getAsJsonObject("banner").get("GCMEnabled").getAsBoolean());
        response.add("subConsents", subConsents);
        sendJson(exchange, 200, response);
    }

    /** v1: MobileAppId, and every RequiredFields key (e.g. "Email") as a non-blank body value of that name. */
    private void dataRequestV1(HttpExchange exchange, JsonObject body) throws IOException {
        String appId = string(body, "MobileAppId");
        JsonObject form = form(exchange, appId);
        if (form == null) return;
        JsonArray required = form.has("RequiredFields") && form.get("RequiredFields").isJsonArray()
                ? form.getAsJsonArray("RequiredFields") : new JsonArray();
        for (JsonElement field : required) {
            String value = null;
            for (String key : body.keySet()) {
                if (key.equalsIgnoreCase(field.getAsString())) value = string(body, key);
            }
            if (value == null || value.isBlank()) {
                sendError(exchange, 400, field.getAsString() + " is required");
                return;
            }
        }
        recordDataRequest(exchange, appId, body);
    }

    /** v2: AppId, the form's DsarId, and a non-blank Controls value under the label of each required control. */
    private void dataRequestV2(HttpExchange exchange, JsonObject body) throws IOException {
        String appId = string(body, "AppId");
        JsonObject form = form(exchange, appId);
        if (form == null) return;
        if (!Objects.equals(string(form, "DsarId"), string(body, "DsarId"))) {
            sendError(exchange, 400, "Unknown DsarId " + string(body, "DsarId"));
            return;
        }
        JsonObject controls = body.has("Controls") && body.get("Controls").isJsonObject()
                ? body.getAsJsonObject("Controls") : new JsonObject();
        for (JsonElement element : form.getAsJsonArray("CustomControls")) {
            JsonObject control = element.getAsJsonObject();
            String label = string(control.getAsJsonObject("Translation"), "Label");
            String value = string(controls, label);
            if (control.get("Required").getAsBoolean() && (value == null || value.isBlank())) {
                sendError(exchange, 400, label + " is required");
                return;
            }
        }
        recordDataRequest(exchange, appId, body);
    }

    private void recordDataRequest(HttpExchange exchange, String appId, JsonObject body) throws IOException {
        dataRequests.computeIfAbsent(appId, k -> new ArrayList<>()).add(body);
        sendJson(exchange, 200, new JsonObject());
    }

    /** The application's data, or null after answering 404 for an unknown id. */
    private JsonObject app(HttpExchange exchange, String appId) throws IOException {
        JsonObject app = appId == null ? null : apps.get(appId);
        if (app == null) sendError(exchange, 404, "Unknown application id " + appId);
        return app;
    }

    /** The application's data-request form, or null after answering 404/400. */
    private JsonObject form(HttpExchange exchange, String appId) throws IOException {
        JsonObject app = app(exchange, appId);
        if (app == null) return null;
        JsonElement form = app.getAsJsonObject("preferenceCenter").getAsJsonObject("template").get("DataRequest");
        if (form != null && form.isJsonObject()) return form.getAsJsonObject();
        sendError(exchange, 400, "Application " + appId + " has no data request form");
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject responseStatus = new JsonObject();
        responseStatus.addProperty("Message", message);
        JsonObject error = new JsonObject();
        error.add("ResponseStatus", responseStatus);
        sendJson(exchange, status, error);
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString());
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
