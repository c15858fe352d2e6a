/*
 * Builds the address-picker screen in code: a search bar that opens a search page, a
 * current-location row, a header label, and a list of saved addresses. initView creates the
 * adapter and a HomeAddressListPresenter, then registers this holder with EventBus, so the owner
 * must later call unRegister to destroy the presenter and unregister. Address data reaches the
 * screen through getLocatonTV and getAdapter. The location row reads a LocationPojo from the text
 * view's tag. Picking the location row, a saved address, or receiving an AddressSelectedEvent all
 * post an AddAddressEvent carrying a LocationPojo and then finish the hosting activity.
 */
package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.AddAddressEvent;
import com.brimetro.zuzifresh.event.AddressSelectedEvent;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.navigation.presenter.HomeAddressListPresenter;
import com.brimetro.zuzifresh.net.pojo.user.AddressPojo;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightTextBuilder;

/**
 * ------------- Description -------------
 * 包括设计布局和逻辑
 */
public class LocationViewHolder extends BaseActViewHolder {

    /**
     * Shows the current-location text; its tag is read on click as a LocationPojo, and a null tag
     * means no location has been resolved yet.
     */
    private TextView locatonTV;
    private HomeAddressListPresenter presenter;
    private AddressRecyclerViewAdapter adapter;

    public LocationViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {

        LinearLayout base = ui.gLinearLayout(mContext,
                0,
                -789517,
                0);
        base.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The order of these add calls fixes the on-screen order: search bar, then location row,
        // then the header label and the list.
        gSearchAddressL(base);

        gCurrentLocation(base);



        TextView locatonLabel = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.0861f), null, Gravity.CENTER_VERTICAL),
                "我的收货地址",
                Gravity.CENTER_VERTICAL,
                -10066330);
        locatonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        ui.setPadding(locatonLabel, new Rect(UIUtils.getWR(mContext, 0.0333f), 0, UIUtils.getWR(mContext, 0.0333f), 0));
        locatonLabel.setBackgroundColor(-1118482);


        base.addView(locatonLabel);


        RecyclerView mRecyclerView = new RecyclerView(mContext);

        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // A height of 0 with weight 1 lets the list take all the height left below the
        // fixed-height rows above it.
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f, null, 0));
        base.addView(mRecyclerView);

        adapter = new AddressRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);

        // The presenter gets this holder after the adapter and locatonTV exist, so getAdapter and
        // getLocatonTV already return the built views.
        presenter = new HomeAddressListPresenter(this);

        // Registration happens once per initView; unRegister is the only place that undoes it.
        EventBus.getDefault().register(this);
        return base;
    }

    /**
     * Tears down what initView set up: destroys the presenter if one was created, then removes
     * this holder from the bus so it stops receiving events.
     */
    public void unRegister() {
        if (null != presenter) {
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a non-null message is handled, and it must be a LocationPojo or the cast throws; the
     * location is forwarded as an AddAddressEvent before the screen closes.
     */
    @Subscribe
    public void onEventMainThread(AddressSelectedEvent event) {
        if (event.getMsgObj() != null) {
            LocationPojo obj = (LocationPojo) event.getMsgObj();
            EventBus.getDefault().post(new AddAddressEvent(obj));
            castAct(mContext).finish();
        }
    }

    /**
     * Any FinishCurrentActEvent closes the hosting activity.
     */
    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent event) {
        if (event != null) {
            castAct(mContext).finish();
        }
    }


    public TextView getLocatonTV() {
        return locatonTV;
    }

    public HomeAddressListPresenter getPresenter() {
        return presenter;
    }

    // 正在定位
    private void gCurrentLocation(LinearLayout base) {
        // Builds the current-location row: a location icon followed by locatonTV, added under the
        // search bar.
        LinearLayout _base = ui.gLinearLayout(mContext, 1, Color.WHITE, Gravity.CENTER);
        base.addView(_base);
        // The top margin leaves a gap between this row and the search bar.
        _base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1222f),
                new Rect(0, UIUtils.getWR(mContext, 0.0259f), 0, 0)));

        ImageView locationDown = ui.gImageView(mContext, null, null, R.mipmap.ic_location, null);
        _base.addView(locationDown);

        locatonTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0333f), 0, 0, 0), Gravity.CENTER_VERTICAL),
                "正在定位......",
                Gravity.CENTER_VERTICAL,
                -13421773);
        locatonTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        _base.addView(locatonTV);

        // A tap either uses the resolved location or restarts location lookup. If the tag holds a
        // LocationPojo, it is posted as the chosen address and the screen closes. If the tag is
        // null, the text is reset to the placeholder and the presenter is asked to locate again.
        _base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPojo pojo = (LocationPojo) locatonTV.getTag();
                if (null != pojo) {
                    EventBus.getDefault().post(new AddAddressEvent(pojo));
                    castAct(mContext).finish();
                } else{
                    locatonTV.setText("正在定位......");
                    presenter.resetLocation();
                }
            }
        });
    }

    // 搜索地址
    private void gSearchAddressL(LinearLayout base) {
        // Builds the search bar: a white strip holding a rounded grey pill with a search icon, a
        // non-editable text field and a hidden clear button.
        LinearLayout _base = ui.gLinearLayout(mContext, 1, mContext.getResources().getColor(R.color.white), 0);
        base.addView(_base);
        _base.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1129f), null));

        LinearLayout parent = ui.gLinearLayout(mContext, 1, Color.TRANSPARENT, 0);
        parent.setBackgroundDrawable(ui.gGradientDrawableRectangle(-1118482, 5));
        // Width 0 with weight 1 makes the pill fill the strip between its equal left and right
        // margins.
        parent.setLayoutParams(ui.gLinearLayoutParams(0, UIUtils.getWR(mContext, 0.0833f), 1.0f,
                new Rect(UIUtils.getWR(mContext, 0.0555f), 0, UIUtils.getWR(mContext, 0.0555f), 0), Gravity.CENTER_VERTICAL));
        _base.addView(parent);

        ImageView iv = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL),
                R.mipmap.ic_search_gray, null);
        parent.addView(iv);

        final EditText editText = ui.gEditText(mContext, ui.gLinearLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f, null,
                Gravity.CENTER_VERTICAL), "", "请输入地址", new ColorDrawable(Color.TRANSPARENT));
        editText.setId(R.id.edtext1);
        // With no key listener and no focus, the field cannot be typed into; a tap only triggers
        // the route set below.
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setHintTextColor(-3947581);
        editText.setTextColor(-10066330);// #FF666666
        // Text longer than 15 characters is cut off by the length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setGravity(Gravity.CENTER_VERTICAL);

        // Tapping the field opens the address-search route.
        RouterConfig.goToPath(editText, "/UserRouter/ADDRESSLOCATIONSEARCH");
        parent.addView(editText);

        final ImageView clearBtn = ui.gImageView(mContext, null,
                ui.gLinearLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        new Rect(UIUtils.getWR(mContext, 0.0185f), 0, UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL),
                R.mipmap.ic_edit_clean, null);
        // The clear button stays hidden until the field holds text; the watcher below toggles it.
        clearBtn.setVisibility(View.GONE);
        parent.addView(clearBtn);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even one character, shows the clear button; empty text hides
                // it again.
                if (editable.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which hides the button.
                editText.setText("");
            }
        });


    }

    public AddressRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initToolBar(View toolbar) {
        // Sets the title and a right-hand toolbar action whose tap opens the add-address route.
        setTitle("选择收货地址");
        showRightTitle();
        getToolbarHolder().getTv_Rtitle().setText("新增地址 ");
        getToolbarHolder().getTv_Rtitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 46));

        RouterConfig.goToPath(getToolbarHolder().getTv_Rtitle(), "/UserRouter/ADDRESSADD");
    }

    /**
     * Lists saved addresses; data starts null, which gives zero rows until setData is called.
     */
    public class AddressRecyclerViewAdapter extends RecyclerView.Adapter<AddressRecyclerViewHolder> {

        private List<AddressPojo.AddressDataItem> data;

        /**
         * Replaces the whole list by reference and redraws every row; passing null empties the
         * list.
         */
        public void setData(List<AddressPojo.AddressDataItem> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public AddressRecyclerViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            LinearLayout base = ui.gLinearLayout(mContext, LinearLayout.HORIZONTAL, Color.TRANSPARENT, 0);
            // Each row has a fixed height derived from the screen width.
            base.setLayoutParams(ui.gRecyclerViewLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.2259f), null));
            return new AddressRecyclerViewHolder(base);
        }

        @Override
        public void onBindViewHolder(AddressRecyclerViewHolder holder, int position) {
            final AddressPojo.AddressDataItem item = data.get(position);
            holder.setName(item.getConsignee());
            holder.setMobiel(item.getPhone());
            // The parts are joined with no separator: province "A", city "B", district "C" and
            // address "D" show as "ABCD".
            holder.setAddress(item.getProvince()+item.getCity()+item.getDistrict()+item.getAddress());
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the tapped saved address into a LocationPojo; the detailed address
                    // fills both street and aoiname.
                    LocationPojo pojo = new LocationPojo();
                    pojo.setProvince(item.getProvince());
                    pojo.setCity(item.getCity());
                    pojo.setStreet(item.getAddress());
                    pojo.setDistrict(item.getDistrict());
                    pojo.setAoiname(item.getAddress());
                    // Longitude and latitude are stored as strings and must parse as numbers, or
                    // parseDouble throws before anything is posted.
                    pojo.setLongitude(Double.parseDouble(item.getLongitude()));
                    pojo.setLatitude(Double.parseDouble(item.getLatitude()));
                    EventBus.getDefault().post(new AddAddressEvent(pojo));
                    castAct(mContext).finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Holds one address row: name and phone on the first line, the full address below it, then a
     * divider.
     */
    public class AddressRecyclerViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private TextView name;
        private TextView mobiel;
        private TextView address;

        public View getView() {
            return view;
        }

        public void setName(String name) {
            this.name.setText(name);
        }

        public void setMobiel(String mobiel) {
            this.mobiel.setText(mobiel);
        }

        public void setAddress(String address) {
            this.address.setText(address);
        }

        public AddressRecyclerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            initLayout((LinearLayout) itemView);
        }

        private void initLayout(LinearLayout parent) {
            // Name goes in the left label with a 0.25 width weight and phone in the right label,
            // left-aligned with no side margins and no arrow.
            LeftTextRightTextBuilder inviteBuilder = new LeftTextRightTextBuilder(mContext).create()
                    .setLabel1TextAndColor("", -14342875)
                    .setLabel2TextAndColor("", -14342875)
                    .setRootLayoutPadding(new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f), 0))
                    .setLabel2Gravity(Gravity.LEFT)
                    .setLabel1LayoutParamsWidget(0.25f)
                    .setLabel2MarginLeftRight(0.0f, 0.0f)
                    .isShowArrow(false)
                    .setLabelTextSize(44)
                    .setLabel2TextSize(44)
                    .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The builder's two labels are kept so that setName and setMobiel can fill them on
            // each bind.
            name=inviteBuilder.getLabel();
            mobiel=inviteBuilder.getLabe2();
            parent.addView(inviteBuilder.build());

            // The address takes the remaining row height and is cut to two lines with a trailing
            // ellipsis.
            address = ui.gTextView(mContext,
                    ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f,
                            new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils.getWR(mContext, 0.0277f), 0), Gravity.CENTER_VERTICAL),
                    "",
                    Gravity.CENTER_VERTICAL,
                    -10066330);
            address.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            address.setMaxLines(2);
            address.setEllipsize(TextUtils.TruncateAt.END);

            parent.addView(address);
            // Adds the bottom divider after the address so rows are visually separated.
            addLineMatch(parent);
        }
    }
}
