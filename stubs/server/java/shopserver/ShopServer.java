/*
 * Stand-in for the shop's backend, which cannot be had here. A small working server
 * (nanohttpd) that answers for every host name the app uses (api.store.example,
 * b2b2c.mall.example, gateway.store.example, ...): the JVM's proxy setting sends the app's
 * requests to it, so the app's URLs stay as they are. Its data lives in memory, seeded from
 * the JSON files under stubs/server/data/shopserver/seed, and every answer is computed from it.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Loading the class runs each listed module's static register() by reflection, which fills ROUTES
 * before any call is served. launch() then clears Store, listens on a loopback port, and sets
 * http.proxyHost and http.proxyPort, so plain-HTTP requests from clients that follow the JVM's
 * proxy settings arrive here. serve() parses POST and PUT bodies and keeps the last non-empty
 * value of each parameter. It then picks a handler by controller/method, or else by the URL path
 * with encoded spaces, doubled slashes and a trailing slash removed. Handlers run one at a time
 * under Store's class lock, and their answer goes out as JSON. An unknown key gives 404, and any
 * exception gives 500 with its text.
 */
public class ShopServer extends NanoHTTPD {

    /** One call of the app: answers with a JSON value (a JsonElement, a bean-like Map or List, or a String). */
    public interface Handler {
        Object handle(Req req);
    }

    /** The areas of the shop; each registers its calls in a static register(). */
    private static final String[] MODULES = {
            "shopserver.SortApi",
            "shopserver.GoodsApi",
            "shopserver.MemberApi",
            "shopserver.OrderApi",
    };

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();

    static {
        for (String module : MODULES) {
            try {
                Class.forName(module).getMethod("register").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(module, e);
            }
        }
    }

    /**
     * Registers a call under "Controller/method" (for ?controller=..&method=.. URLs) or under the
     * URL's path without the host (for /Home/Index/home and the like).
     */
    public static void route(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    private ShopServer(int port) {
        super("127.0.0.1", port);
    }

    /**
     * Starts a server with fresh seed data on a free port and points the JVM's HTTP proxy at it.
     */
    public static ShopServer launch() throws IOException {
        Store.reset();
        ShopServer server = new ShopServer(0);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
        return server;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            Map<String, String> files = new HashMap<>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                // OkHttp sends multipart text fields as UTF-8 without naming a charset; NanoHTTPD would read them as ASCII
                session.getHeaders().computeIfPresent("content-type", (k, v) -> v.contains("charset") ? v : v + "; charset=UTF-8");
                session.parseBody(files);
            }
            // a name may come twice (an empty common_param in the URL, the real one in the body): the last non-empty wins
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                String value = "";
                for (String v : e.getValue()) {
                    value = v.isEmpty() ? value : v;
                }
                params.put(e.getKey(), value);
            }
            Req req = new Req(params, files);
            String controller = req.params.get("controller");
            String key = controller != null ? controller + "/" + req.params.get("method") : path(session.getUri());
            Handler handler = ROUTES.get(key);
            if (handler == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json",
                        "{\"status\":\"0\",\"code\":404,\"msg\":\"no such call: " + key.replace("\"", "") + "\"}");
            }
            Object answer;
            synchronized (Store.class) {
                // calls run one at a time, since some change the collections
                answer = handler.handle(req);
            }
            String body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            return newFixedLengthResponse(Response.Status.OK, "application/json;charset=utf-8", body);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** The answer of the gateway's controller/method calls: {"code":0,"data":{"niu_reponse":PAYLOAD}}. */
    public static JsonObject niu(JsonElement payload) {
        JsonObject data = new JsonObject();
        data.add("niu_reponse", payload);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    /** {"code":0,"message":"success","data":{"niu_reponse":PAYLOAD}}. */
    public static JsonObject ok(JsonElement payload) {
        JsonObject answer = niu(payload);
        answer.addProperty("message", "success");
        return answer;
    }

    /** The gateway's refusal: {"code":-1,"message":MESSAGE,"data":{}}. */
    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", -1);
        answer.addProperty("message", message);
        answer.add("data", new JsonObject());
        return answer;
    }

    /** The old /Home API's answer: {"status":"1|0","msg":..,"data":..}. */
    public static JsonObject status(String status, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** A number sent as text; 0 when it is none. */
    public static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A field of a row as text; "" when absent. */
    public static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** The rows in ORDER, as a new array. */
    public static JsonArray sorted(JsonArray rows, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The time in seconds, as the shop's data keeps it. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String path(String uri) {
        String path = uri.startsWith("http") ? URI.create(uri.replace(" ", "%20")).getRawPath() : uri;
        path = path.replace("%20", "").replaceAll("/+", "/");
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** The parameters of one call: query and form fields, with common_param's JSON opened up. */
    public static class Req {
        public final Map<String, String> params;
        public final Map<String, String> files;
        public final JsonObject common;

        Req(Map<String, String> params, Map<String, String> files) {
            this.params = params;
            this.files = files;
            JsonObject parsed = new JsonObject();
            String cp = params.get("common_param");
            if (cp != null && !cp.trim().isEmpty()) {
                try {
                    JsonElement e = JsonParser.parseString(cp);
                    if (e.isJsonObject()) {
                        parsed = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // the app sends some common_param values that are not JSON; they hold nothing
                }
            }
            common = parsed;
        }

        /** A parameter by name, from the query or form, else from common_param; null when absent. */
        public String str(String name) {
            String v = params.get(name);
            if (v == null && common.has(name) && !common.get(name).isJsonNull()) {
                JsonElement e = common.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }
}
