/*
 * Part of the shop backend's stand-in: the account side. Sign-in, SMS codes, registration and
 * passwords (User, Member/registerMember, /Home/Register, the SMS host), the profile, addresses
 * and regions, coupons, favourites, points, messages, feedback, help articles (Article,
 * /Home/Callcenter), and the personal-centre pages under /Home/Pcenter (but the after-sale ones,
 * which OrderApi answers) and /Home/Supplies.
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

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MemberApi {

    private static final Random RANDOM = new Random();
    private static final Pattern ORDER = Pattern.compile("(\\w+)\\s+(asc|desc)", Pattern.CASE_INSENSITIVE);

    public static void register() {
        registerAccount();
        registerAddresses();
        registerWallet();
        registerHelp();
        registerPcenter();
    }

    private static void registerAccount() {
        route("User/login", req -> {
            JsonObject u = user(req.str("user_name"));
            if (u == null || !u.get("password").getAsString().equals(req.str("password"))) {
                return fail("用户名或密码错误");
            }
            return ok(u.get("token"));
        });
        route("User/getUserInfoByUsername", req -> {
            JsonObject u = user(req.str("username"));
            return u == null ? fail("用户不存在") : ok(profile(u));
        });
        route("User/updateUserInfoByUserid", req -> {
            JsonObject u = Store.find("users", "uid", req.str("userid"));
            String password = req.str("password");
            if (u == null || password == null || password.isEmpty()) {
                return fail("修改失败");
            }
            if (!u.get("password").getAsString().equals(req.str("old_password"))) {
                return fail("原密码错误");
            }
            u.addProperty("password", password);
            return ok(new JsonPrimitive(1));
        });
        route("User/resetPassword", req -> {
            String phone = req.str("phone");
            String password = req.str("newpassword");
            JsonObject u = Store.find("users", "user_tel", phone);
            if (u == null) {
                return fail("该手机号未注册");
            }
            if (password == null || password.isEmpty() || !password.equals(req.str("newpasswordpass"))) {
                return fail("两次输入的密码不一致");
            }
            JsonObject code = Store.find("sms_codes", "mobile", phone);
            if (code == null || !code.get("code").getAsString().equals(req.str("verify"))) {
                return fail("验证码填写错误");
            }
            u.addProperty("password", password);
            return ok(new JsonPrimitive(1));
        });
        // the typed code must be the one last sent to the number
        route("Member/registerMember", req -> {
            String mobile = req.str("mobile");
            String password = req.str("password");
            String name = req.str("user_name") == null || req.str("user_name").isEmpty() ? mobile : req.str("user_name");
            if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
                return fail("手机号和密码不能为空");
            }
            if (!password.equals(req.str("re_password"))) {
                return fail("两次输入的密码不一致");
            }
            if (user(mobile) != null) {
                return fail("该手机号已注册");
            }
            if (user(name) != null) {
                return fail("该用户名已注册");
            }
            JsonObject code = Store.find("sms_codes", "mobile", mobile);
            if (code == null || !code.get("code").getAsString().equals(req.str("verify"))) {
                return fail("验证码填写错误");
            }
            JsonObject u = new JsonObject();
            u.addProperty("user_name", name);
            u.addProperty("nick_name", name);
            u.addProperty("user_tel", mobile);
            u.addProperty("user_email", req.str("email") == null ? "" : req.str("email"));
            u.addProperty("recommend_tel", req.str("recommend_tel") == null ? "" : req.str("recommend_tel"));
            u.addProperty("sex", 0);
            u.addProperty("birthday", "");
            u.addProperty("user_headimg", "");
            u.addProperty("password", password);
            u.addProperty("app_user_type", "1");
            u.add("binds", new JsonObject());
            int uid = Store.insert("users", "uid", u);
            u.addProperty("token", "tk-" + uid + "-" + Integer.toHexString(RANDOM.nextInt()));
            return ok(new JsonPrimitive(uid));
        });
        // PersonInfo sends the nickname as user_name
        route("Member/updateMemberInformationnew", req -> {
            JsonObject u = Store.find("users", "uid", req.str("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            copy(req, "user_name", u, "nick_name");
            copy(req, "phone", u, "user_tel");
            copy(req, "user_email", u, "user_email");
            copy(req, "birthday", u, "birthday");
            u.addProperty("sex", req.num("sex", u.get("sex").getAsInt()));
            return ok(new JsonPrimitive(1));
        });

        route("/index.php/Api/User/Verificationcode", req -> {
            JsonObject msg = new JsonObject();
            JsonObject answer = new JsonObject();
            if (!isMobile(req.str("phone"))) {
                msg.addProperty("meassage", "手机号格式不正确");
                answer.addProperty("status", 400);
            } else {
                sendCode(req.str("phone"));
                msg.addProperty("meassage", "发送成功");
                answer.addProperty("status", 200);
            }
            answer.add("msg", msg);
            return answer;
        });
        // no SMS goes out: the code is printed on the console only, as for the other codes
        route("/Home/Register/short_message_send", req -> {
            if (!isMobile(req.str("mobile"))) {
                return status("0", "手机号格式不正确", null);
            }
            sendCode(req.str("mobile"));
            return status("1", "验证码已发送", null);
        });
        route("/Home/Register/short_login", req -> {
            JsonObject code = Store.find("sms_codes", "mobile", req.str("mobile"));
            if (code == null || !code.get("code").getAsString().equals(req.str("verify"))) {
                return status("0", "验证码错误", null);
            }
            JsonObject u = Store.find("users", "user_tel", req.str("mobile"));
            return u == null ? status("0", "该手机号未注册", null) : status("1", "登录成功", login(u));
        });
        route("/Home/Register/otherLogin", req -> {
            for (JsonElement e : Store.list("users")) {
                JsonObject binds = e.getAsJsonObject().getAsJsonObject("binds");
                String type = req.str("type");
                if (type != null && binds.has(type) && binds.get(type).getAsString().equals(req.str("accout"))) {
                    return status("1", "登录成功", login(e.getAsJsonObject()));
                }
            }
            return status("0", "该账号未绑定", null);
        });
        route("/Home/Register/bindOtherAccount", req -> {
            JsonObject u = user(req.str("mobile"));
            String type = req.str("type");
            String account = req.str("accout");
            if (u == null || !u.get("password").getAsString().equals(req.str("password"))) {
                return status("0", "账号或密码错误", null);
            }
            if (type == null || type.isEmpty() || account == null || account.isEmpty()) {
                return status("0", "缺少第三方账号", null);
            }
            for (JsonElement e : Store.list("users")) {
                JsonObject binds = e.getAsJsonObject().getAsJsonObject("binds");
                if (binds.has(type) && binds.get(type).getAsString().equals(account)) {
                    binds.remove(type);
                }
            }
            u.getAsJsonObject("binds").addProperty(type, account);
            return status("1", "绑定成功", login(u));
        });
    }

    private static void registerAddresses() {
        route("Member/getMemberExpressAddressList", req -> {
            JsonObject u = owner(req);
            return u == null ? fail("请先登录") : ok(page(ordered(Store.where("addresses", "uid", u.get("uid").getAsString()), "is_default desc")));
        });
        route("Member/getDefaultExpressAddress", req -> {
            JsonObject u = owner(req);
            JsonArray list = u == null ? new JsonArray() : Store.where("addresses", "uid", u.get("uid").getAsString());
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("is_default").getAsInt() == 1) {
                    return ok(e);
                }
            }
            return list.size() == 0 ? fail("没有收货地址") : ok(list.get(0));
        });
        route("Member/addMemberExpressAddress1", req -> saveAddress(req, false));
        route("Member/updateMemberExpressAddressnew", req -> saveAddress(req, true));
        route("Member/memberAddressDelete", req -> {
            JsonObject u = owner(req);
            JsonObject a = Store.find("addresses", "id", req.str("id"));
            if (u == null || a == null || !a.get("uid").equals(u.get("uid"))) {
                return fail("删除失败");
            }
            Store.delete("addresses", "id", a.get("id").getAsString());
            JsonArray rest = Store.where("addresses", "uid", u.get("uid").getAsString());
            if (a.get("is_default").getAsInt() == 1 && rest.size() > 0) {
                rest.get(0).getAsJsonObject().addProperty("is_default", 1);
            }
            return ok(new JsonPrimitive(1));
        });
        route("/Home/Pcenter/addressPlace", req -> status("1", "", regionTree("0", 0)));
    }

    private static void registerWallet() {
        route("Member/getMemberUid", req -> {
            JsonArray claimable = new JsonArray();
            for (JsonElement t : homeCoupons(req.str("uid"))) {
                if (open(t.getAsJsonObject())) {
                    claimable.add(t);
                }
            }
            return ok(claimable);
        });
        // the home bar's coupons, once per user
        route("Member/UserAchieveCoupon1", req -> {
            JsonObject u = Store.find("users", "uid", req.str("uid"));
            if (u == null) {
                return fail("请先登录");
            }
            JsonArray unclaimed = homeCoupons(u.get("uid").getAsString());
            JsonArray got = new JsonArray();
            for (JsonElement e : unclaimed) {
                JsonObject t = e.getAsJsonObject();
                if (open(t)) {
                    JsonObject c = t.deepCopy();
                    c.remove("count");
                    c.remove("home");
                    c.add("uid", u.get("uid"));
                    c.addProperty("state", 1);
                    c.addProperty("use_order_id", 0);
                    Store.insert("member_coupons", "coupon_id", c);
                    t.addProperty("count", t.get("count").getAsInt() - 1);
                    got.add(c);
                }
            }
            if (got.size() == 0) {
                return fail(unclaimed.size() == 0 ? "您已领取过该优惠券" : "优惠券已领完");
            }
            return ok(got);
        });
        // type 1 unused, 2 used, 3 expired
        route("Member/getMemberCounponList1", req -> {
            int type = req.num("type", 1);
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.where("member_coupons", "uid", req.str("userid"))) {
                JsonObject c = e.getAsJsonObject();
                boolean used = c.get("state").getAsInt() == 2;
                boolean expired = c.get("end_time").getAsLong() < now();
                if (type == 2 ? used : !used && (type == 3) == expired) {
                    JsonObject row = c.deepCopy();
                    JsonObject shop = new JsonObject();
                    shop.add("shop_name", c.get("shop_name"));
                    row.add("shopname", shop);
                    out.add(row);
                }
            }
            return ok(out);
        });
        route("Member/getShopAccountListByUser", req ->
                ok(page(ordered(Store.where("points", "uid", req.str("uid")), "shop_id asc"))));

        route("Member/addMemberFavouites", req -> {
            String uid = req.str("uid");
            JsonObject goods = Store.find("goods", "goods_id", req.str("fav_id"));
            if (Store.find("users", "uid", uid) == null || goods == null) {
                return fail("收藏失败");
            }
            addFavorite(uid, goods, req.str("fav_type") == null ? "goods" : req.str("fav_type"), req.str("log_msg"));
            return ok(new JsonPrimitive(1));
        });
        route("Member/deleteMemberFavorites1", req -> {
            JsonObject f = favorite(req.str("uuid"), req.str("fav_id"));
            if (f == null) {
                return fail("收藏不存在");
            }
            Store.delete("favorites", "log_id", f.get("log_id").getAsString());
            return ok(new JsonPrimitive(1));
        });
        route("Member/getMemberGoodsFavoritesList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.where("favorites", "uid", condition(req, "uid"))) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.add("goods_id", row.get("fav_id"));
                out.add(row);
            }
            return ok(page(ordered(out, req.str("order ") != null ? req.str("order ") : req.str("order"))));
        });

        route("Member/addOpinion", req -> {
            String opinion = req.str("opinion");
            if (opinion == null || opinion.trim().isEmpty()) {
                return fail("反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("uid", req.num("uid", 0));
            f.addProperty("opinion", opinion);
            f.addProperty("reply", req.str("reply"));
            f.addProperty("create_time", now());
            return ok(new JsonPrimitive(Store.insert("feedback", "id", f)));
        });
        route("User/getUserMsg", req ->
                ok(ordered(Store.where("messages", "uid", req.str("uid")), req.str("order"))));
    }

    private static void registerHelp() {
        // with no condition, the top classes
        route("Article/getArticleClass", req -> {
            String pid = condition(req, "pid");
            return ok(page(ordered(Store.where("article_classes", "pid", pid == null ? "0" : pid), "sort asc")));
        });
        route("Article/getArticleList", req -> {
            String classId = condition(req, "class_id");
            return ok(page(classId == null ? Store.list("articles") : Store.where("articles", "class_id", classId)));
        });
        route("/Home/Callcenter/Announcement", req -> status("1", "", Store.list("notices")));
    }

    private static void registerPcenter() {
        route("/Home/Pcenter/enterpriseData", req -> {
            JsonObject company = Store.find("enterprises", "uid", req.str("app_user_id"));
            return company == null ? status("0", "暂无企业资料", null) : status("1", "", company);
        });
        route("/Home/Supplies/supply_record", req ->
                status("1", "", Store.where("supply_records", "uid", req.str("app_user_id"))));
        // the goods of the user's paid orders, most bought first
        route("/Home/Pcenter/oftenBuy", req -> {
            String uid = req.str("app_user_id");
            if (Store.find("users", "uid", uid) == null) {
                return status("0", "请先登录", null);
            }
            Map<String, JsonObject> bought = new LinkedHashMap<>();
            for (JsonElement o : Store.where("orders", "buyer_id", uid)) {
                int state = o.getAsJsonObject().get("order_status").getAsInt();
                for (JsonElement e : state >= 1 && state <= 4 ? o.getAsJsonObject().getAsJsonArray("goods") : new JsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject goods = Store.find("goods", "goods_id", line.get("goods_id").getAsString());
                    JsonObject row = bought.get(line.get("goods_id").getAsString());
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("goods_id", line.get("goods_id").getAsString());
                        row.add("title", line.get("goods_name"));
                        row.add("price_market", goods != null ? goods.get("market_price") : line.get("price"));
                        row.add("pic_url", line.get("pic"));
                        row.addProperty("goods_num", 0);
                        bought.put(line.get("goods_id").getAsString(), row);
                    }
                    row.addProperty("goods_num", row.get("goods_num").getAsInt() + line.get("num").getAsInt());
                }
            }
            JsonArray list = new JsonArray();
            bought.values().forEach(list::add);
            return status("1", "", ordered(list, "goods_num desc"));
        });
        // the goods of the same category
        route("/Home/Pcenter/myFootprint", req -> {
            JsonObject goods = Store.find("goods", "goods_id", req.str("goods_id"));
            if (goods == null) {
                return status("0", "商品不存在", null);
            }
            JsonArray similar = new JsonArray();
            for (JsonElement e : Store.where("goods", "category_id", goods.get("category_id").getAsString())) {
                if (e != goods) {
                    similar.add(e);
                }
            }
            return status("1", "", similar);
        });
    }

    /** The user whose user name or mobile number is NAME; null when none. */
    private static JsonObject user(String name) {
        JsonObject u = Store.find("users", "user_name", name);
        return u != null ? u : Store.find("users", "user_tel", name);
    }

    /** The user of the address calls: by the login token, else by the uuid the editor sends. */
    private static JsonObject owner(ShopServer.Req req) {
        JsonObject u = Store.find("users", "token", req.str("token"));
        return u != null ? u : Store.find("users", "uid", req.str("uuid"));
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        p.remove("token");
        p.remove("binds");
        return p;
    }

    private static JsonObject login(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("app_user_id", user.get("uid").getAsString());
        data.add("app_user_type", user.get("app_user_type"));
        data.add("mobile", user.get("user_tel"));
        return data;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** Keeps a new code for MOBILE in place of any earlier one, prints it (no SMS goes out) and returns it. */
    private static String sendCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.delete("sms_codes", "mobile", mobile);
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("code", code);
        row.addProperty("create_time", now());
        Store.insert("sms_codes", "id", row);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    private static void copy(ShopServer.Req req, String param, JsonObject row, String field) {
        String v = req.str(param);
        if (v != null) {
            row.addProperty(field, v);
        }
    }

    private static Object saveAddress(ShopServer.Req req, boolean edit) {
        JsonObject u = owner(req);
        if (u == null) {
            return fail("请先登录");
        }
        String uid = u.get("uid").getAsString();
        JsonObject a = edit ? Store.find("addresses", "id", req.str("id")) : new JsonObject();
        if (a == null || edit && !a.get("uid").getAsString().equals(uid)) {
            return fail("地址不存在");
        }
        copy(req, "consigner", a, "consigner");
        copy(req, "mobile", a, "mobile");
        copy(req, "address", a, "address");
        // region names from the picker; none when the editor kept the old region
        String province = req.str("province");
        if (province != null) {
            int p = regionId(province, 0);
            int c = regionId(req.str("city"), p);
            a.addProperty("province", p);
            a.addProperty("city", c);
            a.addProperty("district", regionId(req.str("district"), c));
            a.addProperty("address_info", province + " " + req.str("city") + " " + req.str("district"));
        } else if (!edit) {
            a.addProperty("province", 0);
            a.addProperty("city", 0);
            a.addProperty("district", 0);
            a.addProperty("address_info", "");
        }
        JsonArray mine = Store.where("addresses", "uid", uid);
        boolean isDefault = "1".equals(req.str("default")) || mine.size() == 0;
        if (isDefault) {
            for (JsonElement e : mine) {
                e.getAsJsonObject().addProperty("is_default", 0);
            }
        }
        a.addProperty("is_default", isDefault ? 1 : 0);
        if (!edit) {
            a.addProperty("uid", Integer.parseInt(uid));
            Store.insert("addresses", "id", a);
        }
        return ok(a.get("id"));
    }

    private static int regionId(String name, int pid) {
        for (JsonElement e : Store.where("regions", "pid", String.valueOf(pid))) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        return 0;
    }

    /** Provinces with their cities ("son") and the cities' districts ("grandson"). */
    private static JsonArray regionTree(String pid, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.where("regions", "pid", pid)) {
            JsonObject node = new JsonObject();
            node.add("id", e.getAsJsonObject().get("id"));
            node.add("name", e.getAsJsonObject().get("name"));
            if (level < 2) {
                node.add(level == 0 ? "son" : "grandson", regionTree(node.get("id").getAsString(), level + 1));
            }
            out.add(node);
        }
        return out;
    }

    /** The home bar's coupon types that UID has not claimed yet. */
    private static JsonArray homeCoupons(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.where("coupons", "home", "1")) {
            boolean claimed = false;
            for (JsonElement c : Store.where("member_coupons", "uid", uid)) {
                claimed |= c.getAsJsonObject().get("coupon_type_id").equals(e.getAsJsonObject().get("coupon_type_id"));
            }
            if (!claimed) {
                out.add(e);
            }
        }
        return out;
    }

    private static boolean open(JsonObject couponType) {
        return couponType.get("count").getAsInt() > 0 && couponType.get("end_time").getAsLong() >= now();
    }

    /** Adds GOODS to the user's favourites, unless it is there already. */
    static void addFavorite(String uid, JsonObject goods, String type, String msg) {
        if (favorite(uid, goods.get("goods_id").getAsString()) != null) {
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", Integer.parseInt(uid));
        f.add("fav_id", goods.get("goods_id"));
        f.addProperty("fav_type", type);
        f.add("shop_id", goods.get("shop_id"));
        f.add("goods_name", goods.get("goods_name"));
        f.add("goods_image", goods.get("pic"));
        f.addProperty("log_price", goods.get("price").getAsDouble());
        f.addProperty("log_msg", msg);
        Store.insert("favorites", "log_id", f);
    }

    private static JsonObject favorite(String uid, String goodsId) {
        for (JsonElement e : Store.where("favorites", "uid", uid)) {
            if (e.getAsJsonObject().get("fav_id").getAsString().equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The number compared with FIELD in common_param.condition ("nmf.uid=5", "pid=3"); null when absent. */
    private static String condition(ShopServer.Req req, String field) {
        Matcher m = Pattern.compile("\\b" + field + "\\s*=\\s*(\\d+)").matcher(String.valueOf(req.str("condition")));
        return m.find() ? m.group(1) : null;
    }

    /** ROWS sorted by an order like "msg.id desc" (numeric fields); as they are when there is none. */
    private static JsonArray ordered(JsonArray rows, String order) {
        Matcher m = ORDER.matcher(String.valueOf(order));
        if (!m.find()) {
            return rows;
        }
        String key = m.group(1);
        Comparator<JsonObject> byKey = Comparator.comparingDouble(o -> o.get(key).getAsDouble());
        return sorted(rows, m.group(2).equalsIgnoreCase("desc") ? byKey.reversed() : byKey);
    }

    private static JsonObject page(JsonArray rows) {
        JsonObject page = new JsonObject();
        page.addProperty("total_count", rows.size());
        page.add("data", rows);
        return page;
    }
}
