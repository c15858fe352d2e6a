package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps each route group of the app to the class that loads it. The keys are the group names as
 * they appear in the paths ("/UserRouter/LOGIN" is in group "UserRouter"), because ARouter looks a
 * group up by the exact text between the first two slashes of the path being built.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("GoodsRouter", ARouter$$Group$$GoodsRouter.class);
    routes.put("MsgRouter", ARouter$$Group$$MsgRouter.class);
    routes.put("OfficialRouter", ARouter$$Group$$OfficialRouter.class);
    routes.put("UserRouter", ARouter$$Group$$UserRouter.class);
  }
}
