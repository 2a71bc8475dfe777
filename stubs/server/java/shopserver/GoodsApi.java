/*
 * Part of the shop backend's stand-in: goods, brands, shops, the platform's recommendations and
 * adverts, notices, the cart and footprints (controllers Goods, GoodsBrand, Shop, Platform, Config;
 * paths /api/Platform/*, /api/Config/*, /Home/Goods/*, /Home/Index/*).
 * A goods row lists its specs; its SKUs are every combination of their values, numbered
 * goods_id * 100 + 1, 2, ... and named by the values each followed by a space ("黑色 XL ").
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;
import static shopserver.ShopServer.sorted;
import static shopserver.ShopServer.status;
import static shopserver.ShopServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the shop app's home-tab, brand, shop, goods, cart, footprint and channel-page requests
 * from the tables in Store. register binds each path to a handler through route. Each handler
 * reads its parameters through p, filters rows with matches, cuts them with page and wraps the
 * result with ok or fail, or with status for the /Home pages. Listings only ever show goods whose
 * state is 1, through goods() and goodsIn, while the detail and cart paths look goods up by id.
 * SKUs are never stored: skus rebuilds them from a goods row on every call, so cart rows find
 * their SKU again by its sku_id.
 */
public final class GoodsApi {

    /**
     * Picks out "[alias.]field between A and B". Group 1 is the field without its alias, and
     * groups 2 and 3 are the unsigned numeric bounds. matches removes these clauses before
     * splitting on "and", since a between clause holds an "and" of its own.
     */
    private static final Pattern BETWEEN = Pattern.compile("(?i)(?:\\w+\\.)?(\\w+)\\s+between\\s+([\\d.]+)\\s+and\\s+([\\d.]+)");
    /**
     * One comparison: group 1 is the field with its alias dropped, group 2 the operator, group 3 a
     * quoted literal whose '' are still doubled, and group 4 an unquoted value that runs to the
     * end of the clause. Since matches uses m.matches(), the whole clause must fit.
     */
    private static final Pattern CLAUSE = Pattern.compile("(?i)(?:\\w+\\.)?(\\w+)\\s*(like|!=|=)\\s*(?:'((?:[^']|'')*)'|([^']*))");

    public static void register() {
        // home tab
        route("/api/Platform/getPlatformGoodsRecommendClass", req -> {
            // Gives one entry per top-level category (pid 0), holding the recommended goods of
            // that category and of every category below it.
            JsonArray classes = new JsonArray();
            for (JsonElement e : Store.where("goods_category", "pid", "0")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject g : goodsIn(c.get("category_id").getAsInt())) {
                    if (g.get("is_recommend").getAsInt() == 1) {
                        list.add(recommended(g));
                    }
                }
                JsonObject o = new JsonObject();
                o.add("class_id", c.get("category_id"));
                o.add("class_name", c.get("category_name"));
                o.add("goods_list", list);
                classes.add(o);
            }
            return ok(classes);
        });
        route("Platform/getPlatformGoodsRecommendMore", req -> {
            JsonArray list = new JsonArray();
            // Gives every on-sale goods under class_id and its subcategories, without the
            // is_recommend filter that the class list above applies.
            for (JsonObject g : goodsIn(num(p(req, "class_id")))) {
                list.add(recommended(g));
            }
            return ok(list);
        });
        route("Platform/getPlatformAdvPositionDetail", req -> {
            JsonObject o = new JsonObject();
            // Echoes ap_id back as a number beside that position's adverts, which come in
            // ascending sort order.
            o.addProperty("ap_id", num(p(req, "ap_id")));
            o.add("adv_list", adverts(num(p(req, "ap_id"))));
            return ok(o);
        });
        route("Config/getNotice", req -> {
            JsonArray notices = notices(String.valueOf(num(p(req, "shop_id"))));
            JsonObject o = new JsonObject();
            // Sends only the title of the shop's newest notice, or an empty string when the shop
            // has none.
            o.addProperty("notice_message", notices.size() == 0 ? "" : str(notices.get(0).getAsJsonObject(), "title"));
            return ok(o);
        });
        // the best-selling goods' categories are the hot search words
        route("/api/Config/getHotsearchConfig", req -> {
            JsonArray words = new JsonArray();
            for (JsonObject g : bySales(goods())) {
                JsonPrimitive word = Store.find("goods_category", "category_id", str(g, "category_id")).getAsJsonPrimitive("category_name");
                // Walks the goods from best-selling down and keeps each category name once, until
                // six are held. JsonArray.contains compares primitives by value, so two categories
                // with the same name give one word.
                if (!words.contains(word) && words.size() < 6) {
                    words.add(word);
                }
            }
            return ok(words);
        });
        route("GoodsBrand/getGoodsBrandList", req -> {
            // Reads brand_name with req.str, not p, so it gets no common_param fallback. A null
            // brand_name keeps every brand; otherwise it is a plain substring test.
            String name = req.str("brand_name");
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement e : Store.list("brands")) {
                JsonObject b = e.getAsJsonObject();
                if ((name == null || str(b, "brand_name").contains(name)) && matches(b, p(req, "condition"))) {
                    brands.add(b);
                }
            }
            // Sorts ascending by sort before paging, so page_index counts over the ordered list.
            brands.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
            return ok(page(req, brands));
        });

        // shops
        route("Shop/getShopList", req -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonElement e : Store.list("shops")) {
                if (matches(e.getAsJsonObject(), p(req, "condition"))) {
                    shops.add(e.getAsJsonObject());
                }
            }
            return ok(page(req, shops));
        });
        route("Shop/getShopDetail", req -> {
            // shop_id goes through num and back to text before the lookup. An unknown shop gives
            // fail rather than an empty base_info.
            JsonObject shop = Store.find("shops", "shop_id", String.valueOf(num(p(req, "shop_id"))));
            if (shop == null) {
                return fail("店铺不存在");
            }
            JsonObject o = new JsonObject();
            o.add("base_info", shop);
            return ok(o);
        });

        // goods
        route("Goods/getGoodsList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : goods()) {
                if (matches(g, p(req, "condition"))) {
                    // listItem copies each row, so the page never hands out the stored goods
                    // objects.
                    list.add(listItem(g));
                }
            }
            return ok(page(req, list));
        });
        route("Goods/getDiscountGoodsList", req -> {
            // discount_end is compared as text against this format. Fixed-width fields running
            // from year down to second make string order match time order. An empty discount_end
            // sorts below any time, so goods without one never appear here.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : goods()) {
                if (str(g, "discount_end").compareTo(now) > 0 && matches(g, p(req, "condition"))) {
                    JsonObject o = listItem(g);
                    o.add("end_time", g.get("discount_end"));
                    JsonObject picture = new JsonObject();
                    picture.add("pic_cover_small", g.get("pic"));
                    picture.add("pic_spec_small", g.get("pic"));
                    o.add("picture", picture);
                    list.add(o);
                }
            }
            return ok(page(req, list));
        });
        route("Goods/getGoodsDetail", req -> {
            JsonObject g = Store.find("goods", "goods_id", String.valueOf(num(p(req, "goods_id"))));
            // A goods that exists but is not on sale (state other than 1) answers exactly like an
            // unknown id.
            if (g == null || g.get("state").getAsInt() != 1) {
                return fail("商品不存在");
            }
            String uid = p(req, "uuid");
            // Records a footprint only when uuid is all digits; any other uuid, or none, views the
            // goods without one.
            if (uid != null && uid.matches("\\d+")) {
                footprint(Integer.parseInt(uid), g.get("goods_id").getAsInt());
            }
            JsonObject shop = Store.find("shops", "shop_id", str(g, "shop_id"));
            // Works on a deep copy, so dropping specs and adding the app's extra fields leaves the
            // stored row as it was.
            JsonObject o = g.deepCopy();
            o.remove("specs");
            // picture carries the goods id, just as each SKU's and each cart row's picture does.
            o.add("picture", g.get("goods_id"));
            o.add("shop_name", shop.get("shop_name"));
            JsonObject img = new JsonObject();
            img.add("pic_cover", g.get("pic"));
            JsonArray imgs = new JsonArray();
            imgs.add(img);
            o.add("img_list", imgs);
            JsonObject detail = new JsonObject();
            detail.add("pic_cover_mid", g.get("pic"));
            o.add("picture_detail", detail);
            JsonObject tel = new JsonObject();
            tel.add("user_tel", shop.get("user_tel"));
            o.add("shoptel", tel);
            o.add("sku_list", skus(g));
            JsonArray specs = new JsonArray();
            JsonArray gs = g.getAsJsonArray("specs");
            // A spec's id is its 1-based position in the goods' specs, and every value goes out
            // unselected. The order matches the order skus combines them in.
            for (int i = 0; i < gs.size(); i++) {
                JsonObject spec = new JsonObject();
                spec.addProperty("spec_id", i + 1);
                spec.add("spec_name", gs.get(i).getAsJsonObject().get("spec_name"));
                JsonArray values = new JsonArray();
                for (JsonElement v : gs.get(i).getAsJsonObject().getAsJsonArray("values")) {
                    JsonObject value = new JsonObject();
                    value.add("spec_value_name", v);
                    value.addProperty("selector", false);
                    values.add(value);
                }
                spec.add("value", values);
                specs.add(spec);
            }
            o.add("spec_list", specs);
            return ok(o);
        });
        route("/Home/Goods/my_love", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : bySales(goods())) {
                // Takes up to six recommended goods in best-selling order. The size check sits
                // inside the loop, so later goods are skipped rather than ending the loop.
                if (g.get("is_recommend").getAsInt() == 1 && list.size() < 6) {
                    list.add(channelItem(g, "pic_url"));
                }
            }
            return status("1", "success", list);
        });

        // cart: one row per user and SKU
        route("Goods/addCart", req -> {
            // the often-bought and brand lists send the old cart's names and no SKU: the goods' first SKU
            String uid = p(req, "uid") != null ? p(req, "uid") : req.str("app_user_id");
            JsonObject g = Store.find("goods", "goods_id", String.valueOf(num(p(req, "goods_id"))));
            int n = num(p(req, "num") != null ? p(req, "num") : req.str("goods_num"));
            if (uid == null || !uid.matches("\\d+")) {
                return fail("请先登录");
            }
            if (g == null) {
                return fail("商品不存在");
            }
            // With no sku_id, the goods' first SKU is the default. With one, the loop must find it
            // among this goods' own SKUs, or sku stays null and the request is refused. A goods
            // whose specs include an empty values list has no SKUs at all.
            JsonObject sku = p(req, "sku_id") == null ? skus(g).get(0).getAsJsonObject() : null;
            for (JsonElement e : skus(g)) {
                if (str(e.getAsJsonObject(), "sku_id").equals(p(req, "sku_id"))) {
                    sku = e.getAsJsonObject();
                }
            }
            if (sku == null) {
                return fail("请选择规格");
            }
            if (n < 1) {
                return fail("商品数量不能小于1");
            }
            JsonObject row = cartRow(uid, sku);
            // The total of the existing row plus n is checked against stock, not n alone. For
            // example, stock 5 with 3 already in the cart and n 3 gives 6, so the request fails
            // with 库存不足 and the row is left unchanged.
            int total = n + (row == null ? 0 : row.get("num").getAsInt());
            if (total > g.get("stock").getAsInt()) {
                return fail("库存不足");
            }
            // Adding to an SKU already in the cart grows that row and returns its existing cart_id
            // rather than creating a second row.
            if (row != null) {
                row.addProperty("num", total);
                return ok(row.get("cart_id"));
            }
            return ok(new JsonPrimitive(newCartRow(uid, g, sku, n)));
        });
        route("Goods/getCart", req -> {
            JsonArray rows = new JsonArray();
            String shop = p(req, "shop_id");
            // String.valueOf turns a missing uid into the text "null", so such a request finds no
            // rows rather than failing.
            for (JsonElement e : Store.where("cart", "uid", String.valueOf(p(req, "uid")))) {
                JsonObject row = e.getAsJsonObject();
                JsonObject g = Store.find("goods", "goods_id", str(row, "goods_id"));
                // A shop_id that is missing or "0" gives the whole cart. Rows whose goods are no
                // longer in Store are left out of the answer but not deleted.
                if (g != null && (shop == null || shop.equals("0") || shop.equals(str(row, "shop_id")))) {
                    JsonObject o = row.deepCopy();
                    JsonObject picture = new JsonObject();
                    picture.add("pic_cover", g.get("pic"));
                    o.add("picture_info", picture);
                    rows.add(o);
                }
            }
            return ok(rows);
        });
        route("Goods/cartAdjustNum", req -> {
            JsonObject row = Store.find("cart", "cart_id", String.valueOf(num(p(req, "cart_id"))));
            int n = num(p(req, "num"));
            if (row == null) {
                return fail("购物车中没有该商品");
            }
            if (n < 1) {
                return fail("商品数量不能小于1");
            }
            // Sets the quantity outright rather than adding to it, checked against the goods'
            // current stock. The goods row is expected to still exist for the cart row.
            if (n > Store.find("goods", "goods_id", str(row, "goods_id")).get("stock").getAsInt()) {
                return fail("库存不足");
            }
            row.addProperty("num", n);
            return ok(new JsonPrimitive(1));
        });
        route("Goods/cartDelete", req -> {
            int removed = 0;
            // cart_id_array is a comma list such as "4, 7", and each id is trimmed before
            // deletion. fail is given only when none of the ids existed, so a partly stale list
            // still succeeds with the count removed.
            for (String id : String.valueOf(p(req, "cart_id_array")).split(",")) {
                removed += Store.delete("cart", "cart_id", id.trim());
            }
            return removed == 0 ? fail("购物车中没有该商品") : ok(new JsonPrimitive(removed));
        });

        // footprints, newest first
        route("Goods/UserfootprintList", req -> {
            List<JsonObject> prints = new ArrayList<>();
            for (JsonElement e : Store.where("footprints", "uid", String.valueOf(p(req, "uid")))) {
                prints.add(e.getAsJsonObject());
            }
            // Sorts newest first by create_time, read as an int.
            prints.sort((a, b) -> b.get("create_time").getAsInt() - a.get("create_time").getAsInt());
            int size = num(p(req, "pagesize"));
            // Pages like page() but with the names page and pagesize. For example, page 2 with
            // pagesize 10 covers positions 10 to 19, and pagesize 0 covers all. Footprints whose
            // goods are gone are skipped, so a page can come out short.
            int from = Math.max(num(p(req, "page")) - 1, 0) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < prints.size() && (size == 0 || i < from + size); i++) {
                JsonObject g = Store.find("goods", "goods_id", str(prints.get(i), "goods_id"));
                if (g != null) {
                    JsonObject o = new JsonObject();
                    o.add("goods_id", g.get("goods_id"));
                    o.add("goods_name", g.get("goods_name"));
                    o.add("market_price", g.get("market_price"));
                    o.add("pic_cover_mid", g.get("pic"));
                    list.add(o);
                }
            }
            return ok(list);
        });
        route("Goods/UserfootprintDel", req ->
                ok(new JsonPrimitive(Store.delete("footprints", "uid", String.valueOf(p(req, "uid"))))));

        // channel pages and notices: {"status":"1","msg":..,"data":..}
        route("/Home/Index/hot_sale", req -> {
            List<JsonObject> hot = bySales(goods());
            JsonObject data = new JsonObject();
            JsonArray banner = new JsonArray();
            for (JsonElement e : adverts(1171)) {
                JsonObject o = new JsonObject();
                o.add("id", e.getAsJsonObject().get("adv_id"));
                o.add("pic_url", e.getAsJsonObject().get("adv_image"));
                o.add("ad_link", e.getAsJsonObject().get("adv_url"));
                banner.add(o);
            }
            data.add("hot_img", banner);
            JsonArray popularity = new JsonArray();
            JsonArray recommend = new JsonArray();
            JsonArray hotSale = new JsonArray();
            // One pass over the best-sellers fills three lists. popularity takes the first six,
            // with promotion price. recommend takes every recommended goods, without a cap.
            // hot_sale takes the first three.
            for (JsonObject g : hot) {
                if (popularity.size() < 6) {
                    JsonObject o = channelItem(g, "img");
                    o.add("price_member", g.get("promotion_price"));
                    popularity.add(o);
                }
                if (g.get("is_recommend").getAsInt() == 1) {
                    recommend.add(channelItem(g, "img"));
                }
                if (hotSale.size() < 3) {
                    hotSale.add(channelItem(g, "img"));
                }
            }
            data.add("popularity", popularity);
            data.add("recommend", recommend);
            JsonArray types = new JsonArray();
            for (JsonElement e : Store.where("goods_category", "pid", "0")) {
                // Takes only the first four top-level categories, in Store's order.
                if (types.size() < 4) {
                    types.add(category(e.getAsJsonObject()));
                }
            }
            data.add("goods_type", types);
            data.add("ad", pictures(1172));
            data.add("hot_sale", hotSale);
            return status("1", "success", data);
        });
        route("/Home/Index/prints", req -> {
            List<JsonObject> prints = goodsIn(3);
            JsonObject data = new JsonObject();
            data.add("top_img", pictures(1173));
            JsonArray types = new JsonArray();
            for (JsonElement e : Store.where("goods_category", "pid", "3")) {
                types.add(category(e.getAsJsonObject()));
            }
            data.add("goods_type", types);
            JsonArray list = new JsonArray();
            // Keeps prints in goodsIn's order for goods, while selling re-sorts a copy by sales,
            // so the two lists can differ in order.
            for (JsonObject g : prints) {
                JsonObject o = channelItem(g, "image");
                o.add("price_member", g.get("promotion_price"));
                list.add(o);
            }
            data.add("goods", list);
            data.add("tuijain_img", pictures(1174));
            JsonArray selling = new JsonArray();
            for (JsonObject g : bySales(prints)) {
                selling.add(channelItem(g, "image"));
            }
            data.add("selling", selling);
            return status("1", "success", data);
        });
        route("/Home/Index/poopClear", req -> {
            JsonObject data = new JsonObject();
            data.add("top_img", pictures(1175));
            JsonArray types = new JsonArray();
            for (JsonElement e : Store.where("goods_category", "pid", "0")) {
                JsonObject type = category(e.getAsJsonObject());
                // Swaps each top-level category's id for the id of the first on-sale goods under
                // it. Every top-level category therefore needs at least one such goods, or get(0)
                // has nothing to return.
                type.add("id", goodsIn(type.get("id").getAsInt()).get(0).get("goods_id"));
                types.add(type);
            }
            data.add("poopClear", types);
            data.add("poopClear_ad", pictures(1176));
            JsonArray last = new JsonArray();
            for (JsonObject g : goods()) {
                // Takes goods with any discount_end at all, expired or not, unlike
                // getDiscountGoodsList, which keeps only future end times.
                if (!str(g, "discount_end").isEmpty()) {
                    last.add(channelItem(g, "img"));
                }
            }
            data.add("last_clear", last);
            return status("1", "success", data);
        });
        route("/Home/Index/announcement", req -> {
            JsonArray list = new JsonArray();
            // Takes the notices stored under shop_id "0", newest first, sending only their id and
            // title.
            for (JsonElement e : notices("0")) {
                JsonObject o = new JsonObject();
                o.add("id", e.getAsJsonObject().get("id"));
                o.add("title", e.getAsJsonObject().get("title"));
                list.add(o);
            }
            return status("1", "success", list);
        });
        route("/Home/Index/announcement_list", req -> {
            JsonObject notice = Store.find("notices", "id", String.valueOf(req.str("id")));
            // A missing id becomes the text "null" through String.valueOf and so gets the
            // not-found status.
            return notice == null ? status("0", "公告不存在", null) : status("1", "success", notice);
        });
    }

    /** The SKUs of a goods row: one per combination of its spec values. */
    public static JsonArray skus(JsonObject g) {
        // Builds the names as a product of the specs, starting from one empty name. Each spec
        // multiplies the list by its values, appending a value and a space. For example, colour
        // [黑色, 白色] and size [M, XL] give "黑色 M ", "黑色 XL ", "白色 M ", "白色 XL ". No specs leaves one
        // SKU with an empty name.
        List<String> names = new ArrayList<>();
        names.add("");
        for (JsonElement spec : g.getAsJsonArray("specs")) {
            List<String> next = new ArrayList<>();
            for (String name : names) {
                for (JsonElement v : spec.getAsJsonObject().getAsJsonArray("values")) {
                    next.add(name + v.getAsString() + " ");
                }
            }
            names = next;
        }
        JsonArray skus = new JsonArray();
        int id = g.get("goods_id").getAsInt();
        for (int i = 0; i < names.size(); i++) {
            JsonObject sku = new JsonObject();
            // The third SKU of goods 5 is 503. Ids stay distinct across goods only while a goods
            // has at most 99 combinations.
            sku.addProperty("sku_id", id * 100 + i + 1);
            sku.addProperty("sku_name", names.get(i));
            // Every SKU shares the goods' price, promotion price and stock. member_price is simply
            // the price again.
            sku.add("price", g.get("price"));
            sku.add("member_price", g.get("price"));
            sku.add("promote_price", g.get("promotion_price"));
            sku.addProperty("goods_id", id);
            sku.add("stock", g.get("stock"));
            sku.addProperty("picture", id);
            skus.add(sku);
        }
        return skus;
    }

    /** The user's cart row of that SKU; null when none. */
    static JsonObject cartRow(String uid, JsonObject sku) {
        for (JsonElement e : Store.where("cart", "uid", uid)) {
            // Compares sku_id as text within that user's rows and returns the first match. addCart
            // grows an existing row instead of adding another, so at most one row matches.
            if (str(e.getAsJsonObject(), "sku_id").equals(str(sku, "sku_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Puts N of the goods' SKU in the user's cart as a new row; returns its cart_id. */
    static int newCartRow(String uid, JsonObject g, JsonObject sku, int n) {
        JsonObject row = new JsonObject();
        // addCart has already checked that uid is all digits. A digit string beyond int range
        // still makes parseInt throw.
        row.addProperty("uid", Integer.parseInt(uid));
        row.add("shop_id", g.get("shop_id"));
        // Copies the shop name into the row when it is created, so a later rename of the shop does
        // not reach existing rows.
        row.add("shop_name", Store.find("shops", "shop_id", str(g, "shop_id")).get("shop_name"));
        row.add("goods_id", g.get("goods_id"));
        row.add("goods_name", g.get("goods_name"));
        row.add("sku_id", sku.get("sku_id"));
        row.add("sku_name", sku.get("sku_name"));
        row.add("price", sku.get("price"));
        row.addProperty("num", n);
        row.add("picture", g.get("goods_id"));
        return Store.insert("cart", "cart_id", row);
    }

    /**
     * A parameter; when the app's common_param is not valid JSON (an unquoted value left empty,
     * as in {"uid":,...}) the value is read from its text, and with no common_param from the
     * query's bare parts (a JSON sent as one, with no name).
     */
    private static String p(ShopServer.Req req, String name) {
        // Tries req.str first, and searches the raw text only when it gives null. With no
        // common_param, the parameter names are joined with "&", so a JSON sent as a bare query
        // key can still be searched.
        String v = req.str(name);
        String raw = req.params.getOrDefault("common_param", String.join("&", req.params.keySet()));
        if (v == null && raw != null) {
            // Takes the value after "name": with or without an opening quote, up to the next
            // quote, comma or brace. For example, in {"uid":,"shop_id":"2"}, uid gives "" and
            // shop_id gives "2". The leading quote stops "uid" from matching inside a longer key
            // such as "app_uid".
            Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(raw);
            if (m.find()) {
                v = m.group(1).trim();
            }
        }
        return v;
    }

    /** The page asked for by page_index (from 1) and page_size (0: all), with the totals. */
    static JsonObject page(ShopServer.Req req, List<JsonObject> rows) {
        int size = num(p(req, "page_size"));
        // page_index 1 starts at row 0, and 0 or less counts as 1. For example, page_index 3 with
        // page_size 10 takes rows 20 to 29. page_size 0 makes from 0 and keeps every row, while
        // total_count always counts all the filtered rows.
        int from = Math.max(num(p(req, "page_index")) - 1, 0) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < rows.size() && (size == 0 || i < from + size); i++) {
            data.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total_count", rows.size());
        return o;
    }

    /**
     * Whether ROW meets the app's SQL-like condition: clauses joined by "and", each
     * "[alias.]field=value", "field!=value", "field like 'pattern'" (% and _ as in SQL) or
     * "field between A and B"; a quoted value is an SQL literal, '' standing for one quote.
     */
    private static boolean matches(JsonObject row, String condition) {
        if (condition == null) {
            return true;
        }
        Matcher between = BETWEEN.matcher(condition);
        while (between.find()) {
            // Prefixes "0" so that an empty field reads as 0, and "12.5" parses as 012.5 = 12.5.
            // Both bounds are inclusive, so 5 passes "between 1 and 5".
            double v = Double.parseDouble("0" + str(row, between.group(1).toLowerCase(Locale.US)));
            if (v < Double.parseDouble(between.group(2)) || v > Double.parseDouble(between.group(3))) {
                return false;
            }
        }
        // Removing the between clauses leaves stray "and"s that split into empty pieces, which are
        // skipped. The lookahead splits only where an even number of quotes follows, so an "and"
        // inside a literal such as 'salt and pepper' stays in its clause.
        for (String clause : between.replaceAll("").split("(?i)\\s+and\\s+(?=(?:[^']*'[^']*')*[^']*$)")) {
            if (clause.trim().isEmpty()) {
                continue;
            }
            Matcher m = CLAUSE.matcher(clause.trim());
            // A clause that does not fit CLAUSE, such as one using ">", or that names a field the
            // row lacks, fails the row. Such a condition excludes every row rather than being
            // ignored.
            if (!m.matches() || !row.has(m.group(1).toLowerCase(Locale.US))) {
                return false;
            }
            String have = str(row, m.group(1).toLowerCase(Locale.US));
            String op = m.group(2).toLowerCase(Locale.US);
            // Undoubles a quoted literal's '' into one quote. An unquoted value is kept as
            // written, and the clause was trimmed, so it has no trailing spaces.
            String value = m.group(3) != null ? m.group(3).replace("''", "'") : m.group(4);
            if (op.equals("like")) {
                // SQL's wildcards: % any run of characters, _ any one
                if (!have.matches("(?is)" + Pattern.quote(value).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"))) {
                    return false;
                }
            } else if (have.equals(value) == op.equals("!=")) {
                return false;
            }
        }
        return true;
    }

    private static List<JsonObject> goods() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.list("goods")) {
            // Keeps only goods whose state is 1, in Store's order; other states stay in Store but
            // never reach a listing.
            if (e.getAsJsonObject().get("state").getAsInt() == 1) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The goods of category ROOT and of the categories below it. */
    private static List<JsonObject> goodsIn(int root) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods()) {
            JsonObject c = Store.find("goods_category", "category_id", str(g, "category_id"));
            // Walks each goods' category up through pid until it reaches root, which keeps the
            // goods. A pid that names no stored category ends the walk with null and drops the
            // goods.
            while (c != null && c.get("category_id").getAsInt() != root) {
                c = Store.find("goods_category", "category_id", str(c, "pid"));
            }
            if (c != null) {
                list.add(g);
            }
        }
        return list;
    }

    private static List<JsonObject> bySales(List<JsonObject> goods) {
        List<JsonObject> list = new ArrayList<>(goods);
        // Sorts a copy by sales, highest first, so the caller's list keeps its own order.
        list.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        return list;
    }

    private static JsonObject listItem(JsonObject g) {
        // The copy drops specs and description, sets all three cover sizes to the one pic, and
        // counts the goods' comment rows as evaluates.
        JsonObject o = g.deepCopy();
        o.remove("specs");
        o.remove("description");
        o.add("pic_cover", g.get("pic"));
        o.add("pic_cover_mid", g.get("pic"));
        o.add("pic_cover_small", g.get("pic"));
        o.addProperty("evaluates", Store.where("goods_comments", "goods_id", str(g, "goods_id")).size());
        return o;
    }

    private static JsonObject recommended(JsonObject g) {
        // Gives the shape the home-tab recommend lists use: the same pic in three sizes and five
        // fields copied from the goods row.
        JsonObject picture = new JsonObject();
        picture.add("pic_cover", g.get("pic"));
        picture.add("pic_cover_mid", g.get("pic"));
        picture.add("pic_cover_small", g.get("pic"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "price", "market_price", "give_point"}) {
            info.add(key, g.get(key));
        }
        JsonObject o = new JsonObject();
        o.add("goods_id", g.get("goods_id"));
        o.add("picture_info", picture);
        o.add("goods_info", info);
        return o;
    }

    /** A goods row as the channel pages give it: id, title, market price and the image under IMAGE. */
    private static JsonObject channelItem(JsonObject g, String image) {
        JsonObject o = new JsonObject();
        o.add("id", g.get("goods_id"));
        o.add("title", g.get("goods_name"));
        o.add(image, g.get("pic"));
        o.add("price_market", g.get("market_price"));
        return o;
    }

    private static JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("category_id"));
        o.add("class_name", c.get("category_name"));
        o.add("pic_url", c.get("category_pic"));
        return o;
    }

    private static JsonArray adverts(int apId) {
        // Orders a position's adverts by ascending sort; banners and pictures keep that order.
        return sorted(Store.where("adverts", "ap_id", String.valueOf(apId)), (a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
    }

    private static JsonArray pictures(int apId) {
        JsonArray out = new JsonArray();
        // Keeps only each advert's image, under pic_url; the advert's id and link are dropped.
        for (JsonElement e : adverts(apId)) {
            JsonObject o = new JsonObject();
            o.add("pic_url", e.getAsJsonObject().get("adv_image"));
            out.add(o);
        }
        return out;
    }

    /** The notices of a shop, newest first. */
    private static JsonArray notices(String shopId) {
        // Compares create_time as text with b before a, so the greater string comes first.
        return sorted(Store.where("notices", "shop_id", shopId), (a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
    }

    /** Notes that UID looked at GOODS now; each goods once per user. */
    private static void footprint(int uid, int goodsId) {
        // Drops the user's earlier footprint of this goods before inserting a fresh one stamped
        // with now(). Viewing a goods again therefore moves it to the top rather than listing it
        // twice.
        for (JsonElement e : Store.where("footprints", "uid", String.valueOf(uid))) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                Store.list("footprints").remove(e);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("goods_id", goodsId);
        row.addProperty("create_time", now());
        Store.insert("footprints", "id", row);
    }
}
