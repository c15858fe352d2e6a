/*
 * Shows the attribute entries passed in the hosting activity's intent under "attr" as a vertical
 * list of names, with an extra entry of empty id placed first. initView reads the intent and
 * builds the layout and adapter, and the adapter and row holders then read the spec_list field it
 * filled. Tapping a row posts a SelectedAttrEvent with that entry's id, name and items on the
 * default EventBus, then opens the "/UserRouter/PUBLICSHGOODS" route through ARouter. If the extra
 * is absent or null, spec_list stays null and the list shows no rows.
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
import com.brimetro.zuzifresh.event.SelectedAttrEvent;
import com.brimetro.zuzifresh.net.pojo.user.PublicshSelectedTypePojo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class PublicshSelectedAttrViewholder extends BaseActViewHolder {

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter adapter;

    /**
     * Holds the entries read from the intent; the adapter counts and binds from it, and it stays
     * null when the intent has no "attr" extra.
     */
    private List<PublicshSelectedTypePojo.PublicshSelectAttrList> spec_list;

    public PublicshSelectedAttrViewholder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        if (castAct(mContext).getIntent().hasExtra("attr")) {
            spec_list = (List<PublicshSelectedTypePojo.PublicshSelectAttrList>) castAct(mContext).getIntent().getSerializableExtra("attr");
            if (spec_list != null) {
                // first entry lets the user pick no attribute
                PublicshSelectedTypePojo.PublicshSelectAttrList temp = new PublicshSelectedTypePojo().new PublicshSelectAttrList();
                // The empty id marks the no-attribute choice, and the click handler forwards it
                // unchanged in the event; inserting at index 0 shifts every passed entry down one,
                // so with two entries passed getItemCount returns 3 and position 1 is the first
                // passed entry.
                temp.setId("");
                temp.setName("无需属性");
                spec_list.add(0, temp);
            }
        }
        // Full-size root: a divider from addLineMatch on top, then the list below it.
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        addLineMatch(base);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Width matches the parent (-1) and height wraps the rows (-2).
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        adapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        base.addView(mRecyclerView);

        return base;
    }

    public RecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("选择规格");
    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<PublicshSelectedAttrViewholder.RecyclerViewHolder> {
        @Override
        public PublicshSelectedAttrViewholder.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, -1, 0);
            // Row height is 144 units scaled to the screen by getWR1080P.
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, UIUtils.getWR1080P(mContext, 144), null));
            return new PublicshSelectedAttrViewholder.RecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(PublicshSelectedAttrViewholder.RecyclerViewHolder holder, int position) {
            // The position indexes straight into spec_list, so position 0 is always the entry
            // added in initView whenever the list was present.
            final PublicshSelectedTypePojo.PublicshSelectAttrList item = spec_list.get(position);
            holder.setTv(item.getName());
            // The listener is replaced on every bind and captures the final item, so a recycled
            // holder reports the entry it currently shows.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectedAttrEvent event = new SelectedAttrEvent(item.getId(), item.getName(), item.getItems());
                    EventBus.getDefault().post(event);
                    ARouter.getInstance().build("/UserRouter/PUBLICSHGOODS").navigation();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return spec_list == null ? 0 : spec_list.size();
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
            // 48 units of left padding and 40 of right, both scaled, with no vertical padding.
            ui.setPadding(parent, new Rect(UIUtils.getWR1080P(mContext, 48), 0, UIUtils.getWR1080P(mContext, 40), 0));

            // Zero width with weight 1 gives the text all remaining width, vertically centred, in
            // colour 0xff333333.
            tv = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -1, 1f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, 0xff333333);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            parent.addView(tv);


            base.addView(parent);
            // The divider is added after the content, so it sits below each row.
            addLineMatch(base);

        }
    }
}
