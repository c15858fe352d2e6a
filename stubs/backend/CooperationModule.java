// Stand-in for the app's backend (not servable here): commercial display applications, their deposit order and deposit refund requests (module cooperation).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Module "cooperation". cooperation/apply keeps the application (a new one, or the user's
 * earlier one edited) and sets the user's cooperation_apply to 1 "审核中". depositorder opens
 * (or shows) the deposit order of the application, a Store.PayRecord of kind "cooperation" for
 * cooperation_deposit of extra_seed.json, paid through pay/deposit; once paid the application is 2
 * "已认证". A paid deposit may be asked back (depositrefund, label "押金退款中") and that request
 * withdrawn (refundcancel).
 */
public class CooperationModule implements Module {

    private static class Application {
        String apply_id;
        String user_id;
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String order_sn = "";
        boolean refunding;
        String refund_reason = "";
        String proof_pics = "";
    }

    private static final String[] FIELDS = {"real_name", "phone", "product_name", "product_num", "product_unit",
            "addr_province", "addr_city", "addr_district", "addr_street", "location", "store_pics", "job",
            "id_number", "idcard_pics", "rent_date", "who_invited"};

    private final ExtraSeed seed = ExtraSeed.load();
    private final Map<String, Application> applications = new LinkedHashMap<String, Application>();

    public String[] names() {
        return new String[]{"cooperation"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        settle(store);
        String uid = "apply".equals(act) || "getapplyinfo".equals(act) ? p.get("user_id") : p.get("buyer_id");
        Store.User u = store.user(uid);
        if (u == null) return Reply.fail(uid.length() > 0 ? "用户不存在" : "请先登录");
        if ("apply".equals(act)) return apply(p, store, u);
        Application a = applications.get(p.get("apply_id"));
        if (a == null || !a.user_id.equals(u.id)) return Reply.fail("申请不存在");
        Store.PayRecord r = store.payRecords.get(a.order_sn);
        switch (act) {
            case "getapplyinfo": {
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                for (String f : FIELDS) {
                    String v = a.fields.get(f);
                    if (f.endsWith("_pics")) {
                        StringBuilder sb = new StringBuilder();
                        for (String pic : v.split(",")) {
                            if (pic.trim().length() > 0) sb.append(sb.length() == 0 ? "" : ",").append(store.url(pic));
                        }
                        v = sb.toString();
                    }
                    info.put(f, v);
                }
                return Reply.ok(Reply.map("info", info));
            }
            case "depositorder": {
                if (r == null) {
                    r = new Store.PayRecord();
                    r.order_sn = store.newSn();
                    r.user_id = u.id;
                    r.kind = "cooperation";
                    r.total_needpay = Store.money(seed.cooperation_deposit);
                    r.create_time = Store.now();
                    store.payRecords.put(r.order_sn, r);
                    a.order_sn = r.order_sn;
                }
                return Reply.ok(Reply.map("order_info", Reply.map("order_sn", r.order_sn,
                        "total_needpay", r.total_needpay, "pay_status", "1".equals(r.pay_status) ? "已支付" : "未支付",
                        "create_time", Store.time(r.create_time))));
            }
            case "depositrefund": {
                if (r == null || !"1".equals(r.pay_status)) return Reply.fail("保证金尚未支付，无需退款");
                if (a.refunding) return Reply.fail("退款申请处理中，请勿重复提交");
                if (!p.has("refund_reason")) return Reply.fail("请填写退款原因");
                a.refunding = true;
                a.refund_reason = p.get("refund_reason");
                a.proof_pics = p.get("proof_pics");
                u.cooperation_apply.status_label = "押金退款中";
                return Reply.ok("退款申请已提交，请等待审核", null);
            }
            case "refundcancel": {
                if (!a.refunding) return Reply.fail("没有进行中的退款申请");
                a.refunding = false;
                u.cooperation_apply.status_label = "已认证";
                return Reply.ok("已撤销退款申请", null);
            }
        }
        return null;
    }

    /** Approves the applications whose deposit order has been paid. */
    private void settle(Store store) {
        for (Application a : applications.values()) {
            Store.PayRecord r = store.payRecords.get(a.order_sn);
            Store.User u = store.user(a.user_id);
            if (r == null || u == null || !"1".equals(r.pay_status)) continue;
            if (a.apply_id.equals(u.cooperation_apply.apply_id) && u.cooperation_apply.status == 1) {
                u.cooperation_apply.status = 2;
                u.cooperation_apply.status_label = "已认证";
            }
        }
    }

    private Reply apply(Params p, Store store, Store.User u) {
        if (u.cooperation_apply.status == 2) return Reply.fail("您已是商业代言人，无需重复申请");
        if (!p.has("real_name")) return Reply.fail("请输入真实姓名");
        if (!Store.isPhone(p.get("phone"))) return Reply.fail("手机号格式不正确");
        if (!p.has("product_name")) return Reply.fail("请输入展示商品名称");
        if (p.getInt("product_num", 0) <= 0) return Reply.fail("请选择展示商品数量");
        if (!p.has("addr_province") || !p.has("addr_city")) return Reply.fail("请选择所在地区");
        if (p.list("store_pics").isEmpty()) return Reply.fail("请上传门店照片");
        if (!Checks.isIdNumber(p.get("id_number"))) return Reply.fail("身份证号码不正确");
        if (p.list("idcard_pics").size() < 2) return Reply.fail("请上传身份证正反面照片");
        if (!p.has("rent_date")) return Reply.fail("请选择展示时间");
        Application a = applications.get(u.cooperation_apply.apply_id);
        if (a == null) {
            a = new Application();
            a.apply_id = store.newId();
            a.user_id = u.id;
            applications.put(a.apply_id, a);
        }
        for (String f : FIELDS) a.fields.put(f, p.get(f));
        u.cooperation_apply.apply_id = a.apply_id;
        u.cooperation_apply.status = 1;
        u.cooperation_apply.status_label = "审核中";
        return Reply.ok("申请已提交，请等待审核", null);
    }
}
