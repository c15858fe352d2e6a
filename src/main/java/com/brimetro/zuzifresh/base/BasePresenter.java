package com.brimetro.zuzifresh.base;

import android.widget.EditText;

import com.brimetro.zuzifresh.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import track.com.ccpgccuifactory.base.BaseViewHolder;

/**
 * Logic of a screen. The constructor keeps the view holder and then calls initComponet and
 * initEvent, so the holder must have built its views before it creates the presenter.
 */
public abstract class BasePresenter<T extends BaseViewHolder> {

    protected T vh;

    public BasePresenter(T vh) {
        this.vh = vh;
        initComponet();
        initEvent();
    }

    protected abstract void initComponet();

    public abstract void initEvent();

    /**
     * The common request parameters: module, appid, act and device_id.
     */
    protected Map<String, String> getHashMap(String module, String act) {
        Map<String, String> map = new HashMap<>();
        map.put("module", module);
        map.put("appid", "YOUR_APP_ID");
        map.put("act", act);
        map.put("device_id", UserUtils.getDevice_id());
        return map;
    }

    /**
     * The server answers errcode "200" on success.
     */
    protected boolean isSuccess(String errcode) {
        return "200".equals(errcode);
    }

    protected String getEditTextTrim(EditText et) {
        return et.getText().toString().trim();
    }
}
