/*
 * Each entry pairs the exact path a caller passes to build() with the activity that opens.
 * ARouter$$Root$$app maps the group name GoodsRouter to this class, and that is how ARouter
 * reaches these nine entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brimetro.zuzifresh.goods.ConfirmOrderActivity;
import com.brimetro.zuzifresh.goods.GoodsDetailActivity;
import com.brimetro.zuzifresh.goods.MyOrderDetailActivity;
import com.brimetro.zuzifresh.goods.PayOnlineActivity;
import com.brimetro.zuzifresh.goods.ShopCartActivity;
import com.brimetro.zuzifresh.goods.StoreActivity;
import com.brimetro.zuzifresh.goods.search.SearchActivity;
import com.brimetro.zuzifresh.goods.search.SearchResultActivity;
import com.brimetro.zuzifresh.user.publicsh.MyPublishDetailActivity;

import java.util.Map;

/**
 * Registers every route whose path begins with "/GoodsRouter/": the goods, search, order and
 * publish-detail screens. Written by hand in the layout ARouter's annotation processor generates
 * from the @Route annotations.
 */
public class ARouter$$Group$$GoodsRouter implements IRouteGroup {
  /**
   * This method only adds to atlas. Map.put replaces any entry with the same key, so a path
   * repeated here, or in another group class loading into the same map, would silently take over
   * the earlier activity.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep the mixed-case form callers build, but the path and group stored inside each
    // RouteMeta are lower-cased. Every entry repeats the same route type, null parameter map and
    // two trailing numbers, so a new screen can copy one line and change only the class and the
    // two path strings.
    atlas.put("/GoodsRouter/CONFIRMORDER", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderActivity.class, "/goodsrouter/confirmorder", "goodsrouter", null, -1, -2147483648));
    atlas.put("/GoodsRouter/GOODSDETAIL", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/goodsrouter/goodsdetail", "goodsrouter", null, -1, -2147483648));
    atlas.put("/GoodsRouter/MYORDERDETAIL", RouteMeta.build(RouteType.ACTIVITY, MyOrderDetailActivity.class, "/goodsrouter/myorderdetail", "goodsrouter", null, -1, -2147483648));
    // This activity comes from the user publish package but is reached through the GoodsRouter
    // group. Moving it to another group means changing the key prefix, the stored path and group,
    // and every caller's path.
    atlas.put("/GoodsRouter/MYPUBLISHDETAIL", RouteMeta.build(RouteType.ACTIVITY, MyPublishDetailActivity.class, "/goodsrouter/mypublishdetail", "goodsrouter", null, -1, -2147483648));
    atlas.put("/GoodsRouter/PAYONLINE", RouteMeta.build(RouteType.ACTIVITY, PayOnlineActivity.class, "/goodsrouter/payonline", "goodsrouter", null, -1, -2147483648));
    // SEARCH opens SearchResultActivity and SEARCHHISTORY opens SearchActivity. The route key, not
    // the class name, tells which of the two screens a caller gets.
    atlas.put("/GoodsRouter/SEARCH", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/goodsrouter/search", "goodsrouter", null, -1, -2147483648));
    atlas.put("/GoodsRouter/SEARCHHISTORY", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/goodsrouter/searchhistory", "goodsrouter", null, -1, -2147483648));
    atlas.put("/GoodsRouter/SHOPCAR", RouteMeta.build(RouteType.ACTIVITY, ShopCartActivity.class, "/goodsrouter/shopcar", "goodsrouter", null, -1, -2147483648));
    atlas.put("/GoodsRouter/STORE", RouteMeta.build(RouteType.ACTIVITY, StoreActivity.class, "/goodsrouter/store", "goodsrouter", null, -1, -2147483648));
  }
}
