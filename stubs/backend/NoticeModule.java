// Stand-in for the app's backend (not servable here): the message-center notices and their read marks (module jgpush).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Module "jgpush". A user's notices are the notices of extra_seed.json (for everyone) plus one per
 * order event that concerns the user: as buyer, an order was shipped; as seller, an order was
 * paid and waits for shipping. markmsgread marks one read (Store.noticesRead); the user record's
 * unread_msg_count (user/login, user/gethome) is countUnread.
 */
public class NoticeModule implements Module {

    private static class Notice {
        String push_id;
        String title;
        String content;
        String url;
        String time;
    }

    private static final ExtraSeed SEED = ExtraSeed.load();

    public String[] names() {
        return new String[]{"jgpush"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        Store.User u = store.user(p.get("user_id"));
        if ("getlist".equals(act)) {
            if (u == null && p.has("user_id")) return Reply.fail("用户不存在");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Notice n : notices(store, u)) {
                rows.add(Reply.map("push_id", n.push_id, "title", n.title, "content", n.content, "url", n.url,
                        "is_read", u != null && store.noticesRead.contains(u.id + ":" + n.push_id) ? 1 : 0, "create_time", n.time));
            }
            return Reply.ok(Reply.map("push_info", p.page(rows)));
        }
        if ("markmsgread".equals(act)) {
            if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
            boolean found = false;
            for (Notice n : notices(store, u)) {
                if (n.push_id.equals(p.get("msg_id"))) found = true;
            }
            if (!found) return Reply.fail("消息不存在");
            store.noticesRead.add(u.id + ":" + p.get("msg_id"));
            return Reply.ok("已读", null);
        }
        return null;
    }

    /** How many of u's notices u has not read. */
    public static int countUnread(Store store, Store.User u) {
        int n = 0;
        for (Notice x : notices(store, u)) {
            if (!store.noticesRead.contains(u.id + ":" + x.push_id)) n++;
        }
        return n;
    }

    /** The notices of u (only the common ones when u is null), newest first. */
    private static List<Notice> notices(Store store, Store.User u) {
        store.expireOrders();
        List<Notice> out = new ArrayList<Notice>();
        for (ExtraSeed.Notice s : SEED.notices) {
            out.add(notice(s.push_id, s.title, s.content, s.url.length() == 0 ? "" : store.url(s.url), s.time));
        }
        if (u != null) {
            for (Store.Order o : store.orders.values()) {
                if (o.buyer_id.equals(u.id) && o.ship_time > 0) {
                    String how = o.shipping_number.length() == 0 ? "商家已发货（无需物流）"
                            : o.shipping_company + " 运单号 " + o.shipping_number;
                    out.add(notice("o" + o.order_id + "s", "订单已发货", "您的订单 " + o.order_sn + " 已发货，" + how,
                            "", Store.time(o.ship_time)));
                }
                if (o.seller_id.equals(u.id) && o.pay_time > 0) {
                    out.add(notice("o" + o.order_id + "p", "新订单待发货", "买家已支付订单 " + o.order_sn
                            + "，金额 ¥" + Store.fmt(o.order_total) + "，请尽快发货", "", Store.time(o.pay_time)));
                }
            }
        }
        Collections.sort(out, new Comparator<Notice>() {
            public int compare(Notice a, Notice b) {
                return b.time.compareTo(a.time);
            }
        });
        return out;
    }

    private static Notice notice(String id, String title, String content, String url, String time) {
        Notice n = new Notice();
        n.push_id = id;
        n.title = title;
        n.content = content;
        n.url = url;
        n.time = time;
        return n;
    }
}
