// Stand-in for the mall's backend, which can't be had: the catalogue side — areas, home and
// category sections, the catalog tree, articles, products, stores, comments and the legacy
// event-goods form.
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static mallserver.MallData.*;

class CatalogService {
    private final MallData db;

    CatalogService(MallData db) {
        this.db = db;
    }

    /** Answers action.method, or null when it is not a catalogue service. */
    JsonElement call(String key, JsonObject d) {
        switch (key) {
            case "AreaService.finadOpenCity": return openCities();
            case "AreaService.getCompareCity": return compareCity(str(d, "name"));
            case "IndexService.index": return sections(db.where("sections", "areaId", str(d, "currAreaId")), null);
            case "MjbCatalogService.catalogIndex": return sections(db.where("sections", "catalogId", str(d, "catalogId")), str(d, "currAreaId"));
            case "MjbCatalogService.findCatalogTree": return array(db.where("catalogs", "parentId", str(d, "parentId")));
            case "ColumDetailService.findColumDetailListPage": return columnPage(d);
            case "ArticleService.findActicleListPage": return articles(d);
            case "ArticleService.getArticleById": return article(str(d, "id"));
            case "MjbProductService.listgoods": return listOf(page(goods(d), d));
            case "MjbProductService.getDetailById": return productDetail(str(d, "id"), str(d, "userId"));
            case "MjbProductService.findByCatalog": return byCatalog(d);
            case "StoreService.findStoreListPage": return array(page(stores(d), d));
            case "StoreService.findStore": return storeDetail(d);
            case "MjbCommentService.listComments": return comments(str(d, "productId"));
            default: return null;
        }
    }

    // ---- areas ----

    private JsonObject openCities() {
        JsonArray provinces = new JsonArray();
        for (JsonObject p : db.where("areas", "parentId", "0")) {
            JsonArray cities = new JsonArray();
            for (JsonObject c : db.where("areas", "parentId", str(p, "id"))) {
                JsonArray areas = new JsonArray();
                for (JsonObject a : db.where("areas", "parentId", str(c, "id")))
                    if ("1".equals(str(a, "openFlag"))) areas.add(pick(a, "id", "name", "parentId"));
                if (areas.size() == 0) continue;
                JsonObject city = pick(c, "id", "name", "parentId");
                city.add("list", areas);
                cities.add(city);
            }
            if (cities.size() == 0) continue;
            JsonObject province = pick(p, "id", "name");
            province.add("list", cities);
            provinces.add(province);
        }
        JsonObject r = new JsonObject();
        r.add("childList", provinces);
        return r;
    }

    /** The area of that name (or whose name the text contains, e.g. a full address), open or not. */
    private JsonObject compareCity(String name) {
        JsonObject hit = null;
        for (JsonObject a : db.table("areas")) {
            String n = str(a, "name");
            if (name == null || !isLeafArea(a) || !name.contains(n)) continue;
            if (name.equals(n)) {
                hit = a;
                break;
            }
            if (hit == null || n.length() > str(hit, "name").length()) hit = a;
        }
        JsonObject r;
        if (hit != null && "1".equals(str(hit, "openFlag"))) {
            r = pick(hit, "id", "name", "parentId", "openFlag");
        } else {
            r = new JsonObject();
            r.addProperty("name", name);
            r.addProperty("openFlag", "0");
        }
        return r;
    }

    private boolean isLeafArea(JsonObject a) {
        return db.first("areas", "parentId", str(a, "id")) == null && !"0".equals(str(a, "parentId"));
    }

    // ---- sections (home / category ad boards) ----

    /** Columns that board types 1–9 read, in turn; types 11–14 read four from where they stand. */
    private static final int[] BOARD_COLUMNS = {1, 2, 4, 3, 4, 2, 4, 5, 3};

    /**
     * HomeBean / CategoryBean: {"two":[section{id,name,posFormworkId,columnList}]} in seed order; a
     * section with fewer columns (in the area) than its boards read is left out.
     */
    private JsonObject sections(List<JsonObject> rows, String areaId) {
        JsonArray two = new JsonArray();
        for (JsonObject s : rows) {
            List<JsonObject> columns = columns(s, areaId);
            if (columns.size() < columnsRead(str(s, "posFormworkId"))) continue;
            JsonObject v = pick(s, "id", "name", "posFormworkId");
            v.add("columnList", array(columns));
            two.add(v);
        }
        JsonObject r = new JsonObject();
        r.add("two", two);
        return r;
    }

    /** How many columns a section's boards read ("0", the slider, reads none). */
    private static int columnsRead(String posFormworkId) {
        int taken = 0, read = 0;
        for (String type : posFormworkId.split(",")) {
            int t = Integer.parseInt(type.trim());
            if (t >= 11) read = Math.max(read, taken + 4);
            else if (t >= 1) read = Math.max(read, taken += BOARD_COLUMNS[t - 1]);
        }
        return read;
    }

    /** A section's columns: ids naming a store (type 10) or a product (type 20); given an area, only its stores'. */
    private List<JsonObject> columns(JsonObject section, String areaId) {
        List<JsonObject> r = new ArrayList<>();
        JsonArray ids = section.getAsJsonArray("columns");
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i).getAsString();
            JsonObject c = new JsonObject();
            c.addProperty("id", str(section, "id") + "-" + (i + 1));
            c.addProperty("bussId", id);
            JsonObject store = db.find("stores", id), product = db.find("products", id);
            if (!empty(areaId) && !areaId.equals(str(store != null ? store : db.find("stores", str(product, "mjbStoreId")), "areaId"))) continue;
            if (store != null) {
                c.addProperty("type", "10");
                c.addProperty("photoUrl", db.abs(str(store, "avatarUrl")));
                c.add("store", db.storeView(store, null, null));
            } else if (product != null) {
                c.addProperty("type", "20");
                c.addProperty("photoUrl", db.abs(str(product, "pictureUrl")));
                c.add("product", db.productView(product, null, null));
            } else {
                continue;
            }
            r.add(c);
        }
        return r;
    }

    /** A section's columns ordered by flag 10 = hot (sales), 20 = credit (stars), 30 = active (events, then newest). */
    private JsonArray columnPage(JsonObject d) {
        JsonObject section = db.find("sections", str(d, "areaPosId"));
        if (section == null) return new JsonArray();
        List<JsonObject> cols = columns(section, null);
        final String flag = str(d, "flag");
        cols.sort(Comparator.comparingDouble(c -> -columnScore(c, flag)));
        return array(page(cols, d));
    }

    private double columnScore(JsonObject c, String flag) {
        JsonObject p = db.find("products", str(c, "bussId"));
        JsonObject s = p != null ? db.find("stores", str(p, "mjbStoreId")) : db.find("stores", str(c, "bussId"));
        if ("20".equals(flag)) return num(s, "star");
        if ("30".equals(flag)) {
            boolean event = p != null ? !empty(str(p, "event")) : "30".equals(str(s, "status"));
            return (event ? 1e12 : 0) + dateKey(p != null ? p : s);
        }
        return p != null ? num(p, "sellCount") : db.storeSales(str(s, "id"));
    }

    /** yyyyMMddHHmmss of createDate as a number, for newest-first ordering. */
    private static double dateKey(JsonObject o) {
        String s = str(o, "createDate");
        return s == null ? 0 : num(s.replaceAll("\\D", ""), 0);
    }

    // ---- articles ----

    /** With catalogId a page of News (newest first); with categoryId that category's first News. */
    private JsonElement articles(JsonObject d) {
        boolean first = !has(d, "catalogId");
        List<JsonObject> rows = newest(db.where("articles", "catalogId", str(d, first ? "categoryId" : "catalogId")));
        if (first) return rows.isEmpty() ? new JsonObject() : news(rows.get(0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : page(rows, d)) out.add(news(a));
        return array(out);
    }

    private JsonObject news(JsonObject a) {
        JsonObject n = pick(a, "id", "title", "description", "userName", "createDate");
        n.addProperty("imageSrc", db.abs(str(a, "imageSrc")));
        return n;
    }

    private JsonObject article(String id) {
        JsonObject a = db.find("articles", id);
        if (a == null) throw new MallServer.Refusal("1001", "文章不存在");
        JsonObject n = news(a);
        n.addProperty("categoryName", str(db.find("catalogs", str(a, "catalogId")), "name"));
        JsonObject content = new JsonObject();
        content.addProperty("content", str(a, "content"));
        n.add("articleData", content);
        return n;
    }

    // ---- products ----

    /**
     * listgoods: name contains, store.id, store.areaId, store.km (with store.latitude/longitude),
     * isNew; sorted by orderBy hot (or by sales when only order is given) and order up / down (by
     * distance when km is given).
     */
    private List<JsonObject> goods(JsonObject d) {
        JsonObject st = d.has("store") && d.get("store").isJsonObject() ? d.getAsJsonObject("store") : new JsonObject();
        String name = str(d, "name"), storeId = str(st, "id"), areaId = str(st, "areaId");
        String lat = str(st, "latitude"), lng = str(st, "longitude");
        double km = num(str(st, "km"), -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("products")) {
            JsonObject s = db.find("stores", str(p, "mjbStoreId"));
            if (!empty(name) && !str(p, "name").contains(name.trim())) continue;
            if (!empty(storeId) && !storeId.equals(str(p, "mjbStoreId"))) continue;
            if (!empty(areaId) && !areaId.equals(str(s, "areaId"))) continue;
            if ("1".equals(str(d, "isNew")) && !"1".equals(str(p, "isNew"))) continue;
            double m = metres(s, lat, lng);
            if (km > 0 && (m < 0 || m > km * 1000)) continue;
            rows.add(p);
        }
        String orderBy = km > 0 ? "kliometer" : str(d, "orderBy");
        sortProducts(rows, orderBy, str(d, "order"), lat, lng);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) out.add(db.productView(p, lat, lng));
        return out;
    }

    private void sortProducts(List<JsonObject> rows, String orderBy, String order, final String lat, final String lng) {
        if ("kliometer".equals(orderBy)) {
            sort(rows, Comparator.comparingDouble(p -> metres(db.find("stores", str(p, "mjbStoreId")), lat, lng)), order, true);
        } else if ("hot".equals(orderBy) || !empty(order)) {
            sort(rows, Comparator.comparingDouble(p -> num(p, "sellCount")), order, false);
        }
    }

    private JsonObject productDetail(String id, String userId) {
        JsonObject p = db.find("products", id);
        if (p == null) throw new MallServer.Refusal("1001", "商品不存在或已下架");
        JsonObject r = db.productView(p, null, null);
        for (String k : new String[]{"introduce", "stock", "mjbCatalogId"}) if (p.has(k)) r.add(k, p.get(k));
        r.addProperty("title", str(p, "name"));
        r.addProperty("picture", db.abs(str(p, "pictureUrl")));
        r.addProperty("productHtml", "<p>" + str(p, "introduce") + "</p><img src=\"" + db.abs(str(p, "pictureUrl")) + "\" width=\"100%\"/>");
        int collect = 0;
        for (JsonObject f : db.where("favorites", "bussId", id)) if ("20".equals(str(f, "bussType"))) collect++;
        r.addProperty("collect", String.valueOf(collect));
        r.addProperty("isFavorite", !empty(userId) && db.isFavorite(userId, id, "20") ? "1" : "0");
        JsonArray imgs = new JsonArray();
        imgs.add(db.abs(str(p, "pictureUrl")));
        if (p.has("imgs")) for (JsonElement e : p.getAsJsonArray("imgs")) imgs.add(db.abs(e.getAsString()));
        r.add("imgs", imgs);
        r.add("attrilinks", p.has("attrilinks") ? p.get("attrilinks") : new JsonArray());
        JsonObject brand = db.find("brands", str(p, "mjbBrandId"));
        if (brand != null) {
            JsonObject b = pick(brand, "id", "name");
            b.addProperty("iconUrl1", db.abs(str(brand, "iconUrl1")));
            r.add("mjbBrand", b);
        }
        return r;
    }

    /** TreecateLog: the goods of a catalog and its children, in store.areaId, hottest first ("top"). */
    private JsonObject byCatalog(JsonObject d) {
        List<String> ids = new ArrayList<>();
        ids.add(str(d, "mjbCatalogId"));
        for (int i = 0; i < ids.size(); i++)
            for (JsonObject c : db.where("catalogs", "parentId", ids.get(i))) ids.add(str(c, "id"));
        JsonObject st = d.has("store") ? d.getAsJsonObject("store") : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("products")) {
            if (!ids.contains(str(p, "mjbCatalogId"))) continue;
            if (!empty(str(st, "areaId")) && !str(st, "areaId").equals(str(db.find("stores", str(p, "mjbStoreId")), "areaId"))) continue;
            rows.add(p);
        }
        sortProducts(rows, "hot", "up", null, null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : page(rows, d)) {
            JsonObject g = db.productView(p, null, null);
            g.addProperty("goodsId", str(p, "id"));
            out.add(g);
        }
        return listOf(out);
    }

    /** Legacy form cmdno=5: event goods; sign = md5("cmdno=5&appid=…&sign=KEY"). */
    JsonArray eventGoods(Map<String, String> form) {
        String key = System.getProperty("mjb.signKey", "YOUR_SIGN_KEY");
        if (!md5("cmdno=" + form.get("cmdno") + "&appid=" + form.get("appid") + "&sign=" + key).equalsIgnoreCase(String.valueOf(form.get("sign"))))
            throw new MallServer.Refusal("1002", "签名错误");
        String activity = form.get("activity");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.table("products")) {
            if (empty(str(p, "event"))) continue;
            if (!empty(activity) && !"0".equals(activity) && !activity.equals(str(p, "event"))) continue;
            rows.add(p);
        }
        sortProducts(rows, empty(form.get("order")) ? "hot" : form.get("order"), null, null, null);
        JsonObject paging = new JsonObject();
        paging.addProperty("pageNo", form.get("page"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : page(rows, paging)) out.add(db.productView(p, null, null));
        return array(out);
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- stores ----

    /**
     * findStoreListPage: areaId, keywords (name or type), favoriteUserId, status, distance (metres
     * from latitude/longitude); flag hot (sales) / honor (stars) / kliometer (distance), no flag =
     * activity (event stores first, then newest); orderb up = highest first, down = lowest first.
     */
    private List<JsonObject> stores(JsonObject d) {
        String areaId = str(d, "areaId"), kw = str(d, "keywords"), fav = str(d, "favoriteUserId"), status = str(d, "status");
        final String lat = str(d, "latitude"), lng = str(d, "longitude");
        double within = num(str(d, "distance"), 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : db.table("stores")) {
            if (!empty(areaId) && !areaId.equals(str(s, "areaId"))) continue;
            if (!empty(kw) && !str(s, "name").contains(kw.trim()) && !str(s, "typeName").contains(kw.trim())) continue;
            if (!empty(fav) && !db.isFavorite(fav, str(s, "id"), "10")) continue;
            if (!empty(status) && !status.equals(str(s, "status"))) continue;
            double m = metres(s, lat, lng);
            if (within > 0 && (m < 0 || m > within)) continue;
            rows.add(s);
        }
        String flag = str(d, "flag"), orderb = str(d, "orderb");
        if ("hot".equals(flag)) sort(rows, Comparator.comparingDouble(s -> db.storeSales(str(s, "id"))), orderb, false);
        else if ("honor".equals(flag)) sort(rows, Comparator.comparingDouble(s -> num(s, "star")), orderb, false);
        else if ("kliometer".equals(flag)) sort(rows, Comparator.comparingDouble(s -> metres(s, lat, lng)), orderb, true);
        else sort(rows, Comparator.comparingDouble(s -> ("30".equals(str(s, "status")) ? 1e12 : 0) + dateKey(s)), orderb, false);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : rows) out.add(db.storeView(s, lat, lng));
        return out;
    }

    private JsonObject storeDetail(JsonObject d) {
        JsonObject s = db.find("stores", str(d, "id"));
        if (s == null) throw new MallServer.Refusal("1001", "店铺不存在");
        return storeDetailView(s, str(d, "latitude"), str(d, "longitude"), str(d, "userId"));
    }

    /** ShopForDetails: the store with introduce and isFavorite for that user. */
    private JsonObject storeDetailView(JsonObject s, String lat, String lng, String userId) {
        JsonObject r = db.storeView(s, lat, lng);
        r.addProperty("introduce", str(s, "introduce"));
        r.addProperty("isFavorite", !empty(userId) && db.isFavorite(userId, str(s, "id"), "10") ? "1" : "0");
        return r;
    }

    // ---- comments ----

    private JsonArray comments(String productId) {
        List<JsonObject> rows = newest(db.where("comments", "productId", productId));
        JsonArray a = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject r = pick(c, "id", "productId", "content", "star", "createDate");
            JsonObject u = new JsonObject();
            u.addProperty("id", str(c, "userId"));
            u.addProperty("realName", str(c, "realName"));
            r.add("user", u);
            a.add(r);
        }
        return a;
    }

    private static boolean has(JsonObject d, String k) {
        return d.has(k) && !d.get(k).isJsonNull();
    }
}
