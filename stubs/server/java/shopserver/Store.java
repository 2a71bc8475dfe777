/*
 * Part of the shop backend's stand-in: its data, in memory. Each collection is a JSON array
 * loaded on first use from shopserver/seed/NAME.json on the class path; changes stay in memory
 * until the next ShopServer.launch().
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Each collection is read once into DATA, and the same JsonArray and row objects are handed out,
 * so edits made by callers change the stored data. insert() numbers a new row one past the largest
 * KEY already there. Every method locks the class, the same lock serve() holds.
 */
public final class Store {

    private static final Map<String, JsonArray> DATA = new HashMap<>();

    static synchronized void reset() {
        DATA.clear();
    }

    /** The collection NAME, empty when its seed file doesn't exist. */
    public static synchronized JsonArray list(String name) {
        JsonArray list = DATA.get(name);
        if (list == null) {
            list = new JsonArray();
            InputStream in = Store.class.getResourceAsStream("seed/" + name + ".json");
            if (in != null) {
                list = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
            }
            DATA.put(name, list);
        }
        return list;
    }

    /** The first row of NAME whose field KEY, read as a string, equals VALUE; null when none. */
    public static synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement e : list(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row of NAME whose field KEY equals VALUE. */
    public static synchronized JsonArray where(String name, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds ROW to NAME with the next free number in its field KEY, and returns that number. */
    public static synchronized int insert(String name, String key, JsonObject row) {
        int max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key)) {
                max = Math.max(max, o.get(key).getAsInt());
            }
        }
        row.addProperty(key, max + 1);
        list(name).add(row);
        return max + 1;
    }

    /** Removes the rows of NAME whose field KEY equals VALUE; returns how many went. */
    public static synchronized int delete(String name, String key, String value) {
        JsonArray list = list(name);
        int removed = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject o = list.get(i).getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                list.remove(i);
                removed++;
            }
        }
        return removed;
    }
}
