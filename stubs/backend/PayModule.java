// Stand-in for the app's backend (not servable here): paying orders with balance or coins, gateway order strings, recharge (module pay).
package backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Module "pay". An order is named by order_id (the id checkout/confirmorder answered: pays all
 * its shop orders) or split_order_id (one order of the order list). Balance and coin payments are
 * done here; Alipay/WeChat cannot be reached, so those acts only answer a well-formed gateway
 * order (out_trade_no = the order/record number) and change nothing.
 * Coins: 1 coin = 1 yuan; pay/useuxcoin marks how many coins the next pay/balancepay spends.
 */
public class PayModule implements Module {

    public String[] names() {
        return new String[]{"pay"};
    }

    /** The orders a pay call is about: key is "order_id:<id>" or "split_order_id:<id>". */
    private static class Target {
        String key;
        String id;
        List<Store.Order> orders = new ArrayList<Store.Order>();
        String error;

        double total() {
            double t = 0;
            for (Store.Order o : orders) t += o.order_total;
            return Store.money(t);
        }
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("buyer_id"));
        if (u == null) return Reply.fail(p.has("buyer_id") ? "用户不存在" : "请先登录");
        switch (act) {
            case "paylist":
            case "useuxcoin":
            case "balancepay":
            case "uxcoinpay":
            case "alipay":
            case "weixinpay": {
                Target t = target(p, store, u);
                if (t.error != null) return Reply.fail(t.error);
                return payOrder(act, p, store, u, t);
            }
            case "charge":
                return charge(p, store, u);
            case "checksendcoinrate":
                return Reply.ok(Reply.map("send_amount", sendCoins(p.getDouble("total_needpay", 0))));
            case "deposit": {
                Store.PayRecord r = store.payRecords.get(p.get("order_sn"));
                if (r == null || !r.user_id.equals(u.id) || "charge".equals(r.kind)) return Reply.fail("订单不存在");
                if ("1".equals(r.pay_status)) return Reply.fail("订单已支付");
                r.payment_id = p.get("payment_id");
                return gateway(store, p.get("payment_id"), r.order_sn, r.total_needpay, "保证金");
            }
        }
        return null;
    }

    /** Coins given for a recharge: 10 per full 100 yuan. */
    public static int sendCoins(double amount) {
        return amount <= 0 ? 0 : (int) (Math.floor(amount / 100.0) * 10);
    }

    private static Target target(Params p, Store store, Store.User u) {
        store.expireOrders();
        Target t = new Target();
        List<String> ids = new ArrayList<String>();
        if (p.has("order_id")) {
            t.id = p.get("order_id");
            t.key = "order_id:" + t.id;
            if (store.payGroups.containsKey(t.id)) ids.addAll(store.payGroups.get(t.id));
            else ids.add(t.id);
        } else if (p.has("split_order_id")) {
            t.id = p.get("split_order_id");
            t.key = "split_order_id:" + t.id;
            ids.add(t.id);
        } else {
            t.error = "缺少订单号";
            return t;
        }
        boolean paid = false;
        for (String id : ids) {
            Store.Order o = store.orders.get(id);
            if (o == null || !o.buyer_id.equals(u.id)) {
                t.error = "订单不存在";
                return t;
            }
            if (o.status == 10) t.orders.add(o);
            else if (o.status != 40) paid = true;
        }
        if (t.orders.isEmpty()) t.error = paid ? "订单已支付，请勿重复支付" : "订单已关闭";
        return t;
    }

    private Reply payOrder(String act, Params p, Store store, Store.User u, Target t) {
        double total = t.total();
        Double use = store.coinUse.get(t.key);
        double coins = Math.min(use == null ? 0 : use, Math.min(u.uxcoin, total));
        switch (act) {
            case "paylist": {
                store.coinUse.remove(t.key);      // the page opens with the coin box unticked
                List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>();
                for (Store.Payment m : store.payments) {
                    methods.add(Reply.map("id", m.id, "code", m.code, "title", m.title,
                            "icon", store.url(m.icon), "payment_desc", m.payment_desc));
                }
                return Reply.ok(Reply.map(
                        "payment_list", methods,
                        "total_needpay", Store.fmt(total),
                        "balance", Store.fmt(u.balance),
                        "uxcoin_money", Store.fmt(u.uxcoin),
                        "max_coin_available", Store.money(Math.min(u.uxcoin, total)),
                        "isset_paypwd", u.pay_password == null || u.pay_password.length() == 0 ? 0 : 1));
            }
            case "useuxcoin": {
                double n = p.getDouble("uxcoin_use", -1);
                if (n < 0) return Reply.fail("优鲜币数量不正确");
                if (n > Store.money(Math.min(u.uxcoin, total))) return Reply.fail("优鲜币不足");
                if (n == 0) store.coinUse.remove(t.key);
                else store.coinUse.put(t.key, Store.money(n));
                return Reply.ok(Reply.map("total_needpay", Store.fmt(total - n)));
            }
            case "balancepay": {
                String bad = store.payPasswordError(u, p.get("pay_password"));
                if (bad != null) return Reply.fail(bad);
                double need = Store.money(total - coins);
                if (u.balance < need) return Reply.fail("余额不足，请先充值");
                u.balance = Store.money(u.balance - need);
                u.uxcoin = Store.money(u.uxcoin - coins);
                if (need > 0) store.addTrans(u.id, "balance", -need, "订单支付 " + sns(t));
                if (coins > 0) store.addTrans(u.id, "uxcoin", -coins, "订单抵扣 " + sns(t));
                markPaid(store, t, "balance_pay");
                return Reply.ok("支付成功", null);
            }
            case "uxcoinpay": {
                String bad = store.payPasswordError(u, p.get("pay_password"));
                if (bad != null) return Reply.fail(bad);
                if (u.uxcoin < total) return Reply.fail("优鲜币不足");
                u.uxcoin = Store.money(u.uxcoin - total);
                store.addTrans(u.id, "uxcoin", -total, "订单支付 " + sns(t));
                markPaid(store, t, "uxcoin_pay");
                return Reply.ok("支付成功", null);
            }
            case "alipay":
                return gateway(store, "3", t.id, total - coins, "订单 " + sns(t));
            case "weixinpay":
                return gateway(store, "2", t.id, total - coins, "订单 " + sns(t));
        }
        return null;
    }

    private static String sns(Target t) {
        StringBuilder sb = new StringBuilder();
        for (Store.Order o : t.orders) sb.append(sb.length() == 0 ? "" : ",").append(o.order_sn);
        return sb.toString();
    }

    private static void markPaid(Store store, Target t, String way) {
        for (Store.Order o : t.orders) {
            o.status = 20;
            o.pay_time = Store.now();
            o.pay_way = way;
        }
        store.coinUse.remove(t.key);
    }

    private Reply charge(Params p, Store store, Store.User u) {
        double amount = Store.money(p.getDouble("total_needpay", 0));
        if (amount <= 0) return Reply.fail("请输入充值金额");
        Store.PayRecord r = new Store.PayRecord();
        r.order_sn = store.newSn();
        r.user_id = u.id;
        r.kind = "charge";
        r.total_needpay = amount;
        r.payment_id = p.get("payment_id");
        r.create_time = Store.now();
        store.payRecords.put(r.order_sn, r);
        return gateway(store, r.payment_id, r.order_sn, amount, "余额充值");
    }

    /** The gateway order for payment id ("2" WeChat -> prepay fields, "3" Alipay -> order string). */
    private static Reply gateway(Store store, String paymentId, String tradeNo, double amount, String subject) {
        String code = "";
        for (Store.Payment m : store.payments) {
            if (m.id.equals(paymentId)) code = m.code;
        }
        if ("weixin_pay".equals(code)) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String stamp = String.valueOf(Store.now());
            // WeChat's APP payment gets its prepayid from a unified-order call to WeChat's server,
            // but this stub only builds "wx" plus the trade number. The appid, partnerid and
            // signing key are also fixed values. So the sign keeps WeChat's form (MD5 of the
            // key=value string with &key= appended, upper-cased), yet the WeChat SDK would not
            // accept the order.
            String prepay = "wx" + tradeNo;
            String sign = md5("appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid="
                    + prepay + "&timestamp=" + stamp + "&key=stub").toUpperCase();
            return Reply.ok(Reply.map("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                    "noncestr", nonce, "timestamp", stamp, "sign", sign));
        }
        if ("alipay".equals(code)) {
            // Alipay's app order string is signed with the merchant's RSA2 private key and carries
            // the trade fields URL-encoded in biz_content. Here sign is the fixed text "stub", and
            // out_trade_no, total_amount and subject sit unencoded at the top level, so the Alipay
            // SDK would reject this string.
            String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + tradeNo
                    + "&total_amount=" + Store.fmt(amount) + "&subject=" + subject + "&sign_type=RSA2&sign=stub";
            return Reply.ok(Reply.map("order_info", info));
        }
        return Reply.fail("不支持的支付方式");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
