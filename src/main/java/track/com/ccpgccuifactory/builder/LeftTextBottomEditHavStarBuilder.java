/*
 * Builds a vertical block with a top row, a red star and a label, and below it a multi-line input
 * field. create() composes the star and label horizontally through one LinearListBuilder. It then
 * stacks that built row and the EditText through a second builder and stores the result as the
 * root view. The fluent setters change the label, star or field afterwards and return this for
 * chaining. They all use fields that create() assigns, so they must be called after it.
 */
package track.com.ccpgccuifactory.builder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseBuilder;

/*
上文字下输入框【带星】
 */
public class LeftTextBottomEditHavStarBuilder extends BaseBuilder {
    public LeftTextBottomEditHavStarBuilder(Context context) {
        super(context);
    }

    private TextView label;
    private TextView starTV;
    private EditText editText;

    public TextView getLabel() {
        return label;
    }

    public TextView getStarTV() {
        return starTV;
    }

    public EditText getEditText() {
        return editText;
    }

    private LinearLayout root;
    private LinearLayout textViewLayout;

    /**
     * Two separate builders: the horizontal one's result becomes textViewLayout, which is then one
     * child of the vertical one.
     */
    private LinearListBuilder horizationBuilder;
    private LinearListBuilder verticalBuilder;

    @Override
    public LeftTextBottomEditHavStarBuilder create() {
        verticalBuilder = new LinearListBuilder(mContext).create();
        horizationBuilder = new LinearListBuilder(mContext).create();


        //label
        starTV = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.037f),
                UIUtils.getWR(mContext, 0.0411f),
                null, Gravity.CENTER), "*", Gravity.CENTER,
                0xffff0000);
        label = ui.gTextView(mContext, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER), "保修单位", Gravity.NO_GRAVITY, 0xff666666);
        horizationBuilder.compositeHorizontalListHasArrow(false, false, null, starTV, label);

        //edittext
        editText = ui.gEditText(mContext, new Rect(UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f),
                UIUtils.getWR(mContext, 0.0277f), UIUtils.getWR(mContext, 0.0277f)), ui.gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.NO_GRAVITY),
                0,
                "", 0xff999999, "提示文字CCCCCC", 0xffcccccc, null);
        resetEdittextCursor(editText);

        ui.setTextViewMultLine(editText, 5, TextUtils.TruncateAt.END);
        ui.setBackgroundDrawable(editText, ui.gGradientDrawable(0x00, 0xfff3f3f3, 0, 0, 5));
        ui.setTextSie(15, editText);
        // The horizontal row has to be built before the vertical composition, because its built
        // layout is passed in as the first child.
        textViewLayout = (LinearLayout) horizationBuilder.build();


        //vertical 合并
        verticalBuilder.
                compositeVerticalList(false, textViewLayout, editText);


        root = (LinearLayout) verticalBuilder.build();

        this.setRootView(root);
        return this;
    }

    public LinearLayout getTextViewLayout() {
        return textViewLayout;
    }

    /**
     * Gives textViewLayout a fresh param set built from the four arguments; textViewLayout is null
     * until create() has run.
     */
    public LeftTextBottomEditHavStarBuilder setTextLayoutParams(int width, int height, Rect margin, int gravity) {
        throwException(textViewLayout);
        ui.setParams(textViewLayout, ui.gLinearLayoutParams(width, height, margin, gravity));
        return this;
    }


    public LeftTextBottomEditHavStarBuilder setEditHintText(String hintText) {
        throwException(editText);
        editText.setHint(hintText);
        return this;
    }

    /**
     * rid fills the last gradient argument, the slot that create() fills with 5, while color takes
     * the fill-color slot.
     */
    public LeftTextBottomEditHavStarBuilder setEditBackFround(int color, int rid) {
        throwException(editText);
        ui.setBackgroundDrawable(editText, ui.gGradientDrawable(0x00, color, 0, 0, rid));
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setEditTextSize(int size) {
        throwException(editText);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, size));
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setEditLines(int lines) {
        throwException(editText);
        editText.setLines(lines);
        return this;
    }

    /**
     * Sets the hint, then delegates the color to setEditHintTextColor, so editText is checked
     * twice on this path.
     */
    public LeftTextBottomEditHavStarBuilder setEditHintTextAndColor(String hintText, int hintColor) {
        throwException(editText);
        editText.setHint(hintText);
        setEditHintTextColor(hintColor);
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setEditText(String text) {
        throwException(editText);
        editText.setText(text);
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setEditHintTextColor(int hintTextColor) {
        throwException(editText);
        editText.setHintTextColor(hintTextColor);
        return this;
    }

    /**
     * Disables the whole EditText so the user can no longer edit it; the hint itself is left
     * unchanged.
     */
    public LeftTextBottomEditHavStarBuilder setEditHintDisabled() {
        throwException(editText);
        editText.setEnabled(false);
        return this;
    }


    /**
     * Reads the field's current LinearLayout params and overwrites all four margins from margin; a
     * null margin throws NullPointerException, and params of another type fail the cast.
     */
    public LeftTextBottomEditHavStarBuilder setEditMargin(Rect margin) {
        throwException(editText);
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) editText.getLayoutParams();
        _params.leftMargin = margin.left;
        _params.rightMargin = margin.right;
        _params.topMargin = margin.top;
        _params.bottomMargin = margin.bottom;
        ui.setParams(editText, _params);
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setLabelText(String labelText) {
        throwException(label);
        label.setText(labelText);
        return this;
    }

    /**
     * Two overloads: a float goes through ui.setTextSie, while an int is converted by
     * UIUtils.getTextSizePX and set in raw pixels. setLabelTextSize(15) picks the int version,
     * setLabelTextSize(15f) the float one.
     */
    public LeftTextBottomEditHavStarBuilder setLabelTextSize(float textSize) {
        throwException(label);
        ui.setTextSie(textSize, label);
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setLabelTextSize(int textSize) {
        throwException(label);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, textSize));
        return this;
    }

    public LeftTextBottomEditHavStarBuilder setLabelTextColor(int textColor) {
        throwException(label);
        ui.setTextColor(textColor, label);
        return this;
    }

    /**
     * INVISIBLE rather than GONE keeps the star's space, so hiding it does not shift the label
     * left.
     */
    public LeftTextBottomEditHavStarBuilder isShowStar(boolean isShow) {
        throwException(starTV);
        starTV.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Turns the field into a read-only display: padding and background removed, text color
     * 0xff999999, editing disabled. setLines(1) fixes both the minimum and the maximum at one
     * line, then setMaxLines(5) raises only the maximum, so the field starts at one line and can
     * grow to five.
     */
    public LeftTextBottomEditHavStarBuilder resetEditextAndEnable() {
        throwException(editText);
        editText.setPadding(0, 0, 0, 0);
        editText.setBackgroundDrawable(new ColorDrawable(0x00));
        editText.setTextColor(0xff999999);
        editText.setLines(1);
        editText.setMaxLines(5);
        editText.setEnabled(false);
        return this;
    }

}
