// Stand-in for the app's backend (not servable here): all server state, in memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The whole state of the server. Record classes have public fields named like the JSON keys the
 * app reads; modules read and change them directly. Calls are handled one at a time (the HTTP
 * server has a single dispatcher thread), so nothing here is synchronized.
 *
 * Ids are numeric strings; new ones come from newId(). Money is kept as double rounded to cents
 * (money()). Times are unix seconds (now()) shown as "yyyy-MM-dd HH:mm:ss" in GMT+8 (time()).
 * Image fields keep server paths like "/uploads/x.jpg"; url() turns them into full URLs.
 */
public class Store {

    // ---- records -------------------------------------------------------------------------

    public static class User {
        public String id;
        public String phone;
        public String password;
        public String pay_password;          // null = not set
        public String user_name;
        public String avatar = "";
        public String sex = "0";             // "0" undisclosed, "1" male, "2" female
        public double balance;
        public double uxcoin;
        public double profits;
        public int sale_type = 1;            // 2 partner, 3 official partner
        public int is_saleman;
        public String bj_vip_to = "";        // the bj_id the member gift went to, "" = not sent
        public int apply_status;
        public String isset_bank_card = "0";
        public String invite_code;
        public String invited_by = "";       // user id of the inviter
        public String hx_username;
        public String hx_password;
        public String registration_id = "";
        public Apply cooperation_apply = new Apply();
        public Apply partner_apply = new Apply();
        public Map<String, String> openids = new HashMap<String, String>();   // auth_type -> openid
        public List<String> goods_collects = new ArrayList<String>();
        public List<String> shop_collects = new ArrayList<String>();
        public long create_time;
    }

    /** cooperation_apply / partner_apply of the user record. */
    public static class Apply {
        public String apply_id = "";
        public int status = -1;              // -1 not applied, 1 pending, 2 approved, 3 refused
        public String status_label = "未认证";
    }

    public static class Category {
        public String cat_id;
        public String cat_name;
        public String icon = "";
    }

    public static class Shop {
        public String id;
        public String seller_id;             // user id of the owner
        public String store_name;
        public String store_avatar = "";
        public String store_company_name = "";
        public String type = "1";            // "1" merchant, "0" user, else partner
        public double latitude;
        public double longitude;
        public String address = "";
    }

    public static class Spec {
        public String key;
        public String key_name;
        public double price;
        public int store_count;
        public String spec_img = "";
    }

    public static class Goods {
        public String id;
        public String cat_id;
        public String store_id;
        public String goods_name;
        public String short_desc = "";
        public String goods_thumb = "";
        public List<String> img_list = new ArrayList<String>();
        public double goods_price;           // list price
        public double special_price;         // selling price
        public int stock;                    // used when the goods has no specs
        public String unit = "件";
        public double shipping_cost;
        public String shipping_from = "";
        public int is_rented;                // 1 = may also be rented
        public double rent_cost;
        public String rent_introduce = "";
        public int sale_num;
        public int is_recommend;
        public int is_partner;               // partner goods (confirm page shows the partner terms)
        public int on_sale = 1;
        public String spec_name = "";
        public List<Spec> specs = new ArrayList<Spec>();
    }

    public static class Banner {
        public String cat_id = "";           // the category tab showing it; "" = the recommend tab
        public String banner_src;
        public String banner_url = "";
    }

    public static class ShareAd {
        public String ads_id;
        public String banner_src;
    }

    public static class ArticleCat {
        public String cat_id;
        public String cat_name;
        public String icon = "";
    }

    public static class Article {
        public String article_id;
        public String cat_id = "";
        public String kind;                  // "service" (official service) or "promotion"
        public String title;
        public String cover = "";
        public String short_desc = "";
        public String content = "";
        public String article_url = "";
    }

    public static class Logistics {
        public String code;
        public String name;
    }

    public static class Payment {
        public String id;
        public String code;                  // balance_pay, weixin_pay, alipay
        public String title;
        public String icon = "";
        public String payment_desc = "";
    }

    public static class Address {
        public String id;
        public String buyer_id;
        public String consignee;
        public String phone;
        public String province = "";
        public String city = "";
        public String district = "";
        public String address = "";
        public String latitude = "";
        public String longitude = "";
        public String is_default = "0";
    }

    public static class CartItem {
        public String cart_id;
        public String buyer_id;
        public String goods_id;
        public String key = "";
        public int num;
        public int is_rented;
    }

    /** One goods line being checked out (cart_id is empty for buy-now). */
    public static class Line {
        public String cart_id = "";
        public String goods_id;
        public String key = "";
        public int num;
        public int is_rented;
    }

    /** The last checkout/flow or checkout/buynow of a buyer; checkout/confirmorder turns it into orders. */
    public static class Checkout {
        public String buyer_id;
        public List<Line> lines = new ArrayList<Line>();
    }

    public static class OrderGoods {
        public String goods_id;
        public String goods_name;
        public String goods_thumb;
        public int goods_num;
        public double goods_price;
        public double special_price;         // unit price paid
        public String spec_key = "";
        public String spec_key_name = "";
        public int is_rented;
        public int is_aftersale;
        public int is_feedback;
    }

    public static class Order {
        public String order_id;
        public String order_sn;
        public String parent_id;             // the id checkout/confirmorder returned
        public String buyer_id;
        public String seller_id;
        public String store_id;
        public int status;                   // see OrderModule: 10 unpaid, 20 to ship, 50 shipped, 30 done, 40 cancelled
        public List<OrderGoods> goods = new ArrayList<OrderGoods>();
        public double goods_total;
        public double shipping_cost;
        public double order_total;           // what the buyer pays (the seller may change it)
        public String consignee = "";
        public String phone = "";
        public String shipping_address = "";
        public String shipping_company = "";
        public String shipping_number = "";
        public String comment = "";
        public long create_time;
        public long pay_time;
        public long ship_time;
        public long finish_time;
        public String pay_way = "";
        public boolean buyer_deleted;
        public boolean seller_deleted;
    }

    /** An after-sale case (aftersale/*). */
    public static class Case {
        public String case_id;
        public String buyer_id;
        public String order_sn;
        public String goods_id;
        public String seller_id;
        public String aftersale_type;        // 退货退款 / 仅退款
        public String is_received_goods = "";
        public double request_amount;
        public String reason = "";
        public String note = "";
        public String pics = "";
        public String seller_status = "申请中";
        public String seller_reason = "";
        public long create_time;
        public long limit_time;
        public String shipping_address = "";
        public String shipping_company = "";
        public String shipping_number = "";
    }

    public static class Comment {
        public String goods_id;
        public String order_id;
        public String user_id;
        public String content;
        public List<String> pics = new ArrayList<String>();
        public long time;
    }

    /** One line of a money log: kind "balance" (order/chargelist), "uxcoin" (order/uxcoinlist) or others. */
    public static class Trans {
        public String trans_id;
        public String user_id;
        public String kind;
        public double amount;                // signed
        public String log;
        public long time;
    }

    /** A payment that waits for a gateway (recharge via pay/charge, deposits via pay/deposit). */
    public static class PayRecord {
        public String order_sn;
        public String user_id;
        public String kind;                  // "charge" or the deposit kind of the module that made it
        public double total_needpay;
        public String pay_status = "0";      // "0" unpaid, "1" paid
        public String payment_id = "";
        public long create_time;
    }

    public static class Feedback {
        public String user_id;
        public String phone;
        public String feedback;
        public String pics;
        public long time;
    }

    /** The shape of seed.json. */
    public static class Seed {
        public List<User> users = new ArrayList<User>();
        public List<Category> categories = new ArrayList<Category>();
        public List<Shop> shops = new ArrayList<Shop>();
        public List<Goods> goods = new ArrayList<Goods>();
        public List<Banner> banners = new ArrayList<Banner>();
        public String splash_ad = "";
        public List<ShareAd> share_ads = new ArrayList<ShareAd>();
        public List<String> share_words = new ArrayList<String>();
        public List<ArticleCat> article_cats = new ArrayList<ArticleCat>();
        public List<Article> articles = new ArrayList<Article>();
        public List<Logistics> logistics = new ArrayList<Logistics>();
        public List<Payment> payments = new ArrayList<Payment>();
        public List<Address> addresses = new ArrayList<Address>();
    }

    // ---- state -------------------------------------------------------------------------

    /** "http://127.0.0.1:<port>", the prefix of every URL the server hands out. */
    public final String base;
    /** Where uploaded files are kept; served as GET /uploads/<name>. */
    public final File uploadDir;

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final List<Category> categories = new ArrayList<Category>();
    public final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
    public final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
    public final List<Banner> banners = new ArrayList<Banner>();
    public String splashAd;
    public final List<ShareAd> shareAds = new ArrayList<ShareAd>();
    public final List<String> shareWords = new ArrayList<String>();
    public final List<ArticleCat> articleCats = new ArrayList<ArticleCat>();
    public final List<Article> articles = new ArrayList<Article>();
    public final List<Logistics> logistics = new ArrayList<Logistics>();
    public final List<Payment> payments = new ArrayList<Payment>();
    public final Map<String, Address> addresses = new LinkedHashMap<String, Address>();
    public final Map<String, CartItem> cart = new LinkedHashMap<String, CartItem>();
    public final Map<String, Checkout> checkouts = new HashMap<String, Checkout>();          // by buyer id
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();              // by order id
    public final Map<String, List<String>> payGroups = new HashMap<String, List<String>>();   // parent id -> order ids
    public final Map<String, Double> coinUse = new HashMap<String, Double>();                 // pay target -> coins to use
    public final Map<String, Case> cases = new LinkedHashMap<String, Case>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<Trans> trans = new ArrayList<Trans>();
    public final Map<String, PayRecord> payRecords = new LinkedHashMap<String, PayRecord>();  // by order_sn
    public final List<Feedback> feedbacks = new ArrayList<Feedback>();
    /** "<user id>:<push id>" of the notices read (module jgpush). */
    public final Set<String> noticesRead = new HashSet<String>();
    /** Last SMS code sent to each phone (read by tests through BackendServer.smsCode). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

    private long nextId = 50001;
    private int snSeq;
    private final Random random = new Random();

    public Store(int port, File uploadDir) {
        this.base = "http://127.0.0.1:" + port;
        this.uploadDir = uploadDir;
        Seed seed;
        Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8);
        try {
            seed = new Gson().fromJson(r, Seed.class);
        } finally {
            try {
                r.close();
            } catch (Exception ignored) {
            }
        }
        long t = now();
        for (User u : seed.users) {
            u.create_time = t;
            if (u.hx_username == null) u.hx_username = "zf" + u.id;
            if (u.hx_password == null) u.hx_password = "hx" + u.id;
            users.put(u.id, u);
        }
        categories.addAll(seed.categories);
        for (Shop s : seed.shops) shops.put(s.id, s);
        for (Goods g : seed.goods) goods.put(g.id, g);
        banners.addAll(seed.banners);
        splashAd = seed.splash_ad;
        shareAds.addAll(seed.share_ads);
        shareWords.addAll(seed.share_words);
        articleCats.addAll(seed.article_cats);
        articles.addAll(seed.articles);
        logistics.addAll(seed.logistics);
        payments.addAll(seed.payments);
        for (Address a : seed.addresses) addresses.put(a.id, a);
    }

    // ---- helpers -------------------------------------------------------------------------

    public String newId() {
        return String.valueOf(nextId++);
    }

    /** A new order/serial number: time stamp + 4 digits. */
    public String newSn() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        snSeq = (snSeq + 1) % 10000;
        return f.format(new Date()) + String.format("%04d", snSeq);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String time(long seconds) {
        if (seconds <= 0) return "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(seconds * 1000L));
    }

    public static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** Money as text with two decimals: 12.5 gives "12.50". */
    public static String fmt(double v) {
        return String.format("%.2f", money(v));
    }

    /** Full URL for a stored image path ("" stays ""; full URLs are kept, even behind a stray leading "/"). */
    public String url(String path) {
        if (path == null || path.length() == 0) return "";
        String p = path.trim();
        if (p.startsWith("/http://") || p.startsWith("/https://")) p = p.substring(1);
        if (p.startsWith("http://") || p.startsWith("https://")) return p;
        return base + (p.startsWith("/") ? p : "/" + p);
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) return u;
        }
        return null;
    }

    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /** Makes, keeps and "sends" (prints) a fresh 4-digit code for phone (the app's code fields take 4). */
    public String sendSms(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when code is the last code sent to phone; a matching code is used up. */
    public boolean checkSms(String phone, String code) {
        String want = smsCodes.get(phone);
        if (want == null || !want.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** null when pwd is the user's pay password, else the reason ("...未设置" / "...密码错误"). */
    public String payPasswordError(User u, String pwd) {
        if (u.pay_password == null || u.pay_password.length() == 0) return "支付密码未设置，请先设置支付密码";
        if (!u.pay_password.equals(pwd)) return "支付密码错误，请重新输入";
        return null;
    }

    /** Appends a money log line (amount signed). */
    public void addTrans(String userId, String kind, double amount, String log) {
        Trans t = new Trans();
        t.trans_id = newId();
        t.user_id = userId;
        t.kind = kind;
        t.amount = money(amount);
        t.log = log;
        t.time = now();
        trans.add(t);
    }

    /** The user's log lines of one kind, newest first. */
    public List<Trans> transOf(String userId, String kind) {
        List<Trans> out = new ArrayList<Trans>();
        for (int i = trans.size() - 1; i >= 0; i--) {
            Trans t = trans.get(i);
            if (t.user_id.equals(userId) && t.kind.equals(kind)) out.add(t);
        }
        return out;
    }

    public String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            boolean used = false;
            for (User u : users.values()) {
                if (sb.toString().equals(u.invite_code)) used = true;
            }
            if (!used) return sb.toString();
        }
    }

    /** Creates a user with a fresh id, invite code and IM account. */
    public User addUser(String phone, String password) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.password = password;
        u.user_name = "鲜友" + phone.substring(phone.length() - 4);
        u.invite_code = newInviteCode();
        u.hx_username = "zf" + u.id;
        u.hx_password = "hx" + u.id;
        u.create_time = now();
        users.put(u.id, u);
        return u;
    }

    public Shop shopOfSeller(String sellerId) {
        for (Shop s : shops.values()) {
            if (s.seller_id.equals(sellerId)) return s;
        }
        return null;
    }

    public Spec spec(Goods g, String key) {
        for (Spec s : g.specs) {
            if (s.key.equals(key)) return s;
        }
        return null;
    }

    /** Stock of the goods (of one spec when the goods has specs). */
    public int stock(Goods g, String key) {
        if (g.specs.isEmpty()) return g.stock;
        if (key == null || key.length() == 0) {
            int sum = 0;
            for (Spec s : g.specs) sum += s.store_count;
            return sum;
        }
        Spec s = spec(g, key);
        return s == null ? 0 : s.store_count;
    }

    public void addStock(Goods g, String key, int delta) {
        Spec s = spec(g, key);
        if (s != null) s.store_count += delta;
        else g.stock += delta;
    }

    /** Unit price for a spec, or the rent when rented. */
    public double price(Goods g, String key, int isRented) {
        if (isRented == 1) return g.rent_cost;
        Spec s = spec(g, key);
        return s != null ? s.price : g.special_price;
    }

    // ---- order state moves (shared by buyer and seller modules) ------------------------------

    public static final long PAY_LIMIT = 30 * 60;            // unpaid orders close after 30 minutes
    public static final long RECEIVE_LIMIT = 7 * 24 * 3600;  // shipped orders confirm themselves after 7 days

    /** Closes an unpaid order and puts its goods back in stock. */
    public void cancelOrder(Order o) {
        o.status = 40;
        o.finish_time = now();
        for (OrderGoods og : o.goods) {
            Goods g = goods.get(og.goods_id);
            if (g != null) {
                addStock(g, og.spec_key, og.goods_num);
                g.sale_num = Math.max(0, g.sale_num - og.goods_num);
            }
        }
    }

    /** Marks an order received, pays the seller and books the inviters' commission. */
    public void completeOrder(Order o) {
        o.status = 30;
        o.finish_time = now();
        User seller = user(o.seller_id);
        if (seller != null) {
            seller.balance = money(seller.balance + o.order_total);
            addTrans(seller.id, "balance", o.order_total, "订单收入 " + o.order_sn);
        }
        InviteModule.settleProfits(this, ExtraSeed.load().profit_rates);
    }

    /**
     * Applies the time limits: an unpaid order closes once 30 minutes have passed and a shipped one
     * completes once 7 days have, from the second its limit_time names.
     */
    public void expireOrders() {
        long t = now();
        for (Order o : orders.values()) {
            if (o.status == 10 && t >= o.create_time + PAY_LIMIT) cancelOrder(o);
            else if (o.status == 50 && t >= o.ship_time + RECEIVE_LIMIT) completeOrder(o);
        }
    }

    public Order orderBySn(String sn) {
        for (Order o : orders.values()) {
            if (o.order_sn.equals(sn)) return o;
        }
        return null;
    }
}
