package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brimetro.zuzifresh.officialservice.ArticleListActivity;
import com.brimetro.zuzifresh.officialservice.OfficServicesListActivity;
import com.brimetro.zuzifresh.officialservice.OfficialDynamicActivity;
import com.brimetro.zuzifresh.webView.WebViewActivity;

import java.util.Map;

/**
 * Registers every route whose path begins with "/OfficialRouter/": the official-service screens
 * and the web page screen. Written by hand in the layout ARouter's annotation processor generates
 * from the @Route annotations.
 */
public class ARouter$$Group$$OfficialRouter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/OfficialRouter/ARTICLELIST", RouteMeta.build(RouteType.ACTIVITY, ArticleListActivity.class, "/officialrouter/articlelist", "officialrouter", null, -1, -2147483648));
    atlas.put("/OfficialRouter/DETAIL", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/officialrouter/detail", "officialrouter", null, -1, -2147483648));
    atlas.put("/OfficialRouter/LIST", RouteMeta.build(RouteType.ACTIVITY, OfficServicesListActivity.class, "/officialrouter/list", "officialrouter", null, -1, -2147483648));
    atlas.put("/OfficialRouter/OFFICIALDYNAMIC", RouteMeta.build(RouteType.ACTIVITY, OfficialDynamicActivity.class, "/officialrouter/officialdynamic", "officialrouter", null, -1, -2147483648));
  }
}
