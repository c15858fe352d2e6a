// Stand-in for the app's backend (not servable here): categories, goods lists, search, detail, comments and collections (module goods).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Module "goods". The first category of the seed is the home "recommend" tab. */
public class GoodsModule implements Module {

    public String[] names() {
        return new String[]{"goods"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        switch (act) {
            case "catlist": {
                List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
                for (Store.Category c : store.categories) {
                    cats.add(Reply.map("cat_id", c.cat_id, "cat_name", c.cat_name, "icon", store.url(c.icon)));
                }
                return Reply.ok(Reply.map("cat_list", cats));
            }
            case "recommend":
                return Reply.ok(Reply.map("banner_list", banners(store, ""),
                        "goods_list", items(store, recommended(store), point(p), "distance", "asc")));
            case "catgoodslist":
                return catGoods(p, store);
            case "goodsinfo":
                return goodsInfo(p, store);
            case "commentlist":
                return commentList(p, store);
            case "comment":
                return comment(p, store);
            case "search":
                return search(p, store);
            case "collect":
                return collect(p, store);
            case "uncollect":
                return uncollect(p, store);
        }
        return null;
    }

    // ---- shared with other modules (e.g. shop/goodslist) ----------------------------------

    /** Goods on sale, in seed order. */
    public static List<Store.Goods> onSale(Store store) {
        List<Store.Goods> out = new ArrayList<Store.Goods>();
        for (Store.Goods g : store.goods.values()) {
            if (g.on_sale == 1) out.add(g);
        }
        return out;
    }

    /** The caller's point {lat, lng} from the latitude/longitude fields, or null. */
    public static double[] point(Params p) {
        double lat = p.getDouble("latitude", Double.NaN);
        double lng = p.getDouble("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return null;
        return new double[]{lat, lng};
    }

    /** Kilometres from point to the goods' shop, or -1 when either is unknown. */
    public static double distanceKm(Store store, Store.Goods g, double[] point) {
        Store.Shop s = store.shops.get(g.store_id);
        if (point == null || s == null) return -1;
        double r = 6371.0;
        double dLat = Math.toRadians(s.latitude - point[0]);
        double dLng = Math.toRadians(s.longitude - point[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(point[0]))
                * Math.cos(Math.toRadians(s.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static String distanceText(double km) {
        if (km < 0) return "";
        if (km < 1) return Math.round(km * 1000) + "m";
        return String.format("%.1fkm", km);
    }

    /**
     * The goods as list rows (home tabs, search, shop lists), sorted by orderBy ("sale_num",
     * "goods_price" or "distance"; anything else keeps the given order) and sort ("asc"/"desc").
     */
    public static List<Map<String, Object>> items(final Store store, List<Store.Goods> list, final double[] point,
                                                   final String orderBy, String sort) {
        List<Store.Goods> sorted = new ArrayList<Store.Goods>(list);
        Comparator<Store.Goods> c = null;
        if ("sale_num".equals(orderBy)) {
            c = new Comparator<Store.Goods>() {
                public int compare(Store.Goods a, Store.Goods b) {
                    return Integer.compare(a.sale_num, b.sale_num);
                }
            };
        } else if ("goods_price".equals(orderBy)) {
            c = new Comparator<Store.Goods>() {
                public int compare(Store.Goods a, Store.Goods b) {
                    return Double.compare(a.special_price, b.special_price);
                }
            };
        } else if ("distance".equals(orderBy) && point != null) {
            c = new Comparator<Store.Goods>() {
                public int compare(Store.Goods a, Store.Goods b) {
                    return Double.compare(distanceKm(store, a, point), distanceKm(store, b, point));
                }
            };
        }
        if (c != null) {
            Collections.sort(sorted, "desc".equals(sort) ? Collections.reverseOrder(c) : c);
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Goods g : sorted) {
            Store.Shop s = store.shops.get(g.store_id);
            out.add(Reply.map(
                    "id", g.id,
                    "goods_name", g.goods_name,
                    "short_desc", g.short_desc,
                    "goods_thumb", store.url(g.goods_thumb),
                    "goods_price", g.goods_price,
                    "special_price", g.special_price,
                    "stock", store.stock(g, ""),
                    "unit", g.unit,
                    // The lists label a row by this field as the seller detail labels by type:
                    // "1" merchant, "0" user, anything else partner.
                    "store_id", s == null ? "" : s.type,
                    "store_name", s == null ? "" : s.store_name,
                    "distance", distanceText(distanceKm(store, g, point))));
        }
        return out;
    }

    // ---- acts -----------------------------------------------------------------------------

    private static List<Map<String, Object>> banners(Store store, String catId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Banner b : store.banners) {
            if (b.cat_id.equals(catId)) out.add(Reply.map("banner_src", store.url(b.banner_src), "banner_url", store.url(b.banner_url)));
        }
        return out;
    }

    private static List<Store.Goods> recommended(Store store) {
        List<Store.Goods> out = new ArrayList<Store.Goods>();
        for (Store.Goods g : onSale(store)) {
            if (g.is_recommend == 1) out.add(g);
        }
        return out;
    }

    private Reply catGoods(Params p, Store store) {
        String catId = p.get("cat_id");
        boolean recommend = !store.categories.isEmpty() && store.categories.get(0).cat_id.equals(catId);
        List<Store.Goods> list;
        if (recommend) {
            list = recommended(store);
        } else {
            boolean known = false;
            for (Store.Category c : store.categories) {
                if (c.cat_id.equals(catId)) known = true;
            }
            if (!known) return Reply.fail("分类不存在");
            list = new ArrayList<Store.Goods>();
            for (Store.Goods g : onSale(store)) {
                if (g.cat_id.equals(catId)) list.add(g);
            }
        }
        List<Map<String, Object>> rows = p.page(items(store, list, point(p), "distance", "asc"));
        return Reply.ok(Reply.map("banner_list", banners(store, recommend ? "" : catId), "goods_list", rows));
    }

    private Reply goodsInfo(Params p, Store store) {
        Store.Goods g = store.goods.get(p.get("goods_id"));
        if (g == null || g.on_sale != 1) return Reply.fail("商品不存在或已下架");
        Store.User u = store.user(p.get("user_id"));
        Store.Shop s = store.shops.get(g.store_id);
        List<String> imgs = new ArrayList<String>();
        for (String i : g.img_list) imgs.add(store.url(i));
        Map<String, Object> goodsInfo = Reply.map(
                "id", g.id,
                "goods_name", g.goods_name,
                "short_desc", g.short_desc,
                "goods_thumb", store.url(g.goods_thumb),
                "img_list", imgs,
                "goods_price", g.goods_price,
                "special_price", g.special_price,
                "stock", store.stock(g, ""),
                "unit", g.unit,
                "store_id", g.store_id,
                "seller_id", s == null ? "" : s.seller_id,
                "detail_url", store.base + "/goods/detail/" + g.id,
                "is_collected", u != null && u.goods_collects.contains(g.id) ? 1 : 0,
                "shipping_from", g.shipping_from,
                "shipping_cost", g.shipping_cost,
                "is_rented", g.is_rented,
                "rent_cost", g.rent_cost,
                "rent_introduce", g.rent_introduce);
        Map<String, Object> sellerInfo = null;
        if (s != null) {
            int count = 0;
            for (Store.Goods x : onSale(store)) {
                if (x.store_id.equals(s.id)) count++;
            }
            Store.User owner = store.user(s.seller_id);
            sellerInfo = Reply.map(
                    "id", s.id,
                    "store_name", s.store_name,
                    "store_avatar", store.url(s.store_avatar),
                    "store_company_name", s.store_company_name,
                    "goods_count", count,
                    "hx_username", owner == null ? "" : owner.hx_username,
                    "is_collected", u != null && u.shop_collects.contains(s.id) ? 1 : 0,
                    "type", s.type);
        }
        Map<String, Object> specList = null;
        if (!g.specs.isEmpty()) {
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Store.Spec sp : g.specs) {
                items.add(Reply.map("key", sp.key, "key_name", sp.key_name, "price", sp.price,
                        "spec_img", store.url(sp.spec_img), "store_count", String.valueOf(sp.store_count)));
            }
            specList = Reply.map("spec_name", g.spec_name, "spec_items", items);
        }
        List<Map<String, Object>> comments = comments(store, g.id);
        return Reply.ok(Reply.map("goods_info", goodsInfo, "seller_info", sellerInfo, "spec_list", specList,
                "comments", comments.subList(0, Math.min(3, comments.size()))));
    }

    /** Comments on a goods, newest first. */
    private static List<Map<String, Object>> comments(Store store, String goodsId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            if (!c.goods_id.equals(goodsId)) continue;
            Store.User u = store.user(c.user_id);
            List<String> pics = new ArrayList<String>();
            for (String pic : c.pics) pics.add(store.url(pic));
            out.add(Reply.map("user_name", u == null ? "" : u.user_name, "avatar", u == null ? "" : store.url(u.avatar),
                    "content", c.content, "images_show", pics, "update_time", Store.time(c.time)));
        }
        return out;
    }

    private Reply commentList(Params p, Store store) {
        if (!store.goods.containsKey(p.get("goods_id"))) return Reply.fail("商品不存在");
        return Reply.ok(Reply.map("comment_list", p.page(comments(store, p.get("goods_id")))));
    }

    private Reply comment(Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail("请先登录");
        Store.Order o = store.orders.get(p.get("order_id"));
        if (o == null || !o.buyer_id.equals(u.id)) return Reply.fail("订单不存在");
        if (o.status != 30) return Reply.fail("订单完成后才能评价");
        Store.OrderGoods line = null;
        for (Store.OrderGoods og : o.goods) {
            if (og.goods_id.equals(p.get("goods_id"))) line = og;
        }
        if (line == null) return Reply.fail("订单中没有该商品");
        if (line.is_feedback == 1) return Reply.fail("该商品已评价");
        if (!p.has("feedback")) return Reply.fail("请输入评价内容");
        Store.Comment c = new Store.Comment();
        c.goods_id = line.goods_id;
        c.order_id = o.order_id;
        c.user_id = u.id;
        c.content = p.get("feedback");
        c.pics = p.list("upload_path");
        c.time = Store.now();
        store.comments.add(c);
        line.is_feedback = 1;
        return Reply.ok("评价成功", null);
    }

    private Reply search(Params p, Store store) {
        String kw = p.get("keywords").toLowerCase();
        List<Store.Goods> found = new ArrayList<Store.Goods>();
        for (Store.Goods g : onSale(store)) {
            Store.Shop s = store.shops.get(g.store_id);
            String text = (g.goods_name + " " + g.short_desc + " " + (s == null ? "" : s.store_name)).toLowerCase();
            if (kw.length() == 0 || text.contains(kw)) found.add(g);
        }
        String orderBy = p.has("order_by") ? p.get("order_by") : "sale_num";
        String sort = p.has("sort") ? p.get("sort") : "desc";
        return Reply.ok(Reply.map("goods_list", p.page(items(store, found, point(p), orderBy, sort))));
    }

    private Reply collect(Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail("请先登录");
        String id = p.get("collect_id");
        if ("shop".equals(p.get("collect_type"))) {
            if (!store.shops.containsKey(id)) return Reply.fail("店铺不存在");
            if (u.shop_collects.contains(id)) return Reply.fail("已关注该店铺");
            u.shop_collects.add(0, id);
            return Reply.ok("关注成功", null);
        }
        if (!store.goods.containsKey(id)) return Reply.fail("商品不存在");
        if (u.goods_collects.contains(id)) return Reply.fail("已收藏该商品");
        u.goods_collects.add(0, id);
        return Reply.ok("收藏成功", null);
    }

    private Reply uncollect(Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail("请先登录");
        List<String> ids = p.has("collect_ids") ? p.list("collect_ids") : p.list("collect_id");
        if (ids.isEmpty()) return Reply.fail("请选择要取消的收藏");
        List<String> from = "shop".equals(p.get("collect_type")) ? u.shop_collects : u.goods_collects;
        from.removeAll(ids);
        return Reply.ok("已取消收藏", null);
    }
}
