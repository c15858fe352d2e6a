/*
 * Builds the address search screen: the toolbar centre is replaced by a search box, and the body
 * is a vertical RecyclerView of PoiItem results. Every text change toggles a clear button and
 * passes the query to AddressLocationSearchViewPresenter, which is given this holder. The list
 * shows whatever is passed to the adapter's setDatas, and the adapter is reachable through
 * getAdapter. Tapping a result converts the PoiItem into a LocationPojo and posts it as an
 * AddAddressEvent, which AddAddressViewHolder turns into form text. It then posts a
 * FinishCurrentActEvent and finishes this activity.
 */
package com.brimetro.zuzifresh.user.address.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.event.AddAddressEvent;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.presenter.AddressLocationSearchViewPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class AddressLocationSearchViewHolder extends BaseActViewHolder {


    public AddressLocationSearchViewPresenter getPresenter() {
        return presenter;
    }

    /**
     * Created at the end of initView, after the adapter is set, so getAdapter already returns a
     * live adapter when the presenter receives this holder.
     */
    private AddressLocationSearchViewPresenter presenter;
    public AddressLocationSearchViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public LocationRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaced by resetAdapter, so a reference taken from getAdapter before a reset no longer
     * drives the list.
     */
    private LocationRecyclerViewAdapter adapter;
    private RecyclerView mRecyclerView;

    @Override
    protected View initView() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(0xffffffff);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);//去掉滑动到边界的波纹和回弹效果
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(-1, -1, 1.0f, null, 0));
        adapter = new LocationRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        presenter = new AddressLocationSearchViewPresenter(this);
        return mRecyclerView;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("选择地址");
        // The toolbar's centre slot is emptied first, so the search box is the only thing shown
        // there.
        getToolbarHolder().getCenterL().removeAllViews();
        gSearchAddressL(getToolbarHolder().getCenterL());
    }

    private void gSearchAddressL(LinearLayout linearLayout) {
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, 0);
        base.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xffeeeeee, 5));
        base.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.6574f), UIUtils.getWR(mContext, 0.0833f), null));
        linearLayout.addView(base);

        ImageView iv = ui.gImageView(mContext, null, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_search_gray, null);
        base.addView(iv);
        final EditText editText = ui.gEditText(mContext, ui.gLinearLayoutParams(0, -1, 1.0f, null, Gravity.CENTER_VERTICAL), "", "请输入地址", new ColorDrawable(0));
        editText.setId(R.id.edtext1);
        editText.setHintTextColor(0xffC3C3C3);
        editText.setTextColor(0xff666666);
        // Pasted text longer than 15 characters is cut by the filter before afterTextChanged sees
        // it.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});//限制字数
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//将软键盘的图标改为搜索样式图标
        editText.setGravity(Gravity.CENTER_VERTICAL);
        base.addView(editText);

        final ImageView clearBtn = ui.gImageView(mContext, null, ui.gLinearLayoutParams(-2, -2, new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_edit_clean, null);
        clearBtn.setVisibility(View.GONE);
        base.addView(clearBtn);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }
                presenter.didSearchEvenry(s.toString());
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so the watcher hides this button and notifies the
                // presenter with an empty string.
                editText.setText("");
            }
        });
    }

    /**
     * Installs a fresh adapter with no data, so getItemCount returns 0 and the list stays empty
     * until setDatas is called on the new adapter.
     */
    public void resetAdapter() {
        adapter = new LocationRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Row holder that keeps its own itemView reference plus the two text views filled in
     * onBindViewHolder; the row layout is built in code, not inflated.
     */
    public class LocationRecyclerViewHolder extends RecyclerView.ViewHolder {

        public View getItemView() {
            return itemView;
        }

        private View itemView;

        public TextView getAddress() {
            return address;
        }

        public TextView getAddressAoi() {
            return addressAoi;
        }

        private TextView address, addressAoi;

        public LocationRecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Assumes itemView is a LinearLayout, which onCreateViewHolder supplies; any other
            // view fails this cast.
            LinearLayout base = (LinearLayout) itemView;
            initLayout(base);
        }

        private void initLayout(LinearLayout base) {
            // Placeholder text is replaced on bind. Both lines are single-line and ellipsized at
            // the end, so long names are cut instead of wrapping inside the fixed-height row.
            addressAoi = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "address aoi", Gravity.CENTER_VERTICAL, 0xff333333);
            addressAoi.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            base.addView(addressAoi);
            addressAoi.setSingleLine();//设置不换行
            addressAoi.setEllipsize(TextUtils.TruncateAt.END);


            address = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "address ", Gravity.CENTER_VERTICAL, 0xff999999);
            address.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            address.setSingleLine();//设置不换行
            address.setEllipsize(TextUtils.TruncateAt.END);
            base.addView(address);

            // Adds the view from getVFillView and then a divider line through addLineMatch below
            // the two text lines.
            base.addView(ui.getVFillView(mContext));
            addLineMatch(base);
        }
    }

    public class LocationRecyclerViewAdapter extends RecyclerView.Adapter<LocationRecyclerViewHolder> {

        /**
         * Keeps the caller's list itself and redraws all rows. Passing null makes getItemCount
         * return 0.
         */
        public void setDatas(List<PoiItem> o) {
            this.datas = o;
            notifyDataSetChanged();
        }

        private List<PoiItem> datas;

        @Override
        public LocationRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
            // Every row gets the same height, scaled through getWR with factor 0.1333, and side
            // and top margins from the same scale.
            base.setLayoutParams(ui.gLinearLayoutParams(-1, UIUtils.getWR(mContext, 0.1333f), new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR(mContext, 0.0277f), 0)));
            return new LocationRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(LocationRecyclerViewHolder holder, int position) {
            // Called only for positions below getItemCount, so datas is non-null here.
            final PoiItem item = datas.get(position);
            holder.getAddressAoi().setText(item.getTitle());
            // For example, city C, district D and snippet S show as CDS; the title goes in the
            // line added first.
            holder.getAddress().setText(item.getCityName() + item.getAdName() + item.getSnippet());

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mapping feeds AddAddressViewHolder: province, city and district (adName)
                    // become its area text, and the snippet becomes street and fills the detail
                    // field. The title is kept as aoiname.
                    LocationPojo locationPojo = new LocationPojo();
                    locationPojo.setProvince(item.getProvinceName());
                    locationPojo.setCity(item.getCityName());
                    locationPojo.setStreet(item.getSnippet());
                    locationPojo.setDistrict(item.getAdName());
                    locationPojo.setAoiname(item.getTitle());
                    LatLonPoint latLonPoint = item.getLatLonPoint();
                    locationPojo.setLongitude(latLonPoint.getLongitude());
                    locationPojo.setLatitude(latLonPoint.getLatitude());
                    // Posted before FinishCurrentActEvent and before finish(), so subscribers
                    // receive the chosen location ahead of the close request.
                    EventBus.getDefault().post(new AddAddressEvent(locationPojo));
                    EventBus.getDefault().post(new FinishCurrentActEvent("finish"));
                    castAct(mContext).finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before the first setDatas, or after resetAdapter, this returns 0 instead of failing
            // on a null list.
            return datas == null ? 0 : datas.size();
        }
    }
}
