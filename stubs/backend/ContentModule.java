// Stand-in for the app's backend (not servable here): service articles, promotion articles and share cards with the daily share reward (modules article, bjarticle, share).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Modules "article", "bjarticle" and "share". Articles come from seed.json: kind "service" are the
 * official service articles by category (article/*, an empty cat_id means all of them), kind
 * "promotion" the share-promotion list (bjarticle). share/* answers the card to share for goods,
 * shop or article; share/callback (a share went out) gives share_reward_uxcoin coins a share, up to
 * DAILY_SHARE_REWARD coins a day.
 */
public class ContentModule implements Module {

    private final ExtraSeed seed = ExtraSeed.load();
    /** The share panels promise 1 coin a share, at most 5 coins a day. */
    private static final double DAILY_SHARE_REWARD = 5;
    /** "user id@yyyy-MM-dd" -> coins rewarded for shares that day. */
    private final Map<String, Double> rewarded = new HashMap<String, Double>();

    public String[] names() {
        return new String[]{"article", "bjarticle", "share"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        if ("article".equals(module)) {
            if ("catlist".equals(act)) {
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Store.ArticleCat c : store.articleCats) {
                    rows.add(Reply.map("cat_id", c.cat_id, "cat_name", c.cat_name, "icon", store.url(c.icon)));
                }
                return Reply.ok(Reply.map("list_info", rows));
            }
            if ("articlelist".equals(act)) {
                String cat = p.get("cat_id");
                if (cat.length() > 0 && !knownCat(store, cat)) return Reply.fail("分类不存在");
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                for (Store.Article a : store.articles) {
                    if (!"service".equals(a.kind) || (cat.length() > 0 && !cat.equals(a.cat_id))) continue;
                    rows.add(Reply.map("article_id", a.article_id, "title", a.title, "cover", store.url(a.cover),
                            "short_desc", a.short_desc, "article_url", articleUrl(store, a)));
                }
                return Reply.ok(Reply.map("article_list", p.page(rows)));
            }
            return null;
        }
        if ("bjarticle".equals(module)) {
            if (!"articlelist".equals(act)) return null;
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Store.Article a : store.articles) {
                if (!"promotion".equals(a.kind)) continue;
                rows.add(Reply.map("title", a.title, "content", a.content, "cover", store.url(a.cover),
                        "article_url", articleUrl(store, a)));
            }
            return Reply.ok(Reply.map("list_info", p.page(rows)));
        }
        Store.User u = store.user(p.get("user_id"));
        if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
        String id = p.get("share_id");
        switch (act) {
            case "sharegoods": {
                Store.Goods g = store.goods.get(id);
                if (g == null || g.on_sale != 1) return Reply.fail("商品不存在或已下架");
                return share(g.goods_name, "¥" + Store.fmt(g.special_price) + " " + g.short_desc, store.url(g.goods_thumb),
                        store.base + "/goods/detail/" + g.id);
            }
            case "shareshop": {
                Store.Shop s = store.shops.get(id);
                if (s == null) return Reply.fail("店铺不存在");
                return share(s.store_name, s.store_company_name + " " + s.address, store.url(s.store_avatar),
                        store.base + "/shop/" + s.id + "?invite_code=" + u.invite_code);
            }
            case "sharenews": {
                for (Store.Article a : store.articles) {
                    if (a.article_id.equals(id)) {
                        return share(a.title, a.short_desc, store.url(a.cover), articleUrl(store, a));
                    }
                }
                return Reply.fail("文章不存在");
            }
            case "callback": {
                if (!"1".equals(p.get("share_result"))) return Reply.ok("分享未完成", null);
                String day = u.id + "@" + Store.time(Store.now()).substring(0, 10);
                double given = rewarded.containsKey(day) ? rewarded.get(day) : 0;
                if (seed.share_reward_uxcoin <= 0 || given + seed.share_reward_uxcoin > DAILY_SHARE_REWARD) {
                    return Reply.ok("分享成功", null);
                }
                rewarded.put(day, given + seed.share_reward_uxcoin);
                u.uxcoin = Store.money(u.uxcoin + seed.share_reward_uxcoin);
                store.addTrans(u.id, "uxcoin", seed.share_reward_uxcoin, "每日分享奖励");
                return Reply.ok("分享成功，获得" + Store.fmt(seed.share_reward_uxcoin) + "优鲜币", null);
            }
        }
        return null;
    }

    private static boolean knownCat(Store store, String cat) {
        for (Store.ArticleCat c : store.articleCats) {
            if (c.cat_id.equals(cat)) return true;
        }
        return false;
    }

    /** The article's own page, or the server's article page when the seed gives none. */
    private static String articleUrl(Store store, Store.Article a) {
        return a.article_url.length() > 0 ? store.url(a.article_url) : store.base + "/article/" + a.article_id;
    }

    private static Reply share(String title, String content, String img, String url) {
        return Reply.ok(Reply.map("share_info", Reply.map("title", title, "content", content, "img", img, "url", url)));
    }

    /** The article's page (title, cover, text), or null for an unknown id. */
    public static String articlePage(Store store, String id) {
        for (Store.Article a : store.articles) {
            if (!a.article_id.equals(id)) continue;
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + BackendServer.esc(a.title)
                    + "</title></head><body><h3>" + BackendServer.esc(a.title) + "</h3><img style=\"width:100%\" src=\""
                    + BackendServer.esc(store.url(a.cover)) + "\"><p>" + BackendServer.esc(a.content) + "</p></body></html>";
        }
        return null;
    }
}
