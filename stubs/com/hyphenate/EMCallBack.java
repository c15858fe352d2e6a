// Stand-in for the Easemob IM SDK (not servable here): callback of the in-process chat client's operations.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
