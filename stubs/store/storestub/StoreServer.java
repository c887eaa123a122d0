/*
 * Stand-in for the game store's web API, a server that can't be had here. It is no part of the
 * app: the start command and the tests run it on 127.0.0.1 and point the JVM's https.proxyHost and
 * https.proxyPort at it, so the app's own addresses stay as written. It answers HTTPS with a
 * certificate for the app's hosts that the JDK's keytool makes once per run and that the JVM is
 * made to trust. Every answer is computed from a catalogue file (stubs/store/catalogue.json by
 * default), whatever host the request names.
 * Settings, as system properties: store.versionCode and store.versionName override the
 * catalogue's current app version; store.bytesPerSecond limits download speed (default 512 KiB).
 */
package storestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Reads the catalogue once into an id-keyed map of games, then starts two listeners on loopback
 * ports chosen by the system: an HTTPS server whose single handler dispatches on the request path,
 * and a plain socket that treats each connection as a proxy CONNECT and splices it onto that
 * server. Both share one cached thread pool. The HTTPS server is handed an SSL context that is
 * built once per JVM and is also installed as the JVM's default. Only start constructs an
 * instance, and it is start that points the JVM's HTTPS proxy properties at the socket. stop
 * closes the socket, the server and the pool in that order.
 */
public final class StoreServer {
    public static final Path DEFAULT_CATALOGUE = Paths.get("stubs/store/catalogue.json");
    private static final String BASE = "https://app.gamehub.example";
    private static final Pattern APP = Pattern.compile("/api/app/(\\d+)");
    private static final Pattern APK = Pattern.compile("/download/(\\w+)\\.apk");
    /** The hosts that the app names, all of them answered here. */
    private static final String HOSTS = "app.gamehub.example,games.example,app.storefront.example,app.gamestore.example,app.gamecenter.example";
    private static SSLContext tls;

    private final JsonObject catalogue;
    private final Map<Integer, JsonObject> games = new HashMap<>();
    private final HttpsServer server;
    private final ServerSocket proxy;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StoreServer(Path cataloguePath) throws IOException {
        try (Reader reader = Files.newBufferedReader(cataloguePath, StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement game : catalogue.getAsJsonArray("games")) {
            games.put(game.getAsJsonObject().get("id").getAsInt(), game.getAsJsonObject());
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    executor.execute(() -> tunnel(client));
                } catch (IOException e) {
                    // closed by stop
                }
            }
        });
    }

    /** Starts the stand-in on free ports of 127.0.0.1 and makes it the JVM's HTTPS proxy. */
    public static StoreServer start(Path cataloguePath) throws IOException {
        StoreServer store = new StoreServer(cataloguePath);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(store.proxy.getLocalPort()));
        return store;
    }

    /** Stops answering, and breaks off the downloads under way. */
    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** A key and certificate for the app's hosts, made by the JDK's keytool, trusted from then on by this JVM. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                Path file = Files.createTempDirectory("storestub").resolve("store.p12");
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", "storestub",
                        "-alias", "store", "-keyalg", "RSA", "-validity", "7", "-dname", "CN=store stand-in",
                        "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:")).inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                char[] password = "storestub".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                SSLContext.setDefault(context);
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers a proxy's CONNECT, whatever host it names, by joining the client to the HTTPS server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            // the request line and its headers end at an empty line
            int c;
            int last = 0;
            while ((c = in.read()) != -1 && !(c == '\n' && last == '\n')) {
                if (c != '\r') {
                    last = c;
                }
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            executor.execute(() -> pump(upstream, client));
            pump(client, upstream);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException closing) {
                // already gone
            }
        }
    }

    /** Copies until either side goes away, then closes both. */
    private static void pump(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side went away
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        try {
            Matcher app = APP.matcher(path);
            Matcher apk = APK.matcher(path);
            if (path.equals("/api/app/index_all")) {
                JsonObject page = new JsonObject();
                for (String rank : new String[]{"rg", "pr", "fr", "cg", "og"}) {
                    page.add(rank + "_list", listOf(rankGames(rank)));
                }
                sendJson(exchange, page);
            } else if (path.equals("/api/app/search_list")) {
                String q = query.getOrDefault("q", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject game : games.values()) {
                    if (game.get("title").getAsString().contains(q)) {
                        found.add(game);
                    }
                }
                if ("auto".equals(query.get("act"))) {
                    JsonArray hints = new JsonArray();
                    for (JsonObject game : found) {
                        JsonObject hint = new JsonObject();
                        hint.addProperty("app_id", game.get("id").getAsString());
                        hint.addProperty("app_title", game.get("title").getAsString());
                        hint.addProperty("app_down", game.get("downloads").getAsString());
                        hints.add(hint);
                    }
                    sendJson(exchange, hints);
                } else {
                    sendJson(exchange, listOf(found));
                }
            } else if (path.equals("/api/app")) {
                String target = query.getOrDefault("target", "");
                if (target.equals("new_list") || target.equals("cate_list")) {
                    List<JsonObject> all = new ArrayList<>();
                    for (int id = games.size(); id >= 1; id--) {
                        JsonObject game = games.get(id);
                        if (target.equals("new_list") || categoryPinyin(game).equals(query.get("cpy"))) {
                            all.add(game);
                        }
                    }
                    int size = Integer.parseInt(query.get("page_size"));
                    int from = Math.min(all.size(), (Integer.parseInt(query.get("p")) - 1) * size);
                    sendJson(exchange, listOf(all.subList(from, Math.min(all.size(), from + size))));
                } else if (target.endsWith("_list") && catalogue.getAsJsonObject("ranks").has(target.substring(0, 2))) {
                    sendJson(exchange, listOf(rankGames(target.substring(0, 2))));
                } else {
                    send(exchange, 404, "text/plain", "unknown target".getBytes(StandardCharsets.UTF_8));
                }
            } else if (app.matches()) {
                JsonObject game = games.get(Integer.parseInt(app.group(1)));
                if (game == null) {
                    send(exchange, 404, "application/json", "{\"error\":\"no such app\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(exchange, appInfo(game, true));
                }
            } else if (path.equals("/api/categories/game/children")) {
                sendJson(exchange, catalogue.get("categories"));
            } else if (path.equals("/api/recommend.php")) {
                JsonArray ads = new JsonArray();
                for (JsonElement id : catalogue.getAsJsonArray("banners")) {
                    JsonObject game = games.get(id.getAsInt());
                    JsonObject ad = new JsonObject();
                    ad.addProperty("app_id", id.getAsInt());
                    ad.addProperty("title", game.get("title").getAsString());
                    ad.addProperty("desc", game.get("desc_s").getAsString());
                    ad.addProperty("resource_url", BASE + "/img/banner_" + id + ".png");
                    ads.add(ad);
                }
                sendJson(exchange, ads);
            } else if (path.equals("/api/di_app/version/current")) {
                JsonObject version = catalogue.getAsJsonObject("version").deepCopy();
                version.addProperty("versionCode", Integer.getInteger("store.versionCode", version.get("versionCode").getAsInt()));
                version.addProperty("version", System.getProperty("store.versionName", version.get("version").getAsString()));
                version.addProperty("url", BASE + "/download/update.apk");
                sendJson(exchange, version);
            } else if (apk.matches()) {
                String name = apk.group(1);
                JsonObject owner = name.equals("update") ? catalogue.getAsJsonObject("version") : games.get(Integer.valueOf(name));
                sendApk(exchange, bytesOf(owner.get("size").getAsString()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.equals("/SA.html")) {
                send(exchange, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                        + "<body><h1>用户协议</h1><p>使用本应用即表示同意本协议。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private List<JsonObject> rankGames(String rank) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : catalogue.getAsJsonObject("ranks").getAsJsonArray(rank)) {
            list.add(games.get(id.getAsInt()));
        }
        return list;
    }

    private String categoryPinyin(JsonObject game) {
        for (JsonElement category : catalogue.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("cate_id").getAsInt() == game.get("category").getAsInt()) {
                return category.getAsJsonObject().get("pinyin").getAsString();
            }
        }
        return "";
    }

    /** {"list": [AppInfo...]}, the shape of the page and rank answers. */
    private JsonObject listOf(List<JsonObject> list) {
        JsonArray apps = new JsonArray();
        for (JsonObject game : list) {
            apps.add(appInfo(game, false));
        }
        JsonObject page = new JsonObject();
        page.add("list", apps);
        return page;
    }

    private JsonObject appInfo(JsonObject game, boolean withResources) {
        int id = game.get("id").getAsInt();
        JsonObject app = new JsonObject();
        app.addProperty("app_id", id);
        app.addProperty("title", game.get("title").getAsString());
        app.addProperty("size", game.get("size").getAsString());
        app.addProperty("downloads", game.get("downloads").getAsInt());
        app.addProperty("sys_score", game.get("score").getAsDouble());
        app.addProperty("desc_s", game.get("desc_s").getAsString());
        app.addProperty("desc", game.get("desc").getAsString());
        app.addProperty("version", game.get("version").getAsString());
        app.addProperty("last_cate_id", game.get("category").getAsInt());
        app.addProperty("logo", BASE + "/img/logo_" + id + ".png");
        app.addProperty("download_url", BASE + "/download/" + id + ".apk");
        JsonObject history = new JsonObject();
        history.addProperty("packname", game.get("package").getAsString());
        history.addProperty("version", game.get("version").getAsString());
        history.addProperty("app_size", game.get("size").getAsString());
        app.add("history", history);
        if (withResources) {
            JsonArray resources = new JsonArray();
            for (int n = 1; n <= game.get("screenshots").getAsInt(); n++) {
                JsonObject resource = new JsonObject();
                resource.addProperty("url", BASE + "/img/shot_" + id + "_" + n + ".png");
                resources.add(resource);
            }
            app.add("resources", resources);
        }
        return app;
    }

    /** "0.7M" or "300K" as a byte count. */
    static long bytesOf(String size) {
        double number = Double.parseDouble(size.substring(0, size.length() - 1));
        return (long) (number * (size.endsWith("M") ? 1024 * 1024 : 1024));
    }

    /** A file of the given length, in one piece or from a "bytes=N-" range, at a limited speed. */
    private void sendApk(HttpExchange exchange, long length) throws IOException {
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        long bytesPerSecond = Long.getLong("store.bytesPerSecond", 512 * 1024);
        byte[] chunk = new byte[(int) Math.max(1, bytesPerSecond / 20)];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = from; sent < length; ) {
                int n = (int) Math.min(chunk.length, length - sent);
                for (int i = 0; i < n; i++) {
                    // Each byte is the low eight bits of its offset, so offset 300 gives 44 and a
                    // resumed range carries on the same sequence; the body is filler of the
                    // catalogue's size, not an installable package as a real store would serve.
                    chunk[i] = (byte) (sent + i);
                }
                out.write(chunk, 0, n);
                out.flush();
                sent += n;
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client paused or went away
        }
    }

    /** A small solid picture whose colour follows the path, so that pictures tell apart. */
    private static byte[] png(String path) throws IOException {
        boolean wide = path.contains("banner");
        BufferedImage image = new BufferedImage(wide ? 320 : 64, wide ? 120 : 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
