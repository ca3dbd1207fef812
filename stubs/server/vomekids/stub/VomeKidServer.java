// Stand-in for the Vome Kids backend (a server that can't be had here): a small HTTP server on
// 127.0.0.1 that answers what api/VomeKidService asks, in the JSON the app's api/Model classes
// read, plus the sign-up page, the survey pages and the images. Users, decks and cards come from
// stubs/data/server-data.json; what clients change is kept in memory.
// Settings (system properties): vomekids.port (8765), vomekids.tokenTtlSeconds (3600),
// vomekids.serverData (stubs/data/server-data.json).
package vomekids.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VomeKidServer {
    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private final HttpServer http;
    private final String base;
    private final long tokenTtlMillis;
    private final JsonArray users;
    private final JsonArray sharedDecks;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Every request the server has answered, "METHOD path", oldest first. */
    public final List<String> requests = new ArrayList<>();
    public final List<String> passwordRequests = new ArrayList<>();
    public final Map<Integer, List<String>> devices = new HashMap<>();
    public final List<String> surveyAnswers = new ArrayList<>();

    private static class Session {
        final JsonObject user;
        final long expiresAt;

        Session(JsonObject user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    public static VomeKidServer start() throws IOException {
        return new VomeKidServer(Integer.getInteger("vomekids.port", 8765),
                Long.getLong("vomekids.tokenTtlSeconds", 3600) * 1000,
                System.getProperty("vomekids.serverData", "stubs/data/server-data.json"));
    }

    public VomeKidServer(int port, long tokenTtlMillis, String dataFile) throws IOException {
        this.tokenTtlMillis = tokenTtlMillis;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        JsonObject root = new JsonParser().parse(data.replace("{base}", base)).getAsJsonObject();
        users = root.getAsJsonArray("users");
        sharedDecks = root.getAsJsonArray("sharedDecks");
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Vome Kids server replacement on " + start().getBaseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/api/")) {
                JsonObject body = "POST".equals(method) ? readJson(exchange) : new JsonObject();
                sendJson(exchange, api(path.substring(5), exchange.getRequestHeaders().getFirst("Authorization"), body, query));
            } else if (path.startsWith("/images/")) {
                // Every path under /images/ gets the same fixed PNG, whatever image the path
                // names, unlike a real image host.
                send(exchange, 200, "image/png", BLANK_PNG);
            } else {
                page(exchange, path, method, query);
            }
        } catch (RuntimeException e) {
            sendJson(exchange, error("Bad request: " + e.getMessage()));
        }
    }

    private JsonObject api(String call, String token, JsonObject body, Map<String, String> query) {
        if (call.equals("login")) {
            JsonObject user = findUser("email", str(body, "email"));
            if (user == null || !str(user, "password").equals(str(body, "password"))) {
                return error("Email or password is incorrect");
            }
            return loginResult(user);
        }
        if (token == null || token.isEmpty() || !sessions.containsKey(token)) {
            return call.equals("connectsocial") || call.equals("forgotpassword")
                    ? publicApi(call, body) : error("token is invalid");
        }
        Session session = sessions.get(token);
        if (System.currentTimeMillis() > session.expiresAt) return error("token is expired");
        switch (call) {
            case "decks": {
                JsonArray decks = "1".equals(query.get("shared")) ? sharedDecks : session.user.getAsJsonArray("decks");
                return page("Decks", withoutCards(decks), 1, intOr(query.get("pageSize"), 50));
            }
            case "cards": {
                JsonArray cards = findDeckCards(intOr(query.get("id_deck"), 0));
                return page("Cards", cards, intOr(query.get("page"), 1), intOr(query.get("pageSize"), 100));
            }
            case "notifications/add-device":
                devicesOf(session.user).add(str(body, "regId"));
                return success();
            case "notifications/remove-device":
                devicesOf(session.user).remove(str(body, "regId"));
                return success();
            default:
                return publicApi(call, body);
        }
    }

    // Calls that a client may make before it has a session
    private JsonObject publicApi(String call, JsonObject body) {
        switch (call) {
            case "connectsocial":
                return connectSocial(str(body, "idToken"));
            case "forgotpassword": {
                String email = str(body, "email");
                if (findUser("email", email) == null) return error("Email does not exist");
                passwordRequests.add(email);
                return success();
            }
            default:
                return error("Unknown call " + call);
        }
    }

    // ID tokens of the Firebase Auth stand-in: "stub-firebase." + base64url("<provider>:<token>")
    private JsonObject connectSocial(String idToken) {
        if (!idToken.startsWith("stub-firebase.")) return error("Invalid ID token");
        String identity = new String(Base64.getUrlDecoder().decode(idToken.substring(14)), StandardCharsets.UTF_8);
        int colon = identity.indexOf(':');
        if (colon <= 0 || colon == identity.length() - 1) return error("Invalid ID token");
        JsonObject user = findUser("social", identity);
        if (user == null) {
            String token = identity.substring(colon + 1);
            user = newUser(token.contains("@") ? token : token + "@" + identity.substring(0, colon), "", token);
            user.addProperty("social", identity);
        }
        return loginResult(user);
    }

    private void page(HttpExchange exchange, String path, String method, Map<String, String> query) throws IOException {
        if (path.equals("/register") && "POST".equals(method)) {
            Map<String, String> form = parseForm(new String(readAll(exchange), StandardCharsets.UTF_8));
            String email = form.getOrDefault("email", "");
            if (email.isEmpty() || findUser("email", email) != null) {
                sendHtml(exchange, "<p>This e-mail cannot be used.</p>" + registerForm());
                return;
            }
            newUser(email, form.getOrDefault("password", ""), form.getOrDefault("full_name", email));
            exchange.getResponseHeaders().add("Location", base + "login?from=register");
            send(exchange, 302, "text/html", new byte[0]);
        } else if (path.equals("/register")) {
            sendHtml(exchange, registerForm());
        } else if (path.equals("/login")) {
            sendHtml(exchange, "<p>Welcome to Vome Kids. Please log in in the app.</p>");
        } else if (path.matches("/survey/(vn|en)/viewform")) {
            sendHtml(exchange, "<form method=\"post\" action=\"formResponse\"><p>How do you like Vome Kids?</p>"
                    + "<input name=\"answer\"><button>Send</button></form>");
        } else if (path.matches("/survey/(vn|en)/formResponse")) {
            surveyAnswers.add(new String(readAll(exchange), StandardCharsets.UTF_8));
            sendHtml(exchange, "<p>Thank you!</p>");
        } else {
            send(exchange, 404, "text/html", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String registerForm() {
        return "<form method=\"post\" action=\"" + base + "register\">"
                + "<input name=\"full_name\"><input name=\"email\"><input name=\"password\" type=\"password\">"
                + "<button>Create account</button></form>";
    }

    private JsonObject loginResult(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(user, System.currentTimeMillis() + tokenTtlMillis));
        JsonObject info = new JsonObject();
        info.addProperty("id", user.get("id").getAsInt());
        info.addProperty("email", str(user, "email"));
        info.addProperty("full_name", str(user, "full_name"));
        JsonObject result = new JsonObject();
        result.add("info", info);
        result.addProperty("token", token);
        JsonObject response = success();
        response.add("result", result);
        return response;
    }

    private JsonObject newUser(String email, String password, String fullName) {
        JsonObject user = new JsonObject();
        user.addProperty("id", users.size() + 1);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("full_name", fullName);
        user.add("decks", new JsonArray());
        users.add(user);
        return user;
    }

    private List<String> devicesOf(JsonObject user) {
        return devices.computeIfAbsent(user.get("id").getAsInt(), id -> new ArrayList<>());
    }

    private JsonObject findUser(String field, String value) {
        for (JsonElement user : users) {
            if (value.equals(str(user.getAsJsonObject(), field))) return user.getAsJsonObject();
        }
        return null;
    }

    private JsonArray findDeckCards(int deckId) {
        List<JsonArray> all = new ArrayList<>();
        all.add(sharedDecks);
        users.forEach(u -> all.add(u.getAsJsonObject().getAsJsonArray("decks")));
        for (JsonArray decks : all) {
            for (JsonElement deck : decks) {
                if (deck.getAsJsonObject().get("ID").getAsInt() == deckId) {
                    return deck.getAsJsonObject().getAsJsonArray("Cards");
                }
            }
        }
        return new JsonArray();
    }

    private static JsonArray withoutCards(JsonArray decks) {
        JsonArray copy = new JsonArray();
        decks.forEach(d -> {
            JsonObject deck = d.getAsJsonObject().deepCopy();
            deck.remove("Cards");
            copy.add(deck);
        });
        return copy;
    }

    private static JsonObject page(String name, JsonArray items, int page, int pageSize) {
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) slice.add(items.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("Count", items.size());
        result.addProperty("Page", page);
        result.addProperty("PageSize", pageSize);
        result.add(name, slice);
        JsonObject response = success();
        response.add("Result", result);
        return response;
    }

    private static JsonObject success() {
        JsonObject response = new JsonObject();
        response.addProperty("Status", "success");
        response.addProperty("Message", "");
        return response;
    }

    private static JsonObject error(String message) {
        JsonObject response = new JsonObject();
        response.addProperty("Status", "error");
        response.addProperty("Message", message);
        return response;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intOr(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = new JsonParser().parse(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String body) throws IOException {
        String html = "<!DOCTYPE html><html><body>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
