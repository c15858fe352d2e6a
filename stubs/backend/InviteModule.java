// Stand-in for the app's backend (not servable here): invite page, invited users and their orders, two-level commission (modules invited, releation).
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Modules "invited" and "releation". A user registered with someone's invite code has
 * invited_by set to that user. When an order of such a buyer completes, the inviter (level 1)
 * and the inviter's inviter (level 2) earn the profit_rates of extra_seed.json on the goods total;
 * settleProfits() books these into User.profits once per order and level ("profit" money log).
 */
public class InviteModule implements Module {

    private final ExtraSeed seed = ExtraSeed.load();

    public String[] names() {
        return new String[]{"invited", "releation"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
        store.expireOrders();
        settleProfits(store, seed.profit_rates);
        if ("releation".equals(module)) {
            return "getprofits".equals(act) ? profits(p, store, u) : null;
        }
        switch (act) {
            case "getinfo": {
                String img = store.shareAds.isEmpty() ? store.splashAd : store.shareAds.get(0).banner_src;
                return Reply.ok(Reply.map("invite_info", Reply.map(
                        "invite_code", u.invite_code,
                        "qrcode", store.url("/uploads/qrcode_" + u.invite_code + ".png"),
                        "url", store.base + "/invite/" + u.invite_code,
                        "title", u.user_name + "邀请你一起来优鲜买菜",
                        "content", "注册时填写邀请码" + u.invite_code + "，新鲜水果蔬菜一小时送到家",
                        "img", store.url(img),
                        "invited_persons", String.valueOf(invitees(store, u).size()),
                        "orders", String.valueOf(inviteeOrders(store, u).size()),
                        "label1", "已邀请好友(人)",
                        "label2", "好友订单(笔)")));
            }
            case "getlist": {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                if ("invited_orders".equals(p.get("type"))) {
                    for (Store.Order o : inviteeOrders(store, u)) {
                        Store.User b = store.user(o.buyer_id);
                        rows.add(Reply.map("phone", Checks.maskPhone(b.phone),
                                "log", "下单 ¥" + Store.fmt(o.order_total) + "（" + OrderModule.statusText(o.status) + "）",
                                "create_time", Store.time(o.pay_time)));
                    }
                } else {
                    for (Store.User x : invitees(store, u)) {
                        rows.add(Reply.map("phone", Checks.maskPhone(x.phone), "log", "通过邀请码注册",
                                "create_time", Store.time(x.create_time)));
                    }
                }
                return Reply.ok(Reply.map("invite_list", p.page(rows)));
            }
        }
        return null;
    }

    /** Users registered with u's invite code, newest first. */
    private static List<Store.User> invitees(Store store, Store.User u) {
        List<Store.User> out = new ArrayList<Store.User>();
        for (Store.User x : store.users.values()) {
            if (u.id.equals(x.invited_by)) out.add(0, x);
        }
        return out;
    }

    /** Paid (not cancelled) orders of u's invitees, newest payment first. */
    private static List<Store.Order> inviteeOrders(Store store, Store.User u) {
        List<Store.Order> out = new ArrayList<Store.Order>();
        for (Store.Order o : store.orders.values()) {
            Store.User b = store.user(o.buyer_id);
            if (b != null && u.id.equals(b.invited_by) && o.pay_time > 0 && o.status != 40) out.add(o);
        }
        Collections.sort(out, new Comparator<Store.Order>() {
            public int compare(Store.Order a, Store.Order b) {
                return Long.compare(b.pay_time, a.pay_time);
            }
        });
        return out;
    }

    /** The user earning level (1 or 2) commission on an order, or null. */
    private static Store.User earner(Store store, Store.Order o, int level) {
        Store.User x = store.user(o.buyer_id);
        for (int i = 0; i < level && x != null; i++) x = store.user(x.invited_by);
        return x;
    }

    private static String profitLog(Store.Order o, int level) {
        return "分销收益 订单" + o.order_sn + (level == 1 ? "（一级）" : "（二级）");
    }

    private static Store.Trans findTrans(Store store, String userId, String log) {
        for (Store.Trans t : store.trans) {
            if (t.user_id.equals(userId) && "profit".equals(t.kind) && t.log.equals(log)) return t;
        }
        return null;
    }

    /** Books the commission of every completed order not booked yet. */
    public static void settleProfits(Store store, double[] rates) {
        for (Store.Order o : store.orders.values()) {
            if (o.status != 30) continue;
            for (int level = 1; level <= 2; level++) {
                Store.User e = earner(store, o, level);
                double amount = Store.money(o.goods_total * rates[level - 1]);
                if (e == null || amount <= 0 || findTrans(store, e.id, profitLog(o, level)) != null) continue;
                e.profits = Store.money(e.profits + amount);
                store.addTrans(e.id, "profit", amount, profitLog(o, level));
            }
        }
    }

    private Reply profits(Params p, Store store, Store.User u) {
        int level = p.getInt("level", 1);
        if (level != 1 && level != 2) return Reply.fail("分销级别不正确");
        List<Store.Order> done = new ArrayList<Store.Order>();
        for (Store.Order o : store.orders.values()) {
            Store.User e = earner(store, o, level);
            if (o.status == 30 && e != null && e.id.equals(u.id) && findTrans(store, u.id, profitLog(o, level)) != null) done.add(o);
        }
        Collections.sort(done, new Comparator<Store.Order>() {
            public int compare(Store.Order a, Store.Order b) {
                return Long.compare(b.finish_time, a.finish_time);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        double rate = seed.profit_rates[level - 1];
        for (Store.Order o : done) {
            Store.Trans t = findTrans(store, u.id, profitLog(o, level));
            Store.User buyer = store.user(o.buyer_id);
            rows.add(Reply.map(
                    "trans_id", t.trans_id,
                    "create_time", Store.time(t.time),
                    "goods_price", Store.money(o.goods_total),
                    "goods_profit", t.amount,
                    "msg", "订单" + o.order_sn + "分销收益",
                    "who_invite", buyer.user_name + "（" + Checks.maskPhone(buyer.phone) + "）",
                    "profit_level", Store.fmt(t.amount),       // the app shows it as the reward: "¥" + profit_level
                    "profit_level_rate", Math.round(rate * 100) + "%"));
        }
        return Reply.ok(Reply.map("profit_list", p.page(rows)));
    }

    /** The user whose invite code is code, or null. */
    private static Store.User byCode(Store store, String code) {
        for (Store.User x : store.users.values()) {
            if (x.invite_code != null && x.invite_code.equals(code)) return x;
        }
        return null;
    }

    /** The page behind the invite link: who invites, the code to register with, and the code's image; null for an unknown code. */
    public static String invitePage(Store store, String code) {
        Store.User u = byCode(store, code);
        if (u == null) return null;
        String title = u.user_name + "邀请你一起来优鲜买菜";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + BackendServer.esc(title)
                + "</title></head><body><h3>" + BackendServer.esc(title) + "</h3><p>下载App注册时填写邀请码 <b>"
                + BackendServer.esc(code) + "</b>，新鲜水果蔬菜一小时送到家。</p><img src=\""
                + BackendServer.esc(store.url("/uploads/qrcode_" + code + ".png")) + "\"></body></html>";
    }

    /** The invite image of a code: its invite link (invited/getinfo url) as a QR code; null for an unknown code. */
    public static byte[] qrcodePng(Store store, String code) {
        if (byCode(store, code) == null) return null;
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(store.base + "/invite/" + code, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
