// Stand-in for the app's backend (not servable here): the shopping cart (module cart).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Module "cart". */
public class CartModule implements Module {

    public String[] names() {
        return new String[]{"cart"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("buyer_id"));
        if (u == null) return Reply.fail(p.has("buyer_id") ? "用户不存在" : "请先登录");
        switch (act) {
            case "addtocart":
                return add(p, store, u);
            case "cartlist": {
                List<Store.Line> lines = new ArrayList<Store.Line>();
                for (Store.CartItem c : itemsOf(store, u.id)) lines.add(line(c));
                return Reply.ok(Reply.map("seller_list", sellerList(store, lines)));
            }
            case "dropcart": {
                int n = 0;
                for (String id : p.list("cart_ids")) {
                    Store.CartItem c = store.cart.get(id);
                    if (c != null && c.buyer_id.equals(u.id)) {
                        store.cart.remove(id);
                        n++;
                    }
                }
                if (n == 0) return Reply.fail("购物车中没有这些商品");
                return Reply.ok("删除成功", null);
            }
            case "plusminus": {
                Store.CartItem c = store.cart.get(p.get("cart_id"));
                if (c == null || !c.buyer_id.equals(u.id)) return Reply.fail("购物车中没有该商品");
                return setNum(store, u, c, "minus".equals(p.get("do")) ? c.num - 1 : c.num + 1);
            }
            case "updatecart": {
                Store.CartItem c = store.cart.get(p.get("cart_id"));
                if (c == null || !c.buyer_id.equals(u.id)) return Reply.fail("购物车中没有该商品");
                return setNum(store, u, c, p.getInt("num", 0));
            }
        }
        return null;
    }

    public static List<Store.CartItem> itemsOf(Store store, String buyerId) {
        List<Store.CartItem> out = new ArrayList<Store.CartItem>();
        for (Store.CartItem c : store.cart.values()) {
            if (c.buyer_id.equals(buyerId) && store.goods.containsKey(c.goods_id)) out.add(c);
        }
        return out;
    }

    public static Store.Line line(Store.CartItem c) {
        Store.Line l = new Store.Line();
        l.cart_id = c.cart_id;
        l.goods_id = c.goods_id;
        l.key = c.key;
        l.num = c.num;
        l.is_rented = c.is_rented;
        return l;
    }

    /** Goods lines grouped by shop, as cart/cartlist data.seller_list (also used in checkout replies). */
    public static List<Map<String, Object>> sellerList(Store store, List<Store.Line> lines) {
        Map<String, List<Map<String, Object>>> byShop = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (Store.Line l : lines) {
            Store.Goods g = store.goods.get(l.goods_id);
            Store.Spec sp = store.spec(g, l.key);
            if (!byShop.containsKey(g.store_id)) byShop.put(g.store_id, new ArrayList<Map<String, Object>>());
            byShop.get(g.store_id).add(Reply.map(
                    "cart_id", l.cart_id,
                    "goods_id", g.id,
                    "goods_name", g.goods_name,
                    "goods_thumb", store.url(sp != null && sp.spec_img.length() > 0 ? sp.spec_img : g.goods_thumb),
                    "goods_num", l.num,
                    "special_price", store.price(g, l.key, l.is_rented),
                    "spec_key", l.key,
                    "spec_key_name", sp == null ? "" : sp.key_name,
                    "stock", store.stock(g, l.key),
                    "is_rented", l.is_rented));
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byShop.entrySet()) {
            Store.Shop s = store.shops.get(e.getKey());
            out.add(Reply.map("seller_name", s == null ? "" : s.store_name,
                    "avatar", s == null ? "" : store.url(s.store_avatar), "goods_list", e.getValue()));
        }
        return out;
    }

    /** null when the line can be bought (goods on sale, spec and rent valid, enough stock), else the reason. */
    public static String lineError(Store store, Store.Line l) {
        Store.Goods g = store.goods.get(l.goods_id);
        if (g == null || g.on_sale != 1) return "商品不存在或已下架";
        if (!g.specs.isEmpty() && store.spec(g, l.key) == null) return "请选择商品规格";
        if (l.is_rented == 1 && g.is_rented != 1) return "该商品不支持租赁";
        if (l.num < 1) return "购买数量不能少于1件";
        if (l.num > store.stock(g, l.key)) return g.goods_name + " 库存不足";
        return null;
    }

    private Reply add(Params p, Store store, Store.User u) {
        Store.Goods g = store.goods.get(p.get("goods_id"));
        if (g == null || g.on_sale != 1) return Reply.fail("商品不存在或已下架");
        Store.Line l = new Store.Line();
        l.goods_id = g.id;
        l.key = g.specs.isEmpty() ? "" : p.get("key");
        if (!g.specs.isEmpty() && !p.has("key")) {
            // quick add from a goods list sends no spec: take the first spec in stock
            for (int i = g.specs.size() - 1; i >= 0; i--) {
                if (g.specs.get(i).store_count > 0) l.key = g.specs.get(i).key;
            }
        }
        l.is_rented = p.getInt("is_rented", 0) == 1 ? 1 : 0;
        l.num = p.getInt("num", 1);
        Store.CartItem same = null;
        for (Store.CartItem c : itemsOf(store, u.id)) {
            if (c.goods_id.equals(l.goods_id) && c.key.equals(l.key) && c.is_rented == l.is_rented) same = c;
        }
        if (same != null) l.num += same.num;
        String bad = lineError(store, l);
        if (bad != null) return Reply.fail(bad);
        if (same == null) {
            same = new Store.CartItem();
            same.cart_id = store.newId();
            same.buyer_id = u.id;
            same.goods_id = l.goods_id;
            same.key = l.key;
            same.is_rented = l.is_rented;
            store.cart.put(same.cart_id, same);
        }
        same.num = l.num;
        return Reply.ok("加入购物车成功", null);
    }

    private Reply setNum(Store store, Store.User u, Store.CartItem c, int num) {
        if (num < 1) return Reply.fail("商品数量不能少于1件");
        Store.Goods g = store.goods.get(c.goods_id);
        if (num > store.stock(g, c.key)) return Reply.fail("库存不足");
        c.num = num;
        int count = 0;
        for (Store.CartItem x : itemsOf(store, u.id)) count += x.num;
        return Reply.ok("修改成功", Reply.map("goods_count", count, "goods_num", c.num));
    }
}
