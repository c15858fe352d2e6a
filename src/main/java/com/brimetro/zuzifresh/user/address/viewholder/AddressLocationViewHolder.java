/*
 * Builds and drives an address-picking screen: a read-only search bar on top, an AMap map box
 * below it, and a list of PoiItem rows filling the rest of the height. initView assembles these
 * views, creates the presenter last and registers the holder on the default EventBus. An
 * AddressSelectedEvent recentres the map through the presenter, and a FinishCurrentActEvent closes
 * the host activity. Tapping a row posts an AddAddressEvent built from that POI and closes the
 * activity too. The host must call initView before forwarding onResume, onPause,
 * onSaveInstanceState and onDestroy, because those calls use the MapView that gMapView creates.
 */
package com.brimetro.zuzifresh.user.address.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.config.RouterConfig;
import com.brimetro.zuzifresh.event.AddAddressEvent;
import com.brimetro.zuzifresh.event.AddressSelectedEvent;
import com.brimetro.zuzifresh.event.FinishCurrentActEvent;
import com.brimetro.zuzifresh.net.pojo.user.LocationPojo;
import com.brimetro.zuzifresh.user.presenter.AddressLocationViewPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class AddressLocationViewHolder extends BaseActViewHolder
{

    /**
     * Set only in gMapView; every lifecycle forwarding method dereferences it, so none of them may
     * run before initView.
     */
    private MapView mapView;

    private AddressLocationViewPresenter presenter;

    /**
     * Kept from the constructor until gMapView passes it to mapView.onCreate, because the views
     * are built later than construction.
     */
    private Bundle savedInstanceState;

    /**
     * Holds no data until setDatas is called, so the list shows zero rows at first.
     */
    private LocationRecyclerViewAdapter adapter;

    /**
     * The search field inside the top bar, looked up by id after the bar is built; typing into it
     * is blocked.
     */
    private EditText addressSearch;

    /**
     * Taken from mapView right after mapView.onCreate, so it is null until gMapView has run.
     */
    private AMap aMap;

    public MapView getMapView()
    {
        return mapView;
    }

    private ImageView locationBtn;

    public ImageView getLocationBtn()
    {
        return locationBtn;
    }

    /**
     * Only stores its arguments; no view exists yet, and the bundle is used once initView reaches
     * gMapView.
     */
    public AddressLocationViewHolder(@NonNull Context mContext, @NonNull IBaseViewImpl vImpl, Bundle savedInstanceState)
    {
        super(mContext, vImpl);
        this.savedInstanceState = savedInstanceState;
    }


    public LocationRecyclerViewAdapter getAdapter()
    {
        return adapter;
    }

    public EditText getAddressSearch()
    {
        return addressSearch;
    }

    /**
     * Children are added in a fixed order: search bar, map box, list. Presenter creation and
     * EventBus registration come last, once the map, adapter and search field are assigned, so the
     * getters return built views from then on.
     */
    protected View initView()
    {
        LinearLayout l = (LinearLayout) ui.gLinearLayout(mContext, 0, 0xfff3f3f3, 0);
        l.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        gSearchAddressL(l);
        // Works because gSearchAddressL has already added the EditText with id edtext1 under l.
        addressSearch = l.findViewById(R.id.edtext1);
        RelativeLayout relativeLayout = (RelativeLayout) ui.gRelativeLayout(mContext, 0, 0);
        relativeLayout.setLayoutParams((ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils
                .getHR(mContext, 0.351f), null)));
        gMapView(relativeLayout);
        l.addView(relativeLayout);
        // recycle view
        RecyclerView mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A height of 0 with weight 1.0 lets the list take whatever height the search bar and map
        // box leave.
        mRecyclerView.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f, null, 0));
        adapter = new LocationRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        l.addView(mRecyclerView);
        presenter = new AddressLocationViewPresenter(this);
        // Needed for both @Subscribe methods below; onDestroy makes the matching unregister call.
        EventBus.getDefault().register(this);
        return l;
    }

    private void gMapView(RelativeLayout relativeLayout)
    {
        // The map opens on these coordinates at zoom 10, with tilt 0 and bearing 0.
        AMapOptions aMapOptions = new AMapOptions().camera(new CameraPosition(new LatLng(22.527573, 113.907306), 10, 0, 0));
        mapView = new MapView(mContext, aMapOptions);
        mapView.setLayoutParams(ui.gRelativeLayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, null, null));
        // The AMap MapView must get onCreate before getMap and before the later onResume, onPause
        // and onDestroy calls that the host forwards.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//右下角定位图标不可选择
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Stops the user from zooming out below level 17.5.
        aMap.setMinZoomLevel(17.5f);
        relativeLayout.addView(mapView);
        Map<Integer, Integer> rules = new HashMap<>();
        rules.put(0, RelativeLayout.ALIGN_PARENT_BOTTOM);
        rules.put(RelativeLayout.TRUE, RelativeLayout.ALIGN_PARENT_RIGHT);
        // Placed in the map box over the map; it is exposed through getLocationBtn so a click
        // action can be attached outside this method.
        locationBtn = (ImageView) ui.gImageView(mContext, null, ui.gRelativeLayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, 0, UIUtils.getWR(mContext, 0.037f), UIUtils
                .getWR(mContext, 0.037f)),
                rules), R.mipmap.ic_location_current, null);
        relativeLayout.addView(locationBtn);
    }

    public AddressLocationViewPresenter getPresenter()
    {
        return presenter;
    }

    public AMap getMap()
    {
        return aMap;
    }

    protected void initToolBar(View leftBtn)
    {
        // Only sets the screen title; the passed button is left as it is.
        setTitle("选择地址");
    }

    /**
     * Builds a white row holding a rounded grey box. The box contains a search icon, the read-only
     * text field and a clear icon that starts hidden.
     */
    private void gSearchAddressL(LinearLayout l)
    {
        LinearLayout linearLayout = (LinearLayout) ui.gLinearLayout(mContext, 1, 0xffffffff, 0);
        l.addView(linearLayout);
        linearLayout.setLayoutParams(ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR
                (mContext, 0.1129f), null));
        LinearLayout linearLayout1 = (LinearLayout) ui.gLinearLayout(mContext, 1, 0, Gravity
                .CENTER);
        linearLayout1.setBackgroundDrawable(ui.gGradientDrawableRectangle(0xfff5f5f5, 5));
        linearLayout1.setLayoutParams(ui.gLinearLayoutParams(0, UIUtils.getWR
                (mContext, 0.0833f), 1.0f, new Rect(UIUtils.getWR(mContext, 0.0555f), 0, UIUtils.getWR
                (mContext, 0.0555f), 0), Gravity.CENTER_VERTICAL));
        linearLayout.addView(linearLayout1);
        ImageView imageView = (ImageView) ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0277f), 0, UIUtils
                .getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_search_gray, null);
        linearLayout1.addView(imageView);
        // The box and the text field get the same route path, so a tap on the icon area or on the
        // field leads to the same target.
        RouterConfig.goToPath(linearLayout1, "/UserRouter/ADDRESSLOCATIONSEARCH");
        final EditText editText = (EditText) ui.gEditText(mContext, (ui.gLinearLayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f, null, Gravity.CENTER_VERTICAL)), "", "请输入地址", new
                ColorDrawable(Color.TRANSPARENT));
        editText.setId(R.id.edtext1);
        // With no key listener and no focus, the keyboard never edits this field, so only setText
        // can change its text.
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setHintTextColor(0xffc3c3c3);
        editText.setTextColor(0xff666666);
        // The length filter also applies to text set in code; for example, a 20-character address
        // keeps only its first 15 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX
                (mContext, 38));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout1.addView(editText);
        RouterConfig.goToPath(editText, "/UserRouter/ADDRESSLOCATIONSEARCH");


        final ImageView imageDelete = (ImageView) ui.gImageView(mContext, null, ui.gLinearLayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, 0.0185f), 0,
                UIUtils.getWR(mContext, 0.0185f), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_edit_clean, null);
        // Hidden at the start because the field starts empty; the watcher below shows it once text
        // appears.
        imageDelete.setVisibility(View.GONE);
        linearLayout1.addView(imageDelete);
        editText.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            // Shows or hides the clear icon from the current length: "abc" makes it visible, ""
            // hides it again.
            public void afterTextChanged(Editable s)
            {
                if (s.toString().length() > 0)
                {
                    imageDelete.setVisibility(View.VISIBLE);
                } else
                {
                    imageDelete.setVisibility(View.GONE);
                }
            }
        });
        imageDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing the text fires afterTextChanged with an empty value, which hides this
                // icon again.
                editText.setText("");
            }
        });
    }

    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        mapView.onSaveInstanceState(outState);
    }

    public void onPause()
    {
        mapView.onPause();
    }

    public void onResume()
    {
        mapView.onResume();
    }

    public void onDestroy()
    {
        // Destroys the map first, then the presenter if one was created, and finally removes the
        // EventBus registration made in initView.
        mapView.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recentres the map on the latitude and longitude carried by the event's LocationPojo; an
     * event with no payload is ignored.
     */
    @Subscribe
    public void onEventMainThread(AddressSelectedEvent addressSelectedEvent)
    {
        if (addressSelectedEvent.getMsgObj() != null)
        {
            LocationPojo locationPojo = addressSelectedEvent.getMsgObj();
            if (locationPojo != null)
            {
                presenter.refershLocation(new LatLng(locationPojo.getLatitude(), locationPojo.getLongitude()));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(FinishCurrentActEvent finishCurrentActEvent)
    {
        if (finishCurrentActEvent != null)
            castAct(mContext).finish();
    }


    /**
     * An inner class, so it can use mContext, ui and castAct from the enclosing holder.
     */
    public class LocationRecyclerViewAdapter extends RecyclerView.Adapter<LocationRecyclerViewHolder>
    {
        private List<PoiItem> datas;

        public void setDatas(List<PoiItem> datas)
        {
            // Replaces the list reference and redraws every row; passing null leaves the list
            // empty, because getItemCount then returns 0.
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public LocationRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LinearLayout l = (LinearLayout) ui.gLinearLayout(mContext, 0, 0, 0);
            l.setLayoutParams((ui.gLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR
                    (mContext, 0.1333f), new Rect(UIUtils
                    .getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0185f), UIUtils.getWR
                    (mContext, 0.0277f), 0))));
            return new LocationRecyclerViewHolder(l);
        }

        @Override
        public void onBindViewHolder(LocationRecyclerViewHolder holder, int position)
        {
            final PoiItem item = datas.get(position);
            // Only the first row gets the primary colour on both lines; other rows use grey for
            // the address and dark grey for the title.
            if (position == 0)
            {
                holder.getAddress().setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.getAddressAoi().setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else
            {
                holder.getAddress().setTextColor(0xff999999);
                holder.getAddressAoi().setTextColor(0xff333333);
            }
            holder.getAddressAoi().setText(item.getTitle());
            // The three parts are joined with no separator; for example, a city "A", district "B"
            // and snippet "C" show as "ABC".
            holder.getAddress().setText(item.getCityName() + item.getAdName() + item.getSnippet());
            holder.getItemView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Copies the tapped POI's province, city, district, snippet, title and
                    // coordinates into a LocationPojo. It posts that as an AddAddressEvent, then
                    // closes the activity, so the choice leaves this screen only through the
                    // event.
                    LocationPojo locationPojo = new LocationPojo();
                    locationPojo.setProvince(item.getProvinceName());
                    locationPojo.setCity(item.getCityName());
                    locationPojo.setStreet(item.getSnippet());
                    locationPojo.setDistrict(item.getAdName());
                    locationPojo.setAoiname(item.getTitle());
                    LatLonPoint latLonPoint = item.getLatLonPoint();
                    locationPojo.setLongitude(latLonPoint.getLongitude());
                    locationPojo.setLatitude(latLonPoint.getLatitude());
                    EventBus.getDefault().post(new AddAddressEvent(locationPojo));
                    castAct(mContext).finish();
                }
            });

        }

        @Override
        public int getItemCount()
        {
            // Returns 0 when setDatas has never been called or was given null, so onBindViewHolder
            // is never reached without data.
            return datas == null ? 0 : datas.size();
        }
    }


    /**
     * Each row shows the POI title on the first line and the composed address on the second.
     */
    public class LocationRecyclerViewHolder extends RecyclerView.ViewHolder
    {
        private TextView address, addressAoi;
        private View itemView;

        public TextView getAddress()
        {
            return address;
        }

        public TextView getAddressAoi()
        {
            return addressAoi;
        }

        public LocationRecyclerViewHolder(View itemView)
        {

            super(itemView);
            this.itemView = itemView;
            // The cast holds only because onCreateViewHolder always passes a LinearLayout.
            initLayout((LinearLayout) itemView);

        }

        public View getItemView()
        {
            return itemView;
        }

        private void initLayout(LinearLayout l)
        {
            // The placeholder text is replaced in onBindViewHolder by the POI title.
            addressAoi = (TextView) ui
                    .gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                            .WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "address aoi", Gravity.CENTER_VERTICAL, 0xff333333);
            addressAoi.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
            l.addView(addressAoi);
            // Title and address each stay on one line and end in an ellipsis when too long, so
            // every row keeps the fixed height set in onCreateViewHolder.
            addressAoi.setSingleLine();
            addressAoi.setEllipsize(TextUtils.TruncateAt.END);
            address = (TextView) ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "address ", Gravity.CENTER_VERTICAL, 0xff999999);
            address.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 38));
            address.setSingleLine();
            address.setEllipsize(TextUtils.TruncateAt.END);
            l.addView(address);
            l.addView(ui.getVFillView(mContext));
            addLineMatch(l);
        }
    }

}
