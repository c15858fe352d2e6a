package com.brimetro.zuzifresh.goods.fragment;

/**
 * The lower page of the goods page (pulled up under the goods info): the goods detail web page.
 * It is the same page as the 详情 tab, read from the same "data" argument.
 */
public class WebViewFragment extends GoodsScene_detail_Fragment {
}
