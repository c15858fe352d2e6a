/*
 * Builds and runs a scrollable form for publishing or editing a product: category, an optional
 * spec group with selectable chips, name, selling point, price, stock, up to five images, shipping
 * address and shipping cost. initView creates every view, then the presenter, then the EventBus
 * registration, so the event handlers, initData and initAdress must only run after it, and
 * unRegist must be called to stop delivery. Category, address and spec choices made on other
 * screens arrive as EventBus events that write into the views' text, tags and content
 * descriptions, while spec entries accumulate in attrTemp. The toolbar's publish button reads
 * those same views back, validates them in order and hands the values to the presenter.
 */
package com.brimetro.zuzifresh.user.publicsh.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.alertcontroller.BGAAlertAction;
import cn.bingoogolapple.alertcontroller.BGAAlertController;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.brimetro.zuzifresh.ArgoShareApplication;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.DidGoodsAttrUpdateEvent;
import com.brimetro.zuzifresh.event.SelectedAttrEvent;
import com.brimetro.zuzifresh.event.TypeSelectedEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.net.pojo.user.PublicshSelectedTypePojo;
import com.brimetro.zuzifresh.net.pojo.user.PublishInfoPojo;
import com.brimetro.zuzifresh.net.pojo.user.TakeImageList;
import com.brimetro.zuzifresh.ui.widget.flowlayout.AutoFlowLayout;
import com.brimetro.zuzifresh.ui.widget.flowlayout.FlowAdapter;
import com.brimetro.zuzifresh.user.publicsh.PublicshGoodsActivity;
import com.brimetro.zuzifresh.user.publicsh.presenter.PublicshGoodsPresenter;
import com.brimetro.zuzifresh.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseViewHolder;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * initView and initToolBar below override BaseActViewHolder hooks to build the content and the
 * toolbar.
 */
public class PublicshGoodsViewHolder extends BaseActViewHolder {
    /**
     * Editable fields read by the publish handler; initData and the TypeSelectedEvent handler also
     * write into them.
     */
    private EditText publicNameET, goodsSpecitalET, goodPriceET, goodsCountET, shipingPriceET;

    /**
     * Spec group id, name and per-item entries built up by the attribute events and initData; the
     * publish handler requires at least one entry whenever spec_id is set, and getArrayJson turns
     * the entries into JSON.
     */
    private AttrTemp attrTemp = new AttrTemp();

    public AttrTemp getAttrTemp() {
        return attrTemp;
    }

    /**
     * Right-hand label of the address row; its tag holds the LocationPojo that publish sends, and
     * a null tag or the prompt text means no address has been chosen.
     */
    private TextView addressTV;
    /**
     * Created in initView after the views exist, so getPresenter returns null before then.
     */
    private PublicshGoodsPresenter presenter;
    /**
     * Spec row, chip container, label and arrow, all hidden until a spec group comes from
     * SelectedAttrEvent or initData.
     */
    private View attrParentView;
    private LinearLayout attrParentLayout;
    private TextView attrParentLabel;
    private ImageView attrParentArrow;

    public PublicshGoodsViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);

    }

    public PublicshGoodsPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected View initView() {
        NestedScrollView root = new NestedScrollView(mContext);
        root.setBackgroundColor(0xfff3f3f3);
        root.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null, 0));
        if (attrTemp == null) {
            attrTemp = attrTemp;
        }

        // base is the scroll view's single child, since a NestedScrollView may hold only one
        // direct child; every section is added to it in on-screen order.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        root.addView(base);
        addPadding(base);
        initBaseInfo(base);
        addPadding(base);
        initImageUpload(base);
        initAddressL(base);
        initWarnL(base);
        // The presenter and the EventBus registration come after every view the handlers touch has
        // been built, so no handler runs against an unbuilt field.
        presenter = new PublicshGoodsPresenter(this);
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * Pairs with the register call in initView; until it runs, EventBus keeps a reference to this
     * holder and keeps delivering events to it.
     */
    public void unRegist() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three plain after-sales lines; only the heading gets a top padding, the larger size 44 and
     * the darker color, the other two use size 38.
     */
    private void initWarnL(LinearLayout base) {
        base.addView(getItem(44, "售后保障", (int) (UIUtils.getWR(mContext, 0.0185f)), 0xff333333));
        base.addView(getItem(38, "发票: 无", 0, 0xff666666));
        base.addView(getItem(38, "退换货： 由于蔬菜的特殊性，暂不支持退换货！", 0, 0xff666666));

    }

    /**
     * Builds a full-width gray text row. topMargin is applied as top padding, not as a margin, and
     * a textColor of 0 keeps the 0xff666666 default passed to gTextView.
     */
    private TextView getItem(int sizePx, String text, int topMargin, int textColor) {
        TextView tv = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL), text, 16, 0xff666666);
        ui.setPadding(tv, new Rect((int) (UIUtils.getWR(mContext, 0.037f)), topMargin, 0, (int) (UIUtils.getWR(mContext, 0.0185f))));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, sizePx));
        if (textColor != 0) {
            tv.setTextColor(textColor);
        }
        tv.setBackgroundColor(0xfff3f3f3);
        return tv;
    }

    /**
     * Adds the shipping-address section: a heading, a tappable address row and the optional
     * shipping cost field.
     */
    private void initAddressL(LinearLayout base) {
        TextView uploadLabel = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL), "发货地址", 16, 0xff666666);
        ui.setPadding(uploadLabel, new Rect((int) (UIUtils.getWR(mContext, 0.037f)), (int) (UIUtils.getWR(mContext, 0.0185f)), 0, (int) (UIUtils.getWR(mContext, 0.0185f))));
        uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        uploadLabel.setBackgroundColor(0xfff3f3f3);
        base.addView(uploadLabel);

        LeftTextRightTextBuilder nameBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel2Gravity(Gravity.RIGHT)
                .setLabel1LayoutParamsWidget(0.26f)
                .setLabel1TextAndColor("发货地址", 0xff333333)
                .setLabel2TextAndColor("请选择地址", 0xff666666)
                .setRootLayoutPadding(new Rect((int) (UIUtils.getWR(mContext, 0.037f)), (int) (UIUtils.getWR(mContext, 0.037f)), (int) (UIUtils.getWR(mContext, 0.037f)), (int) (UIUtils.getWR(mContext, 0.037f))))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setRootLayoutParams(-1, -2);
        // Tapping the row opens the address list; this holder learns of a choice only through the
        // AddressEvent handler, not from this call.
        nameBuilder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/UserRouter/ADDRESSLIST").withString("inTag", "confirmOrder").navigation();
            }
        });
        // addressTV is the builder's second label, later read by publish and written by initData,
        // initAdress and the AddressEvent handler.
        addressTV = nameBuilder.getLabe2();
        base.addView(nameBuilder.build());

        addLineMatch(base);

        LeftTextRightEditHavStarBuilder shipPriceBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("运费金额")
                .isShowStar(false)
                .setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false)
                .setEditHint("请输入运费金额(元)(选填)")
                .setLabelParams((int) (UIUtils.getWR(mContext, 0.2f)), -2)
                .setEditTextParams(-1, -2);
        shipPriceBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        // Typed characters are limited to digits and '.'; the value is not parsed here, and the
        // publish handler only checks it for emptiness.
        shipPriceBuilder.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        shipPriceBuilder.getEditText().setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        shipingPriceET = shipPriceBuilder.getEditText();
        base.addView(shipPriceBuilder.build());
    }


    /**
     * Adds the image section: a heading and a five-column grid whose content is the adapter's
     * list, seeded by initImageAdapter with the add placeholder.
     */
    private void initImageUpload(LinearLayout parent) {
        TextView uploadLabel = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(-1, -2, null, Gravity.CENTER_VERTICAL), "", 16, 0xff333333);
        ui.setPadding(uploadLabel, new Rect((int) (UIUtils.getWR(mContext, 0.037f)), (int) (UIUtils.getWR(mContext, 0.037f)), 0, (int) (UIUtils.getWR(mContext, 0.0277f))));
        uploadLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        uploadLabel.setBackgroundColor(0xffffffff);
        uploadLabel.setText(Html.fromHtml("<font color='#333333'>商品主图</font><font color='#333333'><small>(至少上传两张图)</small> </font>"));
        parent.addView(uploadLabel);

        // Must exist before initImageAdapter runs, since that call hands it its first list, and
        // before addImageToRecyclerView, which ignores images while the adapter is null.
        uploadAdapter = new UploadImageListRecyclerViewAdapter();


        RecyclerView mRecyclerViewAm = new RecyclerView(mContext);
        mRecyclerViewAm.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerViewAm.setBackgroundColor(0xffffffff);
        mRecyclerViewAm.setAdapter(uploadAdapter);
        mRecyclerViewAm.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        ui.setPadding(mRecyclerViewAm, new Rect((int) (UIUtils.getWR(mContext, 0.037f)), 0, (int) (UIUtils.getWR(mContext, 0.037f)), 0));
        // Five columns match the five-image cap, so a full list fills exactly one row.
        mRecyclerViewAm.setLayoutManager(new GridLayoutManager(mContext, 5, OrientationHelper.VERTICAL, false));
        parent.addView(mRecyclerViewAm);

        initImageAdapter();
    }


    /**
     * Created in initImageUpload; null until initView has run.
     */
    private UploadImageListRecyclerViewAdapter uploadAdapter;

    /**
     * Adds each picked image by its compressed path; each goes to the front of the grid, so a
     * batch ends up in reverse order.
     */
    public void addImageToRecyclerView(ArrayList<TImage> path) {
        for (int i = 0; i < path.size(); i++) {
            addImageToRecyclerView(path.get(i).getCompressPath());
        }
    }

    /**
     * Same as the method above but uses each image's uncompressed original path.
     */
    public void addImageToRecyclerView2(ArrayList<TImage> path) {
        for (int i = 0; i < path.size(); i++) {
            addImageToRecyclerView(path.get(i).getOriginalPath());
        }
    }

    /**
     * Inserts one deletable image at the front of the list. The add placeholder always sits last,
     * because images are inserted at index 0 and the delete handler appends the placeholder at the
     * end.
     */
    private void addImageToRecyclerView(String path) {
        if (uploadAdapter != null) {
            int maxCount = 5;

            TakeImageList takeImageList = new TakeImageList();
            takeImageList.setCanAdd(false);
            takeImageList.setCanDelete(true);
            takeImageList.setImgPath(path);

            // With four images plus the placeholder, index 4 is the placeholder, which is dropped
            // so the new image makes five; with five images, the image at the end, the earliest
            // inserted, is replaced.
            if (maxCount == uploadAdapter.getTakeImageLists().size()) {
                uploadAdapter.getTakeImageLists().remove(4);
            }

            uploadAdapter.setTakeImageList(takeImageList);

        }
    }

    public UploadImageListRecyclerViewAdapter getUploadAdapter() {
        return uploadAdapter;
    }

    /**
     * Seeds the adapter with a lone add placeholder: its empty path keeps it out of both counting
     * methods, add is enabled and no delete button is shown.
     */
    private void initImageAdapter() {
        List<TakeImageList> takeImageLists = new ArrayList<>();
        TakeImageList takeImageList = new TakeImageList();
        takeImageList.setImgPath("");
        takeImageList.setCanAdd(true);
        takeImageList.setCanDelete(false);
        takeImageLists.add(takeImageList);

        uploadAdapter.setTakeImageList(takeImageLists);
    }

    /**
     * Sets compression on the activity's TakePhoto to at most 100 * 1024 = 102400 bytes and 960
     * pixels, then offers cancel, gallery or camera. mContext must be a PublicshGoodsActivity for
     * these casts to succeed.
     */
    public void showImageSelected() {
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(960).create();
        castAct(mContext, PublicshGoodsActivity.class).getTakePhoto().onEnableCompress(compressConfig, false);
        BGAAlertController alertController = new BGAAlertController(castAct(mContext),
                "",
                "",
                BGAAlertController.AlertControllerStyle.Alert);
        alertController.addAction(new BGAAlertAction(
                "取消",
                BGAAlertAction.AlertActionStyle.Cancel,
                new BGAAlertAction.Delegate() {
                    @Override
                    public void onClick() {

                    }
                }));
        alertController.addAction(new BGAAlertAction(
                "从相册选择",
                BGAAlertAction.AlertActionStyle.Default,
                new BGAAlertAction.Delegate() {
                    @Override
                    public void onClick() {
                        // The gallery limit is the number of free slots, e.g. three images already
                        // chosen allow 5 - 3 = 2 more.
                        castAct(mContext, PublicshGoodsActivity.class).getTakePhoto().onPickMultiple(uploadAdapter.getCurrentTotal());

                    }
                }));
        alertController.addAction(new BGAAlertAction(
                "从相机拍照",
                BGAAlertAction.AlertActionStyle.Default,
                new BGAAlertAction.Delegate() {
                    @Override
                    public void onClick() {
                        // Each capture goes to a new file under the application's image directory,
                        // named by the current time in milliseconds.
                        Uri uri = Uri.fromFile(new File(ArgoShareApplication.getImgPathParent() + "/" + System.currentTimeMillis() + ".jpg"));
                        castAct(mContext, PublicshGoodsActivity.class).getTakePhoto().onPickFromCapture(uri);
                    }
                }));
        alertController.show();
    }

    /**
     * Runs on the posting thread, since no threadMode is given. A non-empty tag marks a chosen
     * address: its pojo becomes the row's tag, which the publish handler casts to LocationPojo. An
     * empty tag resets the row to the prompt with a null tag, which publish rejects.
     */
    @Subscribe
    public void onEventMainThread(AddressEvent o) {
        if (o.getMsgObj() != null) {
            AddressObj obj = o.getMsgObj();
            if (!TextUtils.isEmpty(obj.getTag())) {
                addressTV.setGravity(Gravity.LEFT);
                addressTV.setTag(obj.getPojo());
                addressTV.setText(obj.getAddressDetail());
            } else {
                addressTV.setGravity(Gravity.RIGHT);
                addressTV.setText("请选择地址");
                addressTV.setTag(null);
            }
        }

    }


    /**
     * An empty attr id means no spec group: spec_id is cleared and the spec row, chips and both
     * divider lines are hidden, while entries already in attrTempItems stay as they are; publish
     * only demands entries while spec_id is set.
     */
    @Subscribe
    public void onEventMainThread(SelectedAttrEvent o) {
        if (!TextUtils.isEmpty(o.getAttrId())) {
            didEditAttrEvent(o.getAttrId(), o.getAttrName(), o.getAttrs());
        } else {
            attrTemp.spec_id = null;
            attrParentView.setVisibility(View.GONE);
            attrParentLayout.setVisibility(View.GONE);
            attrParentLine1.setVisibility(View.GONE);
            attrParentLine2.setVisibility(View.GONE);
        }
    }

    /**
     * Records the chosen spec group in attrTemp and rebuilds the chips from attrs. Entries already
     * in attrTempItems are cleared, since the rebuilt chips all start inactive.
     */
    private void didEditAttrEvent(String attrId, String attrName, final List<PublicshSelectedTypePojo.PublishSelectAttrListItem> attrs) {
        attrTemp.spec_id = attrId;
        attrTemp.spect_name = attrName;
        if (attrTemp.attrTempItems != null) {
            attrTemp.attrTempItems.clear();
        }
        attrParentView.setVisibility(View.VISIBLE);
        attrParentLayout.setVisibility(View.VISIBLE);
        attrParentLine1.setVisibility(View.VISIBLE);
        attrParentLine2.setVisibility(View.VISIBLE);
        attrParentLabel.setText(attrName);

        // Turns the row's arrow by 90 degrees to show the chips are expanded, and fixes it at 50
        // by 50 pixels.
        attrParentArrow.animate().rotation(90);
        attrParentArrow.setLayoutParams(ui.gLinearLayoutParams(50, 50, new Rect(0, 0, 0, 0),
                Gravity.CENTER_VERTICAL));

        ui.setPadding(attrParentLayout,
                new Rect(UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28),
                        UIUtils.getWR1080P(mContext, 28), UIUtils.getWR1080P(mContext, 28)));

        // Old chips are removed before the new adapter fills the layout, so switching groups never
        // mixes chips from two groups.
        attrLayout.clearViews();
        attrLayout.setAdapter(new FlowAdapter(attrs) {
            @Override
            public View getView(int position) {
                // Each chip stores its spec_key as content description, which setAttrIsEdit uses
                // to find it; the first chip gets a smaller left margin than the rest.
                PublicshSelectedTypePojo.PublishSelectAttrListItem temp = (PublicshSelectedTypePojo.PublishSelectAttrListItem) getItem(position);
                TextView label = (TextView) ui.gTextView(mContext,
                        ui.gLinearLayoutParams(-2, -2,
                                new Rect(position == 0 ? (int) (UIUtils.getWR(mContext, 0.0092f)) : (int) (UIUtils.getWR(mContext, 0.037f)), 0, 0, 0),
                                Gravity.CENTER_VERTICAL)
                        , "" + temp.getSpec_key_name(), 16, 0xffffffff);
                label.setContentDescription(temp.getSpec_key());
                label.setPadding(UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10),
                        UIUtils.getWR1080P(mContext, 40), UIUtils.getWR1080P(mContext, 10));
                // The non-activated background is built from white and the primary color, the
                // activated one is a primary-colored rectangle; text is white when activated and
                // primary otherwise, so a chip with a saved entry stands out.
                label.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_activated},
                        new int[]{android.R.attr.state_activated},
                        ui.gGradientDrawable(0, 0xffffffff, 1, mContext.getResources().getColor(R.color.colorPrimary), 10),
                        ui.gGradientDrawableRectangle(mContext.getResources().getColor(R.color.colorPrimary), 10)));
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
                int[] colors = new int[]{0xffffffff, mContext.getResources().getColor(R.color.colorPrimary)};
                int[][] states = new int[][]{{android.R.attr.state_activated},
                        {-android.R.attr.state_activated}};
                label.setTextColor(new ColorStateList(states, colors));
                return label;
            }

        });
        // Tapping a chip opens the attribute screen with isEdit 1 and the saved entry when the
        // chip is activated, or isEdit 0 and an empty string otherwise. This listener does not
        // change the chip's activated state; only setAttrIsEdit does.
        attrLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes attrs directly, which works because the adapter was built from
                // the same list in the same order.
                PublicshSelectedTypePojo.PublishSelectAttrListItem temp = (PublicshSelectedTypePojo.PublishSelectAttrListItem) attrs.get(position);
                ARouter.getInstance().build("/UserRouter/PUBLISHATTR").
                        withInt("isEdit", v.isActivated() ? 1 : 0).
                        withString("key", temp.getSpec_key()).
                        withString("name", temp.getSpec_key_name()).
                        withSerializable("obj", !v.isActivated() ? "" : attrTemp.attrTempItems.get(findAttr(temp.getSpec_key()))).
                        navigation();
            }
        });

    }

    /**
     * Category row's right label: text is the category name, tag the cat_id string that publish
     * requires, content description the category_id that publish sends.
     */
    private TextView typeTV;

    /**
     * Chip layout for the current spec group; each child's content description is its spec_key.
     */
    private AutoFlowLayout attrLayout;
    private View attrParentLine1, attrParentLine2;

    /**
     * Sets the category, then pre-fills name, selling point, price and stock from the event only
     * where the event has a value and the field is still empty, so text the user typed is not
     * overwritten. The ids are appended to "" so the tag and description are strings, which is
     * what the publish handler casts them to.
     */
    @Subscribe
    public void onEventMainThread(TypeSelectedEvent o) {
        if (o != null) {
            typeTV.setText(o.getCat_name());
            typeTV.setTag(o.getCat_id() + "");
            typeTV.setContentDescription(o.getCategory_id() + "");
            if (!TextUtils.isEmpty(o.getGoods_name())) {
                String goodsName = publicNameET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsName)) {
                    publicNameET.setText(o.getGoods_name());
                    publicNameET.setSelection(publicNameET.getText().length());
                }
            }

            if (!TextUtils.isEmpty(o.getShort_desc())) {
                String goodsSpectial = goodsSpecitalET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsSpectial)) {
                    goodsSpecitalET.setText(o.getShort_desc());
                }
            }

            if (!TextUtils.isEmpty(o.getGoods_price())) {
                String goodsPrice = goodPriceET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsPrice)) {
                    goodPriceET.setText(o.getGoods_price());
                }
            }

            if (!TextUtils.isEmpty(o.getStock())) {
                String goodsCount = goodsCountET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsCount)) {
                    goodsCountET.setText(o.getStock());
                }
            }


        }
    }


    /**
     * Applies an attribute edit: operation 0 adds an entry and activates its chip, 1 rewrites an
     * existing entry, 2 removes it and deactivates the chip; any other value is ignored.
     */
    @Subscribe
    public void onEventMainThread(DidGoodsAttrUpdateEvent o) {
        switch (o.getOpear()) {
            case 0:
                addAttrList(o.getAttrKey(), o.getAttrKeyName(), o.getStock(), o.getPrice(), o.getAttrImage());
                break;
            case 1:
                updateAttr(o.getAttrKey(), o.getAttrKeyName(), o.getStock(), o.getPrice(), o.getAttrImage());
                break;
            case 2:
                delAttrByKey(o.getAttrKey());
                break;
        }
    }
    /**
     * 更新属性
     */
    private void updateAttr(String spect_name, String key_name, String store_count, String price, String spec_img) {
        // Looks the entry up by the event's attr key, and an unknown key leaves everything
        // unchanged. key_name is rebuilt in the same group:item form as addAttrList, and the
        // chip's state is not touched.
        int index = findAttr(spect_name);
        if (index != -1) {
            AttrTempItem item = attrTemp.attrTempItems.get(index);
            item.key_id=spect_name;
            item.key_name=attrTemp.spect_name+":"+key_name;
            item.spec_img=spec_img;
            item.store_count=store_count;
            item.price=price;
        }
    }

    /**
     * 从规格列表删除属性
     */
    private void delAttrByKey(String spect_key) {
        // The chip is deactivated even when no entry was found for the key.
        int index = findAttr(spect_key);
        if (index != -1) {
            attrTemp.attrTempItems.remove(index);
        }

        setAttrIsEdit(spect_key, false);
    }

    /**
     * 往规格列表添加属性
     */
    private void addAttrList(String spect_key, String spect_name, String store_count, String price, String spec_img) {

        // Entries are appended without looking for one with the same key, and findAttr returns the
        // first match.
        if(attrTemp.attrTempItems==null){
            attrTemp.attrTempItems=new ArrayList<>();
        }
        // key_name is stored as the group name, a colon and the item name, e.g. group "Weight" and
        // item "500g" give "Weight:500g".
        AttrTempItem temp=new AttrTempItem();
        temp.key_id=spect_key;
        temp.key_name=attrTemp.spect_name+":"+spect_name;
        temp.spec_img=spec_img;
        temp.store_count=store_count;
        temp.price=price;
        attrTemp.attrTempItems.add(temp);

        setAttrIsEdit(spect_key, true);
    }

    /**
     * Sets the activated state on the first chip whose content description equals the key, which
     * switches its background and text color; no chip changes when none matches.
     */
    private void setAttrIsEdit(String spect_key, boolean b) {
        for (int i = 0; i < attrLayout.getChildCount(); i++) {
            View child = attrLayout.getChildAt(i);
            String key = (String) child.getContentDescription();
            if (key.equals(spect_key)) {
                child.setActivated(b);
                break;
            }
        }
    }


    /**
     * 在规格列表找对应的属性，找不到返回-1
     */
    private int findAttr(String spect_name) {

        // Linear scan comparing key_id; a null list also yields -1.
        if (attrTemp.attrTempItems != null) {
            for (int j = 0; j < attrTemp.attrTempItems.size(); j++) {
                if (attrTemp.attrTempItems.get(j).key_id.equals(spect_name)) {

                    return j;
                }
            }
        }
        return -1;

    }


    /**
     * Builds the upper block in screen order: category row, the hidden spec row with its two
     * divider lines and chip container, then the name, selling point, price and stock fields.
     */
    private void initBaseInfo(LinearLayout base) {
        LeftTextRightTextBuilder typeBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("产品分类", 0xff1e1e1e)
                .setLabel2TextAndColor("请选择产品 分类", 0xff999999)
                .setRootLayoutPadding(new Rect((int) (UIUtils.getWR(mContext, 0.037f)), 0, (int) (UIUtils.getWR(mContext, 0.037f)), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.1333f)));
        View view = typeBuilder.build();
        typeTV = typeBuilder.getLabe2();
        base.addView(view);
        // Tapping the category row routes to the type selection screen; its choice is taken in
        // only by the TypeSelectedEvent handler.
        RouterConfig.goToPath(view, "/UserRouter/PUBLICSTTYPESELECT");

        addLineMatch(base);


        LeftTextRightTextBuilder ruleBuilder = new LeftTextRightTextBuilder(mContext)
                .create()
                .setLabel1TextAndColor("产品规格", 0xff1e1e1e)
                .setLabel2TextAndColor("请填写产品规格", 0xff999999)
                .setRootLayoutPadding(new Rect((int) (UIUtils.getWR(mContext, 0.037f)), 0, (int) (UIUtils.getWR(mContext, 0.037f)), 0))
                .isShowArrow(true)
                .setLabelTextSize(44)
                .setLabel2TextSize(44)
                .setRootLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.1333f)));
        attrParentView = ruleBuilder.build();
        attrParentView.setVisibility(View.GONE);

        attrParentLabel = ruleBuilder.getLabel();
        // The arrow is found by R.id.arrow inside the builder's layout so that didEditAttrEvent
        // can rotate and resize it.
        attrParentArrow = (ImageView) attrParentView.findViewById(R.id.arrow);

        base.addView(attrParentView);

        attrParentLine1 = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.0018f)), null), 0xffcccccc);
        base.addView(attrParentLine1);

        attrParentLayout = ui.gLinearLayout(mContext, 0, 0, 0);
        attrParentLayout.setVisibility(View.GONE);
        attrParentLayout.setLayoutParams(ui.gLinearLayoutParams(-1, -2, null));
        base.addView(attrParentLayout);

        attrLayout = new AutoFlowLayout<>(mContext);
        // Multi-checked so several chips can be active at once, one per saved spec entry.
        attrLayout.setMultiChecked(true);
        attrParentLayout.addView(attrLayout);

        attrParentLine2 = ui.gLineView(mContext, ui.gLinearLayoutParams(-1, (int) (UIUtils.getWR(mContext, 0.0018f)), null), 0xffcccccc);
        base.addView(attrParentLine2);

        attrParentLine1.setVisibility(View.GONE);
        attrParentLine2.setVisibility(View.GONE);


        LeftTextRightEditHavStarBuilder nameBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("产品名称")
                .isShowStar(false)
                .setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false)
                .setEditHint("还能输入20字")
                .setLabelParams((int) (UIUtils.getWR(mContext, 0.2f)), -2)
                .setEditTextParams(-1, -2);
        nameBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        // Hard cap of 20 characters, matching the hint; the selling point field below is capped at
        // 40 the same way.
        nameBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        publicNameET = nameBuilder.getEditText();
        base.addView(nameBuilder.build());

        addLineMatch(base);

        LeftTextRightEditHavStarBuilder hotBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("产品卖点")
                .isShowStar(false)
                .setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false)
                .setEditHint("还能输入40字(选填)")
                .setLabelParams((int) (UIUtils.getWR(mContext, 0.2f)), -2)
                .setEditTextParams(-1, -2);
        hotBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        hotBuilder.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        goodsSpecitalET = hotBuilder.getEditText();
        goodsSpecitalET.setPadding(0, 0, UIUtils.getWR1080P(mContext, 40), 0);
        base.addView(hotBuilder.build());

        addLineMatch(base);
        LeftTextRightEditHavStarBuilder priceBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("一口价")
                .isShowStar(false)
                .setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false)
                .setEditHint("请输入价格(元)")
                .setLabelParams((int) (UIUtils.getWR(mContext, 0.2f)), -2)
                .setEditTextParams(-1, -2);
        priceBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        priceBuilder.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        priceBuilder.getEditText().setKeyListener(DigitsKeyListener.getInstance(".0123456789"));
        base.addView(priceBuilder.build());
        goodPriceET = priceBuilder.getEditText();

        addLineMatch(base);

        LeftTextRightEditHavStarBuilder countBuilder = new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("库存数量")
                .isShowStar(false)
                .setLabelTextColor(0xff333333)
                .setEditColor(0xff333333)
                .setEditTextLRMargin(0, 0)
                .setEditHintColor(0xff666666)
                .isShowArrow(false)
                .setEditHint("请输入库存数量")
                .setLabelParams((int) (UIUtils.getWR(mContext, 0.2f)), -2)
                .setEditTextParams(-1, -2);
        countBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        // Stock accepts plain digits only, while price accepts digits and '.' like the shipping
        // cost.
        countBuilder.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        goodsCountET = countBuilder.getEditText();
        base.addView(countBuilder.build());


    }


    /**
     * Sets the title and turns the right toolbar text into the publish button.
     */
    @Override
    protected void initToolBar(View toolbar) {
        setTitle("发布产品");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("发布");
        // Checks fields in this order and stops at the first failure with a toast: category, spec
        // entries when a spec group is set, name, price, stock, shipping address, then at least
        // two images. Selling point and shipping cost are optional, and an empty cost is sent as
        // "0".
        getToolbarHolder().getTv_Rtitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) typeTV.getTag();
                // category_id is read from the content description, which TypeSelectedEvent fills
                // and initData sets to an empty string.
                String category_id = (String) typeTV.getContentDescription();
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择蔬菜分类!");
                    return;
                } else if (!TextUtils.isEmpty(getAttrTemp().spec_id) && (getAttrTemp().attrTempItems == null || getAttrTemp().attrTempItems.size() == 0)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "至少填一个产品规格!");
                    return;
                }

                String goodsName = publicNameET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsName)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入产品名称!");
                    return;
                }
                String goodsSpectial = goodsSpecitalET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsSpectial)) {
                    goodsSpectial = "";
                }
                String goodsPrice = goodPriceET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsPrice)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入产品价格!");
                    return;
                }
                String goodsCount = goodsCountET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsCount)) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请输入产品库存!");
                    return;
                }


                String address = addressTV.getText().toString().trim();
                LocationPojo locationPojo = (LocationPojo) addressTV.getTag();
                // Both tag and text are checked: text still containing the prompt counts as no
                // address, even when a tag is set.
                if (locationPojo == null || address.contains("请选择")) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "请选择发货地址!");
                    return;
                }

                String goodsShipingPrice = shipingPriceET.getText().toString().trim();
                if (TextUtils.isEmpty(goodsShipingPrice)) {
                    goodsShipingPrice = "0";
                }


                // getSelecetTotal counts entries with a non-empty path, so the add placeholder is
                // not counted; with a null adapter this check is skipped.
                if (uploadAdapter != null && uploadAdapter.getSelecetTotal() < 2) {
                    ToastUtils.showShort(ArgoShareApplication.getContext(), "至少上传两张图片!");
                    return;
                }

                // The presenter receives both category ids, the trimmed texts and the LocationPojo
                // taken from the address tag.
                presenter.publicsh(category_id, type, goodsName, goodsSpectial, goodsPrice, goodsCount, locationPojo, goodsShipingPrice, address);

            }
        });

    }


    public void finish() {
        castAct(mContext).finish();
    }


    /**
     * Returns the goods_id extra of the launching intent, or null when the screen was opened
     * without one.
     */
    public String getGoods_Id() {
        return castAct(mContext).getIntent().hasExtra("goods_id") ? castAct(mContext).getIntent().getStringExtra("goods_id") : null;
    }


    /**
     * Fills the form with an existing product. The spec group is restored only when the goods'
     * spec_id matches an id in spec_items; didEditAttrEvent must then run before didFullAttrData,
     * because it clears attrTempItems and builds the chips that didFullAttrData activates.
     */
    public void initData(PublishInfoPojo.PublishInfoData obj) {
        if (obj != null) {
            PublishInfoPojo.PublishInfoGoodsInfo data = obj.getGoods_info();
            List<PublishInfoPojo.PublishSpecList> specLists = obj.getSpec_items();
            JsonObject currentSpecJO = obj.getSpec_list();


            // The tag takes cat_id as given while the content description becomes an empty string,
            // so a later publish sends an empty category_id unless a TypeSelectedEvent replaces
            // it.
            typeTV.setText(data.getCat_name());
            typeTV.setTag(data.getCat_id());
            typeTV.setContentDescription("");


            String spec_id = data.getSpec_id();
            int currentSpectListIndex = -1;
            for (int i = 0; i < specLists.size(); i++) {
                if (specLists.get(i).getId().equals(spec_id)) {
                    currentSpectListIndex = i;
                    break;
                }
            }
            if (currentSpectListIndex != -1) {
                PublishInfoPojo.PublishSpecList currentSpectList = specLists.get(currentSpectListIndex);
                didEditAttrEvent(currentSpectList.getId(), currentSpectList.getName(), publishSpectToEventSpect(currentSpectList.getItems()));
                didFullAttrData(currentSpecJO);
            }


            publicNameET.setText(data.getGoods_name());
            publicNameET.setSelection(publicNameET.getText().length());
            goodsSpecitalET.setText(data.getShort_desc());
            goodPriceET.setText(data.getGoods_price());
            goodsCountET.setText(data.getStock());


            // The address row shows only origin_address, unlike initAdress, which joins province,
            // city, district and address.
            LocationPojo locationPojo = new LocationPojo();
            locationPojo.setProvince(data.getOrigin_province());
            locationPojo.setCity(data.getOrigin_city());
            locationPojo.setDistrict(data.getOrigin_district());
            locationPojo.setLongitude(data.getLongitude());
            locationPojo.setLatitude(data.getLatitude());
            locationPojo.setStreet(data.getOrigin_address());
            addressTV.setText(data.getOrigin_address());
            addressTV.setTag(locationPojo);

            shipingPriceET.setText(data.getShipping_cost());

            // Each picture is inserted at the front, so the grid shows them in reverse and the
            // five-entry cap of addImageToRecyclerView applies: pictures [a, b] become [b, a,
            // placeholder].
            for (int i = 0; i < data.getFull_pics().size(); i++) {
                addImageToRecyclerView((String) data.getFull_pics().get(i));
            }
        }
    }

    /**
     * Adds one entry per key in spec_list and activates the chip with that key; a key without a
     * matching chip still gets an entry.
     */
    private void didFullAttrData(JsonObject currentSpecJO) {
        if (currentSpecJO != null) {

            if (attrTemp.attrTempItems == null) {
                attrTemp.attrTempItems = new ArrayList<>();
            }

            Iterator<Map.Entry<String, JsonElement>> specIterator = currentSpecJO.entrySet().iterator();
            while (specIterator.hasNext()) {
                Map.Entry<String, JsonElement> map = specIterator.next();
                // spec_list maps each spec key to an object with key_name, spec_img, store_count
                // and price. A missing or JSON-null spec_img is kept as null; any other missing or
                // JSON-null field throws here. key_name is stored exactly
                // as sent, without the "spec:item" prefix that addAttrList builds.
                JsonObject jo = currentSpecJO.getAsJsonObject(map.getKey());
                AttrTempItem temp = new AttrTempItem();
                temp.key_id = map.getKey();
                temp.key_name = jo.get("key_name").getAsString();
                temp.spec_img = jo.has("spec_img") && !jo.get("spec_img").isJsonNull() ? jo.get("spec_img").getAsString() : null;
                temp.store_count = jo.get("store_count").getAsString();
                temp.price = jo.get("price").getAsString();


                attrTemp.attrTempItems.add(temp);
                setAttrIsEdit(map.getKey(), true);

            }

        }

    }

    /**
     * Copies key and name of each saved spec item into the event's item type so didEditAttrEvent
     * can build chips from saved data. The item type is an inner class, so each one needs its own
     * outer PublicshSelectedTypePojo instance.
     */
    private List<PublicshSelectedTypePojo.PublishSelectAttrListItem> publishSpectToEventSpect(List<PublishInfoPojo.PublishSpecListItem> items) {
        List<PublicshSelectedTypePojo.PublishSelectAttrListItem> attrs = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PublicshSelectedTypePojo.PublishSelectAttrListItem attr = new PublicshSelectedTypePojo().new PublishSelectAttrListItem();
            attr.setSpec_key(items.get(i).getSpec_key());
            attr.setSpec_key_name(items.get(i).getSpec_key_name());

            attrs.add(attr);
        }
        return attrs;
    }


    /**
     * Holds the chosen spec group's id and name together with the entries saved for it; the entry
     * list starts empty.
     */
    public static class AttrTemp implements Serializable {
        public String spect_name;
        public String spec_id;

        public List<AttrTempItem> attrTempItems = new ArrayList<>();


        /**
         * Builds a JSON array with one single-key object per entry, e.g.
         * [{"12":{"key_name":"Weight:500g","store_count":"10","price":"3.5"}}]. Entries whose
         * getJson is null are skipped, and any exception makes the method return null instead of a
         * partial array.
         */
        public String getArrayJson() {
            try {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < attrTempItems.size(); i++) {
                    if (attrTempItems.get(i).getJson() != null) {
                        ja.put(attrTempItems.get(i).getJson());
                    }
                }
                return ja.toString();
            } catch (Exception e) {

            }

            return null;

        }
    }


    /**
     * One saved spec entry: key_id is the spec key, key_name the display name, and stock, price
     * and image path stay as the strings received.
     */
    public static class AttrTempItem implements Serializable {
        @Override
        public String toString() {
            return "AttrTempItem{" +
                    "key_name='" + key_name + '\'' +
                    ", key_id='" + key_id + '\'' +
                    ", store_count='" + store_count + '\'' +
                    ", price='" + price + '\'' +
                    ", spec_img='" + spec_img + '\'' +
                    '}';
        }

        public String key_name, key_id, store_count, price, spec_img;

        /**
         * Wraps the fields in an object keyed by key_id. A null spec_img is left out, since
         * org.json's put removes the name for a null value, and a null key_id makes put throw, so
         * null is returned.
         */
        public JSONObject getJson() {

            JSONObject object = null;
            try {
                object = new JSONObject();
                JSONObject child = new JSONObject();
                child.put("key_name", key_name);
                child.put("store_count", store_count);
                child.put("price", price);
                child.put("spec_img", spec_img);
                object.put(key_id, child);
            } catch (Exception e) {
                object = null;
            }

            return object;
        }
    }


    /**
     * Shows the default address: the first item whose is_default is "1", or the first item when
     * none is. Coordinates that are missing or not numeric are skipped and left unset on the
     * LocationPojo. Does nothing for a null or empty list, or before initView has created
     * addressTV.
     */
    public void initAdress(List<AddressPojo.AddressDataItem> data) {
        if (data != null && data.size() != 0 && addressTV != null) {
            int defaultIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIs_default().equals("1")) {
                    defaultIndex = i;
                    break;
                }
            }
            AddressPojo.AddressDataItem item = data.get(defaultIndex);

            LocationPojo locationPojo = new LocationPojo();
            locationPojo.setProvince(item.getProvince());
            locationPojo.setCity(item.getCity());
            locationPojo.setDistrict(item.getDistrict());
            try {
                locationPojo.setLongitude(Double.parseDouble(item.getLongitude()));
                locationPojo.setLatitude(Double.parseDouble(item.getLatitude()));
            } catch (NumberFormatException | NullPointerException e) {
            }
            locationPojo.setStreet(item.getAddress());
            // The text joins province, city, district and address with no separators, and left
            // gravity matches a chosen address in the AddressEvent handler.
            addressTV.setText(item.getProvince() + item.getCity() + item.getDistrict() + item.getAddress());
            addressTV.setTag(locationPojo);
            addressTV.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Backs the image grid with TakeImageList entries: images with a path and a delete button, and
     * the add placeholder, which is kept last.
     */
    public class UploadImageListRecyclerViewAdapter extends RecyclerView.Adapter<UploadImageListRecyclerVieHolder> {
        private List<TakeImageList> takeImageLists;

        public List<TakeImageList> getTakeImageLists() {
            return takeImageLists;
        }

        public void setTakeImageList(List<TakeImageList> takeImageLists) {
            this.takeImageLists = takeImageLists;
            notifyDataSetChanged();
        }

        /**
         * Inserts at the front and needs the list from the other setter first, since add is called
         * on the current list.
         */
        public void setTakeImageList(TakeImageList takeImageList) {
            this.takeImageLists.add(0, takeImageList);
            notifyDataSetChanged();
        }

        @Override
        public UploadImageListRecyclerVieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(UIUtils.getWidthRate(mContext, 0.18f), UIUtils.getWidthRate(mContext, 0.18f), null));
            return new UploadImageListRecyclerVieHolder(base);
        }

        @Override
        public void onBindViewHolder(UploadImageListRecyclerVieHolder holder, final int position) {
            final TakeImageList tp = takeImageLists.get(position);
            final BaseViewHolder.ViewTrans viewTrans = new ViewTrans(holder.getItemView());
            // The placeholder shows the add icon and opens the picker when tapped; images are
            // loaded by path with a thumbnail shown until loading finishes.
            if (tp.isCanAdd()) {
                viewTrans.castImageView(R.id.imageview).setImageResource(R.mipmap.icon_none_image);
            } else {
                Glide.with(mContext).load(tp.getImgPath()).placeholder(R.mipmap.thum_goods).into(viewTrans.castImageView(R.id.imageview));
            }
            viewTrans.castImageView(R.id.btn).setVisibility(tp.isCanDelete() ? View.VISIBLE : View.GONE);
            viewTrans.castImageView(R.id.imageview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tp.isCanAdd()) {
                        showImageSelected();
                    }
                }
            });
            viewTrans.castImageView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counts image entries. With five images and position 2: the placeholder is
                    // appended, making six entries, index 2 is removed, and four images remain
                    // with the placeholder last. position is the one bound to this cell, and
                    // notifyDataSetChanged rebinds every cell after each change.
                    int maxCount = 5;
                    int currentCount = 0;
                    for (int i = 0; i < takeImageLists.size(); i++) {
                        if (!takeImageLists.get(i).isCanAdd()) {
                            currentCount++;
                        }
                    }
                    // list is full without the add placeholder: put it back before removing
                    if (maxCount == currentCount) {
                        TakeImageList takeImageList = new TakeImageList();
                        takeImageList.setImgPath("");
                        takeImageList.setCanAdd(true);
                        takeImageList.setCanDelete(false);
                        takeImageLists.add(takeImageList);
                    }
                    takeImageLists.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe so the grid can be attached before initImageAdapter supplies a list.
            return takeImageLists == null ? 0 : takeImageLists.size();
        }

        /**
         * Free slots under the cap of five: entries with a non-empty path count as used, so four
         * images give 5 - 4 = 1.
         */
        public int getCurrentTotal() {
            int count = 0;
            for (int i = 0; i < takeImageLists.size(); i++) {
                if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                    count++;
                }
            }
            return 5 - count;
        }

        /**
         * Number of real images, used by the publish check that requires at least two.
         */
        public int getSelecetTotal() {
            int count = 0;
            for (int i = 0; i < takeImageLists.size(); i++) {
                if (!TextUtils.isEmpty(takeImageLists.get(i).getImgPath())) {
                    count++;
                }
            }
            return count;
        }

    }

    /**
     * Builds each cell's views in code: a full-size image with id imageview and a delete button
     * with id btn aligned right, which onBindViewHolder looks up by those ids.
     */
    public class UploadImageListRecyclerVieHolder extends RecyclerView.ViewHolder {
        private View itemView;

        public View getItemView() {
            return itemView;
        }

        public UploadImageListRecyclerVieHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            initConvertView((LinearLayout) itemView);
        }

        private void initConvertView(LinearLayout base) {
            RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
            rl.setLayoutParams(ui.gLinearLayoutParams(-1, -1, null));
            base.addView(rl);
            ImageView imageView = new ImageView(mContext);
            // CENTER_CROP fills the square cell, cropping pictures that are not square.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setId(R.id.imageview);
            imageView.setLayoutParams(ui.gRelativeLayoutParams(-1, -1, null, null));
            imageView.setPadding(UIUtils.getWR1080P(mContext, 10),
                    UIUtils.getWR1080P(mContext, 10),
                    UIUtils.getWR1080P(mContext, 10),
                    UIUtils.getWR1080P(mContext, 10));
            rl.addView(imageView);


            ImageView closeBtn = ui.gImageView(mContext,
                    null,
                    ui.gRelativeLayoutParams(-2, -2, null, ui.getRelativeLayoutMap(RelativeLayout.ALIGN_PARENT_RIGHT)),
                    R.mipmap.icon_image_delete,
                    null);
            closeBtn.setId(R.id.btn);
            rl.addView(closeBtn);

        }

    }

}
