package com.brimetro.zuzifresh.navigation.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import track.com.ccpgccuifactory.base.IBaseViewImpl;

/**
 * Holder of the old user centre screen (UserCenterFragment, no longer one of the main tabs). It has
 * the same contract as the new one and shows the same page.
 */
public class UserCenterViewHolder extends NewUserCenterViewHolder {

    public UserCenterViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }
}
