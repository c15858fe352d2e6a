/*
 * Shows the state of a refund request. initView builds a coloured banner with an icon and a title,
 * a grey gap, a text block with optional detail rows, a divider, and a bottom bar holding the
 * cancel-application and reapply buttons, both hidden at first. After the layout exists it creates
 * a CommercialRefundDetailPresenter with this holder and calls initData with the intent's "status"
 * extra. initData fills the banner and the text and picks which button to show. Public getters
 * expose the "appy_id" and "status" extras and both buttons, and finish closes the hosting
 * activity.
 */
package com.brimetro.zuzifresh.user.commercialdisplay.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.net.pojo.goods.AfterSaleServiceListPojo;
import com.brimetro.zuzifresh.user.commercialdisplay.presenter.CommercialRefundDetailPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;

public class CommercialRefundDetailViewHolder extends BaseActViewHolder {
    /**
     * Holds the detail rows that gTapChild rebuilds under the tab title.
     */
    private LinearLayout tabChildLayoutL;
    private TextView cancelCaseBtn;
    private TextView retryCaseBtn;
    /**
     * The bottom bar holding both buttons; status 0 hides the whole bar.
     */
    private LinearLayout opearBottom;
    private TextView tabTitle;
    private TextView alarmTitle;
    private ImageView alarmiv;
    /**
     * Declared but not read or written by any method in this class.
     */
    private AfterSaleServiceListPojo.AfterSaleServiceListItem data;

    public CommercialRefundDetailViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    public String getAppyID(){
        // Returns null when the intent has no "appy_id" extra.
        return castAct(mContext).getIntent().hasExtra("appy_id") ?
                castAct(mContext).getIntent().getStringExtra("appy_id") : null;
    }

    public int getStatus(){
        // A missing "status" extra gives -1, which initData treats the same as an explicit -1: the
        // waiting-for-platform state.
        return castAct(mContext).getIntent().hasExtra("status") ?
                castAct(mContext).getIntent().getIntExtra("status" , -1) : -1;
    }

    public TextView getCancelCaseBtn() {
        return cancelCaseBtn;
    }

    public TextView getRetryCaseBtn() {
        return retryCaseBtn;
    }

    @Override
    protected View initView() {
        LinearLayout parent = ui.gLinearLayout(mContext , 0 , 0xFFF3F3F3 , 0);
        parent.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                ViewGroup.LayoutParams.MATCH_PARENT ,
                null));
        LinearLayout countDownL = ui.gLinearLayout(mContext , 1 , 0 , 0);
        countDownL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                UIUtils.getWR1080P(mContext , 238),
                new Rect(
                        0 , UIUtils.getWR(mContext , 0.0092f) , 0 , 0)));
        ui.setPadding(countDownL ,
                new Rect(UIUtils.getWR1080P(mContext , 56) , 0 , 0 , 0));
        parent.addView(countDownL);
        gCountDownL(countDownL);
        // A thin gap with the parent's grey colour separates the orange banner from the text
        // block.
        parent.addView(ui.gPaddingView(mContext , ui.gLinearLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT ,
                UIUtils.getWR(mContext , 0.0092f) ,
                null) , 0xFFF3F3F3));
        // The three builders must run before initData, because initData writes to alarmTitle,
        // alarmiv, tabTitle, opearBottom and both buttons. Calling it earlier would hit null
        // fields.
        initTapLayout(parent);
        addLineMatch(parent);
        gTapButton(parent);
        // The presenter receives this holder in its constructor and is not kept in a field here.
        new CommercialRefundDetailPresenter(this);
        initData(getStatus());
        return parent;
    }

    private void gTapButton(LinearLayout parent) {
        // Children are pushed to the right edge and centred vertically, so visible buttons line up
        // on the right of the bar.
        opearBottom = ui.gLinearLayout(mContext , 1 , -1 , Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        opearBottom.setLayoutParams(ui.gLinearLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT ,
                UIUtils.getWR(mContext , 0.1092f) ,
                null , Gravity.RIGHT | Gravity.CENTER_VERTICAL
        ));
        ui.setPadding(opearBottom , new Rect(0 , 0 , UIUtils.getWR(mContext , 0.0092f) ,0));
        parent.addView(opearBottom);
        cancelCaseBtn = ui.gTextView(mContext , ui.gLinearLayoutParams(
                UIUtils.getWR(mContext , 0.212f), UIUtils.getWR(mContext , 0.075f) ,
                new Rect(0 , 0 , UIUtils.getWR(mContext , 0.0185f) ,0) ,
                Gravity.CENTER_VERTICAL
        ) , "撤销申请" , Gravity.CENTER , 0xFFFFFFFF);
        cancelCaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                UIUtils.getTextSizePX(mContext , 44));
        cancelCaseBtn.setBackgroundDrawable(ui.gGradientDrawable(
                0 , mContext.getResources().getColor(R.color.colorPrimary) , 0 , 0 , 10.0f
        ));
        opearBottom.addView(cancelCaseBtn);
        // Stays hidden until initData chooses it; status -1 shows it.
        cancelCaseBtn.setVisibility(View.GONE);
        retryCaseBtn = ui.gTextView(mContext , ui.gLinearLayoutParams(
                UIUtils.getWR(mContext , 0.212f), UIUtils.getWR(mContext , 0.075f) ,
                new Rect(0 , 0 , UIUtils.getWR(mContext , 0.0185f) ,0) ,
                Gravity.CENTER_VERTICAL
        ) , "重新申请" , Gravity.CENTER , 0xFFFFFFFF);
        retryCaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                UIUtils.getTextSizePX(mContext , 44));
        retryCaseBtn.setBackgroundDrawable(ui.gGradientDrawable(
                0 , mContext.getResources().getColor(R.color.colorPrimary) , 0 , 0 , 10.0f
        ));
        opearBottom.addView(retryCaseBtn);
        // Stays hidden until initData chooses it; status 1 shows it.
        retryCaseBtn.setVisibility(View.GONE);
    }

    private void initTapLayout(LinearLayout parent) {
        LinearLayout base = ui.gLinearLayout(mContext , 0 , -1 , 0);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                ViewGroup.LayoutParams.WRAP_CONTENT ,
                null));
        ui.setPadding(base,
                new Rect(
                        UIUtils.getWR1080P(mContext , 60) ,
                        UIUtils.getWR1080P(mContext , 40) ,
                        0 ,
                        UIUtils.getWR1080P(mContext , 20)
                ));
        parent.addView(base);
        tabTitle = ui.gTextView(mContext , ui.gLinearLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT ,
                new Rect(0 , 0 , 0, UIUtils.getWR1080P(mContext , 20)) ,
                Gravity.CENTER_VERTICAL
        ), "" , Gravity.CENTER_VERTICAL , 0xFF333333);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX ,
                UIUtils.getTextSizePX(mContext , 38));
        // Hidden until initData gives it text; a status outside -1, 0 and 1 leaves it hidden.
        tabTitle.setVisibility(View.GONE);
        base.addView(tabTitle);
        tabChildLayoutL = ui.gLinearLayout(mContext , 0 , -1 , 0);
        tabChildLayoutL.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
                ViewGroup.LayoutParams.WRAP_CONTENT , null));
        base.addView(tabChildLayoutL);
    }

    private void gTapChild(String [] tapData){
        // Clearing first means a second call replaces the rows instead of adding to them. An empty
        // array leaves the container empty.
        tabChildLayoutL.removeAllViews();
        for(int i = 0 ; i < tapData.length ; i ++){
            LinearLayout tapChildItemL = ui.gLinearLayout(mContext , 1 , -1 , 0);
            tapChildItemL.setLayoutParams(ui.gLinearLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT ,
                    ViewGroup.LayoutParams.WRAP_CONTENT , null));
            View diver = new View(mContext);
            // Each row starts with a 10×10 marker, offset 20 units from the top so it sits near
            // the first line of text.
            diver.setLayoutParams(ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext , 10) ,
                    UIUtils.getWR1080P(mContext , 10) ,
                    new Rect(0 , UIUtils.getWR1080P(mContext , 20) , 0 , 0) ,
                    Gravity.TOP));
            diver.setBackgroundDrawable(ui.gGradientDrawableRectangle(
                   0xFF666666 , UIUtils.getWR1080P(mContext , 10)
            ));
            tapChildItemL.addView(diver);
            TextView tapChildItemTV = ui.gTextView(mContext , ui.gLinearLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT ,
                    ViewGroup.LayoutParams.WRAP_CONTENT ,
                    new Rect(UIUtils.getWR1080P(mContext , 5) , 0 , 0 , 0) ,
                    Gravity.CENTER_VERTICAL) , tapData[i] , Gravity.CENTER_VERTICAL , 0xFF666666);
            tapChildItemTV.setTextSize(TypedValue.COMPLEX_UNIT_PX , UIUtils.getTextSizePX(mContext , 35));
            tapChildItemL.addView(tapChildItemTV);
            tabChildLayoutL.addView(tapChildItemL);
        }
    }

    private void  gCountDownL(LinearLayout parent){
        parent.setBackgroundColor(0xFFFF9F2D);
        alarmiv = ui.gImageView(mContext , null , ui.gLinearLayoutParams(UIUtils.getWR1080P(mContext , 85) ,
                UIUtils.getWR1080P(mContext , 85) , null , Gravity.CENTER) , R.mipmap.ic_alarm , null);
        parent.addView(alarmiv);
        // The icon stays hidden until initData sets an image for a known status.
        alarmiv.setVisibility(View.GONE);
        LinearLayout rightL = ui.gLinearLayout(mContext ,0 , 0 , Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1.0 lets the title column take all width left after the icon.
        rightL.setLayoutParams(ui.gLinearLayoutParams(0 , ViewGroup.LayoutParams.MATCH_PARENT , 1.0f ,
                new Rect(
                        UIUtils.getWR(mContext , 0.0185f) , 0 , 0 , 0),0));
        parent.addView(rightL);
        alarmTitle = ui.gTextView(mContext , ui.gLinearLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT ,
                null , Gravity.CENTER_VERTICAL
        ) , "" , Gravity.CENTER_VERTICAL , 0xFFFFFFFF);
        alarmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX , UIUtils.getTextSizePX(mContext , 40));
        rightL.addView(alarmTitle);
    }

    /**
     * 根据给定的毫秒数转换成**天**时**分的格式
     * 1000--> 1s
     * 1000*60*60 --> 1小时
     * @param mss 给定的毫秒数
     * */
    public static String formatDuring(long mss) {
        // Integer division splits the total into whole days, hours and minutes. For example,
        // 90,061,000 ms gives 1 day, a remainder of 3,661,000 ms for 1 hour, and 61,000 ms for 1
        // minute, so the result is "1天1时1分". The string ends at minutes, so any input below 60,000
        // ms gives "0天0时0分".
        long days = mss / (1000 * 60 * 60 * 24);
        // Days are taken off with the modulo before dividing by one hour, so hours stay in the
        // range 0–23 for non-negative input.
        long hours = (mss % (1000 * 60 * 60 * 24))/(1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60))/(1000 * 60);
        long seconds = (mss % (1000 * 60))/1000;
        return days + "天" + hours + "时" + minutes + "分";
    }

    /**
     * Only -1, 0 and 1 are handled. Any other value leaves the layout as built: no icon, an empty
     * banner title, no tab title and both buttons hidden.
     */
    public void initData(int status) {
        switch (status){
            case -1:
                alarmTitle.setText("等待平台处理");
                alarmiv.setImageResource(R.mipmap.ic_refund_detail_alarm);
                alarmiv.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.VISIBLE);
                tabTitle.setText("您已成功发起退款申请，请耐心等待平台处理！");
                // While the platform is still deciding, only cancelling the application is
                // offered.
                cancelCaseBtn.setVisibility(View.VISIBLE);
                retryCaseBtn.setVisibility(View.GONE);
                break;
            case 0:
                // The \r\n breaks the banner title over two lines. The tab text below uses the
                // same breaks, with line spacing raised to 1.1 times.
                alarmTitle.setText("平台已同意\r\n您的退款申请");
                alarmiv.setImageResource(R.mipmap.ic_refund_detail_succ);
                alarmiv.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.VISIBLE);
                tabTitle.setText("平台已经同意您的退款申请\r\n款项会直接退至您的优鲜共享APP钱包的余额中\r\n请注意查收款项");
                tabTitle.setLineSpacing(0 , 1.1f);
                // An approved refund needs no action, so the whole bottom bar is hidden, not just
                // the two buttons.
                opearBottom.setVisibility(View.GONE);
                cancelCaseBtn.setVisibility(View.GONE);
                retryCaseBtn.setVisibility(View.GONE);
                break;
            case 1:
                alarmTitle.setText("退款失败");
                alarmiv.setImageResource(R.mipmap.ic_refund_detail_fail);
                alarmiv.setVisibility(View.VISIBLE);
                tabTitle.setVisibility(View.VISIBLE);
                tabTitle.setText("您的申请已经被驳回\r\n请您重新发起申请或直接联系客服！");
                tabTitle.setLineSpacing(0 , 1.1f);
                // Only the rejected state fills the detail rows, with a single line giving the
                // customer-service phone number.
                gTapChild(new String[]{"客服电话000-00000000"});
                cancelCaseBtn.setVisibility(View.GONE);
                // A rejected request offers only reapplying.
                retryCaseBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("退款详情");
    }

    public void finish() {
        // Closes the activity that castAct(mContext) returns for this holder's context.
        castAct(mContext).finish();
    }
}
