// Stand-in for the mall's backend, which can't be had: its state (tables of JSON records seeded from
// seed.json and changed by the requests) and the shared helpers and reply views the services use.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class MallData {
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** uploaded photos by file name, served under /upload/ */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** SMS codes by mobile */
    final Map<String, String> smsCodes = new HashMap<>();
    final Random random = new Random();
    /** http://host:port of the request being answered, for absolute image URLs */
    String base = "";

    MallData(String seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        // seeded orders carry only their lines: the totals follow from the products' prices
        for (JsonObject o : table("orders")) {
            if (o.has("ptotal")) continue;
            double total = 0, n = 0;
            for (JsonElement e : o.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject p = find("products", str(d, "productId"));
                d.addProperty("price", str(p, "newPrice"));
                total += num(p, "newPrice") * num(d, "number");
                n += num(d, "number");
            }
            o.addProperty("ptotal", money(total));
            o.addProperty("quantity", money(n));
            o.addProperty("amount", money(total + num(o, "fee") - num(o, "rebate")));
            o.addProperty("payPrice", money(total + num(o, "fee") - num(o, "rebate")));
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    JsonObject find(String table, String id) {
        return first(table, "id", id);
    }

    JsonObject first(String table, String key, String value) {
        for (JsonObject o : table(table)) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : table(table)) if (value != null && value.equals(str(o, key))) r.add(o);
        return r;
    }

    /** Adds a record with a new id and createDate. */
    JsonObject insert(String table, JsonObject o) {
        o.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("createDate", now());
        table(table).add(o);
        return o;
    }

    // ---- value helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double num(String s, double dflt) {
        try {
            return empty(s) ? dflt : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double num(JsonObject o, String key) {
        return num(str(o, key), 0);
    }

    /** Money as the app shows it: "12.5", "30" */
    static String money(double v) {
        return Math.rint(v) == v ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Relative "/img/…" paths become absolute URLs of this server. */
    String abs(String url) {
        return url != null && url.startsWith("/") ? base + url : url;
    }

    /** Page pageNo (1-based) of pageSize rows; defaults page 1 of 10. */
    static <T> List<T> page(List<T> all, JsonObject d) {
        int no = (int) Math.max(1, num(str(d, "pageNo"), 1)), size = (int) Math.max(1, num(str(d, "pageSize"), 10));
        int from = Math.min(all.size(), (no - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JsonObject listOf(List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("list", array(rows));
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** Copy of o with only the given keys (those present). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Metres from (lat, lng) to the store, or -1 when either position is unknown. */
    static double metres(JsonObject store, String lat, String lng) {
        if (empty(lat) || empty(lng) || store == null) return -1;
        return distance(num(lat, 0), num(lng, 0), num(store, "latitude"), num(store, "longitude"));
    }

    /**
     * Sort order: "up" = highest first, "down" = lowest first, anything else = the key's natural
     * default (ascending when ascDefault).
     */
    static <T> void sort(List<T> rows, Comparator<T> cmp, String order, boolean ascDefault) {
        boolean asc = "down".equals(order) || (!"up".equals(order) && ascDefault);
        rows.sort(asc ? cmp : cmp.reversed());
    }

    /** Newest createDate first; among equal dates the later added first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createDate"))).reversed());
        return rows;
    }

    // ---- derived figures ----

    /** Units sold of all the store's products: the "hot" figure of a store. */
    double storeSales(String storeId) {
        double n = 0;
        for (JsonObject p : where("products", "mjbStoreId", storeId)) n += num(p, "sellCount");
        return n;
    }

    boolean isFavorite(String userId, String bussId, String bussType) {
        for (JsonObject f : where("favorites", "userId", userId))
            if (bussId.equals(str(f, "bussId")) && bussType.equals(str(f, "bussType"))) return true;
        return false;
    }

    // ---- reply views, named as the app's entities ----

    /** ShopItem (and its subclasses): the store with absolute avatar and, given a position, its distance in metres. */
    JsonObject storeView(JsonObject s, String lat, String lng) {
        JsonObject r = pick(s, "id", "name", "star", "typeName", "address", "phone", "latitude", "longitude", "areaId", "status");
        r.addProperty("avatarUrl", abs(str(s, "avatarUrl")));
        double m = metres(s, lat, lng);
        if (m >= 0) r.addProperty("distance", String.valueOf(Math.round(m)));
        return r;
    }

    /** GoodsItem: the product with absolute picture and its store. */
    JsonObject productView(JsonObject p, String lat, String lng) {
        JsonObject r = pick(p, "id", "name", "price", "newPrice", "debateCash", "mjbStoreId", "sellCount", "isNew");
        r.addProperty("pictureUrl", abs(str(p, "pictureUrl")));
        JsonObject s = find("stores", str(p, "mjbStoreId"));
        if (s != null) r.add("store", storeView(s, lat, lng));
        return r;
    }

    /** Address of the user, as stored. */
    JsonObject addressView(JsonObject a) {
        return a == null ? null : pick(a, "id", "userId", "name", "phone", "address", "postcode", "ifdefault");
    }
}
