// Stand-in for FlashViewListener of the FlashView banner library (com.gc.flashview, not servable here): told which banner page was tapped.
package com.gc.flashview.listener;

import android.content.Context;

import com.gc.flashview.FlashBeanMode;

import java.util.List;

public interface FlashViewListener {
    void onClick(Context context, int position, List<? extends FlashBeanMode> list);
}
