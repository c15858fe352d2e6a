/*
 * Builds a bank-card management screen with a header, a vertical list of bound cards that carry a
 * single-selection mark, and an unbind button below the list. initView assembles the views and
 * creates the adapter before the presenter, which is given this holder and reaches the list and
 * button through the getters. The adapter keeps the list passed to setBank and appends a row with
 * an empty bind id; tapping that row opens the /UserRouter/BIND1 route instead of toggling. At
 * most one real card stays checked, and getSingleId and getSingleTitle read that selection back
 * from the same list.
 */
package com.brimetro.zuzifresh.user.withdraw.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.user.WithDrawBindCardListPojo;
import com.brimetro.zuzifresh.user.presenter.WithDrawBankListPresenter;

import java.util.List;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class WithDrawBankListViewHolder extends BaseActViewHolder {
    //unbind button
    private TextView commitOrder;
    /**
     * Created at the end of initView, so it is null until the view has been built.
     */
    private WithDrawBankListPresenter presenter;
    /**
     * Empty until setBank is called; until then getItemCount reports zero rows.
     */
    private BankRecyclerViewAdapter adapter;

    public WithDrawBankListViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);

    }

    public WithDrawBankListPresenter getPresenter() {
        return presenter;
    }

    public BankRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, -789517, 0);
        base.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gBankListL(base);

        // Added after the list section, so the button sits directly under the cards; a presenter
        // can fetch it through getCommitOrder to attach the unbind action.
        commitOrder = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1074f),
                new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0888f), UIUtils.getWR(mContext, 0.0277f), 0)), "解   绑", Gravity.CENTER, Color.WHITE);
        commitOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        commitOrder.setBackgroundDrawable(ui.gGradientDrawable(Color.TRANSPARENT, -48816, Color.TRANSPARENT, Color.TRANSPARENT, 10f));
        base.addView(commitOrder);
        // Created last so that getAdapter and getCommitOrder already return the built objects when
        // the presenter receives this holder.
        presenter = new WithDrawBankListPresenter(this);
        return base;
    }

    public TextView getCommitOrder() {
        return commitOrder;
    }

    /**
     * Adds the header text, then a RelativeLayout that holds the RecyclerView. Both use
     * wrap-content heights, so the list area grows with the number of rows and the unbind button
     * follows right after it.
     */
    private void gBankListL(LinearLayout base) {
        TextView tv = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL),
                "管理银行卡", Gravity.CENTER_VERTICAL, -6710887);
        // Uses the same color value as the root layout, so the header blends into the page
        // background while the list itself is white.
        tv.setBackgroundColor(-789517);
        ui.setPadding(tv, new Rect(UIUtils.getWR1080P(mContext, 48), UIUtils.getWR1080P(mContext, 33), 0, UIUtils.getWR1080P(mContext, 33)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 35));
        base.addView(tv);

        RelativeLayout rl = ui.gRelativeLayout(mContext, 0, 0);
        rl.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null));
        base.addView(rl);

        RecyclerView mRecyclerView = new RecyclerView(mContext);
        rl.addView(mRecyclerView);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        // Over-scroll glow is disabled, and the vertical, non-reversed layout manager lists the
        // cards top to bottom in list order.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter is an inner class, so it shares mContext and ui with this holder.
        adapter = new BankRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("管理");
    }

    /**
     * Row view holder whose check image doubles as the row's visible checked state.
     */
    public class BankRecyclerViewHolder extends RecyclerView.ViewHolder {
        //点击区域
        private View view;
        private TextView tv;
        private ImageView checkBox;

        public ImageView getCheckBox() {
            return checkBox;
        }

        public void setTv(String tv) {
            this.tv.setText(tv);
        }

        public View getView() {
            return view;
        }

        /**
         * The item view must be a LinearLayout; onCreateViewHolder always supplies one, and any
         * other view type would fail the cast.
         */
        public BankRecyclerViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            initLayout((LinearLayout) itemView);

        }

        /**
         * Places the title text and the check image side by side inside a fixed-height white row,
         * then appends a divider under it via addLineMatch.
         */
        private void initLayout(LinearLayout base) {
            LinearLayout parent = ui.gLinearLayout(mContext, 1, Color.WHITE, Color.TRANSPARENT);
            parent.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 143), null));
            ui.setPadding(parent, new Rect(UIUtils.getWR1080P(mContext, 48), 0, UIUtils.getWR1080P(mContext, 40), 0));

            tv = ui.gTextView(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f, null, Gravity.CENTER_VERTICAL), "", Gravity.CENTER_VERTICAL, -13421773);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            parent.addView(tv);

            checkBox = ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), R.mipmap.ic_bank_selected, null);
            parent.addView(checkBox);

            base.addView(parent);

            addLineMatch(base);
        }
    }

    public class BankRecyclerViewAdapter extends RecyclerView.Adapter<BankRecyclerViewHolder> {
        /**
         * Holds the caller's own list; setBank appends the add-card row to it rather than to a
         * copy.
         */
        private List<WithDrawBindCardListPojo.WithDrawBindCardListItem> bank;

        /**
         * Stores the list, adds the trailing add-card row, then refreshes every row. A null list
         * is kept as null and shows zero rows.
         */
        public void setBank(List<WithDrawBindCardListPojo.WithDrawBindCardListItem> bank) {
            this.bank = bank;
            addLastDefault();
            notifyDataSetChanged();
        }

        /**
         * 默认添加新银行卡记录当list不为null
         */
        private void addLastDefault() {
            // A null list gets no add-card row, matching getItemCount's zero for null.
            if (bank == null) {
                return;
            }
            // The item type is an inner class of WithDrawBindCardListPojo, so an outer instance is
            // needed to construct it.
            WithDrawBindCardListPojo.WithDrawBindCardListItem item = new WithDrawBindCardListPojo().new WithDrawBindCardListItem();
            // An empty bind id is how the click handler and getSingleId/getSingleTitle recognise
            // this row as not being a real card.
            item.setBind_id("");
            item.setBind_title("添加新银行卡");
            // Added at the end, so after setBank the add-card row is the last entry.
            bank.add(item);

        }

        @Override
        public BankRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, Color.WHITE, Color.TRANSPARENT);
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR1080P(mContext, 144), null));

            return new BankRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(final BankRecyclerViewHolder holder, int position) {
            // Captured as final so the click listener below acts on this exact item even after the
            // row is recycled and rebound.
            final WithDrawBindCardListPojo.WithDrawBindCardListItem item = bank.get(position);
            holder.setTv(item.getBind_title());
            // The tag carries the bind id (empty for the add-card row) on the row view.
            holder.getView().setTag(item.getBind_id());
            // Visibility is rebuilt from the item's checked flag on every bind, so the item, not
            // the view, is the source of truth.
            holder.getCheckBox().setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty id means the add-card row, which navigates to the card-binding
                    // route instead of toggling a selection.
                    if (TextUtils.isEmpty(item.getBind_id())) {
                        ARouter.getInstance().build("/UserRouter/BIND1").navigation();
                    } else {
                        // Flips the check image and then stores the new visibility as the item's
                        // checked flag, so tapping a checked card unchecks it and leaves no
                        // selection.
                        holder.getCheckBox().setVisibility(holder.getCheckBox().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        item.setChecked(holder.getCheckBox().getVisibility() == View.VISIBLE ? true : false);
                        // Clears the other rows so at most one card stays checked.
                        chooseSingle(item.getBind_id());
                    }
                }
            });
        }

        //设定界面且只有一个
        private void chooseSingle(String id) {
            if (bank != null) {
                for (int i = 0; i < bank.size(); i++) {
                    // Every item whose id differs from the tapped one is unchecked; the tapped
                    // item keeps its toggled state. Example: A checked, tap B → B is checked, A is
                    // cleared, and the add-card row stays unchecked.
                    if (!id.equals(bank.get(i).getBind_id())) {
                        bank.get(i).setChecked(false);
                    }
                }
                // A full refresh is needed because any other row may have just lost its check
                // mark.
                notifyDataSetChanged();
            }
        }

        //返回其id
        public String getSingleId() {
            // Returns the bind id of the first checked item, skipping the add-card row, or null
            // when nothing is checked or no list has been set.
            if (bank != null) {
                for (int i = 0; i < bank.size(); i++) {
                    if (!TextUtils.isEmpty(bank.get(i).getBind_id())) {
                        if (bank.get(i).isChecked()) {
                            return bank.get(i).getBind_id();
                        }
                    }
                }
                return null;
            }
            return null;
        }

        /**
         * Same scan as getSingleId, but returns the title of the checked card; null when there is
         * no selection.
         */
        public String getSingleTitle() {
            if (bank != null) {
                for (int i = 0; i < bank.size(); i++) {
                    if (!TextUtils.isEmpty(bank.get(i).getBind_id())) {
                        if (bank.get(i).isChecked()) {
                            return bank.get(i).getBind_title();
                        }
                    }
                }
                return null;
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return bank == null ? 0 : bank.size();
        }
    }
}
