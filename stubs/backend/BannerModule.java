// Stand-in for the app's backend (not servable here): splash ad, share-picture ads and their posters (module banner).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Module "banner". */
public class BannerModule implements Module {

    public String[] names() {
        return new String[]{"banner"};
    }

    public Reply call(String module, String act, Params p, Store store) {
        if ("getads".equals(act)) {
            return Reply.ok(Reply.map("banner_src", store.url(store.splashAd)));
        }
        if ("getshareads".equals(act)) {
            Store.User u = store.user(p.get("user_id"));
            if (u == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
            List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
            for (Store.ShareAd a : store.shareAds) {
                ads.add(Reply.map("ads_id", a.ads_id, "banner_src", store.url(a.banner_src)));
            }
            List<Map<String, Object>> words = new ArrayList<Map<String, Object>>();
            for (String w : store.shareWords) {
                words.add(Reply.map("title", w.replace("{invite_code}", u.invite_code)));
            }
            return Reply.ok(Reply.map("qrcode", store.url("/uploads/qrcode_" + u.invite_code + ".png"),
                    "ads_list", ads, "word_list", words));
        }
        if ("getsharebig".equals(act)) {
            // One poster page of the share screen: the full-size picture of ad ads_id.
            if (store.user(p.get("user_id")) == null) return Reply.fail(p.has("user_id") ? "用户不存在" : "请先登录");
            for (Store.ShareAd a : store.shareAds) {
                if (a.ads_id.equals(p.get("ads_id"))) return Reply.ok(Reply.map("banner_src", store.url(a.banner_src)));
            }
            return Reply.fail("海报不存在");
        }
        return null;
    }
}
