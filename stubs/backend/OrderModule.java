// Stand-in for the app's backend (not servable here): buyer orders, money logs, parcel tracking and after-sale cases (modules order, logistics, aftersale).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Modules "order", "logistics" and "aftersale".
 *
 * Order status (order_type filter values): 10 unpaid, 20 paid / to ship, 50 shipped / to receive,
 * 30 done, 40 cancelled. Moves: confirmorder -> 10; pay/* -> 20; seller delivery -> 50;
 * order/confirmreceived (or 7 days after shipping) -> 30; order/cancelorder, seller cancel (or 30
 * minutes unpaid) -> 40. The actions[] each status offers are in actions().
 */
public class OrderModule implements Module {

    public String[] names() {
        return new String[]{"order", "logistics", "aftersale"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        store.expireOrders();
        if ("logistics".equals(module)) {
            return "query".equals(act) ? track(p, store) : null;
        }
        Store.User u = store.user(p.get("buyer_id"));
        if (u == null) return Reply.fail(p.has("buyer_id") ? "用户不存在" : "请先登录");
        if ("aftersale".equals(module)) {
            switch (act) {
                case "returnchargeback":
                    return apply(p, store, u);
                case "orderlist":
                    return caseList(p, store, u);
                case "cancel": {
                    Store.Case c = store.cases.get(p.get("case_id"));
                    if (c == null || !c.buyer_id.equals(u.id)) return Reply.fail("售后申请不存在");
                    if (!"申请中".equals(c.seller_status)) return Reply.fail("商家已处理，不能撤销");
                    c.seller_status = "已撤销";
                    return Reply.ok("申请已撤销", null);
                }
                case "updatedelivery": {
                    Store.Case c = store.cases.get(p.get("case_id"));
                    if (c == null || !c.buyer_id.equals(u.id)) return Reply.fail("售后申请不存在");
                    if (!"卖家已同意".equals(c.seller_status) || !"退货退款".equals(c.aftersale_type)) {
                        return Reply.fail("商家同意退货后才能填写物流信息");
                    }
                    if (!p.has("shipping_company") || !p.has("shipping_number")) return Reply.fail("请填写快递公司和快递单号");
                    c.shipping_address = p.get("shipping_address");
                    c.shipping_company = p.get("shipping_company");
                    c.shipping_number = p.get("shipping_number");
                    return Reply.ok("物流信息已提交", null);
                }
            }
            return null;
        }
        switch (act) {
            case "orderlist":
                return orderList(p, store, u);
            case "cancelorder": {
                Store.Order o = buyerOrder(store, u, p.get("order_sn"));
                if (o == null) return Reply.fail("订单不存在");
                if (o.status != 10) return Reply.fail("当前订单状态不能取消");
                store.cancelOrder(o);
                return Reply.ok("订单已取消", null);
            }
            case "deleteorder": {
                Store.Order o = buyerOrder(store, u, p.get("order_sn"));
                if (o == null) return Reply.fail("订单不存在");
                if (o.status != 30 && o.status != 40) return Reply.fail("当前订单状态不能删除");
                o.buyer_deleted = true;
                return Reply.ok("订单已删除", null);
            }
            case "confirmreceived": {
                Store.Order o = buyerOrder(store, u, p.get("order_sn"));
                if (o == null) return Reply.fail("订单不存在");
                if (o.status != 50) return Reply.fail("当前订单状态不能确认收货");
                String bad = store.payPasswordError(u, p.get("pay_password"));
                if (bad != null) return Reply.fail(bad);
                store.completeOrder(o);
                return Reply.ok("确认收货成功", null);
            }
            case "chargelist":
                return Reply.ok(Reply.map("charge_list", p.page(transRows(store, u.id, "balance"))));
            case "uxcoinlist":
                return Reply.ok(Reply.map("uxcoin_list", p.page(transRows(store, u.id, "uxcoin"))));
        }
        return null;
    }

    // ---- shared with the seller side (cclientsellerorder) ------------------------------------

    public static String statusText(int status) {
        switch (status) {
            case 10: return "待付款";
            case 20: return "待发货";
            case 50: return "待收货";
            case 30: return "已完成";
            case 40: return "已取消";
        }
        return "";
    }

    /** The actions[] of an order for its buyer or its seller. */
    public static List<String> actions(Store.Order o, boolean seller) {
        if (seller) {
            switch (o.status) {
                case 10: return Arrays.asList("timer", "cancel", "change_price");
                case 20: return Arrays.asList("delivery");
                case 50: return Arrays.asList("track");
                case 30: return Arrays.asList("track", "delete");
                case 40: return Arrays.asList("delete");
            }
        } else {
            switch (o.status) {
                case 10: return Arrays.asList("timer", "pay", "cancel_order");
                case 20: return Arrays.asList("refund");
                case 50: return Arrays.asList("timer", "track", "confirm", "return");
                case 30: return Arrays.asList("track", "feedback", "return", "delete");
                case 40: return Arrays.asList("delete");
            }
        }
        return new ArrayList<String>();
    }

    /** Unix seconds when the order's timer runs out (payment or auto-confirm), 0 without a timer. */
    public static long limitTime(Store.Order o) {
        if (o.status == 10) return o.create_time + Store.PAY_LIMIT;
        if (o.status == 50) return o.ship_time + Store.RECEIVE_LIMIT;
        return 0;
    }

    /** One order_list row {order_info, goods_list} as order/orderlist answers it. */
    public static Map<String, Object> orderRow(Store store, Store.Order o, boolean seller) {
        Store.Shop s = store.shops.get(o.store_id);
        Map<String, Object> info = Reply.map(
                "order_id", o.order_id,
                "order_sn", o.order_sn,
                "status", statusText(o.status),
                "actions", actions(o, seller),
                "seller_id", o.seller_id,
                "seller_name", s == null ? "" : s.store_name,
                "avatar", s == null ? "" : store.url(s.store_avatar),
                "order_total", o.order_total,
                "goods_total", Store.fmt(o.goods_total),
                "shipping_cost", Store.fmt(o.shipping_cost),
                "consignee", o.consignee,
                "phone", o.phone,
                "shipping_address", o.shipping_address,
                "shipping_number", o.shipping_number,
                "comment", o.comment,
                "create_time", Store.time(o.create_time),
                "limit_time", limitTime(o));
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (Store.OrderGoods og : o.goods) {
            goods.add(Reply.map(
                    "goods_id", og.goods_id,
                    "goods_name", og.goods_name,
                    "goods_thumb", store.url(og.goods_thumb),
                    "goods_num", og.goods_num,
                    "goods_price", og.goods_price,
                    "special_price", og.special_price,
                    "sub_total", Store.fmt(og.special_price * og.goods_num),
                    "spec_key_name", og.spec_key_name,
                    "is_rented", og.is_rented,
                    "is_aftersale", og.is_aftersale,
                    "is_feedback", og.is_feedback));
        }
        return Reply.map("order_info", info, "goods_list", goods);
    }

    // ---- orders -----------------------------------------------------------------------------

    private static Store.Order buyerOrder(Store store, Store.User u, String sn) {
        Store.Order o = store.orderBySn(sn);
        return o != null && o.buyer_id.equals(u.id) && !o.buyer_deleted ? o : null;
    }

    private Reply orderList(Params p, Store store, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (p.has("order_id")) {
            Store.Order o = store.orders.get(p.get("order_id"));
            if (o == null || !o.buyer_id.equals(u.id) || o.buyer_deleted) return Reply.fail("订单不存在");
            rows.add(orderRow(store, o, false));
            return Reply.ok(Reply.map("order_list", rows));
        }
        int type = p.getInt("order_type", 0);
        List<Store.Order> all = new ArrayList<Store.Order>(store.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Order o = all.get(i);
            if (o.buyer_id.equals(u.id) && !o.buyer_deleted && (type == 0 || o.status == type)) {
                rows.add(orderRow(store, o, false));
            }
        }
        return Reply.ok(Reply.map("order_list", p.page(rows)));
    }

    private static List<Map<String, Object>> transRows(Store store, String userId, String kind) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Trans t : store.transOf(userId, kind)) {
            out.add(Reply.map("trans_id", t.trans_id, "amount", (t.amount >= 0 ? "+" : "") + Store.fmt(t.amount),
                    "log", t.log, "create_time", Store.time(t.time)));
        }
        return out;
    }

    // ---- tracking ---------------------------------------------------------------------------

    private static String companyName(Store store, String company) {
        for (Store.Logistics l : store.logistics) {
            if (l.code.equalsIgnoreCase(company) || l.name.equals(company)) return l.name;
        }
        return company == null || company.length() == 0 ? "快递" : company;
    }

    /** Tracking lines built from what the server knows of the parcel, newest first. */
    private Reply track(Params p, Store store) {
        String no = p.get("shipping_number");
        if (no.length() == 0) return Reply.fail("请提供快递单号");
        long t = Store.now();
        for (Store.Order o : store.orders.values()) {
            if (!no.equals(o.shipping_number) || o.ship_time == 0) continue;
            String company = companyName(store, o.shipping_company);
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
            if (o.status == 30) {
                lines.add(Reply.map("time", Store.time(o.finish_time), "context", "快件已签收，签收人：" + o.consignee + "，感谢使用" + company));
            }
            if (t - o.ship_time >= 3600 || o.status == 30) {
                lines.add(Reply.map("time", Store.time(o.ship_time + 3600), "context", "快件运输中，正发往 " + o.shipping_address));
            }
            lines.add(Reply.map("time", Store.time(o.ship_time), "context", "商家已发货，" + company + "已揽收，运单号 " + no));
            return Reply.ok(lines);
        }
        for (Store.Case c : store.cases.values()) {
            if (!no.equals(c.shipping_number)) continue;
            List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
            lines.add(Reply.map("time", Store.time(c.create_time), "context", "买家已寄回商品，" + companyName(store, c.shipping_company) + "已揽收，运单号 " + no));
            return Reply.ok(lines);
        }
        return Reply.fail("暂无物流信息");
    }

    // ---- after-sale -------------------------------------------------------------------------

    private Reply apply(Params p, Store store, Store.User u) {
        Store.Order o = buyerOrder(store, u, p.get("order_sn"));
        if (o == null) return Reply.fail("订单不存在");
        if (o.status != 20 && o.status != 50 && o.status != 30) return Reply.fail("当前订单状态不能申请售后");
        Store.OrderGoods line = null;
        for (Store.OrderGoods og : o.goods) {
            if (og.goods_id.equals(p.get("goods_id"))) line = og;
        }
        if (line == null) return Reply.fail("订单中没有该商品");
        if (line.is_aftersale == 1) return Reply.fail("该商品已申请过售后");
        String type = p.get("aftersale_type");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("请选择售后类型");
        if (!p.has("reason")) return Reply.fail("请选择退款原因");
        double amount = p.getDouble("request_amount", -1);
        double max = Store.money(line.special_price * line.goods_num);
        if (amount <= 0 || amount > max) return Reply.fail("退款金额应在0到" + Store.fmt(max) + "元之间");
        Store.Case c = new Store.Case();
        c.case_id = store.newId();
        c.buyer_id = u.id;
        c.order_sn = o.order_sn;
        c.goods_id = line.goods_id;
        c.seller_id = o.seller_id;
        c.aftersale_type = "1".equals(type) ? "退货退款" : "仅退款";
        c.is_received_goods = p.get("is_received_goods");
        c.request_amount = Store.money(amount);
        c.reason = p.get("reason");
        c.note = p.get("note");
        c.pics = p.get("pics");
        c.create_time = Store.now();
        c.limit_time = c.create_time + 3 * 24 * 3600;
        store.cases.put(c.case_id, c);
        line.is_aftersale = 1;
        return Reply.ok("售后申请已提交，请等待商家处理", null);
    }

    private Reply caseList(Params p, Store store, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Store.Case> all = new ArrayList<Store.Case>(store.cases.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Case c = all.get(i);
            if (!c.buyer_id.equals(u.id)) continue;
            if (p.has("case_id") && !c.case_id.equals(p.get("case_id"))) continue;
            rows.add(caseRow(store, c));
        }
        if (p.has("case_id")) {
            if (rows.isEmpty()) return Reply.fail("售后申请不存在");
            return Reply.ok(Reply.map("list", rows));
        }
        return Reply.ok(Reply.map("list", p.page(rows)));
    }

    private static Map<String, Object> caseRow(Store store, Store.Case c) {
        Store.Order o = store.orderBySn(c.order_sn);
        Store.OrderGoods line = null;
        for (Store.OrderGoods og : o.goods) {
            if (og.goods_id.equals(c.goods_id)) line = og;
        }
        Store.Shop s = store.shops.get(o.store_id);
        Store.User seller = store.user(c.seller_id);
        return Reply.map(
                "case_id", c.case_id,
                "order_sn", c.order_sn,
                "goods_id", c.goods_id,
                "goods_name", line.goods_name,
                "goods_num", String.valueOf(line.goods_num),
                "goods_price", line.goods_price,
                "special_price", line.special_price,
                "goods_total", Store.money(line.special_price * line.goods_num),
                "goods_thumb", store.url(line.goods_thumb),
                "aftersale_type", c.aftersale_type,
                "reason", c.reason,
                "seller_reason", c.seller_reason,
                "seller_status", c.seller_status,
                "seller_name", s == null ? "" : s.store_name,
                "seller_id", c.seller_id,
                "avatar", s == null ? "" : store.url(s.store_avatar),
                "hx_username", seller == null ? "" : seller.hx_username,
                "create_time", Store.time(c.create_time),
                "limit_time", c.limit_time,
                "shipping_address", c.shipping_address,
                "shipping_company", c.shipping_company,
                "shipping_number", c.shipping_number);
    }
}
