/*
 * Address list screen registered at /UserRouter/ADDRESSLIST and laid out by
 * AddressManageViewHolder. Each onResume asks the holder's presenter to load the address list. On
 * back press with no loaded addresses, it posts an AddressEvent to the default EventBus.
 */
package com.brimetro.zuzifresh.user.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimetro.zuzifresh.base.BaseActivity;
import com.brimetro.zuzifresh.event.AddressEvent;
import com.brimetro.zuzifresh.event.obj.AddressObj;
import com.brimetro.zuzifresh.user.address.viewholder.AddressManageViewHolder;

import org.greenrobot.eventbus.EventBus;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * holder activity实现layout的 绑定
 */
@Route(path = "/UserRouter/ADDRESSLIST")
public class AddressManageActivity extends BaseActivity implements IBaseViewImpl {

    private AddressManageViewHolder viewHolder;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View initView(@Nullable Bundle savedInstanceState) {
        viewHolder = new AddressManageViewHolder(this, this);
        return viewHolder.getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null) {
            // Runs on the first display and again each time the screen returns to the foreground,
            // so the list is reloaded every time.
            viewHolder.getPresenter().didGetAddressList();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, so the event below is posted while the activity is
        // already finishing.
        super.onBackPressed();
        if (viewHolder != null && (viewHolder.getAdapter().getData() == null
                || viewHolder.getAdapter().getData().size() == 0)) {
            // The event carries a newly built AddressObj, not an entry from the list; it is sent
            // only when the adapter's data is null or has size 0.
            AddressObj obj = new AddressObj();
            AddressEvent event = new AddressEvent(obj);
            EventBus.getDefault().post(event);
        }

    }
}
