/*
 * Part of the shop backend's stand-in: orders, checkout, payment, comments, invoices and
 * after-sale (Order controller; /Home/Order, /Home/Cart, /Home/pay, /api/Order; the after-sale
 * paths under /Home/Pcenter, whose data are orders and refunds).
 *
 * Gateway order states: 0 待付款, 1 待发货, 2 已发货, 3 已收货 (to be commented), 4 已完成,
 * 5 已关闭, -1 退款中. The old /Home API reports them in its own codes (see OLD_CODE).
 */
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.num;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.route;
import static shopserver.ShopServer.status;
import static shopserver.ShopServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OrderApi {

    private static final Map<Integer, String> STATUS_NAME = new HashMap<>();
    private static final Map<Integer, String> OLD_CODE = new HashMap<>();
    private static final Pattern BUYER = Pattern.compile("buyer_id\\s*=\\s*(\\d+)");
    private static final Pattern STATE = Pattern.compile("order_status\\s*(!=|=)\\s*(-?\\d+)");

    static {
        String[] names = {"退款中", "待付款", "待发货", "已发货", "已收货", "已完成", "已关闭"};
        String[] old = {"8", "0", "1", "3", "4", "4", "-1"};
        for (int s = -1; s <= 5; s++) {
            STATUS_NAME.put(s, names[s + 1]);
            OLD_CODE.put(s, old[s + 1]);
        }
    }

    public static void register() {
        // lists and detail
        route("Order/getOrderList", req -> {
            String condition = String.valueOf(req.str("condition"));
            Matcher buyer = BUYER.matcher(condition);
            Matcher state = STATE.matcher(condition);
            String uid = buyer.find() ? buyer.group(1) : null;
            boolean hasState = state.find();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : Store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if ((uid == null || uid.equals(str(o, "buyer_id")))
                        && (!hasState || state.group(2).equals(str(o, "order_status")) == state.group(1).equals("="))) {
                    rows.add(listItem(o));
                }
            }
            return ok(GoodsApi.page(req, rows));
        });
        route("Order/getOrderDetail", req -> {
            JsonObject o = Store.find("orders", "order_id", req.str("order_id"));
            return o == null ? fail("订单不存在") : detailAnswer(o);
        });
        route("/Home/Order/orderSearch", req -> {
            String word = req.str("word") == null ? "" : req.str("word").trim();
            JsonArray data = new JsonArray();
            for (JsonElement e : Store.where("orders", "buyer_id", String.valueOf(req.str("app_user_id")))) {
                JsonObject o = e.getAsJsonObject();
                boolean hit = str(o, "order_no").contains(word);
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    hit |= str(g.getAsJsonObject(), "goods_name").contains(word);
                }
                if (hit) {
                    data.add(searchItem(o));
                }
            }
            return status("1", data.size() == 0 ? "没有找到相关订单" : "success", data);
        });

        // the buyer's actions on an order
        route("Order/CloseOrder", req -> {
            JsonObject o = own(req.str("order_id"), req.str("uid"));
            if (o == null || state(o) != 0) {
                return fail("该订单不能取消");
            }
            setState(o, 5);
            restock(o, 1);
            for (JsonElement e : Store.where("member_coupons", "use_order_id", str(o, "order_id"))) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("state", 1);
                c.addProperty("use_order_id", 0);
            }
            JsonObject account = pointsAccount(str(o, "buyer_id"));
            if (account != null) {
                account.addProperty("point", account.get("point").getAsInt() + num(str(o, "point")));
            }
            return ok(new JsonPrimitive(1));
        });
        route("Order/confirmOrder", req -> {
            JsonObject o = own(req.str("order_id"), req.str("uid"));
            if (o == null || state(o) != 2) {
                return fail("该订单不能确认收货");
            }
            setState(o, 3);
            return ok(new JsonPrimitive(1));
        });
        route("/Home/Order/deleteOrder", req -> {
            JsonObject o = own(req.str("order_id"), req.str("app_user_id"));
            if (o == null) {
                return status("0", "订单不存在", null);
            }
            if (state(o) != 4 && state(o) != 5) {
                return status("0", "只能删除已完成或已关闭的订单", null);
            }
            Store.delete("orders", "order_id", str(o, "order_id"));
            return status("1", "删除成功", null);
        });
        route("Order/orderGoodsRefundAskfor", req -> {
            JsonObject o = own(req.str("order_id"), req.str("uid"));
            if (o == null || state(o) < 1 || state(o) > 3) {
                return fail("该订单不能申请退款");
            }
            BigDecimal money = money(req.str("refund_require_money"));
            if (money.signum() <= 0 || money.compareTo(money(str(o, "pay_money"))) > 0) {
                return fail("退款金额不正确");
            }
            JsonObject r = refund(o, item(o, req.str("order_goods_id")), 1, money, req.str("refund_reason"));
            r.addProperty("prev_status", state(o));
            setState(o, -1);
            return ok(new JsonPrimitive(r.get("refund_id").getAsInt()));
        });
        route("Order/orderGoodsCancel", req -> {
            JsonObject o = Store.find("orders", "order_id", req.str("order_id"));
            JsonObject r = o == null || state(o) != -1 ? null : openRefund(o);
            if (r == null) {
                return fail("没有进行中的退款");
            }
            r.addProperty("refund_status", -1);
            step(r, "买家取消了退款申请", "买家");
            setState(o, r.get("prev_status").getAsInt());
            return ok(new JsonPrimitive(1));
        });
        route("/Home/Order/buyAgain", req -> {
            String uid = req.str("app_user_id");
            if (Store.find("users", "uid", uid) == null) {
                return status("0", "请先登录", null);
            }
            JsonArray goods = array(req.str("goods"));
            for (JsonElement e : goods) {
                JsonObject g = Store.find("goods", "goods_id", str(e.getAsJsonObject(), "goods_id"));
                if (g == null) {
                    return status("0", "商品已下架", null);
                }
                toCart(uid, g, Math.max(1, num(str(e.getAsJsonObject(), "goods_num"))));
            }
            return goods.size() == 0 ? status("0", "没有可购买的商品", null) : status("1", "已加入购物车", null);
        });

        // comments
        route("Order/addordercomment", req -> {
            JsonObject o = own(req.str("order_id"), req.str("uid"));
            if (o == null || state(o) != 3 || o.get("is_evaluate").getAsInt() == 1) {
                return fail("该订单不能评价");
            }
            String content = req.str("commentcontent");
            if (content == null || content.trim().isEmpty()) {
                return fail("请填写评论内容");
            }
            JsonObject user = Store.find("users", "uid", str(o, "buyer_id"));
            int score = new int[]{5, 5, 3, 1}[Math.max(0, Math.min(3, req.num("orderstate", 1)))];
            for (String id : String.valueOf(req.str("goods_id")).split("-")) {
                JsonObject c = new JsonObject();
                c.add("order_id", o.get("order_id"));
                c.addProperty("goods_id", num(id));
                c.add("uid", o.get("buyer_id"));
                c.addProperty("nick_name", user == null ? "" : str(user, "nick_name"));
                c.addProperty("content", content.trim());
                c.addProperty("score", score);
                c.addProperty("create_time", now());
                Store.insert("comments", "comment_id", c);
            }
            o.addProperty("is_evaluate", 1);
            setState(o, 4);
            return ok(new JsonPrimitive(1));
        });
        route("Order/lookupcomments", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : comments("uid", String.valueOf(req.str("uid")))) {
                JsonObject g = Store.find("goods", "goods_id", str(c, "goods_id"));
                if (g != null) {
                    JsonObject goods = new JsonObject();
                    goods.add("goods_name", g.get("goods_name"));
                    goods.add("promotion_price", g.get("promotion_price"));
                    goods.add("pic", g.get("pic"));
                    JsonObject o = c.deepCopy();
                    o.add("goods", goods);
                    list.add(o);
                }
            }
            return ok(list);
        });
        route("Order/goodscomments", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : comments("goods_id", String.valueOf(req.str("goods_id")))) {
                list.add(c);
            }
            return ok(list);
        });

        // checkout
        route("Order/getExpressCompany", req -> ok(Store.list("express_companies")));
        route("Order/getMemberCouponListNew", req -> {
            String uid = String.valueOf(req.str("uid"));
            Map<String, BigDecimal> byShop = new HashMap<>();
            List<JsonObject[]> lines = lines(req.str("goods_sku_list"));
            for (JsonObject[] line : lines == null ? new ArrayList<JsonObject[]>() : lines) {
                BigDecimal sum = money(str(line[1], "price")).multiply(new BigDecimal(str(line[2], "num")));
                byShop.merge(str(line[0], "shop_id"), sum, BigDecimal::add);
                byShop.merge("0", sum, BigDecimal::add);
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.where("member_coupons", "uid", uid)) {
                JsonObject c = e.getAsJsonObject();
                BigDecimal amount = byShop.get(str(c, "shop_id"));
                if (usable(c) && amount != null && amount.compareTo(money(str(c, "at_least"))) >= 0) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("start_time", date(c.get("start_time").getAsLong(), "yyyy-MM-dd"));
                    o.addProperty("end_time", date(c.get("end_time").getAsLong(), "yyyy-MM-dd"));
                    JsonObject shop = new JsonObject();
                    shop.add("shop_name", c.get("shop_name"));
                    o.add("shopname", shop);
                    list.add(o);
                }
            }
            return list.size() == 0 ? fail("暂无优惠券") : ok(list);
        });
        route("/Home/Order/goBuy", req -> {
            if (Store.find("users", "uid", req.str("app_user_id")) == null) {
                return status("0", "请先登录", null);
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : array(req.str("goods"))) {
                JsonObject g = Store.find("goods", "goods_id", str(e.getAsJsonObject(), "id"));
                int n = num(str(e.getAsJsonObject(), "num"));
                if (g == null || g.get("state").getAsInt() != 1) {
                    return status("0", "商品已下架", null);
                }
                if (n < 1 || n > g.get("stock").getAsInt()) {
                    return status("0", "库存不足", null);
                }
                JsonObject sku = GoodsApi.skus(g).get(0).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("goods_id", g.get("goods_id"));
                item.add("goods_name", g.get("goods_name"));
                item.add("sku_id", sku.get("sku_id"));
                item.add("sku_name", sku.get("sku_name"));
                item.add("price", g.get("price"));
                item.add("point_exchange", g.get("point_exchange"));
                item.addProperty("num", n);
                JsonObject picture = new JsonObject();
                picture.add("pic_cover", g.get("pic"));
                item.add("picture_info", picture);
                item.add("shop_id", g.get("shop_id"));
                item.add("shop_name", Store.find("shops", "shop_id", str(g, "shop_id")).get("shop_name"));
                items.add(item);
            }
            if (items.size() == 0) {
                return status("0", "请选择商品", null);
            }
            // a points exchange (is_integral 1) answers its goods in an object; a checkout answers the list
            if (!"1".equals(req.str("is_integral"))) {
                return status("1", "success", items);
            }
            JsonObject data = new JsonObject();
            data.add("goods", items);
            return status("1", "success", data);
        });
        route("Order/orderCreateNew", req -> {
            String uid = req.str("uid");
            if (Store.find("users", "uid", uid) == null) {
                return fail("请先登录");
            }
            if (blank(req.str("receiver_name")) || blank(req.str("receiver_address"))) {
                return fail("请选择收货地址");
            }
            List<JsonObject[]> lines = lines(req.str("goods_sku_list"));
            if (lines == null || lines.isEmpty()) {
                return fail("商品不存在");
            }
            JsonArray goods = new JsonArray();
            BigDecimal goodsMoney = BigDecimal.ZERO;
            for (JsonObject[] line : lines) {
                int n = line[2].get("num").getAsInt();
                if (n < 1 || n > line[0].get("stock").getAsInt()) {
                    return fail(str(line[0], "goods_name") + " 库存不足");
                }
                JsonObject item = new JsonObject();
                item.add("goods_id", line[0].get("goods_id"));
                item.add("sku_id", line[1].get("sku_id"));
                item.add("goods_name", line[0].get("goods_name"));
                item.add("sku_name", line[1].get("sku_name"));
                item.add("price", line[0].get("price"));
                item.addProperty("num", n);
                item.add("pic", line[0].get("pic"));
                goods.add(item);
                goodsMoney = goodsMoney.add(money(str(line[0], "price")).multiply(BigDecimal.valueOf(n)));
            }
            List<JsonObject> coupons = new ArrayList<>();
            BigDecimal couponMoney = BigDecimal.ZERO;
            for (String id : String.valueOf(req.str("coupon_id")).split("-")) {
                JsonObject c = Store.find("member_coupons", "coupon_id", id);
                if (!id.matches("\\d+") || id.equals("0") || coupons.contains(c)) {
                    continue;
                }
                if (c == null || !str(c, "uid").equals(uid) || !usable(c)) {
                    return fail(c != null && c.get("state").getAsInt() == 2 ? "优惠券已使用" : "优惠券不可用");
                }
                BigDecimal base = BigDecimal.ZERO;
                for (JsonObject[] line : lines) {
                    if (str(c, "shop_id").equals("0") || str(c, "shop_id").equals(str(line[0], "shop_id"))) {
                        base = base.add(money(str(line[0], "price")).multiply(new BigDecimal(str(line[2], "num"))));
                    }
                }
                if (base.compareTo(money(str(c, "at_least"))) < 0 || base.signum() == 0) {
                    return fail("未满足优惠券使用条件");
                }
                coupons.add(c);
                couponMoney = couponMoney.add(money(str(c, "money")));
            }
            // a points order ("point" above 0) pays its goods with the buyer's shop-wide points
            int point = 0;
            JsonObject account = null;
            if (num(req.str("point")) > 0) {
                for (JsonObject[] line : lines) {
                    point += line[0].get("point_exchange").getAsInt() * line[2].get("num").getAsInt();
                }
                account = pointsAccount(uid);
                if (point == 0 || account == null || account.get("point").getAsInt() < point) {
                    return fail("积分不足");
                }
            }
            JsonObject company = Store.find("express_companies", "co_id", req.str("shipping_company_id"));
            BigDecimal shipping = company == null ? BigDecimal.ZERO : money(str(company, "express_fee"));
            BigDecimal pay = (point > 0 ? BigDecimal.ZERO : goodsMoney).add(shipping).subtract(couponMoney).max(BigDecimal.ZERO);

            JsonObject o = new JsonObject();
            o.addProperty("buyer_id", Integer.parseInt(uid));
            o.add("shop_id", lines.get(0)[0].get("shop_id"));
            o.addProperty("order_status", 0);
            o.addProperty("is_evaluate", 0);
            for (String key : new String[]{"receiver_name", "receiver_mobile", "receiver_address", "buyer_message", "shipping_time"}) {
                o.addProperty(key, req.str(key) == null ? "" : req.str(key));
            }
            for (String key : new String[]{"receiver_province", "receiver_city", "receiver_district"}) {
                o.addProperty(key, num(req.str(key)));
            }
            o.addProperty("shipping_company_id", company == null ? 0 : company.get("co_id").getAsInt());
            o.addProperty("goods_money", goodsMoney.setScale(2).toPlainString());
            o.addProperty("coupon_id", coupons.isEmpty() ? 0 : coupons.get(0).get("coupon_id").getAsInt());
            o.addProperty("coupon_money", couponMoney.setScale(2).toPlainString());
            o.addProperty("shipping_money", shipping.setScale(2).toPlainString());
            o.addProperty("pay_money", pay.setScale(2).toPlainString());
            o.addProperty("point", point);
            o.addProperty("create_time", now());
            o.addProperty("pay_time", 0);
            int next = 0;
            for (JsonElement e : Store.list("orders")) {
                for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods")) {
                    next = Math.max(next, g.getAsJsonObject().get("order_goods_id").getAsInt());
                }
            }
            for (JsonElement g : goods) {
                g.getAsJsonObject().addProperty("order_goods_id", ++next);
            }
            o.add("goods", goods);
            int id = Store.insert("orders", "order_id", o);
            o.addProperty("order_no", date(now(), "yyyyMMdd") + String.format("%06d", id));
            o.addProperty("out_trade_no", "T" + str(o, "order_no"));
            for (JsonObject c : coupons) {
                c.addProperty("state", 2);
                c.addProperty("use_order_id", id);
            }
            restock(o, -1);
            if (account != null) {
                account.addProperty("point", account.get("point").getAsInt() - point);
            }
            for (JsonObject[] line : lines) {
                for (JsonElement e : Store.where("cart", "uid", uid)) {
                    if (str(e.getAsJsonObject(), "sku_id").equals(str(line[1], "sku_id"))) {
                        Store.delete("cart", "cart_id", str(e.getAsJsonObject(), "cart_id"));
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("order_id", id);
            answer.add("out_trade_no", o.get("out_trade_no"));
            answer.add("pay_money", o.get("pay_money"));
            return ok(answer);
        });

        // payment: no money moves; the answer is what the payment SDK is handed
        route("/api/Order/payment1", req -> {
            JsonObject o = Store.find("orders", "out_trade_no", String.valueOf(req.str("orderNum")));
            String channel = String.valueOf(req.str("channel"));
            if (o == null || !str(o, "buyer_id").equals(req.str("uid"))) {
                return fail("订单不存在");
            }
            if (state(o) != 0) {
                return fail("订单已支付或已关闭");
            }
            if (!channel.equals("alipay") && !channel.equals("wx")) {
                return fail("不支持的支付方式");
            }
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + str(o, "out_trade_no"));
            charge.addProperty("channel", channel);
            charge.add("order_no", o.get("out_trade_no"));
            charge.addProperty("amount", money(str(o, "pay_money")).movePointRight(2).intValue());
            return ok(new JsonPrimitive(charge.toString()));
        });
        route("/Home/pay/zf_pay", req -> {
            JsonObject o = Store.find("orders", "order_id", String.valueOf(req.str("order_id")));
            if (o == null || state(o) != 0) {
                return status("0", "订单不存在或已支付", null);
            }
            // The sign parameter is a fixed word, not a signature computed over the other
            // parameters as Alipay requires of a real order string, so Alipay would not accept
            // this string.
            return status("1", "success", new JsonPrimitive("out_trade_no=" + str(o, "out_trade_no")
                    + "&total_amount=" + str(o, "pay_money") + "&subject=" + req.str("order_name") + "&sign=stand-in"));
        });

        // invoices: the buyer's latest first
        route("/Home/Order/invoice", req -> {
            JsonArray list = new JsonArray();
            JsonArray mine = Store.where("invoices", "uid", String.valueOf(req.str("app_user_id")));
            for (int i = mine.size() - 1; i >= 0; i--) {
                list.add(mine.get(i));
            }
            return list.size() == 0 ? status("0", "暂无发票信息", list) : status("1", "success", list);
        });

        // cart: collect the chosen goods for the user whose cart holds them
        route("/Home/Cart/muchCollection", req -> {
            JsonArray ids = array(req.str("goods_id"));
            List<String> owners = new ArrayList<>();
            for (JsonElement u : Store.list("users")) {
                String uid = str(u.getAsJsonObject(), "uid");
                boolean all = ids.size() > 0;
                for (JsonElement id : ids) {
                    boolean has = false;
                    for (JsonElement c : Store.where("cart", "uid", uid)) {
                        has |= str(c.getAsJsonObject(), "goods_id").equals(id.getAsString());
                    }
                    all &= has;
                }
                if (all) {
                    owners.add(uid);
                }
            }
            if (owners.isEmpty()) {
                return status("0", "收藏失败", null);
            }
            for (String uid : owners) {
                for (JsonElement id : ids) {
                    MemberApi.addFavorite(uid, Store.find("goods", "goods_id", id.getAsString()), "goods", "我的收藏");
                }
            }
            return status("1", "收藏成功", null);
        });

        // after-sale
        route("/Home/Pcenter/afetrsale_list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.where("orders", "buyer_id", String.valueOf(req.str("app_user_id")))) {
                JsonObject o = e.getAsJsonObject();
                if (state(o) == 3 || state(o) == 4) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(o, "order_id"));
                    row.addProperty("order_sn_id", str(o, "order_no"));
                    row.addProperty("create_time", str(o, "create_time"));
                    row.addProperty("order_status", OLD_CODE.get(state(o)));
                    JsonArray goods = new JsonArray();
                    for (JsonElement g : o.getAsJsonArray("goods")) {
                        JsonObject item = g.getAsJsonObject();
                        JsonObject og = new JsonObject();
                        og.addProperty("goods_id", str(item, "goods_id"));
                        og.addProperty("title", str(item, "goods_name"));
                        og.addProperty("pic_url", str(item, "pic"));
                        og.addProperty("goods_num", str(item, "num"));
                        og.addProperty("goods_price", str(item, "price"));
                        goods.add(og);
                    }
                    row.add("order_goods", goods);
                    list.add(row);
                }
            }
            return list.size() == 0 ? status("0", "暂无可申请售后的订单", list) : status("1", "success", list);
        });
        route("/Home/Pcenter/speed_check", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : Store.where("refunds", "uid", String.valueOf(req.str("app_user_id")))) {
                JsonObject r = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(r, "refund_id"));
                row.addProperty("status", str(r, "refund_status"));
                row.addProperty("create_time", str(r, "create_time"));
                refundGoods(r, row);
                list.add(row);
            }
            return list.size() == 0 ? status("0", "暂无售后记录", list) : status("1", "success", list);
        });
        route("/Home/Pcenter/speed_check_list", req -> {
            JsonObject r = Store.find("refunds", "refund_id", String.valueOf(req.str("id")));
            if (r == null) {
                return status("0", "售后记录不存在", new JsonArray());
            }
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(r, "order_no"));
            row.addProperty("price", str(r, "refund_require_money"));
            row.addProperty("status", str(r, "refund_status"));
            refundGoods(r, row);
            row.addProperty("tuihuo_case", str(r, "refund_reason"));
            row.addProperty("message", str(r, "message"));
            JsonArray steps = new JsonArray();
            JsonArray examine = r.getAsJsonArray("examine");
            for (int i = examine.size() - 1; i >= 0; i--) {
                JsonObject s = examine.get(i).getAsJsonObject().deepCopy();
                s.addProperty("update_time", str(s, "update_time"));
                steps.add(s);
            }
            row.add("examine", steps);
            JsonArray list = new JsonArray();
            list.add(row);
            return status("1", "success", list);
        });
        route("/Home/Order/refundSubmit", req -> {
            JsonObject o = own(req.str("order_id"), req.str("app_user_id"));
            JsonObject r = o == null ? null : openRefund(o);
            if (r == null) {
                return status("0", "没有进行中的退款", null);
            }
            r.addProperty("images", req.files.size());
            r.addProperty("message", req.str("case") == null ? "" : req.str("case"));
            return status("1", "提交成功", null);
        });
        route("/Home/Pcenter/afterSaleApply", req -> {
            JsonObject o = own(req.str("order_id"), req.str("app_user_id"));
            JsonObject item = null;
            for (JsonElement g : o == null ? new JsonArray() : o.getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "goods_id").equals(req.str("goods_id"))) {
                    item = g.getAsJsonObject();
                }
            }
            if (item == null || (state(o) != 3 && state(o) != 4)) {
                return status("0", "该商品不能申请售后", null);
            }
            BigDecimal price = money(req.str("price"));
            int n = num(req.str("number"));
            if (price.signum() < 0 || price.compareTo(money(str(item, "price")).multiply(BigDecimal.valueOf(n))) > 0
                    || n < 1 || n > item.get("num").getAsInt()) {
                return status("0", "申请金额或数量不正确", null);
            }
            JsonObject r = refund(o, item, num(req.str("type")), price, req.str("explain"));
            r.addProperty("number", n);
            r.addProperty("images", req.files.size());
            return status("1", "申请成功", new JsonPrimitive(r.get("refund_id").getAsInt()));
        });
    }

    /** An order of that buyer, or null. */
    private static JsonObject own(String orderId, String uid) {
        JsonObject o = Store.find("orders", "order_id", String.valueOf(orderId));
        return o != null && str(o, "buyer_id").equals(uid) ? o : null;
    }

    /** The user's shop-wide points row (shop_id 0), or null. */
    private static JsonObject pointsAccount(String uid) {
        JsonObject account = null;
        for (JsonElement e : Store.where("points", "uid", uid)) {
            account = str(e.getAsJsonObject(), "shop_id").equals("0") ? e.getAsJsonObject() : account;
        }
        return account;
    }

    private static int state(JsonObject o) {
        return o.get("order_status").getAsInt();
    }

    private static void setState(JsonObject o, int s) {
        o.addProperty("order_status", s);
    }

    /** Gives the order's goods back to stock (sign 1) or takes them (-1). */
    private static void restock(JsonObject o, int sign) {
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = Store.find("goods", "goods_id", str(item, "goods_id"));
            if (g != null) {
                int n = item.get("num").getAsInt() * sign;
                g.addProperty("stock", g.get("stock").getAsInt() + n);
                g.addProperty("sales", Math.max(0, g.get("sales").getAsInt() - n));
            }
        }
    }

    /** One row of the order list (AllOrderListBean). */
    private static JsonObject listItem(JsonObject o) {
        JsonObject row = head(o);
        row.add("order_item_list", goods(o, "picture"));
        return row;
    }

    /** One order in full (OrderDetailNewBean). */
    private static JsonObject detail(JsonObject o) {
        JsonObject row = head(o);
        StringBuilder area = new StringBuilder();
        for (String key : new String[]{"receiver_province", "receiver_city", "receiver_district"}) {
            JsonObject region = Store.find("regions", "id", str(o, key));
            area.append(region == null ? "" : str(region, "name") + " ");
        }
        row.addProperty("address", area.toString());
        JsonObject company = Store.find("express_companies", "co_id", str(o, "shipping_company_id"));
        JsonObject shop = Store.find("shops", "shop_id", str(o, "shop_id"));
        row.addProperty("payment_type_name", "在线支付");
        row.addProperty("shipping_type_name", company == null ? "快递" : str(company, "company_name"));
        row.addProperty("pay_time", o.get("pay_time").getAsLong() == 0 ? "" : date(o.get("pay_time").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
        row.addProperty("qi_name", company == null ? "" : str(company, "company_name"));
        row.addProperty("qi_phone", shop == null ? "" : str(shop, "user_tel"));
        row.add("order_goods", goods(o, "picture_info"));
        return row;
    }

    /**
     * The detail's answer: the order under niu_reponse (OrderDetailNewBean), and beside it in data
     * the old detail's fields that the refund form and the goods list read (OrderDetailBean).
     */
    private static JsonObject detailAnswer(JsonObject o) {
        JsonObject answer = ok(detail(o));
        answer.addProperty("status", "1");
        JsonObject data = answer.getAsJsonObject("data");
        JsonArray child = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.add("goods_num", item.get("num"));
            g.add("goods_price", item.get("price"));
            g.add("img", item.get("pic"));
            g.add("title", item.get("goods_name"));
            g.add("attribute", attributes(item));
            child.add(g);
        }
        data.add("child", child);
        data.add("price_sum", o.get("pay_money"));
        data.add("shipping_monery", o.get("shipping_money"));
        return answer;
    }

    private static JsonObject head(JsonObject o) {
        JsonObject row = o.deepCopy();
        row.remove("goods");
        row.addProperty("status_name", STATUS_NAME.get(state(o)));
        row.addProperty("create_time", date(o.get("create_time").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
        return row;
    }

    /** The order's goods, each with its picture under KEY. */
    private static JsonArray goods(JsonObject o, String key) {
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject picture = new JsonObject();
            picture.add("pic_cover", item.get("pic"));
            picture.add("pic_cover_mid", item.get("pic"));
            item.add(key, picture);
            goods.add(item);
        }
        return goods;
    }

    /** One order as the old search answers it (MyOrderListBean). */
    private static JsonObject searchItem(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(o, "order_id"));
        row.addProperty("out_trade_no", str(o, "out_trade_no"));
        row.addProperty("order_status", OLD_CODE.get(state(o)));
        row.addProperty("price_sum", str(o, "pay_money"));
        row.addProperty("create_time", str(o, "create_time"));
        int count = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject item = e.getAsJsonObject();
            count += item.get("num").getAsInt();
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", str(item, "goods_id"));
            g.addProperty("title", str(item, "goods_name"));
            g.addProperty("selfImg", str(item, "pic"));
            g.addProperty("price_market", str(item, "price"));
            g.add("selfAttr", attributes(item));
            goods.add(g);
        }
        row.addProperty("count", String.valueOf(count));
        row.add("goods", goods);
        return row;
    }

    /** An order line's spec values, each {"name": spec name, "item": value}. */
    private static JsonArray attributes(JsonObject item) {
        JsonArray attrs = new JsonArray();
        JsonObject goodsRow = Store.find("goods", "goods_id", str(item, "goods_id"));
        String[] values = str(item, "sku_name").trim().split("\\s+");
        for (int i = 0; goodsRow != null && i < values.length && i < goodsRow.getAsJsonArray("specs").size(); i++) {
            JsonObject attr = new JsonObject();
            attr.add("name", goodsRow.getAsJsonArray("specs").get(i).getAsJsonObject().get("spec_name"));
            attr.addProperty("item", values[i]);
            attrs.add(attr);
        }
        return attrs;
    }

    /**
     * The lines of a "sku_id:num,sku_id:num" list, each {goods row, sku, {"num":n}}; null when a
     * SKU is unknown.
     */
    private static List<JsonObject[]> lines(String skuList) {
        List<JsonObject[]> lines = new ArrayList<>();
        for (String part : String.valueOf(skuList).split(",")) {
            String[] kv = part.trim().split(":");
            if (part.trim().isEmpty()) {
                continue;
            }
            JsonObject[] line = null;
            for (JsonElement e : Store.list("goods")) {
                for (JsonElement s : GoodsApi.skus(e.getAsJsonObject())) {
                    if (str(s.getAsJsonObject(), "sku_id").equals(kv[0])) {
                        JsonObject n = new JsonObject();
                        n.addProperty("num", kv.length > 1 ? num(kv[1]) : 1);
                        line = new JsonObject[]{e.getAsJsonObject(), s.getAsJsonObject(), n};
                    }
                }
            }
            if (line == null) {
                return null;
            }
            lines.add(line);
        }
        return lines;
    }

    /** Whether a member coupon is unused and within its dates. */
    private static boolean usable(JsonObject c) {
        long now = now();
        return c.get("state").getAsInt() == 1 && c.get("start_time").getAsLong() <= now && now <= c.get("end_time").getAsLong();
    }

    /** The comments whose KEY is VALUE, from the goods' own reviews and the orders', newest first. */
    private static List<JsonObject> comments(String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (String name : new String[]{"goods_comments", "comments"}) {
            for (JsonElement e : Store.where(name, key, value)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return list;
    }

    private static JsonObject item(JsonObject o, String orderGoodsId) {
        JsonArray goods = o.getAsJsonArray("goods");
        for (JsonElement g : goods) {
            if (str(g.getAsJsonObject(), "order_goods_id").equals(orderGoodsId)) {
                return g.getAsJsonObject();
            }
        }
        return goods.get(0).getAsJsonObject();
    }

    /** Records a refund or after-sale request (state 5: awaiting review). */
    private static JsonObject refund(JsonObject o, JsonObject item, int type, BigDecimal money, String reason) {
        JsonObject r = new JsonObject();
        r.add("order_id", o.get("order_id"));
        r.add("order_goods_id", item.get("order_goods_id"));
        r.add("uid", o.get("buyer_id"));
        r.add("order_no", o.get("order_no"));
        r.addProperty("refund_type", type);
        r.addProperty("refund_require_money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("refund_reason", reason == null ? "" : reason);
        r.addProperty("refund_status", 5);
        r.addProperty("create_time", now());
        r.add("examine", new JsonArray());
        step(r, "提交申请，等待商家审核", "系统");
        Store.insert("refunds", "refund_id", r);
        return r;
    }

    private static JsonObject openRefund(JsonObject o) {
        JsonObject open = null;
        for (JsonElement e : Store.where("refunds", "order_id", str(o, "order_id"))) {
            if (e.getAsJsonObject().get("refund_status").getAsInt() == 5) {
                open = e.getAsJsonObject();
            }
        }
        return open;
    }

    private static void step(JsonObject r, String content, String auditor) {
        JsonObject s = new JsonObject();
        s.addProperty("update_time", now());
        s.addProperty("content", content);
        s.addProperty("auditor", auditor);
        r.getAsJsonArray("examine").add(s);
    }

    /** The picture, title and quantity of the goods a refund is about. */
    private static void refundGoods(JsonObject r, JsonObject row) {
        JsonObject o = Store.find("orders", "order_id", str(r, "order_id"));
        JsonObject item = o == null ? new JsonObject() : item(o, str(r, "order_goods_id"));
        row.addProperty("pic_url", str(item, "pic"));
        row.addProperty("title", str(item, "goods_name"));
        row.addProperty("number", r.has("number") ? str(r, "number") : str(item, "num"));
    }

    /** Adds N of the goods' first SKU to the user's cart (rows as GoodsApi keeps them). */
    private static void toCart(String uid, JsonObject g, int n) {
        JsonObject sku = GoodsApi.skus(g).get(0).getAsJsonObject();
        JsonObject row = GoodsApi.cartRow(uid, sku);
        if (row != null) {
            row.addProperty("num", row.get("num").getAsInt() + n);
        } else {
            GoodsApi.newCartRow(uid, g, sku, n);
        }
    }

    private static JsonArray array(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static String date(long seconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(seconds * 1000));
    }
}
