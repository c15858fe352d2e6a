package com.brimetro.zuzifresh.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimetro.zuzifresh.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every fragment, with lazy loading: isPrepared is true once the view is made, isVisible
 * follows whether the user sees the fragment, and lazyLoad is called whenever one of them changes
 * (subclasses load when both are true).
 */
public abstract class BaseFragment extends Fragment {

    private static final String FLAG = "base_fragment_flag";

    protected Context mContext;
    protected boolean isPrepared;
    protected boolean isVisible;

    /**
     * Makes a fragment of class cls with a copy of args (may be null) as its arguments, plus flag.
     */
    public static <T extends BaseFragment> T newInstance(Bundle args, Class<T> cls, String flag) {
        T fragment;
        try {
            fragment = cls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + cls.getName(), e);
        }
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putString(FLAG, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getFlag() {
        return getArguments() == null ? null : getArguments().getString(FLAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeInitView();
        View view = initView(inflater, container, savedInstanceState);
        isPrepared = true;
        // A fragment not in a pager never gets setUserVisibleHint, so its start state is read here.
        isVisible = getUserVisibleHint() && !isHidden();
        lazyLoad();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        lazyLoad();
    }

    protected void beforeInitView() {
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void lazyLoad();

    public <T extends Activity> T getAct(Class<T> cls) {
        return cls.cast(getActivity());
    }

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
     * Invites a user who is not yet an official partner to become one; the positive button opens
     * the official partner application, whose details lead on to its protocol.
     */
    protected void showAlertDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("成为官方合伙人，享受更多收益。")
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ARouter.getInstance().build("/UserRouter/PARTNETINFOIDCARD").navigation();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
