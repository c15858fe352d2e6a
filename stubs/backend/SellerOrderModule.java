// Stand-in for the app's backend (not servable here): the seller's side of orders: list, close, change price, ship, delete (module cclientsellerorder).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module "cclientsellerorder": orders whose seller is seller_id, in the order/orderlist shape
 * with the seller's actions (OrderModule.orderRow). An unpaid order may be closed or repriced,
 * a paid one shipped (with or without a parcel number), a finished or closed one deleted from
 * the seller's list.
 */
public class SellerOrderModule implements Module {

    public String[] names() {
        return new String[]{"cclientsellerorder"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        store.expireOrders();
        Store.User u = store.user(p.get("seller_id"));
        if (u == null) return Reply.fail(p.has("seller_id") ? "用户不存在" : "请先登录");
        if ("orderlist".equals(act)) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            if (p.has("order_id")) {
                Store.Order o = store.orders.get(p.get("order_id"));
                if (o == null || !o.seller_id.equals(u.id) || o.seller_deleted) return Reply.fail("订单不存在");
                rows.add(OrderModule.orderRow(store, o, true));
                return Reply.ok(Reply.map("order_list", rows));
            }
            int type = p.getInt("order_type", 0);
            List<Store.Order> all = new ArrayList<Store.Order>(store.orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Store.Order o = all.get(i);
                if (o.seller_id.equals(u.id) && !o.seller_deleted && (type == 0 || o.status == type)) {
                    rows.add(OrderModule.orderRow(store, o, true));
                }
            }
            return Reply.ok(Reply.map("order_list", p.page(rows)));
        }
        Store.Order o = store.orderBySn(p.get("order_sn"));
        if (o == null || !o.seller_id.equals(u.id) || o.seller_deleted) return Reply.fail("订单不存在");
        switch (act) {
            case "cancelorder":
                if (o.status != 10) return Reply.fail("只能关闭未付款的订单");
                store.cancelOrder(o);
                return Reply.ok("交易已关闭", null);
            case "changeprice": {
                if (o.status != 10) return Reply.fail("只能修改未付款订单的价格");
                double total = Store.money(p.getDouble("total_needpay", 0));
                if (total <= 0) return Reply.fail("请输入正确的价格");
                if (total == o.order_total) return Reply.fail("价格没有变化");
                o.order_total = total;
                return Reply.ok("价格修改成功", null);
            }
            case "delivery":
                if (o.status != 20) return Reply.fail("只能对待发货的订单发货");
                if (p.has("shipping_method") != p.has("shipping_number")) return Reply.fail("请填写物流公司和物流单号");
                o.shipping_company = p.get("shipping_method");
                o.shipping_number = p.get("shipping_number");
                o.status = 50;
                o.ship_time = Store.now();
                return Reply.ok("发货成功", null);
            case "deleteorder":
                if (o.status != 30 && o.status != 40) return Reply.fail("只能删除已完成或已关闭的订单");
                o.seller_deleted = true;
                return Reply.ok("订单已删除", null);
        }
        return null;
    }
}
