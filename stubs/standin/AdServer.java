/*
 * Stand-in for the cross-promotion ad server (hostUrl + getad.php, getadexit.php, updatecount.php,
 * updatedownloadcount.php): an ad service that cannot be had here. A plain server on the JDK's
 * HttpServer, bound to 127.0.0.1, answering the four endpoints as the start screens parse them,
 * from a small JSON file (adserver/apps.json); the app icons are placeholder PNGs it serves itself
 * (adserver/icons/). It records every post it gets, so tests can read them.
 * Start alone: java -cp <classes + android-all for org.json> standin.AdServer [port] [dir]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    /** The folder with apps.json and icons/, from the project folder. */
    public static final String DEFAULT_DIR = "stubs/standin/adserver";
    static final String PATH = "/ad_service/";

    /** One post the server got: the endpoint (e.g. "getad.php") and its form fields. */
    public static class Post {
        public final String endpoint;
        public final Map<String, String> params;

        Post(String endpoint, Map<String, String> params) {
            this.endpoint = endpoint;
            this.params = params;
        }

        @Override
        public String toString() {
            return endpoint + " " + params;
        }
    }

    private final File dir;
    private final HttpServer server;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());

    /** Starts serving the folder dir (apps.json, icons/) on 127.0.0.1:port (0: any free port). */
    public AdServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static AdServer start() throws IOException {
        return new AdServer(new File(DEFAULT_DIR), 0);
    }

    /** What the app's hostUrl should be set to. */
    public String hostUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public List<Post> posts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The part after /ad_service/ names the endpoint; e.g. /ad_service/getad.php gives
            // getad.php.
            String name = ex.getRequestURI().getPath().substring(PATH.length());
            if (name.startsWith("icons/") && !name.contains("..")) {
                File icon = new File(dir, name);
                if (icon.isFile()) {
                    send(ex, 200, "image/png", Files.readAllBytes(icon.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> params = parseForm(readAll(ex.getRequestBody()));
            // Recorded before the switch, so posts to unknown endpoints, which get 404, show up in
            // posts() too.
            posts.add(new Post(name, params));
            String answer;
            switch (name) {
                case "getad.php":
                    answer = apps(params.get("packagename"), false);
                    break;
                case "getadexit.php":
                    answer = apps(params.get("packagename"), true);
                    break;
                case "updatecount.php":
                case "updatedownloadcount.php":
                    answer = "{\"success\":1}";
                    break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // A malformed or incomplete apps.json answers 500 with the exception text; an
            // unreadable file still throws out of handle.
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The apps of apps.json other than the asking one, as getad.php (name, package, icon) or
     * getadexit.php (and the description) answers them; "success" as the file says.
     */
    private String apps(String askingPackage, boolean exit) throws IOException, JSONException {
        JSONObject file = new JSONObject(new String(
                Files.readAllBytes(new File(dir, "apps.json").toPath()), StandardCharsets.UTF_8));
        int success = file.getInt("success");
        JSONObject answer = new JSONObject().put("success", success);
        if (success != 1) {
            return answer.toString();
        }
        JSONArray apps = file.getJSONArray("apps");
        JSONArray data = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            // Leaves out the asking app: with apps A, B, C and packagename B, data holds A and C;
            // a missing packagename (null) drops none.
            if (app.getString("package_name").equals(askingPackage)) {
                continue;
            }
            JSONObject item = new JSONObject()
                    .put("app_name", app.getString("app_name"))
                    .put("package_name", app.getString("package_name"))
                    .put("app_icon", hostUrl() + "icons/" + app.getString("icon"));
            if (exit) {
                item.put("app_desc", app.getString("app_desc"));
            }
            data.put(item);
        }
        return answer.put("data", data).toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            // A pair without '=' keeps its key with an empty value, so "a=1&b" gives a=1 and b="";
            // a repeated key keeps its last value.
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_DIR);
        AdServer server = new AdServer(dir, port);
        System.out.println("ad server stand-in at " + server.hostUrl());
    }
}
