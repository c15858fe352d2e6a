// Stand-in for the app's backend (not servable here): bank card verification and binding, withdrawals from balance or commission (module bankcard).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Module "bankcard". A card is verified (verifycard: holder name, ID number, phone and a card
 * number of a known bank), then bound with an SMS code sent to the account's phone (addcard). All cards of
 * an account belong to one holder. Withdrawals (drawbalance) take the money at once from the
 * balance (draw_type 0 card / 2 WeChat) or the commission (1 card / 3 WeChat).
 */
public class BankcardModule implements Module {

    private static class Card {
        String bind_id;
        String user_id;
        String bankcard_no;
        String real_name;
        String id_card_no;
        String phone;
        String bankname;
    }

    private static class Draw {
        String trans_id;
        String user_id;
        int source;                          // 0 balance, 1 commission
        double amount;
        String log;
        long time;
    }

    private final ExtraSeed seed = ExtraSeed.load();
    private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
    private final List<Draw> draws = new ArrayList<Draw>();

    public String[] names() {
        return new String[]{"bankcard"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        if ("sendverifycardsms".equals(act)) {
            if (!Store.isPhone(p.get("phone"))) return Reply.fail("手机号格式不正确");
            store.sendSms(p.get("phone"));
            return Reply.ok("验证码已发送", null);
        }
        String uid = "drawlist".equals(act) ? p.get("buyer_id") : p.get("user_id");
        Store.User u = store.user(uid);
        if (u == null) return Reply.fail(uid.length() > 0 ? "用户不存在" : "请先登录");
        switch (act) {
            case "verifycard": {
                String bad = checkCard(p);
                if (bad != null) return Reply.fail(bad);
                ExtraSeed.Bank b = Checks.bankOf(seed, p.get("bankcard_no"));
                return Reply.ok("银行卡信息验证通过", Reply.map("bank", Reply.map(
                        "real_name", p.get("real_name"), "bankname", b.bankname,
                        "phone", p.get("phone"), "bankimage", store.url(b.bankimage))));
            }
            case "addcard":
                return addCard(p, store, u);
            case "listcard":
                return Reply.ok(Reply.map("bank", cardRows(u)));
            case "deletecard": {
                Card c = cards.get(p.get("bind_id"));
                if (c == null || !c.user_id.equals(u.id)) return Reply.fail("银行卡不存在");
                String bad = store.payPasswordError(u, p.get("pay_password"));
                if (bad != null) return Reply.fail(bad);
                cards.remove(c.bind_id);
                u.isset_bank_card = cardRows(u).isEmpty() ? "0" : "1";
                return Reply.ok("解绑成功", Reply.map("bank", cardRows(u)));
            }
            case "drawbalance":
                return draw(p, store, u);
            case "drawlist": {
                int source = p.getInt("draw_type", 0) % 2;
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (int i = draws.size() - 1; i >= 0; i--) {
                    Draw d = draws.get(i);
                    if (!d.user_id.equals(u.id) || d.source != source) continue;
                    rows.add(Reply.map("trans_id", d.trans_id, "amount", "-" + Store.fmt(d.amount),
                            "log", d.log, "create_time", Store.time(d.time)));
                }
                return Reply.ok(Reply.map("draw_list", p.page(rows)));
            }
        }
        return null;
    }

    /** The reason the card fields are not acceptable, or null. */
    private String checkCard(Params p) {
        if (!p.has("real_name")) return "请输入持卡人姓名";
        if (!Checks.isIdNumber(p.get("id_card_no"))) return "身份证号码不正确";
        if (!Store.isPhone(p.get("phone"))) return "手机号格式不正确";
        if (!Checks.isCardNumber(p.get("bankcard_no"))) return "银行卡号不正确";
        if (Checks.bankOf(seed, p.get("bankcard_no")) == null) return "暂不支持该银行的银行卡";
        return null;
    }

    private Reply addCard(Params p, Store store, Store.User u) {
        String bad = checkCard(p);
        if (bad != null) return Reply.fail(bad);
        for (Card c : cards.values()) {
            if (!c.user_id.equals(u.id)) continue;
            if (c.bankcard_no.equals(p.get("bankcard_no"))) return Reply.fail("该银行卡已绑定");
            if (!c.real_name.equals(p.get("real_name")) || !c.id_card_no.equalsIgnoreCase(p.get("id_card_no"))) {
                return Reply.fail("持卡人须与已绑定银行卡的持卡人一致");
            }
        }
        // The app asks for the code on the account's phone (sendverifycardsms), not the card's.
        if (!store.checkSms(u.phone, p.get("verify_code"))) return Reply.fail("验证码错误");
        Card c = new Card();
        c.bind_id = store.newId();
        c.user_id = u.id;
        c.bankcard_no = p.get("bankcard_no");
        c.real_name = p.get("real_name");
        c.id_card_no = p.get("id_card_no").toUpperCase();
        c.phone = p.get("phone");
        c.bankname = Checks.bankOf(seed, c.bankcard_no).bankname;
        cards.put(c.bind_id, c);
        u.isset_bank_card = "1";
        return Reply.ok("绑定成功", null);
    }

    private List<Map<String, Object>> cardRows(Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Card c : cards.values()) {
            if (c.user_id.equals(u.id)) rows.add(Reply.map("bind_id", c.bind_id, "bind_title", title(c)));
        }
        return rows;
    }

    private static String title(Card c) {
        return c.bankname + "(尾号" + c.bankcard_no.substring(c.bankcard_no.length() - 4) + ")";
    }

    private Reply draw(Params p, Store store, Store.User u) {
        int type = p.getInt("draw_type", -1);
        if (type < 0 || type > 3) return Reply.fail("请选择提现方式");
        String to;
        if (type == 0 || type == 1) {
            Card c = cards.get(p.get("bind_id"));
            if (c == null || !c.user_id.equals(u.id)) return Reply.fail("请选择提现银行卡");
            to = title(c);
        } else {
            if (!p.has("openid")) return Reply.fail("微信授权失败，请重试");
            to = "微信零钱";
        }
        double amount = Store.money(p.getDouble("request_amount", 0));
        if (amount <= 0) return Reply.fail("请输入提现金额");
        String bad = store.payPasswordError(u, p.get("pay_password"));
        if (bad != null) return Reply.fail(bad);
        int source = type % 2;
        Draw d = new Draw();
        if (source == 0) {
            if (u.balance < amount) return Reply.fail("余额不足");
            u.balance = Store.money(u.balance - amount);
            d.log = "余额提现至" + to;
            store.addTrans(u.id, "balance", -amount, d.log);
        } else {
            InviteModule.settleProfits(store, seed.profit_rates);
            if (u.profits < amount) return Reply.fail("余额不足，可提现佣金" + Store.fmt(u.profits) + "元");
            u.profits = Store.money(u.profits - amount);
            d.log = "佣金提现至" + to;
        }
        d.trans_id = store.newId();
        d.user_id = u.id;
        d.source = source;
        d.amount = amount;
        d.time = Store.now();
        draws.add(d);
        return Reply.ok("提现申请已提交", null);
    }
}
