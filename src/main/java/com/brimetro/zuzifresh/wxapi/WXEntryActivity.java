/*
 * Exposes the Umeng WeChat callback activity in this package without adding any behaviour.
 */
package com.brimetro.zuzifresh.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
