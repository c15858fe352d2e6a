// Stand-in for the app's backend (not servable here): accounts, SMS codes, passwords, profile and collections (modules user, push).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Modules "user" and "push". */
public class UserModule implements Module {

    public String[] names() {
        return new String[]{"user", "push"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        if ("push".equals(module)) {
            if (!"getregistrationid".equals(act)) return null;
            Store.User u = store.user(p.get("user_id"));
            if (u == null) return Reply.fail("用户不存在");
            u.registration_id = p.get("registration_id");
            return Reply.ok(null);
        }
        switch (act) {
            case "sendsmscode":
                // register sends it to the new phone, the change of mobile to the user's current one
                return sendSms(p, store, false);
            case "sendforgotsmscode":
            case "sendchangepaypwdsms":
                return sendSms(p, store, true);
            case "sendverifysmscode":
                return sendSms(p, store, false);
            case "register":
                return register(p, store);
            case "login":
                return login(p, store);
            case "authlogin":
                return authLogin(p, store);
            case "bindauthregister":
                return bindAuthRegister(p, store);
            case "forgot":
                return forgot(p, store);
            case "userfeedback":
                // the app sends feedback without user_id when nobody is logged in
                return feedback(p, store, p.has("user_id") ? store.user(p.get("user_id")) : null);
        }
        // the calls below act on a known user
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
        switch (act) {
            case "gethome":
                return Reply.ok(Reply.map("user_info", userInfo(store, u)));
            case "updateuserinfo":
                return updateUserInfo(p, store, u);
            case "updateuserheadimg":
                if (!p.has("upload_path")) return Reply.fail("请上传头像");
                u.avatar = p.get("upload_path");
                return Reply.ok("头像修改成功", null);
            case "changeloginpassword":
                return changeLoginPassword(p, u);
            case "setpaypassword":
                return setPayPassword(p, u);
            case "changepaypassword":
                return changePayPassword(p, store, u);
            case "getcollection":
                return collections(p, store, u);
        }
        return null;
    }

    /** The user record the app keeps (UserInfoDataPojo): user/login data and user/gethome data.user_info. */
    public static Map<String, Object> userInfo(Store store, Store.User u) {
        int orderCount = 0;
        for (Store.Order o : store.orders.values()) {
            if (o.buyer_id.equals(u.id) && !o.buyer_deleted) orderCount++;
        }
        return Reply.map(
                "id", u.id,
                "user_name", u.user_name,
                "order_count", orderCount,
                "apply_status", u.apply_status,
                "avatar", store.url(u.avatar),
                "phone", u.phone,
                "goods_collects", String.valueOf(u.goods_collects.size()),
                "shop_collects", String.valueOf(u.shop_collects.size()),
                "sex", u.sex,
                "is_saleman", u.is_saleman,
                "bj_vip_sent", u.bj_vip_to.length() > 0 ? 1 : 0,
                "hx_username", u.hx_username,
                "hx_password", u.hx_password,
                "isset_paypwd", u.pay_password == null || u.pay_password.length() == 0 ? 0 : 1,
                "isset_bank_card", u.isset_bank_card,
                "uxcoin_amount", Store.fmt(u.uxcoin),
                "balance", Store.money(u.balance),
                "profits", Store.money(u.profits),
                "sale_type", u.sale_type,
                "invite_code", u.invite_code,
                "cooperation_apply", u.cooperation_apply,
                "partner_apply", u.partner_apply,
                "unread_msg_count", NoticeModule.countUnread(store, u));
    }

    private Reply sendSms(Params p, Store store, boolean mustExist) {
        String phone = p.get("phone");
        if (!Store.isPhone(phone)) return Reply.fail("手机号格式不正确");
        Store.User u = store.userByPhone(phone);
        if (mustExist && u == null) return Reply.fail("用户不存在");
        store.sendSms(phone);
        return Reply.ok("验证码已发送", null);
    }

    private static String checkNewPassword(String pwd, String again) {
        if (pwd.length() < 6 || pwd.length() > 20) return "请输入6-20位密码";
        if (!pwd.equals(again)) return "两次输入的密码不一致";
        return null;
    }

    private static String checkNewPayPassword(String pwd, String again) {
        if (!pwd.matches("[0-9]{6}")) return "支付密码须为6位数字";
        if (!pwd.equals(again)) return "两次输入的支付密码不一致";
        return null;
    }

    private Reply register(Params p, Store store) {
        String phone = p.get("phone");
        if (!Store.isPhone(phone)) return Reply.fail("手机号格式不正确");
        if (store.userByPhone(phone) != null) return Reply.fail("该手机号已注册");
        String bad = checkNewPassword(p.get("password"), p.get("re_password"));
        if (bad != null) return Reply.fail(bad);
        Store.User inviter = null;
        if (p.has("invite_code")) {
            for (Store.User x : store.users.values()) {
                if (p.get("invite_code").equalsIgnoreCase(x.invite_code)) inviter = x;
            }
            if (inviter == null) return Reply.fail("邀请码不存在");
        }
        if (!store.checkSms(phone, p.get("verify_code"))) return Reply.fail("验证码错误");
        Store.User u = store.addUser(phone, p.get("password"));
        if (inviter != null) u.invited_by = inviter.id;
        return Reply.ok("注册成功", null);
    }

    private Reply login(Params p, Store store) {
        Store.User u = store.userByPhone(p.get("phone"));
        if (u == null) return Reply.fail("用户不存在");
        if (!u.password.equals(p.get("password"))) return Reply.fail("密码错误");
        return Reply.ok("登录成功", userInfo(store, u));
    }

    private Reply authLogin(Params p, Store store) {
        if (!p.has("openid") || !p.has("auth_type")) return Reply.fail("授权信息不完整");
        for (Store.User u : store.users.values()) {
            if (p.get("openid").equals(u.openids.get(p.get("auth_type")))) {
                return Reply.ok("登录成功", Reply.map("id", u.id, "is_binded", 1));
            }
        }
        return Reply.ok("请绑定手机号", Reply.map("id", "", "is_binded", 0));
    }

    private Reply bindAuthRegister(Params p, Store store) {
        String phone = p.get("phone");
        if (!Store.isPhone(phone)) return Reply.fail("手机号格式不正确");
        if (!p.has("openid") || !p.has("auth_type")) return Reply.fail("授权信息不完整");
        if (!store.checkSms(phone, p.get("verify_code"))) return Reply.fail("验证码错误");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            // a new account; it has no login password until the user sets one with user/forgot
            u = store.addUser(phone, "");
            u.avatar = p.get("headimgurl");
            if (p.has("sex")) u.sex = p.get("sex");
        }
        u.openids.put(p.get("auth_type"), p.get("openid"));
        return Reply.ok("绑定成功", Reply.map("id", u.id, "is_binded", 1));
    }

    private Reply forgot(Params p, Store store) {
        Store.User u = store.userByPhone(p.get("phone"));
        if (u == null) return Reply.fail("用户不存在");
        String bad = checkNewPassword(p.get("password"), p.get("re_password"));
        if (bad != null) return Reply.fail(bad);
        if (!store.checkSms(p.get("phone"), p.get("verify_code"))) return Reply.fail("验证码错误");
        u.password = p.get("password");
        return Reply.ok("密码重置成功", null);
    }

    private Reply updateUserInfo(Params p, Store store, Store.User u) {
        if (p.has("new_phone")) {
            String phone = p.get("new_phone");
            if (!Store.isPhone(phone)) return Reply.fail("手机号格式不正确");
            if (!u.password.equals(p.get("login_pwd"))) return Reply.fail("登录密码错误");
            Store.User other = store.userByPhone(phone);
            if (other != null && other != u) return Reply.fail("该手机号已注册");
            // the app sends the code to the phone the account has now
            if (!store.checkSms(u.phone, p.get("verify_code"))) return Reply.fail("验证码错误");
            u.phone = phone;
            return Reply.ok("手机号修改成功", null);
        }
        if (p.has("user_name")) {
            if (p.get("user_name").length() > 20) return Reply.fail("昵称不能超过20个字");
            u.user_name = p.get("user_name");
            return Reply.ok("昵称修改成功", null);
        }
        if (p.has("sex")) {
            String sex = p.get("sex");
            if (!sex.equals("0") && !sex.equals("1") && !sex.equals("2")) return Reply.fail("性别参数错误");
            u.sex = sex;
            return Reply.ok("性别修改成功", null);
        }
        return Reply.fail("没有要修改的信息");
    }

    private Reply changeLoginPassword(Params p, Store.User u) {
        if (!u.password.equals(p.get("old_pwd"))) return Reply.fail("原密码错误");
        String bad = checkNewPassword(p.get("new_pwd"), p.get("re_new_pwd"));
        if (bad != null) return Reply.fail(bad);
        u.password = p.get("new_pwd");
        return Reply.ok("密码修改成功", null);
    }

    private Reply setPayPassword(Params p, Store.User u) {
        if (!u.password.equals(p.get("login_pwd"))) return Reply.fail("登录密码错误");
        String bad = checkNewPayPassword(p.get("paypwd"), p.get("re_paypwd"));
        if (bad != null) return Reply.fail(bad);
        u.pay_password = p.get("paypwd");
        return Reply.ok("支付密码设置成功", null);
    }

    private Reply changePayPassword(Params p, Store store, Store.User u) {
        String bad = checkNewPayPassword(p.get("new_paypwd"), p.get("re_new_paypwd"));
        if ("sms".equals(p.get("by_type"))) {
            if (!u.phone.equals(p.get("phone"))) return Reply.fail("手机号与账号不符");
            if (bad != null) return Reply.fail(bad);
            if (!store.checkSms(u.phone, p.get("verify_code"))) return Reply.fail("验证码错误");
        } else {
            if (u.pay_password == null || !u.pay_password.equals(p.get("old_paypwd"))) return Reply.fail("原支付密码错误");
            if (bad != null) return Reply.fail(bad);
        }
        u.pay_password = p.get("new_paypwd");
        return Reply.ok("支付密码修改成功", null);
    }

    private Reply collections(Params p, Store store, Store.User u) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ("shop".equals(p.get("type"))) {
            for (String id : u.shop_collects) {
                Store.Shop s = store.shops.get(id);
                if (s == null) continue;
                list.add(Reply.map("store_id", s.id, "store_name", s.store_name,
                        "store_avatar", store.url(s.store_avatar), "store_company_name", s.store_company_name));
            }
        } else {
            for (String id : u.goods_collects) {
                Store.Goods g = store.goods.get(id);
                if (g == null) continue;
                list.add(Reply.map("goods_id", g.id, "goods_name", g.goods_name, "goods_thumb", store.url(g.goods_thumb),
                        "goods_price", Store.fmt(g.special_price), "short_decs", g.short_desc, "stock", store.stock(g, "")));
            }
        }
        return Reply.ok(Reply.map("collect_list", p.page(list)));
    }

    private Reply feedback(Params p, Store store, Store.User u) {
        if (!p.has("feedback")) return Reply.fail("请输入反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.user_id = u == null ? null : u.id;
        f.phone = p.get("phone");
        f.feedback = p.get("feedback");
        f.pics = p.get("upload_path");
        f.time = Store.now();
        store.feedbacks.add(f);
        return Reply.ok("感谢您的反馈", null);
    }
}
