/*
 * Builds the ship-order form: two labelled fields for carrier and tracking number, a
 * primary-coloured confirm button and a text link for shipping without a carrier. The views are
 * handed to a PublishDeliveryPresenter, which is created at the end of initView. The presenter
 * reads the fields and buttons through the getters and takes the order number from getId. It calls
 * finish after a successful submission.
 */
package com.brimetro.zuzifresh.user.publicsh.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetro.zuzifresh.R;
import com.brimetro.zuzifresh.base.BaseActViewHolder;
import com.brimetro.zuzifresh.user.publicsh.presenter.PublishDeliveryPresenter;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.IBaseViewImpl;
import track.com.ccpgccuifactory.builder.LeftTextRightEditHavStarBuilder;

public class PublicshDeliveryViewHolder extends BaseActViewHolder{
    private EditText companyET;
    private EditText numberET;
    private TextView directDelivery;
    private TextView commitDelivery;
    private PublishDeliveryPresenter presenter;

    public EditText getCompanyET() {
        return companyET;
    }

    public EditText getNumberET() {
        return numberET;
    }

    public TextView getDirectDelivery() {
        return directDelivery;
    }

    public TextView getCommitDelivery() {
        return commitDelivery;
    }

    public PublishDeliveryPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns the hosting activity's "order_sn" intent extra, or null when the intent has none.
     */
    public String getId(){
        return castAct(mContext).getIntent().hasExtra("order_sn")?castAct(mContext).getIntent().getStringExtra("order_sn"):null;
    }

    public PublicshDeliveryViewHolder(@NonNull Context context, @NonNull IBaseViewImpl iBaseView) {
        super(context, iBaseView);
    }

    @Override
    protected View initView() {
        LinearLayout base =ui.gLinearLayout(mContext, 0,0xFFF3F3F3,0);
        base.setLayoutParams(ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,null));
        addPadding(base);

        LeftTextRightEditHavStarBuilder companyBuilder=new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("物流公司")
                .isShowStar(false)
                .setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333)
                .setEditTextLRMargin(0,0)
                .setEditHintColor(0xFF666666)
                .isShowArrow(false)
                .setEditHint("请输入物流公司")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2)
                .setEditTextParams(-1,-2);
        // Label text size is set in pixels after the builder chain, scaled from 44 by
        // getTextSizePX.
        companyBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        View company=companyBuilder.build();
        base.addView(company);

        // Stored so the presenter can read the entered carrier through getCompanyET.
        companyET=companyBuilder.getEditText();


        addLineMatch(base);
        LeftTextRightEditHavStarBuilder shipnumberBuilder=new LeftTextRightEditHavStarBuilder(mContext)
                .create()
                .setLabelText("物流单号")
                .isShowStar(false)
                .setLabelTextColor(0xFF333333)
                .setEditColor(0xFF333333)
                .setEditTextLRMargin(0,0)
                .setEditHintColor(0xFF666666)
                .isShowArrow(false)
                .setEditHint("请输入物流单号")
                .setLabelParams(UIUtils.getWR(mContext,0.2f),-2)
                .setEditTextParams(-1,-2);
        shipnumberBuilder.getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,44));
        // Stored so the presenter can read the entered tracking number through getNumberET.
        numberET=shipnumberBuilder.getEditText();
        View shipped=shipnumberBuilder.build();

        base.addView(shipped);

        addLineMatch(base);


        // The confirm button spans the full width with a height of 0.1185 of the getWR scale, and
        // its 1080p-scaled margins put 90 above it against 40 on the other sides.
        commitDelivery=ui.gTextView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext,0.1185f),new Rect(UIUtils.getWR1080P(mContext,40),UIUtils.getWR1080P(mContext,90),UIUtils.getWR1080P(mContext,40),UIUtils.getWR1080P(mContext,40))),"确认发货", Gravity.CENTER,0xffffffff);
        commitDelivery.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,52));
        // The background is a rectangle filled with colorPrimary; the text is white.
        commitDelivery.setBackgroundDrawable(ui.gGradientDrawable(GradientDrawable.RECTANGLE,getContext().getResources().getColor(R.color.colorPrimary),0,0,0));

        base.addView(commitDelivery);




        // The direct-delivery link shares the form's 0xFFF3F3F3 background and uses colorPrimary
        // text, so it reads as a link rather than a button.
        directDelivery=ui.gTextView(mContext,ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,null,Gravity.CENTER_VERTICAL),"无需物流直接发货 > ", Gravity.CENTER_VERTICAL,mContext.getResources().getColor(R.color.colorPrimary));

        ui.setPadding(directDelivery,new Rect(UIUtils.getWR(mContext,0.037f),UIUtils.getWR(mContext,0.0185f),0,UIUtils.getWR(mContext,0.0185f)));

        directDelivery.setTextSize(TypedValue.COMPLEX_UNIT_PX,UIUtils.getTextSizePX(mContext,38));
        directDelivery.setBackgroundColor(0xFFF3F3F3);
        base.addView(directDelivery);


         // Created only after every view field is assigned, so the getters the presenter uses
         // return the built views and not null.
         presenter=new PublishDeliveryPresenter(this);
        return base;
    }

    @Override
    protected void initToolBar(View toolbar) {
        setTitle("发货");
    }

    /**
     * Closes the hosting activity; the presenter calls this after the server confirms the
     * delivery.
     */
    public void finish() {
        castAct(mContext).finish();
    }
}
