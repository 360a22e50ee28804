/*
 * Stand-in for the creative SDK's vendor servers (host, config, offer and statistic hosts), which
 * are an ad service not to be had. A JDK HTTP server on loopback: it answers host/list, config/list
 * and offer/list in the {code,msg,data} envelope from the data folder (offers.json, configs.json,
 * placeholder images it serves under /images/), computing each answer from the request (appId,
 * placement id, tags, device id), and stores statistic uploads and crash reports in a folder.
 * Under /push/ it is the push server: it stores config, installation and track requests, and
 * config answers the app's sender id.
 * It also stands in for the game centre's server (api/v7, api/v8), from the data folder's gamecenter/.
 */
package com.galdenix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class VendorServer {
    private final HttpServer server;
    private final File data;
    private final File uploads;
    private final String base;
    private final AtomicInteger stored = new AtomicInteger();

    private VendorServer(int port, File data, File uploads) throws IOException {
        this.data = data;
        this.uploads = uploads;
        uploads.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves data on the loopback port (0: any free one); uploads are stored in the given folder. */
    public static VendorServer start(int port, File data, File uploads) throws IOException {
        return new VendorServer(port, data, uploads);
    }

    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/images/")) {
                File image = new File(data, new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            if (path.equals("/log/upload/v1") || path.startsWith("/crash") || path.startsWith("/push/")) {
                File file = new File(uploads, path.replaceAll("\\W+", "_") + "-" + stored.incrementAndGet() + ".json");
                Files.write(file.toPath(), body);
                JsonObject answer = new JsonObject();
                if (path.equals("/push/config")) {
                    // the push server's sender id for the app, made from its app id
                    String pushApp = string(new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), "appId");
                    answer.addProperty("senderId", pushApp == null ? "" : String.valueOf(pushApp.hashCode() & 0x7fffffff));
                }
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/api/")) {
                gameCenter(exchange, path, form(exchange.getRequestURI().getRawQuery() + "&" + new String(body, StandardCharsets.UTF_8)));
                return;
            }
            JsonObject request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject req = request.getAsJsonObject("data");
            JsonObject info = request.getAsJsonObject("info");
            String appId = string(req, "appId");
            if (appId == null || appId.isEmpty()) {
                envelope(exchange, 1, "appId missing", null);
                return;
            }
            switch (path) {
                case "/host/list/v1":
                    envelope(exchange, 0, "ok", hosts(info));
                    break;
                case "/config/list/v1":
                    JsonObject configs = new JsonObject();
                    configs.addProperty("sn", appId + "-" + Integer.toHexString(String.valueOf(string(info, "deviceId")).hashCode()));
                    JsonArray list = new JsonParser().parse(text("configs.json")).getAsJsonArray();
                    for (JsonElement config : list) {
                        if ("pushConfigs".equals(string(config.getAsJsonObject(), "name"))) {
                            // the push server is this one, for the app that asks
                            JsonObject push = config.getAsJsonObject().getAsJsonObject("value");
                            push.addProperty("host", base + string(push, "host"));
                            push.addProperty("appId", appId);
                        }
                    }
                    configs.add("configs", list);
                    envelope(exchange, 0, "ok", configs);
                    break;
                case "/offer/list/v1":
                    JsonArray offers = offers(string(req, "pid"), req.getAsJsonArray("tags"));
                    if (offers.size() == 0) {
                        envelope(exchange, 2, "no offers for placement " + string(req, "pid"), null);
                    } else {
                        JsonObject placement = new JsonObject();
                        placement.addProperty("pid", string(req, "pid"));
                        placement.add("offers", offers);
                        envelope(exchange, 0, "ok", placement);
                    }
                    break;
                default:
                    send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            envelope(exchange, 3, "bad request: " + e.getMessage(), null);
        }
    }

    /** The game centre's four calls: its config, a page of its game list, the user, the user's history. */
    private void gameCenter(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        JsonArray games = new JsonParser().parse(text("gamecenter/games.json")).getAsJsonArray();
        for (JsonElement game : games) {
            for (String image : new String[]{"icon", "cover"}) {
                game.getAsJsonObject().addProperty(image, base + "/images/" + game.getAsJsonObject().get(image).getAsString());
            }
        }
        JsonElement answer;
        switch (path) {
            case "/api/v7/GameList/gameListConf":
                answer = new JsonParser().parse(text("gamecenter/config.json"));
                break;
            case "/api/v7/GameList/getGameList":
                int perPage = Integer.parseInt(form.getOrDefault("per_page", "10"));
                int from = (Integer.parseInt(form.getOrDefault("page_number", "1")) - 1) * perPage;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(from + perPage, games.size()); i++) {
                    page.add(games.get(i));
                }
                answer = new JsonArray();
                if (page.size() > 0) {
                    answer.getAsJsonArray().add(page);
                }
                break;
            case "/api/v8/ucenter/userinfo_v8":
                String uuid = form.getOrDefault("uuid", form.getOrDefault("aid", ""));
                int hash = Math.abs(uuid.hashCode());
                JsonObject user = new JsonObject();
                user.addProperty("member_id", "m" + hash);
                user.addProperty("uuid", uuid);
                user.addProperty("picture", hash % 4 + 1);
                user.addProperty("frame", hash % 2 + 1);
                answer = user;
                break;
            case "/api/v7/ucenter/history":
                JsonObject history = new JsonParser().parse(text("gamecenter/history.json")).getAsJsonObject();
                String member = form.get("member_id");
                JsonArray played = history.has(member) ? history.getAsJsonArray(member) : history.getAsJsonArray("*");
                answer = new JsonArray();
                for (JsonElement id : played) {
                    for (JsonElement game : games) {
                        if (game.getAsJsonObject().get("gameId").getAsString().equals(id.getAsString())) {
                            JsonObject row = game.getAsJsonObject().deepCopy();
                            row.addProperty("gameId", id.getAsInt());
                            answer.getAsJsonArray().add(row);
                        }
                    }
                }
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Every host the SDK asks for is this server; the device number is made from the device id. */
    private JsonObject hosts(JsonObject info) {
        JsonObject response = new JsonObject();
        response.addProperty("dn", "dn-" + Integer.toHexString(String.valueOf(string(info, "deviceId")).hashCode()));
        String lang = string(info, "lang");
        response.addProperty("countryCode", lang == null ? "" : lang.toUpperCase());
        JsonArray hosts = new JsonArray();
        for (String name : new String[]{"host", "config", "offer", "statistic"}) {
            JsonObject host = new JsonObject();
            host.addProperty("name", name);
            host.addProperty("url", base);
            hosts.add(host);
        }
        response.add("hosts", hosts);
        return response;
    }

    /** The offers listed for the placement, those with one of the tags when tags are given. */
    private JsonArray offers(String pid, JsonArray tags) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : new JsonParser().parse(text("offers.json")).getAsJsonArray()) {
            JsonObject offer = element.getAsJsonObject();
            if (pid == null || !offer.getAsJsonArray("placements").contains(new Gson().toJsonTree(pid))) {
                continue;
            }
            if (tags != null && tags.size() > 0) {
                boolean tagged = false;
                for (JsonElement tag : tags) {
                    tagged |= offer.getAsJsonArray("tags").contains(tag);
                }
                if (!tagged) {
                    continue;
                }
            }
            offer.remove("placements");
            JsonObject asset = offer.getAsJsonObject("asset");
            if (asset.has("icon")) {
                imageUrl(asset.getAsJsonObject("icon"));
            }
            for (String key : asset.getAsJsonObject("images").keySet()) {
                imageUrl(asset.getAsJsonObject("images").getAsJsonObject(key));
            }
            result.add(offer);
        }
        return result;
    }

    private void imageUrl(JsonObject image) {
        image.addProperty("url", base + "/images/" + image.get("url").getAsString());
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String string(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private static byte[] read(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void envelope(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("msg", msg);
        if (data != null) {
            response.add("data", data);
        }
        send(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
