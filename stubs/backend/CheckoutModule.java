// Stand-in for the app's backend (not servable here): addresses, pricing of a checkout and order creation (module checkout).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Module "checkout". checkout/flow (cart lines) and checkout/buynow (one goods) price the goods
 * and remember them per buyer; checkout/confirmorder turns the remembered lines into one order
 * per shop and answers the id that pays them all (Store.payGroups).
 * Shipping: per shop, the highest shipping_cost of its goods.
 */
public class CheckoutModule implements Module {

    public String[] names() {
        return new String[]{"checkout"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("buyer_id"));
        if (u == null) return Reply.fail(p.has("buyer_id") ? "用户不存在" : "请先登录");
        switch (act) {
            case "flow":
                return flow(p, store, u);
            case "buynow":
                return buyNow(p, store, u);
            case "confirmorder":
                return confirm(p, store, u);
            case "getaddress":
                return Reply.ok("操作成功", p.page(addressList(store, u.id)));
            case "addnewaddress":
                return saveAddress(p, store, u, null);
            case "updateaddress": {
                Store.Address a = store.addresses.get(p.get("address_id"));
                if (a == null || !a.buyer_id.equals(u.id)) return Reply.fail("收货地址不存在");
                return saveAddress(p, store, u, a);
            }
            case "deleteaddress":
                return deleteAddress(p, store, u);
        }
        return null;
    }

    // ---- addresses -------------------------------------------------------------------------

    /** The buyer's addresses, the default one first, as checkout/getaddress rows. */
    public static List<Map<String, Object>> addressList(Store store, String buyerId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Address a : store.addresses.values()) {
            if (!a.buyer_id.equals(buyerId)) continue;
            Map<String, Object> m = Reply.map("id", a.id, "consignee", a.consignee, "phone", a.phone,
                    "province", a.province, "city", a.city, "district", a.district, "address", a.address,
                    "latitude", a.latitude, "longitude", a.longitude, "is_default", a.is_default);
            if ("1".equals(a.is_default)) out.add(0, m);
            else out.add(m);
        }
        return out;
    }

    public static Store.Address defaultAddress(Store store, String buyerId) {
        Store.Address first = null;
        for (Store.Address a : store.addresses.values()) {
            if (!a.buyer_id.equals(buyerId)) continue;
            if ("1".equals(a.is_default)) return a;
            if (first == null) first = a;
        }
        return first;
    }

    private Reply saveAddress(Params p, Store store, Store.User u, Store.Address a) {
        if (!p.has("consignee")) return Reply.fail("请输入收货人姓名");
        if (!Store.isPhone(p.get("phone"))) return Reply.fail("请输入正确的手机号");
        if (!p.has("address")) return Reply.fail("请输入详细地址");
        boolean isNew = a == null;
        if (isNew) {
            a = new Store.Address();
            a.id = store.newId();
            a.buyer_id = u.id;
        }
        a.consignee = p.get("consignee");
        a.phone = p.get("phone");
        a.province = p.get("province");
        a.city = p.get("city");
        a.district = p.get("district");
        a.address = p.get("address");
        a.latitude = p.get("latitude");
        a.longitude = p.get("longitude");
        boolean makeDefault = "1".equals(p.get("is_default")) || defaultAddress(store, u.id) == null;
        if (isNew) store.addresses.put(a.id, a);
        if (makeDefault) {
            for (Store.Address x : store.addresses.values()) {
                if (x.buyer_id.equals(u.id)) x.is_default = "0";
            }
        }
        a.is_default = makeDefault ? "1" : "0";
        return Reply.ok(isNew ? "地址添加成功" : "地址修改成功", null);
    }

    private Reply deleteAddress(Params p, Store store, Store.User u) {
        Store.Address a = store.addresses.get(p.get("address_id"));
        if (a == null || !a.buyer_id.equals(u.id)) return Reply.fail("收货地址不存在");
        store.addresses.remove(a.id);
        Store.Address next = defaultAddress(store, u.id);
        if (next != null) next.is_default = "1";
        return Reply.ok("地址已删除", null);
    }

    // ---- pricing ---------------------------------------------------------------------------

    /** Shipping cost of each shop among the lines (the highest shipping_cost of its goods). */
    private static Map<String, Double> shippingByShop(Store store, List<Store.Line> lines) {
        Map<String, Double> out = new LinkedHashMap<String, Double>();
        for (Store.Line l : lines) {
            Store.Goods g = store.goods.get(l.goods_id);
            Double was = out.get(g.store_id);
            out.put(g.store_id, Math.max(was == null ? 0 : was, g.shipping_cost));
        }
        return out;
    }

    /** checkout/flow and checkout/buynow data: address, cart_list, goods_total, shipping_cost, total_needpay, partner_goods_ids. */
    private static Map<String, Object> calc(Store store, List<Store.Line> lines, Store.Address a) {
        double goodsTotal = 0;
        Set<String> partner = new LinkedHashSet<String>();
        for (Store.Line l : lines) {
            Store.Goods g = store.goods.get(l.goods_id);
            goodsTotal += store.price(g, l.key, l.is_rented) * l.num;
            if (g.is_partner == 1) partner.add(g.id);
        }
        double shipping = 0;
        for (double s : shippingByShop(store, lines).values()) shipping += s;
        Map<String, Object> address = a == null ? null : Reply.map("id", a.id, "consignee", a.consignee, "phone", a.phone,
                "province", a.province, "city", a.city, "district", a.district, "address", a.address);
        return Reply.map(
                "address", address,
                "cart_list", Reply.map("seller_list", CartModule.sellerList(store, lines)),
                "goods_total", Store.money(goodsTotal),
                "shipping_cost", Store.money(shipping),
                "total_needpay", Store.money(goodsTotal + shipping),
                "partner_goods_ids", String.join(",", partner));
    }

    /** The address named by address_id (must be the buyer's), else the default one; error text in err[0]. */
    private static Store.Address pickAddress(Params p, Store store, Store.User u, String[] err) {
        if (!p.has("address_id")) return defaultAddress(store, u.id);
        Store.Address a = store.addresses.get(p.get("address_id"));
        if (a == null || !a.buyer_id.equals(u.id)) err[0] = "收货地址不存在";
        return a;
    }

    private Reply flow(Params p, Store store, Store.User u) {
        List<String> ids = p.list("cart_ids");
        if (ids.isEmpty()) return Reply.fail("请选择要结算的商品");
        List<Store.Line> lines = new ArrayList<Store.Line>();
        for (String id : ids) {
            Store.CartItem c = store.cart.get(id);
            if (c == null || !c.buyer_id.equals(u.id)) return Reply.fail("购物车中没有该商品");
            Store.Line l = CartModule.line(c);
            String bad = CartModule.lineError(store, l);
            if (bad != null) return Reply.fail(bad);
            lines.add(l);
        }
        return remember(p, store, u, lines);
    }

    private Reply buyNow(Params p, Store store, Store.User u) {
        Store.Goods g = store.goods.get(p.get("goods_id"));
        if (g == null) return Reply.fail("商品不存在或已下架");
        Store.Line l = new Store.Line();
        l.goods_id = g.id;
        l.key = g.specs.isEmpty() ? "" : p.get("key");
        l.num = p.getInt("num", 1);
        l.is_rented = p.getInt("is_rented", 0) == 1 ? 1 : 0;
        // the confirm page re-prices without is_rented: keep the rent choice of the pending buy-now
        Store.Checkout was = store.checkouts.get(u.id);
        if (!p.has("is_rented") && was != null && was.lines.size() == 1 && was.lines.get(0).cart_id.length() == 0
                && was.lines.get(0).goods_id.equals(g.id)) {
            l.is_rented = was.lines.get(0).is_rented;
        }
        String bad = CartModule.lineError(store, l);
        if (bad != null) return Reply.fail(bad);
        List<Store.Line> lines = new ArrayList<Store.Line>();
        lines.add(l);
        return remember(p, store, u, lines);
    }

    private Reply remember(Params p, Store store, Store.User u, List<Store.Line> lines) {
        String[] err = new String[1];
        Store.Address a = pickAddress(p, store, u, err);
        if (err[0] != null) return Reply.fail(err[0]);
        Store.Checkout c = new Store.Checkout();
        c.buyer_id = u.id;
        c.lines = lines;
        store.checkouts.put(u.id, c);
        return Reply.ok(calc(store, lines, a));
    }

    private Reply confirm(Params p, Store store, Store.User u) {
        Store.Checkout c = store.checkouts.get(u.id);
        if (c == null || c.lines.isEmpty()) return Reply.fail("没有待提交的商品，请重新下单");
        Store.Address a = store.addresses.get(p.get("address_id"));
        if (a == null || !a.buyer_id.equals(u.id)) return Reply.fail("请选择收货地址");
        for (Store.Line l : c.lines) {
            String bad = CartModule.lineError(store, l);
            if (bad != null) return Reply.fail(bad);
        }
        Map<String, Double> shipping = shippingByShop(store, c.lines);
        String parentId = store.newId();
        List<String> orderIds = new ArrayList<String>();
        long t = Store.now();
        for (Map.Entry<String, Double> e : shipping.entrySet()) {
            Store.Shop shop = store.shops.get(e.getKey());
            Store.Order o = new Store.Order();
            o.order_id = store.newId();
            o.order_sn = store.newSn();
            o.parent_id = parentId;
            o.buyer_id = u.id;
            o.store_id = e.getKey();
            o.seller_id = shop == null ? "" : shop.seller_id;
            o.status = 10;
            o.consignee = a.consignee;
            o.phone = a.phone;
            o.shipping_address = a.province + a.city + a.district + a.address;
            o.comment = p.get("comment");
            o.create_time = t;
            for (Store.Line l : c.lines) {
                Store.Goods g = store.goods.get(l.goods_id);
                if (!g.store_id.equals(o.store_id)) continue;
                Store.Spec sp = store.spec(g, l.key);
                Store.OrderGoods og = new Store.OrderGoods();
                og.goods_id = g.id;
                og.goods_name = g.goods_name;
                og.goods_thumb = sp != null && sp.spec_img.length() > 0 ? sp.spec_img : g.goods_thumb;
                og.goods_num = l.num;
                og.goods_price = g.goods_price;
                og.special_price = store.price(g, l.key, l.is_rented);
                og.spec_key = l.key;
                og.spec_key_name = sp == null ? "" : sp.key_name;
                og.is_rented = l.is_rented;
                o.goods.add(og);
                o.goods_total += og.special_price * og.goods_num;
                store.addStock(g, l.key, -l.num);
                g.sale_num += l.num;
                if (l.cart_id.length() > 0) store.cart.remove(l.cart_id);
            }
            o.goods_total = Store.money(o.goods_total);
            o.shipping_cost = Store.money(e.getValue());
            o.order_total = Store.money(o.goods_total + o.shipping_cost);
            store.orders.put(o.order_id, o);
            orderIds.add(o.order_id);
        }
        store.payGroups.put(parentId, orderIds);
        store.checkouts.remove(u.id);
        return Reply.ok("下单成功", Reply.map("order_id", parentId));
    }
}
