/*
 * Builds one white horizontal row: a hidden red star, a left label, a right label that takes the
 * leftover width, and a trailing gray arrow image. The layout work is handed to a
 * LinearListBuilder. setCreateLine must be called before create(), because create() passes the
 * flag on only once. create() must run before any getter or setter, since until then every view
 * field is null. The setters change the built views in place and return this so calls can be
 * chained. The arrow methods reach the image through the kept builder.
 */
package track.com.ccpgccuifactory.builder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import track.com.ccpgccuifactory.UIUtils;
import track.com.ccpgccuifactory.base.BaseBuilder;

/**
 * 左边为TextView，
 * 右边为TextView
 * 最后面包含右边箭头图片
 */
public class LeftTextRightTextBuilder extends BaseBuilder {
    /**
     * All three views are created in create(). starTV starts hidden and is shown only through
     * hasStart.
     */
    private TextView label, labe2,starTV;//左边文本，右边文本，星号标记文本。
    private LinearLayout root;//层级根部布局


    /**
     * Read only in create(). The row asks for no dividers (hasLine is false), so this flag adds no
     * line to this row.
     */
    private boolean isCreateLine = false;//是否创建水平线，false表示不创建

    /**
     * Kept after create() so isShowArrow and isHideArrow can find the arrow image that this
     * builder appended and gave the id R.id.arrow.
     */
    private LinearListBuilder builder;


    public LeftTextRightTextBuilder(Context context) {
        super(context);
    }


    public TextView getLabel() {
        return label;
    }

    public TextView getLabe2() {
        return labe2;
    }


    /**
     * 是否创建水平线
     *
     * @param isCreateLine true 表示创建，false表示不创建
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setCreateLine(boolean isCreateLine) {
        // Has an effect only if called before create(), since the value is copied into the inner
        // builder there.
        this.isCreateLine = isCreateLine;
        return this;
    }

    /**
     * 设置RootView视图为不可见模式
     *
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setRootDisable() {
        // GONE removes the whole row from layout, not just its contents. root must already exist
        // from create().
        root.setVisibility(View.GONE);
        return this;
    }


    /**
     * 第一个TextView待选标记，是否显示必选标记
     *
     * @param flag true 标识显示，false标识不显示
     * @return 返回对象本身
     */
    public  LeftTextRightTextBuilder hasStart(boolean flag){
        throwException(starTV);
        // Toggles only the star. Its layout slot was fixed in create(), as the first child before
        // label.
        ui.setViewDisplay(starTV,flag);
        return this;
    }

    /**
     * 创建组装列表水平组合视图（第一组件左边对齐，中间组件在容器中部位置，右边组件右边对齐）
     *
     * @return This list builder.
     */
    @Override
    public LeftTextRightTextBuilder create() {
        //*
        starTV = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext,0.037f), UIUtils.getWR(mContext,0.037f), new Rect(0, 0, 0, 5), Gravity.CENTER),  "*", 1, Color.RED);
        // The star is hidden by default, so a row shows no required-field mark unless
        // hasStart(true) is called.
        starTV.setVisibility(View.GONE);//默认设置为不可见。
        //左边文本
        label = ui.gTextView(mContext, ui.gLinearLayoutParams(UIUtils.getWR(mContext, 0.296f), LinearLayout.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_VERTICAL), "保修单位", 16, 0xFF666666);
        //右边文本
        labe2 = ui.gTextView(mContext, ui.gLinearLayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1, new Rect(0, 0, UIUtils.getWR(mContext, 0.0259f), 0), Gravity.CENTER), "保修结果", 5, 0xFF666666);
        // Applies size 15 to both labels after they are built. setLabelTextSize or
        // setLabel2TextSize can change it later.
        ui.setTextSie(15, label, labe2);

        // Children are added in the order star, label, labe2, and the builder then appends the
        // arrow. With hasArrow true the arrow starts visible. The row height is a fraction
        // (0.1333) passed to UIUtils.getWR.
        builder = new LinearListBuilder(mContext)
                .setCreateLine(isCreateLine)
                .create()
                .setRootBackgroundColor(Color.WHITE)//
                .setRootLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getWR(mContext, 0.1333f),null,0)//
                .compositeHorizontalListHasArrow(true,false,null,starTV,label,labe2);

        // The view returned by the inner builder becomes this builder's root. The setters below
        // cast its layout params to LinearLayout.LayoutParams.
        root = (LinearLayout) builder.build();

        setRootView(root);
        return this;
    }

    /**
     * 获取root节点对象
     *
     * @return 获取root节点对象
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * 设置RootLayout的padding值
     *
     * @param rect 设置的具体值
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setRootLayoutPadding(Rect rect) {

        throwException(root);
        ui.setPadding(root, rect);
        return this;
    }

    /**
     * @param color 背景颜色值
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setRootBackgroundColor(int color) {
        throwException(root);
        root.setBackgroundColor(color);
        return this;
    }

    /**
     * Set the layout parameters of linear layout.
     *
     * @param width  The width.
     * @param height The height.
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setRootLayoutParams(int width, int height) {
        throwException(root);
        // Edits the existing params object in place, so margins, gravity and weight set in
        // create() are kept. Only width and height change.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        params.width = width;
        params.height = height;
        ui.setParams(root, params);
        return this;
    }


    /**
     * 设置TextView2的左右边界距离
     *
     * @param left  左边距相对屏幕宽度的比例
     * @param right 右边距相对屏幕宽度的比例
     */
    public LeftTextRightTextBuilder setLabel2MarginLeftRight(float left, float right) {
        throwException(labe2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labe2.getLayoutParams();
        // The margins are fractions passed through UIUtils.getWR, the same form used in create().
        // They replace the right margin that create() gave labe2.
        params.leftMargin =(int) UIUtils.getWR(mContext, left);
        params.rightMargin =(int) UIUtils.getWR(mContext, right);
        ui.setParams(labe2, params);
        return this;
    }

    /**
     * 设置label2的填充值
     *
     * @param rect 设置的具体值
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setLabel2PaddingRight(Rect rect) {
        throwException(labe2);
        ui.setPadding(labe2, rect);
        return this;
    }


    public LeftTextRightTextBuilder setLabel1TextAndColor(String text,int textColor){
        throwException(label);
        label.setText(text);
        label.setTextColor(textColor);
        return this;
    }

    /**
     * 设置label1的布局方式权重
     *
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setLabel1LayoutParamsWidget(float w){
        // A width of 0 plus a weight makes label share the row's leftover width with labe2 (weight
        // 1 from create()). For example, w = 1 splits the leftover equally. w = 2 gives label two
        // thirds.
        throwException(label);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
        params.width = 0;
        params.weight = w;
        label.setLayoutParams(params);
        return this;
    }

    /**
     * 设置label2的布局方式权重
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setLabe21LayoutParamsWidget(float w){
        throwException(labe2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labe2.getLayoutParams();
        // labe2 already has width 0. Here only its weight changes, which changes its share of the
        // leftover width against any other weighted child.
        params.width = 0;
        params.weight = w;
        labe2.setLayoutParams(params);
        return this;
    }

    /**
     * 设置输入文本的位置，居右、居中、居左
     *
     * @param gravity 设置的值
     */
    public LeftTextRightTextBuilder setLabel2Gravity(int gravity) {
        throwException(labe2);
        // Aligns the text inside labe2's own box. This differs from the layout gravity set by
        // setLabel2Params.
        labe2.setGravity(gravity);
        return this;
    }


    /**
     * 设置TextView最多显示的行数
     *
     * @return 返回对象本身
     */
    public LeftTextRightTextBuilder setLabel2MaxLine(int maxLine) {
        throwException(labe2);
        labe2.setMaxLines(maxLine);
        // Text beyond maxLine lines is cut with an ellipsis at the end.
        labe2.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }


    public LeftTextRightTextBuilder setMargin(float left, float top, float right, float bottom) {
        throwException(root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        // Each margin is a fraction given to UIUtils.getWR, matching setLabel2MarginLeftRight. The
        // outer container must honor LinearLayout margins for this to take effect.
        params.topMargin = (int) UIUtils.getWR(mContext, top);
        params.leftMargin = (int) UIUtils.getWR(mContext, left);
        params.rightMargin = (int) UIUtils.getWR(mContext, right);
        params.bottomMargin = (int) UIUtils.getWR(mContext, bottom);
        ui.setParams(root, params);
        return this;
    }

    /**
     * Set label2's text and text color.
     * @param text label2's text
     * @param textColor label2's text color
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setLabel2TextAndColor(String text, int textColor) {
        throwException(labe2);
        labe2.setText(text);
        labe2.setTextColor(textColor);
        return this;
    }



    /**
     * Set the text size of both labels.
     *
     * @param size size
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setLabelTextSize(int size) {
        throwException(label);
        throwException(labe2);
        // getTextSizePX does the conversion, and COMPLEX_UNIT_PX makes the TextView use the result
        // as raw pixels, with no further scaling.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, size));
        labe2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, size));
        return this;
    }


    /**
     * Set the labe2 text size.
     *
     * @param size The size.
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setLabel2TextSize(int size) {
        throwException(labe2);
        labe2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, size));
        return this;
    }



    /**
     * 设置视图Label2的布局参数
     *
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setLabel2Params(int width, int height, float topMargin, float bottomMargin) {
        throwException(labe2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labe2.getLayoutParams();
        params.width = width;
        params.height = height;
        // Child gravity in a horizontal LinearLayout uses only the vertical part, so this centers
        // labe2 vertically. The weight from create() stays, so a nonzero width with weight 1 still
        // takes extra space.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // The top and bottom margins are fractions given to UIUtils.getWR. The left and right
        // margins from create() are kept.
        params.topMargin = (int) UIUtils.getWR(mContext, topMargin);
        params.bottomMargin = (int) UIUtils.getWR(mContext, bottomMargin);
        ui.setParams(labe2, params);
        return this;
    }

    /**
     * Set label2 layout parameters.
     *
     * @param width  The width.
     * @param height The height.
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setLabel2Params(int width, int height) {
        throwException(labe2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labe2.getLayoutParams();
        params.width = width;
        params.height = height;
        // Same as the four-argument form, but the existing margins are left untouched.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        ui.setParams(labe2, params);
        return this;
    }


    /**
     * Set label layout parameters.
     *
     * @param gravity gravity
     * @return This list builder.
     */
    public LeftTextRightTextBuilder setLabelLayoutGravity(int gravity) {
        throwException(label);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
        // Sets where label sits inside the row. It does not change how label's text is aligned.
        params.gravity = gravity;
        label.setLayoutParams(params);
        return this;
    }


    /**
     * 是否显示箭头图片
     *
     * @param isVisible true表示显示，false表示不显示
     * @return 返回本身对象
     */
    @Override
    public LeftTextRightTextBuilder isShowArrow(boolean isVisible) {
        throwException(root);
        // false sets the arrow to GONE, so its space is freed and labe2's weight absorbs it.
        builder.isShowArrow(isVisible);
        return this;
    }


    /**
     * 箭头是否可见，不可见时仍占用位置。
     * @param isHide true表示可见，false表示不可见但占用位置
     * @return 返回本身对象
     */
    public LeftTextRightTextBuilder isHideArrow(boolean isHide){
        throwException(root);
        // Unlike isShowArrow, false makes the arrow INVISIBLE, so it keeps its width and the
        // labels stay aligned with rows that show an arrow.
        builder.isHideArrow(isHide);
        return  this;
    }

}
