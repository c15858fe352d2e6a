/*
 * Lists categories and lets the user drill down or finish a choice. initView builds the list and
 * adapter, then creates a PublicshSelectedTypePresenter bound to this holder. Rows appear only
 * after setCat_list supplies the categories together with an optional attribute list. Tapping a
 * category with children opens the type-select route for it. Tapping any other category posts a
 * TypeSelectedEvent with its goods details, then opens either the goods route or, when an
 * attribute list exists, the attribute screen with that list under "attr", the key
 * PublicshSelectedAttrViewholder reads.
 */
package com.brimetro.zuzifresh.user.publicsh.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.TypeSelectedEvent;
import com.brimetro.zuzifresh.net.pojo.user.PublicshSelectedTypePojo;
import com.brimetro.zuzifresh.user.publicsh.presenter.PublicshSelectedTypePresenter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class PublicshSelectedTypeViewholder extends BaseActViewHolder {

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Created in initView with this holder and exposed through getPresenter.
     */
    private PublicshSelectedTypePresenter presenter;

    public PublicshSelectedTypeViewholder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        addLineMatch(base);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        adapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        base.addView(mRecyclerView);

        // Created after the adapter is set, so getAdapter already returns it by the time the
        // presenter is built.
        presenter = new PublicshSelectedTypePresenter(this);

        return base;
    }

    public PublicshSelectedTypePresenter getPresenter() {
        return presenter;
    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("蔬菜类型");
    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * Attribute list passed along with the categories; when it is null, a leaf category goes
         * straight to the goods route and skips the attribute screen.
         */
        private List<PublicshSelectedTypePojo.PublicshSelectAttrList> spec_list;


        /**
         * Replaces both lists together and redraws every row; a null cat_list leaves zero rows.
         */
        public void setCat_list(List<PublicshSelectedTypePojo.PublicshSelectedTypeCatList> cat_list, List<PublicshSelectedTypePojo.PublicshSelectAttrList> spec_list) {
            this.cat_list = cat_list;
            this.spec_list = spec_list;
            notifyDataSetChanged();
        }

        private List<PublicshSelectedTypePojo.PublicshSelectedTypeCatList> cat_list;

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, UIUtils.getWR1080P(mContext, 144), null));
            return new RecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // The position indexes straight into cat_list, and the final item lets the listener
            // below report the category bound to this row.
            final PublicshSelectedTypePojo.PublicshSelectedTypeCatList item = cat_list.get(position);
            holder.setTv(item.getCat_name());
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only has_children == 1 drills down; any other value, including 0, treats the
                    // category as a leaf.
                    if (item.getHas_children() == 1) {
                        // Passes this row's cat_id and category_id as string extras; no event is
                        // posted on this path.
                        ARouter.getInstance().build("/UserRouter/PUBLICSTTYPESELECT")
                                .withString("cat_id", item.getCat_id())
                                .withString("category_id", item.getCategory_id())
                                .navigation();
                    } else {
                        // The constructor takes category id, cat id and name, and the goods name,
                        // price, short description and stock are copied from the item afterwards.
                        TypeSelectedEvent event = new TypeSelectedEvent(item.getCategory_id(), item.getCat_id(), item.getCat_name());
                        event.setGoods_name(item.getGoods_name());
                        event.setGoods_price(item.getGoods_price());
                        event.setShort_desc(item.getShort_desc());
                        event.setStock(item.getStock());
                        EventBus.getDefault().post(event);
                        // Only null is checked: an empty list still opens the attribute screen,
                        // which adds its no-attribute entry, so the user sees exactly one row.
                        if (spec_list == null) {
                            ARouter.getInstance().build("/UserRouter/PUBLICSHGOODS").navigation();
                        } else {
                            // The list travels as a Serializable extra, so its runtime type must
                            // implement Serializable for the intent to carry it.
                            ARouter.getInstance().build("/UserRouter/PUBLICSELECTATTR")
                                    .withSerializable("attr", (Serializable) spec_list).navigation();
                        }


                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null category list counts as zero rows.
            return cat_list == null ? 0 : cat_list.size();
        }
    }

    /**
     * Builds its text row in the constructor, so the item view must be a LinearLayout, as
     * onCreateViewHolder supplies.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private View view;

        public View getView() {
            return view;
        }

        private TextView tv;


        public void setTv(String tv) {
            this.tv.setText(tv);
        }

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayout((LinearLayout) itemView);

        }

        private void initLayout(LinearLayout base) {
            LinearLayout parent = ui.gLinearLayout(mContext, 1, -1, 0);
            parent.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, UIUtils.getWR1080P(mContext, 143), null));
            // 48 units of left padding and 40 of right, scaled by getWR1080P, with no vertical
            // padding.
            ui.setPadding(parent, new Rect(UIUtils.getWR1080P(mContext, 48), 0, UIUtils.getWR1080P(mContext, 40), 0));

            // Zero width with weight 1 lets the name fill the row's remaining width, centred
            // vertically.
            tv = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -1, 1f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            parent.addView(tv);


            base.addView(parent);
            // Added after the content, so the divider lies under each row.
            addLineMatch(base);

        }
    }
}
