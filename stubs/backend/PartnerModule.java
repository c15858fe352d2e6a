// Stand-in for the app's backend (not servable here): official partner packages, applications with a deposit order, the member gift (module partner).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Module "partner". partner/apply takes the application with one of the packages of extra_seed.json
 * as deposit and opens a deposit order (a Store.PayRecord of kind "partner", paid through
 * pay/deposit). The user's partner_apply is then 1 "审核中"; once the deposit order is paid the
 * user becomes an official partner (sale_type 3, partner_apply 2 "已认证").
 */
public class PartnerModule implements Module {

    private static class Application {
        String apply_id;
        String user_id;
        String order_sn;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        long time;
    }

    private static final String[] FIELDS = {"real_name", "phone", "addr_province", "addr_city", "addr_district",
            "addr_street", "id_number", "idcard_pics", "deposit", "who_invited", "bank_name", "bank_card_no"};

    private final ExtraSeed seed = ExtraSeed.load();
    private final Map<String, Application> applications = new LinkedHashMap<String, Application>();

    public String[] names() {
        return new String[]{"partner"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        settle(store);
        if ("getpackageprice".equals(act)) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (ExtraSeed.Package k : seed.partner_packages) rows.add(Reply.map("label", k.label, "price", k.price));
            return Reply.ok(rows);
        }
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
        if ("apply".equals(act)) return apply(p, store, u);
        if ("sendvip".equals(act)) {
            if (u.sale_type != 3) return Reply.fail("成为官方合伙人后才能赠送会员");
            if (u.bj_vip_to.length() > 0) return Reply.fail("会员已赠送，每位合伙人限赠一次");
            if (!p.has("bj_id")) return Reply.fail("请输入受赠人的会员ID");
            if (!String.valueOf(u.sale_type).equals(p.get("member_type"))) return Reply.fail("会员类型不正确");
            u.bj_vip_to = p.get("bj_id");
            return Reply.ok("会员赠送成功", null);
        }
        return null;
    }

    /** Makes partners of the users whose deposit order has been paid. */
    private void settle(Store store) {
        for (Application a : applications.values()) {
            Store.PayRecord r = store.payRecords.get(a.order_sn);
            Store.User u = store.user(a.user_id);
            if (r == null || u == null || !"1".equals(r.pay_status)) continue;
            if (a.apply_id.equals(u.partner_apply.apply_id) && u.partner_apply.status == 1) {
                u.partner_apply.status = 2;
                u.partner_apply.status_label = "已认证";
                u.sale_type = 3;
            }
        }
    }

    private Reply apply(Params p, Store store, Store.User u) {
        if (u.sale_type == 3) return Reply.fail("您已是官方合伙人");
        if (!p.has("real_name")) return Reply.fail("请输入真实姓名");
        if (!Store.isPhone(p.get("phone"))) return Reply.fail("手机号格式不正确");
        if (!Checks.isIdNumber(p.get("id_number"))) return Reply.fail("身份证号码不正确");
        if (p.list("idcard_pics").size() < 2) return Reply.fail("请上传身份证正反面照片");
        if (!p.has("addr_province") || !p.has("addr_city")) return Reply.fail("请选择所在地区");
        if (!Checks.isCardNumber(p.get("bank_card_no")) || Checks.bankOf(seed, p.get("bank_card_no")) == null) {
            return Reply.fail("银行卡号不正确");
        }
        double deposit = -1;
        for (ExtraSeed.Package k : seed.partner_packages) {
            if (Math.abs(Double.parseDouble(k.price) - p.getDouble("deposit", -2)) < 0.001) deposit = Double.parseDouble(k.price);
        }
        if (deposit < 0) return Reply.fail("请选择合伙人类型");
        // an earlier application still waiting for its deposit is replaced
        Application old = applications.get(u.partner_apply.apply_id);
        if (old != null) {
            Store.PayRecord r = store.payRecords.get(old.order_sn);
            if (r != null && "0".equals(r.pay_status)) store.payRecords.remove(old.order_sn);
            applications.remove(old.apply_id);
        }
        Application a = new Application();
        a.apply_id = store.newId();
        a.user_id = u.id;
        a.time = Store.now();
        for (String f : FIELDS) a.fields.put(f, p.get(f));
        Store.PayRecord r = new Store.PayRecord();
        r.order_sn = store.newSn();
        r.user_id = u.id;
        r.kind = "partner";
        r.total_needpay = Store.money(deposit);
        r.create_time = a.time;
        store.payRecords.put(r.order_sn, r);
        a.order_sn = r.order_sn;
        applications.put(a.apply_id, a);
        u.partner_apply.apply_id = a.apply_id;
        u.partner_apply.status = 1;
        u.partner_apply.status_label = "审核中";
        return Reply.ok("申请已提交，请支付保证金", Reply.map("order_info", Reply.map(
                "order_sn", r.order_sn, "total_needpay", Store.fmt(r.total_needpay),
                "pay_status", "未支付", "create_time", Store.time(r.create_time))));
    }
}
