// Stand-in for the app's backend (not servable here): sellers publishing, editing and shelving their goods in the shared catalogue (module publishgoods).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Module "publishgoods". Official partners (sale_type 3) and shop owners may publish. Published
 * goods are ordinary Store.Goods of the seller's shop (a partner shop is opened on the first
 * publish when the seller has none), on sale at once, so they show in goods lists, search and
 * detail. Categories for publishing: the goods categories (except the first, the recommend tab),
 * and under each the goods already sold in it as templates plus "其他". Attribute groups
 * (spec_id, items) come from publish_specs of extra_seed.json.
 */
public class PublishModule implements Module {

    /** What a publish call gives beyond the goods record. */
    private static class PubInfo {
        String category_id = "";
        String spec_id = "";
        String origin_province = "";
        String origin_city = "";
        String origin_district = "";
        String origin_address = "";
        double latitude;
        double longitude;
    }

    private final ExtraSeed seed = ExtraSeed.load();
    private final Map<String, PubInfo> infos = new LinkedHashMap<String, PubInfo>();

    public String[] names() {
        return new String[]{"publishgoods"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("seller_id"));
        if (u == null) return Reply.fail(p.has("seller_id") ? "用户不存在" : "请先登录");
        switch (act) {
            case "checksellerpriv":
                return mayPublish(store, u) ? Reply.ok("可以发布", Reply.map("result", "1"))
                        : Reply.ok("成为官方合伙人才能发布商品", Reply.map("result", "0"));
            case "getcatlist":
                return catList(p, store);
            case "pub":
                return publish(p, store, u);
            case "getpubinfo":
                return pubInfo(p, store, u);
            case "getpublist": {
                Store.Shop s = store.shopOfSeller(u.id);
                int status = p.getInt("status", 1);
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                List<Store.Goods> all = new ArrayList<Store.Goods>(store.goods.values());
                for (int i = all.size() - 1; i >= 0 && s != null; i--) {
                    Store.Goods g = all.get(i);
                    if (!g.store_id.equals(s.id) || g.on_sale != status) continue;
                    rows.add(Reply.map("goods_id", g.id, "goods_name", g.goods_name, "goods_thumb", store.url(g.goods_thumb),
                            "goods_price", Store.fmt(g.special_price), "stock", String.valueOf(store.stock(g, ""))));
                }
                return Reply.ok(Reply.map("goods_list", p.page(rows)));
            }
            case "onsaleornot": {
                String status = p.get("status");
                if (!"0".equals(status) && !"1".equals(status)) return Reply.fail("参数错误");
                List<String> ids = p.list("goods_ids");
                if (ids.isEmpty()) return Reply.fail("请选择商品");
                for (String id : ids) {
                    if (ownGoods(store, u, id) == null) return Reply.fail("商品不存在");
                }
                for (String id : ids) store.goods.get(id).on_sale = Integer.parseInt(status);
                return Reply.ok("1".equals(status) ? "上架成功" : "下架成功", null);
            }
        }
        return null;
    }

    private static boolean mayPublish(Store store, Store.User u) {
        return u.sale_type == 3 || store.shopOfSeller(u.id) != null;
    }

    /** A goods category sellers may publish into (any but the first, the recommend tab). */
    private static Store.Category category(Store store, String catId) {
        for (int i = 1; i < store.categories.size(); i++) {
            if (store.categories.get(i).cat_id.equals(catId)) return store.categories.get(i);
        }
        return null;
    }

    private static Store.Goods ownGoods(Store store, Store.User u, String goodsId) {
        Store.Goods g = store.goods.get(goodsId);
        Store.Shop s = store.shopOfSeller(u.id);
        return g != null && s != null && g.store_id.equals(s.id) ? g : null;
    }

    private Reply catList(Params p, Store store) {
        String catId = p.get("cat_id");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (catId.length() == 0 || "0".equals(catId)) {
            for (int i = 1; i < store.categories.size(); i++) {
                Store.Category c = store.categories.get(i);
                rows.add(Reply.map("cat_id", c.cat_id, "category_id", "", "cat_name", c.cat_name, "has_children", 1,
                        "goods_name", "", "goods_price", "", "short_desc", "", "stock", ""));
            }
        } else {
            Store.Category c = category(store, catId);
            if (c == null) return Reply.fail("分类不存在");
            for (Store.Goods g : GoodsModule.onSale(store)) {
                if (!g.cat_id.equals(catId)) continue;
                rows.add(Reply.map("cat_id", catId, "category_id", g.id, "cat_name", g.goods_name, "has_children", 0,
                        "goods_name", g.goods_name, "goods_price", Store.fmt(g.special_price),
                        "short_desc", g.short_desc, "stock", ""));
            }
            rows.add(Reply.map("cat_id", catId, "category_id", "0", "cat_name", "其他" + c.cat_name, "has_children", 0,
                    "goods_name", "", "goods_price", "", "short_desc", "", "stock", ""));
        }
        return Reply.ok(Reply.map("cat_list", rows, "spec_list", seed.publish_specs));
    }

    /** A stored image path from what the app sends back ("/uploads/x", or a full URL behind a "/"). */
    private static String path(Store store, String pic) {
        String s = pic.trim();
        if (s.startsWith("/http://") || s.startsWith("/https://")) s = s.substring(1);
        if (s.startsWith(store.base)) s = s.substring(store.base.length());
        return s;
    }

    private Reply publish(Params p, Store store, Store.User u) {
        if (!mayPublish(store, u)) return Reply.fail("成为官方合伙人才能发布商品");
        Store.Goods g = null;
        if (p.has("goods_id")) {
            g = ownGoods(store, u, p.get("goods_id"));
            if (g == null) return Reply.fail("商品不存在");
        }
        Store.Category cat = category(store, p.get("cat_id"));
        if (cat == null) return Reply.fail("请选择商品分类");
        if (!p.has("goods_name")) return Reply.fail("请输入商品名称");
        if (p.get("goods_name").length() > 40) return Reply.fail("商品名称不能超过40个字");
        double price = Store.money(p.getDouble("goods_price", 0));
        if (price <= 0) return Reply.fail("请输入正确的商品价格");
        int stock = p.getInt("stock", -1);
        if (stock < 0) return Reply.fail("请输入正确的库存数量");
        double shipping = p.has("shipping_cost") ? p.getDouble("shipping_cost", -1) : 0;
        if (shipping < 0) return Reply.fail("请输入正确的运费");
        List<String> pics = new ArrayList<String>();
        for (String pic : p.list("pics")) pics.add(path(store, pic));
        if (pics.isEmpty()) return Reply.fail("请上传商品图片");
        double[] point = GoodsModule.point(p);
        if (point == null || !p.has("origin_province")) return Reply.fail("请选择发货地址");

        ExtraSeed.SpecGroup group = null;
        List<Store.Spec> specs = null;
        if (p.has("spec_id")) {
            for (ExtraSeed.SpecGroup sg : seed.publish_specs) {
                if (sg.id.equals(p.get("spec_id"))) group = sg;
            }
            if (group == null) return Reply.fail("商品属性不存在");
            specs = new ArrayList<Store.Spec>();
            String bad = readSpecs(p.get("items"), group, store, specs);
            if (bad != null) return Reply.fail(bad);
        }

        Store.Shop shop = store.shopOfSeller(u.id);
        if (shop == null) {
            shop = new Store.Shop();
            shop.id = store.newId();
            shop.seller_id = u.id;
            shop.store_name = u.user_name + "的小店";
            shop.store_avatar = u.avatar;
            shop.store_company_name = u.user_name + "（官方合伙人）";
            shop.type = "2";
            shop.latitude = point[0];
            shop.longitude = point[1];
            shop.address = p.get("origin_province") + p.get("origin_city") + p.get("origin_district") + p.get("origin_address");
            store.shops.put(shop.id, shop);
        }
        boolean isNew = g == null;
        if (isNew) {
            g = new Store.Goods();
            g.id = store.newId();
            g.store_id = shop.id;
        }
        g.cat_id = cat.cat_id;
        g.goods_name = p.get("goods_name");
        g.short_desc = p.get("short_desc");
        g.goods_thumb = pics.get(0);
        g.img_list = pics;
        g.goods_price = price;
        g.special_price = price;
        g.stock = stock;
        g.shipping_cost = Store.money(shipping);
        g.shipping_from = p.get("origin_province") + p.get("origin_city");
        if (specs != null) {
            g.spec_name = group.name;
            g.specs = specs;
        }
        PubInfo info = infos.get(g.id);
        if (info == null) info = new PubInfo();
        info.category_id = p.get("category_id");
        if (group != null) info.spec_id = group.id;
        info.origin_province = p.get("origin_province");
        info.origin_city = p.get("origin_city");
        info.origin_district = p.get("origin_district");
        info.origin_address = p.get("origin_address");
        info.latitude = point[0];
        info.longitude = point[1];
        infos.put(g.id, info);
        if (isNew) store.goods.put(g.id, g);
        return Reply.ok(isNew ? "发布成功" : "修改成功", Reply.map("goods_id", g.id));
    }

    /**
     * Reads items, [{"<spec_key>":{"key_name":..,"store_count":..,"price":..,"spec_img":..}}, ...],
     * into specs; answers the reason when they are not acceptable.
     */
    private static String readSpecs(String items, ExtraSeed.SpecGroup group, Store store, List<Store.Spec> specs) {
        JsonArray arr;
        try {
            arr = JsonParser.parseString(items).getAsJsonArray();
        } catch (RuntimeException e) {
            return "商品属性格式不正确";
        }
        for (JsonElement el : arr) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                boolean known = false;
                for (ExtraSeed.SpecItem it : group.items) {
                    if (it.spec_key.equals(e.getKey())) known = true;
                }
                if (!known) return "商品属性不存在";
                for (Store.Spec s : specs) {
                    if (s.key.equals(e.getKey())) return "商品属性重复";
                }
                JsonObject o = e.getValue().getAsJsonObject();
                Store.Spec s = new Store.Spec();
                s.key = e.getKey();
                s.key_name = o.has("key_name") ? o.get("key_name").getAsString() : "";
                try {
                    s.price = Store.money(Double.parseDouble(o.get("price").getAsString()));
                    s.store_count = Integer.parseInt(o.get("store_count").getAsString());
                } catch (RuntimeException ex) {
                    return "请填写属性的价格和库存";
                }
                if (s.price <= 0 || s.store_count < 0) return "请填写属性的价格和库存";
                s.spec_img = o.has("spec_img") && !o.get("spec_img").isJsonNull() ? path(store, o.get("spec_img").getAsString()) : "";
                specs.add(s);
            }
        }
        if (specs.isEmpty()) return "请填写商品属性";
        return null;
    }

    private Reply pubInfo(Params p, Store store, Store.User u) {
        Store.Goods g = ownGoods(store, u, p.get("goods_id"));
        if (g == null) return Reply.fail("商品不存在");
        PubInfo info = infos.get(g.id);
        if (info == null) {
            // goods of the seed: origin from the shop ("广东省深圳市南山区..." split into its parts)
            info = new PubInfo();
            Store.Shop s = store.shops.get(g.store_id);
            Matcher m = Pattern.compile("^(.+?省)?(.+?市)(.+?[区县])?").matcher(s.address);
            if (m.find()) {
                info.origin_province = m.group(1) == null ? m.group(2) : m.group(1);
                info.origin_city = m.group(2);
                info.origin_district = m.group(3) == null ? "" : m.group(3);
            }
            info.origin_address = s.address;
            info.latitude = s.latitude;
            info.longitude = s.longitude;
        }
        String catName = "";
        for (Store.Category c : store.categories) {
            if (c.cat_id.equals(g.cat_id)) catName = c.cat_name;
        }
        List<String> pics = new ArrayList<String>();
        for (String pic : g.img_list) pics.add(store.url(pic));
        Map<String, Object> specs = new LinkedHashMap<String, Object>();
        for (Store.Spec s : g.specs) {
            specs.put(s.key, Reply.map("key_name", s.key_name, "spec_img", store.url(s.spec_img),
                    "store_count", String.valueOf(s.store_count), "price", Store.fmt(s.price)));
        }
        return Reply.ok(Reply.map(
                "goods_info", Reply.map(
                        "cat_id", g.cat_id,
                        "cat_name", catName,
                        "goods_name", g.goods_name,
                        "goods_price", Store.fmt(g.special_price),
                        "stock", String.valueOf(g.stock),
                        "short_desc", g.short_desc,
                        "full_pics", pics,
                        "shipping_cost", Store.fmt(g.shipping_cost),
                        "spec_id", info.spec_id,
                        "origin_province", info.origin_province,
                        "origin_city", info.origin_city,
                        "origin_district", info.origin_district,
                        "origin_address", info.origin_address,
                        "latitude", info.latitude,
                        "longitude", info.longitude),
                "spec_items", seed.publish_specs,
                "spec_list", specs));
    }
}
