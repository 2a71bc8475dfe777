/*
 * Part of the shop backend's stand-in: the goods categories (GoodsCategory controller).
 */
package shopserver;

import com.google.gson.JsonObject;

/**
 * Serves the goods_category seed rows, all at once or filtered by pid.
 */
public final class SortApi {

    public static void register() {
        // every level in one flat list; the app builds the tree by pid
        ShopServer.route("GoodsCategory/getGoodsCategoryList", req -> {
            JsonObject page = new JsonObject();
            page.add("data", Store.list("goods_category"));
            return ShopServer.niu(page);
        });
        ShopServer.route("GoodsCategory/getGoodsCategoryListByParentId", req -> {
            return ShopServer.niu(Store.where("goods_category", "pid", String.valueOf(req.num("pid", 0))));
        });
    }
}
