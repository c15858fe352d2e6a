/*
 * Builds a single-line form row with a red star, a label, an input field that takes the remaining
 * width, and a suffix text that starts hidden. It also has an arrow image that the built row
 * contains under R.id.arrow. create() hands the views to a LinearListBuilder's arrow-aware
 * horizontal composition and gives the built root full width and a fixed height. It then looks up
 * the arrow inside that root. The other methods are fluent setters on these views; they rely on
 * fields assigned in create(), so they must be called after it.
 */
package track.com.ccpgccuifactory.builder;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import track.com.ccpgccuifactory.R;
import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseBuilder;

/*
左文右输入 【单行】

*维修员： | 张三
*用户 :   | 张三

【带右箭头】
创建者： | 张三

 */
public class LeftTextRightEditHavStarBuilder extends BaseBuilder {
    public LeftTextRightEditHavStarBuilder(Context context) {
        super(context);
    }

    /**
     * labelTag is created GONE; setLabelTag passes it to setViewDisplay with true before setting
     * its text.
     */
    private TextView label, labelTag;
    private TextView starTV;
    private EditText editText;
    private ImageView arrow;

    public TextView getLabel() {
        return label;
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getArrow() {
        return arrow;
    }

    private LinearLayout root;


    private LinearListBuilder builder;


    @Override
    public LeftTextRightEditHavStarBuilder create() {


        builder = new LinearListBuilder(mContext)
                .create();

        starTV = ui.gTextView(mContext,
                ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.037f), UIUtils.getWR(mContext, 0.037f)
                        , new Rect(0, 0, 0, 5),
                        Gravity.CENTER
                ),
                "*", Gravity.CENTER_HORIZONTAL,
                0xffff0000);

        label = ui.gTextView(mContext,
                ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.296f),
                        ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER)
                , "保修单位", Gravity.NO_GRAVITY, 0xff666666);
        // Zero width with weight 1 lets the field take whatever width the star, label and trailing
        // views leave over.
        editText = ui.gEditText(mContext, null,
                ui.gLinearLayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1,
                        new Rect(0,
                                0,
                                UIUtils.getWR(mContext, 0.037f),//设置右边箭头图片的左边外边距
                                0),
                        Gravity.NO_GRAVITY),
                Gravity.CENTER_VERTICAL | Gravity.LEFT, "", 0xff999999, "提示文字CCCCCC", 0xffcccccc, null);
        resetEdittextCursor(editText);
        editText.setSingleLine();
        ui.setTextSie(15, starTV, label, editText);
        labelTag = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.085f), ViewGroup.LayoutParams.WRAP_CONTENT, 0, null, Gravity.CENTER), "%", Gravity.CENTER_VERTICAL | Gravity.LEFT, 0xff666666);
        // GONE rather than INVISIBLE, so the hidden suffix takes no width and the field can use
        // its space.
        labelTag.setVisibility(View.GONE);

        builder.compositeHorizontalListHasArrow(true, false, null, starTV, label, editText, labelTag);
        root = (LinearLayout) builder.build();
        // The root's params are replaced after build(), fixing the row height at getWR(0.1333f),
        // the same fraction the other row builders use for their height.
        ui.setParams(root, ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getWR(mContext, 0.1333f),
                null,
                Gravity.CENTER_VERTICAL));
        // The arrow is not created here but looked up in the built row; the cast requires the view
        // with id R.id.arrow to be an ImageView.
        arrow = (ImageView) root.findViewById(R.id.arrow);
        this.setRootView(root);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setLabelTag(String text) {
        throwException(labelTag);
        ui.setViewDisplay(labelTag, true);
        labelTag.setText(text);
        return this;
    }

    /**
     * Widens the label for long text: 6 characters keep the getWR(0.296f) width, 7 or more get
     * getWR(0.37f). Height is reset to WRAP_CONTENT each time, and a null text throws on
     * text.length().
     */
    public LeftTextRightEditHavStarBuilder setLabelText(String text) {
        throwException(label);
        label.setText(text);
        int width = UIUtils.getWR(mContext, 0.296f);
        if (text.length() >= 7) {
            width = UIUtils.getWR(mContext, 0.37f);
        }
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) label.getLayoutParams();
        _params.width = width;
        _params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        label.setLayoutParams(_params);
        return this;
    }

    /**
     * Disables the field, so it no longer accepts input; nothing here enables it again.
     */
    public LeftTextRightEditHavStarBuilder setEditTextEnable() {
        throwException(editText);
        editText.setEnabled(false);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditHint(String text) {
        throwException(editText);
        editText.setHint(text);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditHintColor(int color) {
        throwException(editText);
        editText.setHintTextColor(color);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditColor(int color) {
        throwException(editText);
        editText.setTextColor(color);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditText(String text) {
        throwException(editText);
        editText.setText(text);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditType(int type) {
        throwException(editText);
        editText.setInputType(type);
        return this;
    }

    /**
     * Replaces every existing input filter with this one length limit; for example, 11 caps the
     * input at 11 characters.
     */
    public LeftTextRightEditHavStarBuilder setEditInputLength(int length) {
        throwException(editText);
        InputFilter inputFilter = new InputFilter.LengthFilter(length);
        editText.setFilters(new InputFilter[]{inputFilter});
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditGravity(int gravity) {
        throwException(editText);
        editText.setGravity(gravity);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditSingle() {
        throwException(editText);
        editText.setSingleLine();
        return this;
    }

    public LeftTextRightEditHavStarBuilder setLabelTextColor(int color) {
        throwException(label);
        label.setTextColor(color);
        return this;
    }

    /**
     * Overwrites only width and height on the label's existing params, keeping its margins; a
     * later setLabelText recomputes the width and replaces a custom one set here.
     */
    public LeftTextRightEditHavStarBuilder setLabelParams(int width, int height) {
        throwException(label);
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) label.getLayoutParams();
        _params.width = width;
        _params.height = height;
        label.setLayoutParams(_params);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditTextParams(int width, int height) {
        throwException(editText);
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        _params.width = width;
        _params.height = height;
        editText.setLayoutParams(_params);
        return this;
    }

    /**
     * marginRate is a fraction converted by UIUtils.getWR, the same way create() sizes its views,
     * not a pixel value.
     */
    public LeftTextRightEditHavStarBuilder setLabelLeftMargin(float marginRate) {
        throwException(label);
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) label.getLayoutParams();
        _params.leftMargin = UIUtils.getWR(mContext, marginRate);
        label.setLayoutParams(_params);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditTextBackgroupDrawable() {
        throwException(editText);
        // Padding 10 and corner argument 10 are fixed numbers, not getWR fractions, so they do not
        // scale the way the rest of the row does.
        ui.setPadding(editText, new Rect(10, 10, 10, 10));
        editText.setBackgroundDrawable(ui.gGradientDrawable(0x00, 0xffffffff, 1, 0xff666666, 10));
        return this;
    }

    /**
     * The four values are used as given, not scaled through getWR, unlike the ratio-based margin
     * setters.
     */
    public LeftTextRightEditHavStarBuilder setParentPadding(int l, int t, int r, int b) {
        throwException(root);
        ui.setPadding(root, new Rect(l, t, r, b));
        return this;
    }

    /**
     * *号标记是否显示
     *
     * @param isShow 显示
     * @return
     */
    public LeftTextRightEditHavStarBuilder isShowStar(boolean isShow) {
        throwException(root);
        starTV.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * @param isRequestFocus 焦点抢夺
     * @return *
     */
    public LeftTextRightEditHavStarBuilder requestFocus(boolean isRequestFocus) {
        // Focusability follows the flag, while the cursor is made visible in both cases; with
        // false the field cannot take focus at all.
        throwException(root);
        editText.setFocusable(isRequestFocus);
        editText.setCursorVisible(true);
        return this;
    }

    /**
     * 是否显示右箭头
     *
     * @param isShow
     * @return
     */
    @Override
    public LeftTextRightEditHavStarBuilder isShowArrow(boolean isShow) {
        throwException(root);
        // INVISIBLE keeps the arrow's slot, so the field's width does not change when the arrow is
        // hidden.
        arrow.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /*
     1.星号尺寸 2.标题尺寸 3.右侧文字尺寸  - px | sp
     */
    public LeftTextRightEditHavStarBuilder setStarTextSize(float size) {
        throwException(root);
        ui.setTextSie(size, starTV);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setLabelSize(float size) {
        throwException(root);
        ui.setTextSie(size, label);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setEditTextSize(float size) {
        throwException(root);
        ui.setTextSie(size, editText);
        return this;
    }

    /**
     * 按比例设置输入框左右边距
     */
    public LeftTextRightEditHavStarBuilder setEditTextLRMargin(float leftMargin, float rightMargin) {
        throwException(editText);
        // Both values are fractions converted by getWR; the top and bottom margins are left as
        // they are.
        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        editParams.leftMargin = UIUtils.getWR(mContext, leftMargin);
        editParams.rightMargin = UIUtils.getWR(mContext, rightMargin);
        ui.setParams(editText, editParams);
        return this;
    }

    /**
     * 按比例设置箭头左右边距
     */
    public LeftTextRightEditHavStarBuilder setArrowMargin(float leftMargin, float rightMargin) {
        throwException(arrow);
        // The arrow's params must be LinearLayout params for this cast, which holds when the built
        // row is a LinearLayout holding the arrow directly.
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        arrowParams.leftMargin = UIUtils.getWR(mContext, leftMargin);
        arrowParams.rightMargin = UIUtils.getWR(mContext, rightMargin);
        ui.setParams(arrow, arrowParams);
        return this;
    }

    public LeftTextRightEditHavStarBuilder setItemEnable(boolean isEnable) {
        throwException(root);
        // Enabled uses 0xff666666, the label color from create(); disabled uses 0xffcccccc, the
        // field's hint color, while the field goes through setViewEnable.
        ui.setTextColor(isEnable ? 0xff666666 : 0xffcccccc, label);
        ui.setViewEnable(isEnable, editText);
        return this;
    }

}
