/*
 * Shows progress toward a five-period cash-back. It displays a large digit for the periods still
 * remaining over a background image, a four-column table (user, phone, amount, date) of completed
 * orders, and a footer stating how many periods are done. initView builds every view first and
 * calls initData last, because initData writes into the count, tv_end and tempListLayout fields
 * that the build step assigns. The data comes only from the hosting activity's intent extra
 * "lists", a serialized list of FivePariodOrders, and each entry becomes one table row followed by
 * a divider.
 */
package com.brimetro.zuzifresh.user.officialpartner.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.realmpojo.FivePariodOrders;
import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.utils.FormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class OfficialPartnerCashBackViewHolder extends BaseActViewHolder {

    /**
     * Footer text stating the number of completed periods; initData rewrites it.
     */
    private TextView tv_end;
    /**
     * Container for the order rows; initData clears it before refilling it.
     */
    private LinearLayout tempListLayout;
    /**
     * Large digit for the periods remaining, created in gBackCountLayout.
     */
    private TextView count;

    public OfficialPartnerCashBackViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected View initView() {
        LinearLayout base = ui.gLinearLayout(mContext, 0, 0, 0);
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        addPadding28(base);
        /**返现余额*/
        TextView label = ui.gTextView(mContext, ui.gLinearLayoutParams(-2, -2, null, Gravity.CENTER_VERTICAL), "距离完成五期返现还剩", Gravity.CENTER_VERTICAL, 0xff333333);
        ui.setPadding(label, new Rect(UIUtils.getWR1080P(mContext, 48), UIUtils.getWR1080P(mContext, 28), 0, UIUtils.getWR1080P(mContext, 20)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(label);
        /**返现余额底*/
        RelativeLayout rl_backcount = ui.gRelativeLayout(mContext, 0, 0);
        rl_backcount.setLayoutParams(ui.gLinearLayoutParams((int) (-1), -2, null));
        base.addView(rl_backcount);
        gBackCountLayout(rl_backcount);

        addLineMatch(base);
        addPadding28(base);
        /**  头部标题 **/
        base.addView(gItemViewStytle1());
        addLineMatch(base);
        /** 返现内容 **/
        tempListLayout = ui.gLinearLayout(mContext, 0, 0, 0);
        tempListLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) -2));
        base.addView(tempListLayout);


        // This uses the same height expression as the header row and each data row, so the footer
        // lines up with the table rows.
        tv_end = ui.gTextView(mContext, ui.gLinearLayoutParams(-1, (int) ((float) UIUtils.getWR(mContext, 0.0888f)), null, Gravity.CENTER_VERTICAL), "已经成功完成0期任务，再接再厉！", Gravity.CENTER, 0xff666666);
        tv_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        base.addView(tv_end);
        addLineMatch(base);

        // This call must stay after the build steps above, since initData dereferences count,
        // tv_end and tempListLayout.
        initData();
        return base;
    }

    private void initData() {
        // Without the extra nothing below runs, so count keeps its initial "0" from
        // gBackCountLayout and the footer keeps the 0-periods text set at creation.
        if (castAct(mContext).getIntent().hasExtra("lists")) {
            // This is an unchecked cast of the serialized extra. A value that is not a List fails
            // here with ClassCastException.
            List<FivePariodOrders> datas = (List<FivePariodOrders>) castAct(mContext).getIntent().getSerializableExtra("lists");
            // A null or empty list shows all 5 periods remaining and 0 completed.
            if (datas == null || datas.size() == 0) {
                count.setText("5");
                tv_end.setText("已经成功完成0期任务，再接再厉！");
            } else {
                tempListLayout.removeAllViews();
                // Remaining periods are 5 minus the order count. For example, 3 orders set count
                // to "2" and the footer to three completed periods.
                count.setText("" + (5 - datas.size()));
                tv_end.setText("已经成功完成" + (datas.size()) + "期任务，再接再厉！");

                for (int i = 0; i < datas.size(); i++) {
                    tempListLayout.addView(gItemViewStytle2(datas.get(i).getUser_name(), datas.get(i).getPhone(), datas.get(i).getAmount(), datas.get(i).getCreate_time()));
                    // A divider follows every row, including the last one.
                    addLineMatch(tempListLayout);
                }


            }
        }

    }



    private void gBackCountLayout(RelativeLayout rl_backcount) {
        ImageView iv = new ImageView(mContext);
        iv.setBackgroundResource(R.mipmap.bg_fanxian);
        rl_backcount.addView(iv);

        // The digit starts as "0". The small negative top margin lifts it slightly against the
        // background image.
        count = ui.gTextView(mContext, ui.gRelativeLayoutParams(-2, -2, new Rect(UIUtils.getWR1080P(mContext, 130), -UIUtils.getWR1080P(mContext, 5), 0, 0), null), "0", Gravity.CENTER_VERTICAL, 0xffffffff);
        count.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 500));
        // The id is assigned before count.getId() is read into the map, because RIGHT_OF needs a
        // real anchor id to place the "(期)" label beside the digit.
        count.setId(R.id.label6);
        // At this very large text size, the default font padding would add visible space above and
        // below the digit, so it is turned off.
        count.setIncludeFontPadding(false);
        rl_backcount.addView(count);

        Map<Integer, Integer> map = new HashMap<>();
        map.put(count.getId(), RelativeLayout.RIGHT_OF);
        // The large top margin drops the unit label down beside the tall digit rather than at its
        // top.
        TextView label = ui.gTextView(mContext, ui.gRelativeLayoutParams(-2, -2, new Rect(0, UIUtils.getWR1080P(mContext, 400), 0, 0), map), "(期)", Gravity.CENTER_VERTICAL, 0xffffffff);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        rl_backcount.addView(label);
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("五期高额返现");
    }


    /**
     * Header columns use the same layout parameters as the cells in gItemViewStytle2, so each
     * heading sits over its column of values.
     */
    private View gItemViewStytle1() {
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) ((float) UIUtils.getWR(mContext, 0.0888f))));
        TextView tv1 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), "用户", Gravity.CENTER, 0xff333333);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(tv1);

        TextView tv2 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), "电话", Gravity.CENTER, 0xff333333);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(tv2);

        TextView tv3 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), "金额", Gravity.CENTER, 0xff333333);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(tv3);

        TextView tv4 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), "日期", Gravity.CENTER, 0xff333333);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        base.addView(tv4);

        return base;
    }

    /**
     * Builds one order row. Each cell is single-line with end ellipsis, so a long name or phone
     * number cannot grow the row past the fixed height.
     */
    private View gItemViewStytle2(String user_name, String phone, String amount, String create_time) {
        LinearLayout base = ui.gLinearLayout(mContext, 1, 0, Gravity.CENTER_VERTICAL);
        base.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) ((float) UIUtils.getWR(mContext, 0.0888f))));
        TextView tv1 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), user_name, Gravity.CENTER, 0xff666666);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        tv1.setEllipsize(TextUtils.TruncateAt.END);
        tv1.setSingleLine();
        base.addView(tv1);

        TextView tv2 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), phone, Gravity.CENTER, 0xff666666);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        tv2.setSingleLine();
        base.addView(tv2);

        // amount must parse as a double. A null throws NullPointerException and a non-numeric
        // string throws NumberFormatException before the row is added. Otherwise the value is
        // formatted by FormatUtils.formatNumber and prefixed with "¥".
        TextView tv3 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), "¥" + FormatUtils.formatNumber(Double.parseDouble(amount)), Gravity.CENTER, 0xff666666);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        tv3.setEllipsize(TextUtils.TruncateAt.END);
        tv3.setSingleLine();
        base.addView(tv3);

        TextView tv4 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, -2, (float) 1, null, Gravity.CENTER_VERTICAL), create_time, Gravity.CENTER, 0xff666666);
        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 32));
        tv4.setEllipsize(TextUtils.TruncateAt.END);
        tv4.setSingleLine();
        base.addView(tv4);
        return base;
    }
}
