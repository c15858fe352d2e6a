// Stand-in for the app's backend (not servable here): community partner shop opening, best sellers and a shop's goods (module shop).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Module "shop". shop/apply opens a partner shop (Store.Shop of type "2") for the user at once:
 * the user becomes a community partner (sale_type at least 2, apply_status 1) and may publish
 * goods into that shop.
 */
public class ShopModule implements Module {

    public String[] names() {
        return new String[]{"shop"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        switch (act) {
            case "goodslist": {
                Store.Shop s = store.shops.get(p.get("shop_id"));
                if (s == null) return Reply.fail("店铺不存在");
                String kw = p.get("keywords").toLowerCase();
                List<Store.Goods> list = new ArrayList<Store.Goods>();
                for (Store.Goods g : GoodsModule.onSale(store)) {
                    if (!g.store_id.equals(s.id)) continue;
                    if (kw.length() > 0 && !(g.goods_name + " " + g.short_desc).toLowerCase().contains(kw)) continue;
                    list.add(g);
                }
                return Reply.ok(Reply.map("goods_list",
                        p.page(GoodsModule.items(store, list, GoodsModule.point(p), p.get("order_by"), p.get("sort")))));
            }
            case "gettopseller": {
                if (store.user(p.get("user_id")) == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
                List<Store.Goods> list = GoodsModule.onSale(store);
                Collections.sort(list, new Comparator<Store.Goods>() {
                    public int compare(Store.Goods a, Store.Goods b) {
                        return Integer.compare(b.sale_num, a.sale_num);
                    }
                });
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < list.size() && i < 10; i++) {
                    Store.Goods g = list.get(i);
                    rows.add(Reply.map("goods_id", g.id, "goods_name", g.goods_name,
                            "goods_thumb", store.url(g.goods_thumb), "rank", String.valueOf(i + 1)));
                }
                return Reply.ok(Reply.map("goods_list", rows));
            }
            case "apply":
                return apply(p, store);
        }
        return null;
    }

    private Reply apply(Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
        if (store.shopOfSeller(u.id) != null) return Reply.fail("您已开通店铺");
        if (!p.has("real_name")) return Reply.fail("请输入真实姓名");
        if (!Checks.isIdNumber(p.get("id_card_no"))) return Reply.fail("身份证号码不正确");
        if (p.list("id_card_pic").size() < 2) return Reply.fail("请上传身份证正反面照片");
        if (!p.has("store_name")) return Reply.fail("请输入店铺名称");
        if (!p.has("store_avatar")) return Reply.fail("请上传店铺头像");
        for (Store.Shop s : store.shops.values()) {
            if (s.store_name.equals(p.get("store_name"))) return Reply.fail("店铺名称已被使用");
        }
        double[] point = GoodsModule.point(p);
        if (point == null) return Reply.fail("请选择店铺位置");
        Store.Shop s = new Store.Shop();
        s.id = store.newId();
        s.seller_id = u.id;
        s.store_name = p.get("store_name");
        s.store_avatar = p.get("store_avatar");
        s.store_company_name = p.get("real_name") + "（个人合伙人）";
        s.type = "2";
        s.latitude = point[0];
        s.longitude = point[1];
        s.address = p.get("province") + p.get("city") + p.get("district") + p.get("address");
        store.shops.put(s.id, s);
        if (u.sale_type < 2) u.sale_type = 2;
        u.apply_status = 1;
        return Reply.ok("开店成功", null);
    }
}
