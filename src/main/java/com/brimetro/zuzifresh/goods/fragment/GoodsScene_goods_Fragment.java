/*
 * Builds a goods detail page: a GraphicDetailsLayout fills the screen and gets its two child
 * fragments lazily, and a bottom bar sits over it with contact-seller, cart, collect, add-to-cart
 * and buy-now actions. The click handlers read the goods data from the fragment arguments under
 * "data" and the goods id from the host activity's intent extra "goods_id". Each of the four
 * request methods first loads the stored user from Realm through getUserInfo. When no user is
 * stored, or the user has no data, the method shows a toast and routes to the login page instead.
 * The collected state lives only in the text of collectionTV, and the request callbacks update
 * that text and its icon.
 */
package com.brimetro.zuzifresh.goods.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.EMClient;
import com.evlato.realmpojo.UserInfoPojo;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseFragment;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.goods.GoodsDetailActivity;
import com.brimetro.zuzifresh.goods.viewholder.GoodsDetailSpecificationSelectionViewHolder;
import com.brimetro.zuzifresh.net.RxNet;
import com.brimetro.zuzifresh.net.api.goods.InitAndGoodsApi;
import com.brimetro.zuzifresh.net.pojo.BasePojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsClacPojo;
import com.brimetro.zuzifresh.net.pojo.goods.GoodsDetailPojo;
import com.brimetro.zuzifresh.ui.widget.GraphicDetailsLayout;
import com.brimetro.zuzifresh.utils.IMUtils;
import com.brimetro.zuzifresh.utils.ToastUtils;

import io.realm.Realm;

import java.util.Map;

import rx.Subscriber;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class GoodsScene_goods_Fragment extends BaseFragment {
    private LoadingLayout loadingLayout;
    private CommonUI ui;
    private GraphicDetailsLayout graphicDetailsLayout;
    private TextView collectionTV;
    private ImageView collectoinIV;
    /**
     * Set once the child fragments have been added, so later calls to lazyLoad, such as when the
     * fragment becomes visible again, do not add them a second time.
     */
    private boolean isFirst=false;

    @Override
    protected void lazyLoad() {
        // isPrepared and isVisible come from BaseFragment; the children can only be added after
        // initView has created graphicDetailsLayout, and the fragment needs arguments to pass on
        // to both of them.
        if (isPrepared && isVisible) {
            Bundle bundle=getArguments();
            if(!isFirst&&bundle!=null&&graphicDetailsLayout!=null){
                // The flag is set before addFragment, so even a failing add is not retried.
                isFirst=true;
                graphicDetailsLayout.addFragment(
                        new Fragment[]{GoodsDetailTopFragment.newInstance(bundle, GoodsDetailTopFragment.class, "1"),
                                GoodsScene_detail_Fragment.newInstance(bundle, GoodsScene_detail_Fragment.class, "2")
                        }, getChildFragmentManager());
            }
        }
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        // The CommonUI instance must exist before initView, because initView and gBottomLayout
        // build every widget through it.
        ui = CommonUI.getInstance();

    }

    /**
     * Returns an unmanaged copy of the first stored UserInfoPojo, or null if there is none;
     * callers also require getData() to be non-null before they treat the user as logged in.
     */
    private UserInfoPojo getUserInfo() {
        Realm realm = Realm.getDefaultInstance();
        try {
            UserInfoPojo uio = realm.where(UserInfoPojo.class).findFirst();
            // copyFromRealm is needed because the managed object cannot be used once the Realm is
            // closed in the finally block, while the copy can.
            return uio == null ? null : realm.copyFromRealm(uio);
        } finally {
            realm.close();
        }
    }

    public GraphicDetailsLayout getGraphicDetailsLayout() {
        return graphicDetailsLayout;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A RelativeLayout root lets the bottom bar overlap the full-size details layout, aligned
        // to the parent's bottom edge.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        graphicDetailsLayout = new GraphicDetailsLayout(mContext);
        graphicDetailsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(graphicDetailsLayout);

        LinearLayout view = ui.gLinearLayout(mContext, 1, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        relativeLayout.addView(view);
        // The bar's height comes from UIUtils.getWidthRate with 0.13f, so it scales with the
        // screen rather than using a fixed pixel value.
        view.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWidthRate(mContext, 0.13f), null, ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_BOTTOM)));
        gBottomLayout(view);
        return relativeLayout;
    }

    private void gBottomLayout(LinearLayout parent) {


        // The left group has weight 1.5 and each text button has weight 1, all with width 0; on a
        // 1080px bar that gives the group about 463px and each button about 309px.
        LinearLayout left = ui.gLinearLayout(mContext, 1, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        left.setPadding(0, UIUtils.getWR(mContext, 0.0277f), 0, 0);
        left.setLayoutParams(ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f, null, Gravity.CENTER));
        parent.addView(left);

        View kefu = ui.gButtonHasBoDraw(mContext, "联系卖家", 0xff666666, 26, R.mipmap.ic_detail_service, 7);
        left.addView(kefu);
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods data is read again from the arguments on every tap; a non-null data
                // object is assumed to have a non-null seller info.
                GoodsDetailPojo.GoodsDetailData data= (GoodsDetailPojo.GoodsDetailData) getArguments().getSerializable("data");
                // When the seller has an IM username, the user chats with the seller. Otherwise
                // the fallback branch below opens a chat with a fixed service account, still only
                // after a login check.
                if(data!=null&&!TextUtils.isEmpty(data.getSeller_info().getHx_username())){
                    UserInfoPojo uio = getUserInfo();
                    if (uio != null && uio.getData() != null) {
                        String currentUser=EMClient.getInstance().getCurrentUser();
                        // An empty current IM user means the IM session is not logged in. The
                        // handler starts IMUtils.loginIM and does not open the chat, so the user
                        // has to tap again.
                        if(!TextUtils.isEmpty(currentUser)){
                            // Comparing the two account names stops a seller from opening a chat
                            // with their own store.
                            if(currentUser.equals(data.getSeller_info().getHx_username())){
                                ToastUtils.showShort(ArgoShareApplication.getContext(),"不能跟自己聊天哦~");
                            }else {
                                ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT")
                                        .withString("userId",data.getSeller_info().getHx_username())
                                        .withString("nickname",data.getSeller_info().getStore_name())
                                        .navigation();
                            }
                        }else{
                            ToastUtils.showShort(ArgoShareApplication.getContext(),"尝试登录IM服务器...~");
                            IMUtils.loginIM();
                        }
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
                        ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    }
                }else{
                    UserInfoPojo uio = getUserInfo();
                    if (uio != null && uio.getData() != null) {
                        ARouter.getInstance().build("/MsgRouter/MR_MSGCHAT")
                                .withString("userId", "example_service")
                                .withString("nickname","示例科技有限公司")
                                .navigation();
                    } else {
                        ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
                        ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
                    }
                }

            }
        });

        View shopCart = ui.gButtonHasBoDraw(mContext, "购物车", 0xff666666, 26, R.mipmap.ic_detail_store, 7);
        left.addView(shopCart);
        // The cart button has no handler here; RouterConfig.goToPath wires its navigation.
        RouterConfig.goToPath(shopCart,  "/GoodsRouter/SHOPCAR");

        // Captured as final so the collect, add-to-cart and buy-now listeners can use the same
        // arguments bundle.
        final Bundle bundle = getArguments();
        View goodsCollectoin = ui.gButtonHasBoDraw(mContext, "收藏", 0xff666666, 26, R.mipmap.ic_detail_colletion, 7);
        collectionTV = (TextView) goodsCollectoin.findViewById(R.id.btn);
        collectoinIV=(ImageView) goodsCollectoin.findViewById(R.id.imageview);
        if (bundle != null) {
            // The initial label and icon follow is_collected == 1. A non-null bundle is assumed to
            // hold non-null data with goods info.
            GoodsDetailPojo.GoodsDetailData data = (GoodsDetailPojo.GoodsDetailData) bundle.getSerializable("data");
            collectionTV.setText(data.getGoods_info().getIs_collected() == 1 ? "已收藏" : "收藏");
            collectoinIV.setImageResource(data.getGoods_info().getIs_collected() == 1 ?
                    R.mipmap.ic_collected : R.mipmap.ic_detail_colletion);
        }
        goodsCollectoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundle != null) {
                    GoodsDetailPojo.GoodsDetailData serializable = (GoodsDetailPojo.GoodsDetailData) bundle.getSerializable("data");
                    // The goods id comes from the activity intent, not from the data object;
                    // without that extra, a tap does nothing.
                    if (getActivity().getIntent().hasExtra("goods_id")) {
                        // Which request is sent depends on the label on screen: "收藏" sends the
                        // collect request, and any other text sends the uncollect request.
                        if (collectionTV.getText().toString().equals("收藏")) {
                            didAddGoodsCollection(getActivity().getIntent().getStringExtra("goods_id"));
                        } else {
                            didUnGoodsCollection(getActivity().getIntent().getStringExtra("goods_id"));
                        }
                    }
                }
            }
        });
        left.addView(goodsCollectoin);

        TextView addShopcart = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1, null, Gravity.NO_GRAVITY), "加入购物车", Gravity.CENTER, Color.WHITE);
        addShopcart.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        addShopcart.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        parent.addView(addShopcart);
        addShopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the collect listener, this one does not check bundle for null before
                // reading from it.
                GoodsDetailPojo.GoodsDetailData data = (GoodsDetailPojo.GoodsDetailData) bundle.getSerializable("data");
                // Goods with a spec list open the spec selection view. Tag 0 here and tag 1 in the
                // buy-now handler tell the two buttons apart. Goods without a spec list are added
                // directly with quantity "1" and an empty key.
                if (data != null && data.getSpec_list() != null) {
                    GoodsDetailSpecificationSelectionViewHolder viewHa = new GoodsDetailSpecificationSelectionViewHolder(mContext, null);
                    viewHa.setAuth(GoodsScene_goods_Fragment.this);
                    viewHa.setData(data);
                    viewHa.setTag(0);
                    viewHa.show();
                } else {
                    if (getActivity().getIntent().hasExtra("goods_id")) {
                        // didAddShortCart takes the arguments as (goods_id, number, key), so "1"
                        // is the quantity and "" is the key.
                        didAddShortCart(getActivity().getIntent().getStringExtra("goods_id"), "1", "");
                    }
                }
            }
        });
        TextView buy = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1, null, Gravity.NO_GRAVITY), "立即购买", Gravity.CENTER, Color.WHITE);
        buy.setBackgroundColor(0xffff9f2e);
        buy.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        parent.addView(buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailPojo.GoodsDetailData data = (GoodsDetailPojo.GoodsDetailData) bundle.getSerializable("data");
                // Uses the same spec-list decision as add-to-cart, but passes tag 1 to the
                // selection view.
                if (data != null && data.getSpec_list() != null) {
                    GoodsDetailSpecificationSelectionViewHolder viewHa = new GoodsDetailSpecificationSelectionViewHolder(mContext, null);
                    viewHa.setAuth(GoodsScene_goods_Fragment.this);
                    viewHa.setData(data);
                    viewHa.setTag(1);
                    viewHa.show();
                } else {
                    if (getActivity().getIntent().hasExtra("goods_id")) {
                        // didBuyNow takes the arguments as (goods_id, key, number), the reverse of
                        // didAddShortCart, so here "" is the key and "1" is the quantity.
                        didBuyNow(getActivity().getIntent().getStringExtra("goods_id"), "", "1");
                    }
                }
            }
        });
    }

    /**
     * Sends the uncollect request through the same addToShopcart endpoint that the cart and
     * collect calls use; the getHashMap pair ("goods","uncollect") and collect_type "goods" tell
     * these calls apart.
     */
    private void didUnGoodsCollection(String goods_id) {
        UserInfoPojo uio = getUserInfo();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("goods", "uncollect");
            params.put("collect_type", "goods");
            params.put("user_id", uio.getData().getId());
            params.put("collect_id", goods_id);
            // The parameters are passed through RxNet.getSignMap before sending; the subscriber
            // below handles the reply.
            RxNet.request(getActivity(),
                    RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any transport or parsing failure shows only a generic toast, and the
                            // label stays unchanged.
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            // Success is an errcode equal to the string "200"; any other code
                            // shows the server's msg. On success the label goes back to "收藏", so
                            // the next tap collects again.
                            if (basePojo.getErrcode().equals("200")) {
                                ToastUtils.showShort(mContext, "取消收藏成功!");
                                GoodsScene_goods_Fragment.this.collectionTV.setText("收藏");
                                collectoinIV.setImageResource(R.mipmap.ic_detail_colletion);
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

    /**
     * Public because code outside this listener may call it with a chosen quantity and spec key.
     */
    public void didAddShortCart(String goods_id, String number, String key) {
        UserInfoPojo uio = getUserInfo();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("cart", "addtocart");
            params.put("goods_id", goods_id);
            params.put("num", number);
            params.put("key", key);
            params.put("buyer_id", uio.getData().getId());
            // is_rented comes from the host GoodsDetailActivity through getAct, so this method
            // relies on the fragment being hosted there.
            params.put("is_rented", getAct(GoodsDetailActivity.class).getIs_rent() + "");
            RxNet.request(getActivity(),
                    RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            // On success only a toast is shown; no cart count or view on this page
                            // is updated.
                            if (basePojo.getErrcode().equals("200")) {
                                ToastUtils.showShort(mContext, "添加购物车成功!");
                            }else {
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

    /**
     * Mirror of didUnGoodsCollection, using the ("goods","collect") pair and the same endpoint.
     */
    public void didAddGoodsCollection(String goods_id) {
        UserInfoPojo uio = getUserInfo();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("goods", "collect");
            params.put("collect_type", "goods");
            params.put("user_id", uio.getData().getId());
            params.put("collect_id", goods_id);
            RxNet.request(getActivity(),
                    RxNet.registerApiService(InitAndGoodsApi.class).addToShopcart(RxNet.getSignMap(params)),
                    new Subscriber<BasePojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(BasePojo basePojo) {
                            if (basePojo.getErrcode().equals("200")) {
                                ToastUtils.showShort(mContext, "收藏商品成功!");
                                // Setting the label to "已收藏" is what makes the next tap on the
                                // collect button send the uncollect request.
                                GoodsScene_goods_Fragment.this.collectionTV.setText("已收藏");
                                collectoinIV.setImageResource(R.mipmap.ic_collected);
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

    /**
     * Requests a checkout quote through buyNow. The reply type is GoodsClacPojo rather than
     * BasePojo, because its data is forwarded to the order page.
     */
    public void didBuyNow(String goods_id, String key, String number) {
        UserInfoPojo uio = getUserInfo();
        if (uio != null && uio.getData() != null) {
            Map<String, String> params = getHashMap("checkout", "buynow");
            params.put("buyer_id", uio.getData().getId());
            params.put("goods_id", goods_id);
            // Like add-to-cart, this sends the rental flag of the host GoodsDetailActivity, so the
            // quote matches the rent or buy mode shown there.
            params.put("is_rented", getAct(GoodsDetailActivity.class).getIs_rent() + "");
            params.put("key", key);
            params.put("num", number);

            RxNet.request(getActivity(),
                    RxNet.registerApiService(InitAndGoodsApi.class).buyNow(RxNet.getSignMap(params)),
                    new Subscriber<GoodsClacPojo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort(ArgoShareApplication.getContext(), "数据加载失败!");
                        }

                        @Override
                        public void onNext(GoodsClacPojo basePojo) {
                            if (basePojo.getErrcode().equals("200")) {
                                // On success the app opens the confirm-order route with the goods
                                // id, type "buynow" and the reply data as the serializable extra
                                // "obj"; on failure it stays on this page and shows the server's
                                // message.
                                ARouter.getInstance().build("/GoodsRouter/CONFIRMORDER")
                                        .withString("goods_id", goods_id)
                                        .withString("type", "buynow")
                                        .withSerializable("obj", basePojo.getData())
                                        .navigation();
                            }else{
                                ToastUtils.showShort(ArgoShareApplication.getContext(), basePojo.getMsg());
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(ArgoShareApplication.getContext(), "请先登录!");
            ARouter.getInstance().build("/UserRouter/LOGIN").navigation();
        }
    }

}
