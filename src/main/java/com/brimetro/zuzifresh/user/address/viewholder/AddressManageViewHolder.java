/*
 * Shows the saved delivery addresses in a pull-to-refresh list wrapped in a LoadingLayout, with a
 * fixed button below it for adding a new address. AddressManagerPresenter is created last in
 * initView and does the fetching: retry, refresh and load-more each keep or adjust its page and
 * then call didGetAddressList, and onComplete stops the list's refresh and load-more indicators.
 * Rows hand the default toggle and the confirmed delete to the presenter together with the
 * adapter, and the edit button opens the update screen with the row's item. When the hosting
 * activity was started with an "inTag" extra, tapping a row posts that address as an AddressEvent
 * and finishes the activity.
 */
package com.brimetro.zuzifresh.user.address.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.presenter.AddressManagerPresenter;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.loadinglayout.LoadingLayout;

public class AddressManageViewHolder extends BaseActViewHolder {

    /**
     * Assigned as the final step of initView; the listeners created earlier in initView read it
     * only when they fire on user action, after initView has returned.
     */
    private AddressManagerPresenter presenter;

    private XRecyclerView mRecyclerView;

    private AddressListAdapter adapter;

    /**
     * Wraps mRecyclerView and owns the loading, empty and error states shown in its place; remove
     * switches it to empty when the last row goes.
     */
    private LoadingLayout loadingLayout;

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public AddressManageViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context,iBaseView);
    }

    public AddressListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Ends both indicators at once, so the caller need not track whether the pending request came
     * from a pull-to-refresh or a load-more.
     */
    public void onComplete(){
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
    }

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext,0,0xfff3f3f3,0);
        // -1 is MATCH_PARENT, so the root fills the screen in both directions.
        base.setLayoutParams(ui.gLinearLayoutParams(-1,-1,null));

        mRecyclerView = new XRecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xfff3f3f3);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));

        adapter = new AddressListAdapter();
        mRecyclerView.setAdapter(adapter);

        loadingLayout = LoadingLayout.wrapContentView(mRecyclerView);
        // Zero height with weight 1 lets the list take whatever height the add-address button
        // below it leaves over.
        loadingLayout.setLayoutParams(ui.gLinearLayoutParams(-1,0,1.0f,null,0));
        loadingLayout.setEmptyImage(R.mipmap.ic_no_data);
        loadingLayout.setEmptyText("没有数据哦~");
        loadingLayout.setErrorImage(R.mipmap.ic_un_network);
        loadingLayout.setErrorText("您的网络好像不太给力呀~");
        loadingLayout.setRetryText("重新加载");
        loadingLayout.setLoading(R.layout.net_loading_anim_layout);
        // Retry shows the loading view again and repeats the request without touching the page, so
        // it refetches whatever page the presenter currently holds.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                presenter.didGetAddressList();
            }
        });
        // The view starts in the loading state; nothing in initView itself issues the first list
        // request.
        loadingLayout.showLoading();

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Refresh rewinds to page 1 before fetching, while load-more advances first: after
            // pages 1 and 2 have loaded, the next load-more asks for page 3.
            @Override
            public void onRefresh() {
                presenter.setPage(1);
                presenter.didGetAddressList();
            }

            @Override
            public void onLoadMore() {
                presenter.addPage();
                presenter.didGetAddressList();
            }
        });

        base.addView(loadingLayout);

        TextView addAddress = ui.gTextView(mContext,ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext,0.1185f),null),"新增收货地址", Gravity.CENTER,0xffffffff);
        addAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        addAddress.setBackgroundDrawable(ui.gGradientDrawable(0,getContext().getResources().getColor(R.color.colorPrimary),0,0,0.0f));
        base.addView(addAddress);
        RouterConfig.goToPath(addAddress,"/UserRouter/ADDRESSADD");
        // Built once every view and the adapter exist, since the presenter receives this holder.
        presenter = new AddressManagerPresenter(this);
        return base;
    }

    public AddressManagerPresenter getPresenter() {
        return presenter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("地址管理");
    }


    /**
     * Holds the very list passed to setAddressList, not a copy, so remove deletes from the
     * caller's list as well.
     */
    public class AddressListAdapter extends RecyclerView.Adapter<AddressViewHolder> {

        private List<AddressPojo.AddressDataItem> data;

        @Override
        public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout linearLayout = ui.gLinearLayout(mContext,0,0,0);
            linearLayout.setLayoutParams(ui.gRecyclerViewLayoutParams(-1, UIUtils.getWR(mContext,0.3465f),new Rect(0,UIUtils.getWR(mContext,0.0185f),0,0)));
            return new AddressViewHolder(linearLayout);
        }


        public List<AddressPojo.AddressDataItem> getData() {
            return data;
        }

        @Override
        public void onBindViewHolder(final AddressViewHolder holder, final int position) {
            // The item goes into a Bundle under "obj"; the edit button sends this Bundle as the
            // "bundle" extra, which is where UpdateAddressViewHolder.getLocalAddressInfo looks for
            // it.
            final Bundle bundle = new Bundle();
            final AddressPojo.AddressDataItem item = data.get(position);
            bundle.putSerializable("obj",item);
            RouterConfig.goToPath(holder.getItemView(),"/UserRouter/ADDRESUPDATE",bundle);
            holder.setName(item.getConsignee());
            holder.setMobile(item.getPhone());
            // The parts are joined with no separator, so province "A", city "B", district "C" and
            // street "D" display as "ABCD".
            holder.setAddress(item.getProvince()+item.getCity()+item.getDistrict()+item.getAddress());
            holder.setIsChecked(item.getIs_default());
            holder.getIsDefaultCB().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of what the icon shows: selected gives "0" and unselected
                    // gives "1". The icon is not flipped here; the presenter is given the adapter
                    // and the item to act on.
                    String s = holder.getIsDefaultCB().isSelected()?"0":"1";
                    presenter.didUpdateAddress(AddressListAdapter.this,item,s);
                }
            });

            // When opened for picking (inTag set), post the chosen address back and close
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no "inTag" extra getInTag returns null, and an empty tag counts the
                    // same, so in plain management mode a row tap does nothing here.
                    if (!TextUtils.isEmpty(getInTag())){
                        AddressObj obj = new AddressObj();
                        // The tag from the launching intent is copied unchanged into the event.
                        obj.setTag(getInTag());
                        obj.setAddressID(item.getId());
                        obj.setAddressName(item.getConsignee());
                        obj.setAddressPhone(item.getPhone());
                        obj.setAddressDetail(item.getProvince()+item.getCity()+item.getDistrict()+item.getAddress());
                        LocationPojo locationPojo = new LocationPojo();
                        locationPojo.setProvince(item.getProvince());
                        locationPojo.setCity(item.getCity());
                        locationPojo.setDistrict(item.getDistrict());
                        // A longitude or latitude that is empty or not a number leaves the
                        // coordinates at 0.
                        try {
                            // If the longitude parses but the latitude does not, the longitude
                            // already set is kept and only the latitude stays unset.
                            locationPojo.setLongitude(Double.parseDouble(item.getLongitude()));
                            locationPojo.setLatitude(Double.parseDouble(item.getLatitude()));
                        } catch (NumberFormatException | NullPointerException e) {
                        }
                        locationPojo.setStreet(item.getAddress());
                        obj.setPojo(locationPojo);
                        // Posts on the default EventBus before closing this screen, so the picked
                        // address reaches whichever subscriber listens for AddressEvent.
                        EventBus.getDefault().post(new AddressEvent(obj));
                        castAct(mContext).finish();
                    }
                }
            });

            holder.getDefaultTV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label replays a click on the icon, so both run the same toggle
                    // listener set above.
                    holder.getIsDefaultCB().performClick();
                }
            });
            holder.getEditView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ARouter passes the Bundle along as an extra under the key "bundle".
                    ARouter.getInstance().build("/UserRouter/ADDRESUPDATE").withBundle("bundle",bundle).navigation();
                }
            });
            holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
                    mMaterialDialog.setTitle("温馨提示:")
                            .setMessage("确定要删除该地址吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the positive button deletes, passing the adapter, the
                                    // bind-time position and the item id. Because remove calls
                                    // notifyDataSetChanged, every visible row is rebound after a
                                    // removal, so the positions later rows captured are refreshed.
                                    presenter.didDelAddress(AddressListAdapter.this,position,item.getId());
                                    mMaterialDialog.dismiss();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Before setAddressList is first called, data is null and the list shows no rows.
            return data==null?0:data.size();
        }

        /**
         * Keeps the reference and rebinds every row; an empty list shows no rows but does not
         * switch loadingLayout to its empty view here.
         */
        public void setAddressList(List<AddressPojo.AddressDataItem> addressList) {
            this.data = addressList;
            notifyDataSetChanged();
        }

        public void remove(int pos){
            // A null or empty list skips the removal but still notifies. With one address left,
            // removing position 0 brings the size to 0 and loadingLayout switches to its empty
            // view.
            if (data != null && data.size()>0){
                data.remove(pos);
            }
            notifyDataSetChanged();
            if (data.size() == 0){
                loadingLayout.showEmpty();
            }
        }
    }

    /**
     * Inner class, so it uses the outer holder's mContext and ui; it builds its child views in
     * code in the constructor instead of inflating a layout.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder{

        /**
         * Holds the same view the superclass stores as its public itemView.
         */
        private View itemView;

        /**
         * An ImageView standing in for a checkbox: its selected state, set by setIsChecked,
         * decides which drawable shows.
         */
        private ImageView isDefaultCB;

        private TextView defaultTV;

        private View editView;

        private View deleteView;

        private TextView nameTV;

        private TextView mobileTV;

        private TextView addressDetailTV;

        public TextView getDefaultTV() {
            return defaultTV;
        }

        public View getEditView() {
            return editView;
        }

        public View getDeleteView() {
            return deleteView;
        }

        public ImageView getIsDefaultCB() {
            return isDefaultCB;
        }

        /**
         * Only the exact string "1" selects the icon; "0", an empty string or any other value
         * leaves it unselected.
         */
        public void setIsChecked(String str){
            isDefaultCB.setSelected(str.equals("1"));
        }

        public void setName(String str) {
            nameTV.setText(str);
        }

        public void setMobile(String str) {
            mobileTV.setText(str);
        }

        public void setAddress(String str) {
            addressDetailTV.setText(str);
        }

        public View getItemView() {
            return itemView;
        }

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The cast requires a LinearLayout, which onCreateViewHolder always supplies.
            initLayout((LinearLayout) itemView);
        }


        /**
         * Stacks, top to bottom, the name and mobile row, the two-line address, addLineMatch, and
         * the action row that gLine2Layout fills.
         */
        private void initLayout(LinearLayout parent){
            parent.setBackgroundColor(0xffffffff);
            ui.setPadding(parent,new Rect(UIUtils.getWR(mContext,0.0277f),UIUtils.getWR(mContext,0.0555f),UIUtils.getWR(mContext,0.0277f),0));
            LinearLayout line1 = ui.gLinearLayout(mContext,1,0,0);
            line1.setLayoutParams(ui.gLinearLayoutParams(-1,-2,null));
            nameTV = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null, Gravity.CENTER_VERTICAL),"", Gravity.CENTER_VERTICAL,0xff080808);
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
            line1.addView(nameTV);
            line1.addView(ui.getHFillView(mContext));
            mobileTV = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null, Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xff080808);
            mobileTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
            line1.addView(mobileTV);
            addressDetailTV = ui.gTextView(mContext,ui.gLinearLayoutParams(-1,-2,new Rect(0,0,0, UIUtils.getWR(mContext,0.0185f)), Gravity.CENTER_VERTICAL),"",Gravity.CENTER_VERTICAL,0xff080808);
            addressDetailTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
            // setLines(2) makes the text exactly two lines tall, so short and long addresses take
            // the same space in the fixed-height row.
            addressDetailTV.setLines(2);
            parent.addView(line1);
            parent.addView(addressDetailTV);
            addLineMatch(parent);
            LinearLayout line2 = ui.gLinearLayout(mContext,1,0, Gravity.CENTER_VERTICAL);
            line2.setLayoutParams(ui.gLinearLayoutParams(-1,-2,new Rect(0, UIUtils.getWR(mContext,0.0185f),0,0)));
            parent.addView(line2);
            gLine2Layout(line2);
        }

        /**
         * Lays out, left to right, the default icon and its label, a fill view, then the edit and
         * delete buttons.
         */
        private void gLine2Layout(LinearLayout parent){
            isDefaultCB = new ImageView(mContext);
            isDefaultCB.setLayoutParams(ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0277f),0,UIUtils.getWR(mContext,0.0092f),0), Gravity.CENTER));
            // The first state set (not selected) maps to the normal checkbox image and the second
            // (selected) to the checked one, so setSelected alone switches the picture.
            isDefaultCB.setBackgroundDrawable(ui.getStateListDrawable(new int[]{-android.R.attr.state_selected},new int[]{android.R.attr.state_selected}, getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_normal),getContext().getResources().getDrawable(R.mipmap.ic_payment_checkbox_checked)));
            parent.addView(isDefaultCB);
            defaultTV = ui.gTextView(mContext,ui.gLinearLayoutParams(-2,-2,null, Gravity.CENTER_VERTICAL),"设置默认",Gravity.CENTER_VERTICAL,mContext.getResources().getColor(R.color.colorPrimary));
            defaultTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
            parent.addView(defaultTV);
            parent.addView(ui.getHFillView(mContext));
            editView = ui.gButtonHasLeftDraw(mContext,"编辑",R.mipmap.ic_address_edit,10);
            parent.addView(editView);
            deleteView = ui.gButtonHasLeftDraw(mContext,"删除",R.mipmap.ic_address_delete,10);
            deleteView.setLayoutParams(ui.gLinearLayoutParams(-2,-2,new Rect(UIUtils.getWR(mContext,0.0728f),0,0,0), Gravity.CENTER_VERTICAL));
            parent.addView(deleteView);
        }



    }

    /**
     * Reads the "inTag" string extra from the hosting activity's intent, returning null when the
     * extra is absent.
     */
    public String getInTag(){
        return castAct(mContext).getIntent().hasExtra("inTag")?castAct(mContext).getIntent().getStringExtra("inTag"):null;
    }

}
