package com.brimetro.zuzifresh.user.presenter;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brimetro.zuzifresh.base.BasePresenter;
import com.brimetro.zuzifresh.user.address.viewholder.AddressLocationSearchViewHolder;

/**
 * @desc: 地址搜索控制器. Searches POIs for the text typed in the search box; picking a row is handled
 * by the holder.
 */
public class AddressLocationSearchViewPresenter extends BasePresenter<AddressLocationSearchViewHolder> {

    // AMap's code for a successful search.
    private static final int SEARCH_SUCCESS = 1000;

    // The keyword of the last search; a result for an older keyword is dropped.
    private String keyword;

    public AddressLocationSearchViewPresenter(AddressLocationSearchViewHolder vh) {
        super(vh);
    }

    @Override
    protected void initComponet() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Called on every change of the search text. Empty text clears the list.
     */
    public void didSearchEvenry(String kw) {
        keyword = kw;
        if (TextUtils.isEmpty(kw)) {
            vh.resetAdapter();
            return;
        }
        final String searched = kw;
        PoiSearch.Query query = new PoiSearch.Query(kw, "", "");
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(vh.getContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                if (!searched.equals(keyword)) {
                    return;
                }
                if (resultCode == SEARCH_SUCCESS && poiResult != null) {
                    vh.getAdapter().setDatas(poiResult.getPois());
                } else {
                    vh.resetAdapter();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

            }
        });
        poiSearch.searchPOIAsyn();
    }
}
