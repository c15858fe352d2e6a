// Stand-in for LoadModel of EasyRefreshLayout (com.ajguan.library, not servable here): whether the layout loads more at the list end.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL,
    NONE
}
