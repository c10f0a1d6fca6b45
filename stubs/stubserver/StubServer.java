// Stand-in for the app's server (it can't be had here): a small HTTP server on loopback that
// serves the app's data from a JSON data file and keeps what the app changes (logins,
// favourites, daily sign-ins) in memory. Answers are JSON; errors carry {"msg": ...}.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer implements HttpHandler {

    private final HttpServer http;
    private final JSONObject data;
    /** token -> user name */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONArray> favorites = new HashMap<>();
    private final Map<String, LocalDate> lastSigned = new HashMap<>();
    private final Map<String, Integer> signedDays = new HashMap<>();

    public StubServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            Map<String, String> params = params(exchange);
            answer = route(exchange.getRequestURI().getPath(), "POST".equals(exchange.getRequestMethod()), params);
        } catch (Refused refused) {
            status = refused.status;
            answer = new JSONObject();
            try {
                answer.put("msg", refused.getMessage());
            } catch (JSONException ignored) {
                // a string key and value always go in
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject route(String path, boolean post, Map<String, String> params) throws JSONException, Refused {
        switch (path) {
            case "/home":
                return data.getJSONObject("home");
            case "/nine":
                return data.getJSONObject("nine");
            case "/ddq/rounds":
                return list(data.getJSONArray("rounds"));
            case "/goods":
                return goods("cid", params.get("cid"));
            case "/search":
                return goods("title", params.get("keyword"));
            case "/login":
                return login(params.get("name"));
            case "/favorites":
                return list(favorites(user(params)));
            case "/favorites/delete":
                return deleteFavorites(user(params), params.get("ids"));
            case "/sign":
                return post ? sign(user(params)) : signState(user(params));
            default:
                throw new Refused(404, "not found");
        }
    }

    /** cid: goods listed under that category, round or navigation item; title: goods whose title holds the text */
    private JSONObject goods(String by, String value) throws JSONException {
        JSONArray all = data.getJSONArray("goods");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            boolean match = "cid".equals(by)
                    ? item.getJSONArray("cids").toString().contains("\"" + value + "\"")
                    : item.getString("title").contains(value);
            if (match) {
                found.put(item);
            }
        }
        return list(found);
    }

    private JSONObject login(String name) throws JSONException, Refused {
        if (name == null || name.trim().isEmpty()) {
            throw new Refused(400, "请输入用户名");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, name.trim());
        return new JSONObject().put("token", token).put("name", name.trim());
    }

    private String user(Map<String, String> params) throws Refused {
        String user = tokens.get(params.get("token"));
        if (user == null) {
            throw new Refused(401, "请先登录");
        }
        return user;
    }

    /** each user starts with the data file's favourites */
    private JSONArray favorites(String user) throws JSONException {
        if (!favorites.containsKey(user)) {
            favorites.put(user, new JSONArray(data.getJSONArray("favorites").toString()));
        }
        return favorites.get(user);
    }

    private JSONObject deleteFavorites(String user, String ids) throws JSONException {
        JSONArray kept = new JSONArray();
        JSONArray current = favorites(user);
        String chosen = "," + ids + ",";
        for (int i = 0; i < current.length(); i++) {
            if (!chosen.contains("," + current.getJSONObject(i).getString("id") + ",")) {
                kept.put(current.getJSONObject(i));
            }
        }
        favorites.put(user, kept);
        return list(kept);
    }

    private JSONObject signState(String user) throws JSONException {
        int days = signedDays.containsKey(user) ? signedDays.get(user) : 0;
        return new JSONObject()
                .put("signed", LocalDate.now().equals(lastSigned.get(user)))
                .put("days", days)
                .put("points", days * data.getJSONObject("sign").getInt("points_per_day"));
    }

    private JSONObject sign(String user) throws JSONException, Refused {
        if (LocalDate.now().equals(lastSigned.get(user))) {
            throw new Refused(409, "今天已经签到过了");
        }
        lastSigned.put(user, LocalDate.now());
        signedDays.put(user, (signedDays.containsKey(user) ? signedDays.get(user) : 0) + 1);
        return signState(user);
    }

    private static JSONObject list(JSONArray items) throws JSONException {
        return new JSONObject().put("list", items);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
