/*
 * Builds Android views, layout params and drawables in code through one shared singleton that
 * holds no per-instance state. Layout-param helpers copy an optional Rect into margins. View
 * factories feed those params into TextView, EditText, Button and ImageView builders, which
 * replace zero or null arguments with default colors, transparent backgrounds and WRAP_CONTENT
 * sizes. Composite builders nest those pieces in RelativeLayout or LinearLayout containers and
 * give the children fixed resource ids such as R.id.btn and R.id.imageview, which callers can look
 * up with findViewById. The input-row builder also wires listeners that toggle password visibility
 * and show a clear button while text is present.
 */
package track.com.ccpgccuifactory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance fields, so the one INSTANCE can be handed to any caller, and repeated calls do
 * not affect each other; nearly every factory builds fresh objects on each call.
 */
public class CommonUI {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private final static CommonUI INSTANCE = new CommonUI();

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private CommonUI() {
    }

    public static CommonUI getInstance() {
        return INSTANCE;
    }

    /**
     * These direction codes belong to this class. gLinearLayout maps them to LinearLayout
     * orientations, and any other value leaves the layout's default horizontal orientation in
     * place.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;


    // color attrs
    public static final int BLACK999 = 0xFF999999;
    /**
     * Colors are packed ARGB ints with an opaque 0xFF alpha. BLACK666, BLACK999, WHITE and
     * LINE_COLOR serve as the defaults that the factories below substitute when a color argument
     * is 0.
     */
    public static final int BLACK666 = 0xFF666666;
    public static final int BLACKCCC = 0xFFcccccc;

    public static final int BLACK28 = 0xFF282828;
    public static final int BLACKBC = 0xFFBCBCBC;

    public static final int BLACK333 = 0xFF333333;
    public static final int BLACK000 = 0xFF000000;
    public static final int BLACKF3 = 0xFFF3F3F3;
    /**
     * Same value as BLACKCCC. Used as the default fill of gLineView and as the border color of the
     * isNeedCut outlines.
     */
    public static final int LINE_COLOR = 0xFFcccccc;
    public static final int WHITE = 0xFFFFFFFF;
    /**
     * Equal to 0, so passing 0 or TRANSPARENT as a background gives the same see-through result.
     */
    public static final int TRANSPARENT = 0X00000000;
    public static final int COMMON_BGCOLOR = 0xFF47A8EF;

    /**
     * Fractions passed with a Context to UIUtils.getWR; the int it returns is used directly as a
     * pixel margin, width or height. The constants are not declared in size order, so pick them by
     * name and not by position.
     */
    public static final float PX_1_RATE = 0.0018f;
    public static final float PX_5_RATE = 0.0046f;
    public static final float PX_10_RATE = 0.0092f;
    public static final float PX_20_RATE = 0.0185f;
    public static final float PX_30_RATE = 0.0277f;
    public static final float PX_28_RATE = 0.0259f;
    public static final float PX_40_RATE = 0.037f;
    public static final float PX_50_RATE = 0.0462f;
    public static final float PX_60_RATE = 0.0555f;
    public static final float PX_70_RATE = 0.0648f;
    public static final float PX_96_RATE = 0.0888f;
    public static final float PX_90_RATE = 0.0833f;
    public static final float PX_45_RATE = 0.0411f;

    public static final float PX_132_RATE = 0.1222f;
    public static final float PX_144_RATE = 0.1333f;
    public static final float PX_200_RATE = 0.1851f;
    public static final float PX_240_RATE = 0.2222f;

    public static final float PX_52_RATE = 0.0481f;

    /**
     * LinearLayout.LayoutParams, gravity 为 0
     */
    public LinearLayout.LayoutParams gLinearLayoutParams(int w, int h, Rect margin) {
        // Delegates with gravity 0, which is Gravity.NO_GRAVITY.
        return gLinearLayoutParams(w, h, margin, 0);
    }

    /**
     * LinearLayout.LayoutParams, 不设置 weight
     */
    public LinearLayout.LayoutParams gLinearLayoutParams(int w, int h, Rect margin, int gravity) {
        // Passes weight 0, which the full overload treats as leaving weight unset.
        return gLinearLayoutParams(w, h, 0, margin, gravity);
    }

    /**
     * w and h accept pixel sizes or MATCH_PARENT and WRAP_CONTENT. Gravity is always written,
     * weight only when it is non-zero, and a null margin leaves all four margins at 0. A new
     * object is returned on each call, so one view's params can be changed without affecting
     * another's.
     */
    public LinearLayout.LayoutParams gLinearLayoutParams(int w, int h, float weight, Rect margin, int gravity) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        layoutParams.gravity = gravity;
        if (weight != 0) layoutParams.weight = weight;
        if (margin != null) {
            layoutParams.leftMargin = margin.left;
            layoutParams.topMargin = margin.top;
            layoutParams.rightMargin = margin.right;
            layoutParams.bottomMargin = margin.bottom;
        }
        return layoutParams;
    }

    /**
     * recyclerLayoutParams
     */
    public RecyclerView.LayoutParams gRecyclerViewLayoutParams(int w, int h, Rect margin) {
        // Builds RecyclerView item params with the same null-tolerant margin copy as the
        // LinearLayout helper. It has no gravity or weight.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(w, h);
        if (margin != null) {
            layoutParams.leftMargin = margin.left;
            layoutParams.topMargin = margin.top;
            layoutParams.rightMargin = margin.right;
            layoutParams.bottomMargin = margin.bottom;
        }
        return layoutParams;
    }

    /**
     * relativelayout params
     *
     * @param margin  maybe null
     * @param ruleMap key: anchor view id, or 0 / -1 for a rule without anchor; value: rule
     */
    public RelativeLayout.LayoutParams gRelativeLayoutParams(int w, int h, Rect margin, Map<Integer, Integer> ruleMap) {
        // Copies the margins first, then applies each map entry as a rule. A null map gives params
        // with no rules, so the child sits wherever the RelativeLayout's own gravity puts it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        if (margin != null) {
            layoutParams.leftMargin = margin.left;
            layoutParams.topMargin = margin.top;
            layoutParams.rightMargin = margin.right;
            layoutParams.bottomMargin = margin.bottom;
        }
        if (ruleMap != null) {
            Set<Map.Entry<Integer, Integer>> sets = ruleMap.entrySet();
            Iterator<Map.Entry<Integer, Integer>> iterator = sets.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                int index = entry.getKey();
                int rule = entry.getValue();

                // Keys 0 and -1 mean a rule without an anchor, such as CENTER_VERTICAL. Any other
                // key is taken as an anchor view id: the entry {R.id.btn: RIGHT_OF} becomes
                // addRule(RIGHT_OF, R.id.btn). Map keys are unique, so one map holds at most two
                // anchorless rules, and a second rule against the same anchor id replaces the
                // first.
                if (index == 0 || index == -1)
                    layoutParams.addRule(rule);
                else layoutParams.addRule(rule, index);
            }
        }
        return layoutParams;
    }

    /**
     * @param line 0 表示 1 行
     */
    public void setTextViewMultLine(@NonNull TextView v, int line, TextUtils.TruncateAt en) {
        // A line count of 0 is raised to 1; other values, including negatives, are passed through
        // unchanged. Pass a TruncateAt such as END to get an ellipsis when the text is longer than
        // the lines allow.
        v.setLines(line == 0 ? 1 : line);
        v.setEllipsize(en);
    }

    public void setAnimationClear(@NonNull View view) {
        view.clearAnimation();
    }

    public void setBackgroundColor(@NonNull View view, int bgColor) {
        view.setBackgroundColor(bgColor == 0 ? CommonUI.TRANSPARENT : bgColor);
    }

    public void setBackgroundDrawable(@NonNull View view, @NonNull Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public void setViewID(@NonNull View view, int id) {
        view.setId(id);
    }

    public void setViewSelected(@NonNull View view, boolean isTrue) {
        view.setSelected(isTrue);
    }

    public void setViewDisplay(@NonNull View view, boolean isTrue) {
        // Unlike the neighbouring setters, this one ignores a null view instead of throwing
        // NullPointerException. @NonNull is only a lint hint and does not stop null at runtime.
        if (view != null)
            view.setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, while the GONE used by setViewDisplay and
     * setView removes it.
     */
    public void setViewInVisibe(@NonNull View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Same visibility mapping as setViewDisplay, but without the null guard.
     */
    public void setView(@NonNull View view, boolean isEnable) {
        view.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * rect must be non-null; its fields map in order to left, top, right and bottom padding.
     */
    public void setPadding(@NonNull View view, Rect rect) {
        view.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setMargin(@NonNull View view, ViewGroup.LayoutParams params) {
        // Replaces the whole LayoutParams object, so width, height and margins all come from
        // params. The params type should match the view's future parent, for example LinearLayout
        // params for a LinearLayout child.
        view.setLayoutParams(params);
    }

    //same as setMargin
    public void setParams(@NonNull View view, ViewGroup.LayoutParams params) {
        setMargin(view, params);
    }

    /**
     * Interprets textSize in sp, so the rendered size follows the user's font scale. Any null
     * element in the array throws NullPointerException.
     */
    public void setTextSie(float textSize, @NonNull TextView... textView) {
        for (int i = 0; i < textView.length; i++)
            textView[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setViewEnable(boolean isEnable, @NonNull TextView... view) {
        for (int i = 0; i < view.length; i++)
            view[i].setEnabled(isEnable);
    }


    public void setTextColor(int color, @NonNull TextView... view) {
        for (int i = 0; i < view.length; i++)
            view[i].setTextColor(color);
    }

    /**
     * @param direction VERTICAL
     *                  ||HORIZONTAL
     * @param bgColor   color
     */
    public LinearLayout gLinearLayout(@NonNull Context context, int direction, int bgColor, int gravity) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Either branch passes bgColor itself. A value of 0 gives a transparent layout because
        // TRANSPARENT is 0.
        linearLayout.setBackgroundColor(bgColor == TRANSPARENT ? TRANSPARENT : bgColor);
        // A direction other than VERTICAL or HORIZONTAL matches neither case, so the orientation
        // is not set.
        switch (direction) {
            case VERTICAL:
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                break;
            case HORIZONTAL:
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                break;
        }
        linearLayout.setGravity(gravity);
        return linearLayout;
    }

    /**
     * RelativeLayout gravity only moves the children that have no position rules of their own,
     * such as the text views in the gButtonHas* builders.
     */
    public RelativeLayout gRelativeLayout(@NonNull Context context, int bgColor, int gravity) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(bgColor == TRANSPARENT ? TRANSPARENT : bgColor);
        layout.setGravity(gravity);
        return layout;
    }

    public TextView gTextView(@NonNull Context context
            , ViewGroup.LayoutParams params
            , String text, int gravity, int maxEms, Rect padding, int color, LineSpacing lineSpacing) {
        // Full TextView factory. Null params become WRAP_CONTENT for both sizes, null or empty
        // text becomes "", maxEms 0 skips the width cap, and color 0 becomes WHITE. Because of the
        // last rule, a fully transparent text color cannot be requested through this path.
        TextView textView = new TextView(context);
        textView.setLayoutParams((params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT) : params));
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        if (maxEms != 0) textView.setMaxEms(maxEms);
        if (padding != null)
            textView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        textView.setTextColor(color == 0 ? WHITE : color);
        // The LineSpacing object supplies the extra spacing and multiplier, which setLineSpacing
        // takes in that order.
        if (lineSpacing != null)
            textView.setLineSpacing(lineSpacing.getAdd(), lineSpacing.getMult());
        textView.setGravity(gravity);
        return textView;
    }

    public TextView gTextView(@NonNull Context context
            , ViewGroup.LayoutParams params
            , String text, int gravity, int color, Rect padding) {
        // Delegates with maxEms 0 and no line spacing.
        return gTextView(context, params, text, gravity, 0, padding, color, null);
    }


    public TextView gTextView(@NonNull Context context
            , ViewGroup.LayoutParams params
            , String text, int gravity, int color) {
        return gTextView(context, params, text, gravity, 0, null, color, null);
    }

    public TextView gTextView(@NonNull Context context
            , String text, int gravity, int color) {
        // Has no params argument, so the view gets WRAP_CONTENT on both axes until a parent
        // replaces its params.
        return gTextView(context, null, text, gravity, 0, null, color, null);
    }

    public TextView gTextView(@NonNull Context context
            , ViewGroup.LayoutParams params
            , String text, int gravity, int color, LineSpacing lineSpacing) {
        return gTextView(context, params, text, gravity, 0, null, color, lineSpacing);
    }


    /**
     * color 0 falls back to LINE_COLOR. Null params become WRAP_CONTENT, and a bare View has no
     * content of its own, so a visible divider depends on params with a fixed thickness.
     */
    public View gLineView(Context context, ViewGroup.LayoutParams params, int color) {
        View view = new View(context);
        view.setLayoutParams(params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        view.setBackgroundColor(color == 0 ? LINE_COLOR : color);
        return view;
    }

    //related to gLineView
    public View gPaddingView(Context context, ViewGroup.LayoutParams params, int color) {
        // Produces exactly what gLineView produces; only the name differs.
        return gLineView(context, params, color);
    }


    /**
     * @param shape GradientDrawable.SHAPE
     * @param args  长度为1时直接设置圆角半径，长度不为1时，逐个设置圆角
     */

    public GradientDrawable gGradientDrawable(int shape, int color, int strokeWidthPx, int strokeColor, float... args) {
        // shape 0 is already GradientDrawable.RECTANGLE, and color 0 becomes WHITE. A stroke is
        // added only when strokeWidthPx is non-zero, otherwise strokeColor is ignored. For
        // example, (RECTANGLE, 0, 1, LINE_COLOR, 5) gives a white rectangle with a 1px LINE_COLOR
        // border and a 5px radius on every corner.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape == 0 ? GradientDrawable.RECTANGLE : shape);
        gradientDrawable.setColor(color == 0 ? WHITE : color);
        // A single value gives one radius for all corners. Any other count goes to setCornerRadii,
        // which takes four x/y pairs ordered top-left, top-right, bottom-right, bottom-left, so
        // callers pass eight values.
        if (args.length == 1)
            gradientDrawable.setCornerRadius(args[0]);
        else gradientDrawable.setCornerRadii(args);
        if (strokeWidthPx != 0) gradientDrawable.setStroke(strokeWidthPx, strokeColor);
        return gradientDrawable;
    }


    /**
     * @param radius 矩形圆角半径
     */
    public GradientDrawable gGradientDrawableRectangle(int shapeColor, int radius) {
        // The int radius becomes a one-element float array, so the uniform-radius branch applies.
        // Width 0 means no border.
        return gGradientDrawable(GradientDrawable.RECTANGLE
                , shapeColor, 0, 0, radius);
    }


    public StateListDrawable getStateListDrawable(int[] normalStatus
            , int[] didStatus, Drawable normalDrawable, Drawable didDrawable) {
        // A StateListDrawable uses the first added state set that matches the view's current
        // state. A broad normalStatus, such as an empty array, added first would therefore always
        // match and hide didDrawable.
        StateListDrawable stateListDrawable = new StateListDrawable();

        stateListDrawable.addState(normalStatus, normalDrawable);
        stateListDrawable.addState(didStatus, didDrawable);
        return stateListDrawable;
    }


    /**
     * 默认为灰色
     */
    public StateListDrawable getItemPressedStateListDrawable() {
        // The minus sign turns state_pressed into "not pressed", so the two sets never overlap.
        // Items are white at rest and a translucent gray, alpha 0x33, while pressed.
        return getStateListDrawable(new int[]{-android.R.attr.state_pressed}
                , new int[]{android.R.attr.state_pressed}, gGradientDrawableRectangle(WHITE, 0)
                , gGradientDrawableRectangle(0x33ADADAD, 0));
    }


    public Drawable getDrawableByResId(@NonNull Context context, int resId) {
        // Looks the drawable up in the context's resources. An unknown id throws
        // Resources.NotFoundException.
        return context.getResources().getDrawable(resId);
    }


    /**
     * didStatus is a color despite its name; it pairs with the did state set. As with
     * StateListDrawable, the first matching state set wins, so normal should not be a set that
     * also matches did.
     */
    public ColorStateList gTextColorStateList(int normalColor, int didStatus
            , int[] normal, int[] did) {
        int[] colors = new int[]{normalColor, didStatus};
        int[][] states = new int[][]{normal, did};
        return new ColorStateList(states, colors);
    }


    /**
     * ===============================组件=======================================
     */

    /**
     * @param layoutParams  可为空
     * @param defaultImgRes 可为0
     */
    public ImageView gImageView(@NonNull Context context, Rect padding
            , ViewGroup.LayoutParams layoutParams, int defaultImgRes, ImageView.ScaleType scaleType) {
        // Every image built here gets the same R.id.imageview. In a hierarchy holding several of
        // them, findViewById returns the first one found. padding, layoutParams, a zero image
        // resource and scaleType are each optional.
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.imageview);
        if (padding != null)
            imageView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        imageView.setLayoutParams(layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
        if (defaultImgRes != 0) imageView.setImageResource(defaultImgRes);
        if (scaleType != null) imageView.setScaleType(scaleType);
        return imageView;
    }


    /**
     * @param hintText        can be null
     * @param hintColor       can be 0
     * @param backgroundColor can be null
     */
    public EditText gEditText(Context context, Rect padding
            , ViewGroup.LayoutParams params, int gravity, String text, int textColor, String hintText, int hintColor, Drawable backgroundColor) {
        // Zero or null arguments fall back as follows: gravity to LEFT, text and hint to "", text
        // color to BLACK666, hint color to BLACK999, and background to transparent, which drops
        // the platform's default EditText underline. The background is set after the padding, so a
        // drawable that reports padding of its own replaces the padding set above.
        EditText editText = new EditText(context);
        editText.setId(R.id.edtext1);
        if (padding != null)
            editText.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        editText.setLayoutParams(params == null ?
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        editText.setGravity(gravity == 0 ? Gravity.LEFT : gravity);
        editText.setText(TextUtils.isEmpty(text) ? "" : text);
        editText.setTextColor(textColor == 0 ? BLACK666 : textColor);
        editText.setHint(TextUtils.isEmpty(hintText) ? "" : hintText);
        editText.setHintTextColor(hintColor == 0 ? BLACK999 : hintColor);
        editText.setBackgroundDrawable(backgroundColor == null ? new ColorDrawable(TRANSPARENT) : backgroundColor);
        return editText;
    }

    public EditText gEditText(Context context, ViewGroup.LayoutParams params
            , String text, String hintText, Drawable backgroundColorRectDrawable) {

        // Uses 5px padding on every side and default colors. NO_GRAVITY is 0, so the full overload
        // turns it into LEFT.
        return gEditText(context, new Rect(5, 5, 5, 5), params, Gravity.NO_GRAVITY, text, 0, hintText, 0, backgroundColorRectDrawable);
    }


    /**
     * @param padding left,top,right,bottom
     * @param params  btn layoutparams 可为空
     * @param text    can be null
     * @param color   can be 0
     */
    public Button gButton(Context context, Rect padding, ViewGroup.LayoutParams params
            , String text, int color, Drawable backgroundDrawable) {
        // Null padding keeps the theme's button padding; null params, text and a zero color fall
        // back to WRAP_CONTENT, "" and WHITE.
        Button button = new Button(context);
        button.setId(R.id.btn);
        if (padding != null) button.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        button.setLayoutParams(params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        button.setText(TextUtils.isEmpty(text) ? "" : text);
        button.setTextColor(color == 0 ? WHITE : color);
        // TextView's min width/height and View's minimum width/height are separate floors, and a
        // Button theme normally sets them. Zeroing all four lets a small button shrink to its text
        // plus padding.
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinimumWidth(0);
        button.setGravity(Gravity.CENTER);
        // A null background becomes transparent, which replaces the theme's button background
        // entirely instead of leaving it in place.
        button.setBackgroundDrawable(backgroundDrawable == null ? new ColorDrawable(TRANSPARENT) : backgroundDrawable);
        return button;
    }


    /**
     * @param padding left,top,right,bottom
     * @param params  btn layoutparams 可为空
     * @param text    can be null
     * @param color   can be 0
     */
    public TextView gTextButton(Context context, Rect padding, ViewGroup.LayoutParams params
            , String text, int color, Drawable backgroundDrawable) {
        // Same setup as gButton, but on a plain TextView, so no theme button style applies. It
        // reuses the id R.id.btn.
        TextView button = new TextView(context);
        button.setId(R.id.btn);
        if (padding != null) button.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        button.setLayoutParams(params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        button.setText(TextUtils.isEmpty(text) ? "" : text);
        button.setTextColor(color == 0 ? WHITE : color);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setMinimumWidth(0);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(backgroundDrawable == null ? new ColorDrawable(TRANSPARENT) : backgroundDrawable);
        return button;
    }


    public View gButtonHasRightDraw(Context context
            , int gravity
            , int textColor
            , Rect margin
            , String text
            , int marginLeftWithImageResource
            , boolean isDisplayImage, boolean isNeedCut) {
        // The container's size comes from two getWR fractions, and its params are LinearLayout
        // params carrying margin and gravity, so they only take effect inside a LinearLayout
        // parent.
        RelativeLayout relativeLayout = gRelativeLayout(context, 0, Gravity.CENTER);
        relativeLayout.setLayoutParams(gLinearLayoutParams(UIUtils.getWR(context, 0.1472f)
                , UIUtils.getWR(context, PX_90_RATE)
                , margin, gravity));
        // Draws a white rounded box with a 1px LINE_COLOR border and radius 5 over the transparent
        // background; color 0 becomes WHITE inside gGradientDrawable.
        if (isNeedCut)
            relativeLayout.setBackgroundDrawable(gGradientDrawable(GradientDrawable.RECTANGLE, 0
                    , 1, LINE_COLOR, 5));
        // The text params have no rules and no margin, so the RelativeLayout's CENTER gravity
        // positions the text.
        TextView textView = gTextView(context, gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, null)
                , text, Gravity.NO_GRAVITY, textColor == 0 ? BLACK666 : textColor);
        setTextSie(15, textView);
        textView.setId(R.id.btn);
        relativeLayout.addView(textView);
        if (isDisplayImage) {
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.imageview);
            // The image has no rule relative to the text. Its place comes only from its left
            // margin, a getWR fraction plus marginLeftWithImageResource, and its top margin.
            // Raising marginLeftWithImageResource moves the icon further right so it clears longer
            // text.
            imageView.setImageResource(R.mipmap.icon_speciality_sort_status_defalut);
            imageView
                    .setLayoutParams(gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.WRAP_CONTENT
                            , new Rect(UIUtils.getWR(context, 0.0416f) + marginLeftWithImageResource
                                    , UIUtils.getWR(context, 0.025f), 0, 0), null)
                    );
            relativeLayout.addView(imageView);
        }
        return relativeLayout;
    }


    public View gButtonHasRightDraw(Context context
            , Rect margin
            , String text
            , int marginLeftWithImageResource
            , boolean isDisplayImage, boolean isNeedCut
    ) {
        // Uses CENTER gravity and text color 0, which the full overload turns into BLACK666.
        return gButtonHasRightDraw(context, Gravity.CENTER, 0
                , margin, text, marginLeftWithImageResource, isDisplayImage, isNeedCut);

    }


    public View gButtonHasLeftDraw(Context context, String text, int marginLeftWithImageResource) {
        // Passes drawableRes 0, so the four-argument version falls back to the default sort icon.
        return gButtonHasLeftDraw(context, text, 0, marginLeftWithImageResource);
    }

    /**
     * 文字右侧带图片的按钮，布局参数由调用方传入
     */
    public View gButtonHasRightDrawCustom(Context context, LinearLayout.LayoutParams layoutParams
            , int textColor
            , Rect margin
            , String text
            , boolean isDisplayImage, boolean isNeedCut
    ) {
        // The caller's params are applied unchanged. Unlike gButtonHasRightDraw, the margin
        // argument goes on the text rather than on the container.
        RelativeLayout relativeLayout = gRelativeLayout(context, 0, Gravity.CENTER);
        relativeLayout.setLayoutParams(layoutParams);
        if (isNeedCut)
            relativeLayout.setBackgroundDrawable(gGradientDrawable(GradientDrawable.RECTANGLE
                    , 0, 1, LINE_COLOR, 5));
        TextView textView = gTextView(context, gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , margin, null)
                , text, Gravity.NO_GRAVITY, textColor == 0 ? BLACK666 : textColor);
        textView.setId(R.id.btn);
        setTextSie(15, textView);
        relativeLayout.addView(textView);
        if (isDisplayImage) {
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.imageview);
            imageView.setImageResource(R.mipmap.icon_speciality_sort_status_defalut);
            Map<Integer, Integer> relMap = new HashMap<>();
            // Anchors the icon RIGHT_OF the text through the text's id R.id.btn, which was set
            // just above; without that id the rule would have nothing to refer to.
            relMap.put(textView.getId(), RelativeLayout.RIGHT_OF);
            // With a fixed positive height, the icon is pushed down by a third of it; a 90px row
            // gives a 30px top margin. WRAP_CONTENT, MATCH_PARENT or 0 instead adds
            // CENTER_VERTICAL under key 0 and uses a 10px right margin.
            if (layoutParams != null && layoutParams.height > 0)
                imageView
                        .setLayoutParams(gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT
                                , new Rect(UIUtils.getWR(context, PX_20_RATE), layoutParams.height / 3, 0, 0), relMap)
                        );
            else {
                relMap.put(0, RelativeLayout.CENTER_VERTICAL);
                imageView
                        .setLayoutParams(gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                        , ViewGroup.LayoutParams.WRAP_CONTENT
                                , new Rect(UIUtils.getWR(context, PX_20_RATE), 0, 10, 0), relMap)
                        );
            }
            relativeLayout.addView(imageView);
        }
        return relativeLayout;
    }


    public View gButtonHasRightDrawCustom(Context context
            , int gravity, int textColor, Rect margin, String text
            , boolean isDisplayImage, boolean isNeedCut
    ) {
        // Wraps the call in WRAP_CONTENT LinearLayout params with the given gravity and no margin,
        // which always takes the CENTER_VERTICAL branch because the height is not positive.
        return gButtonHasRightDrawCustom(context
                , gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT, null, gravity)
                , textColor, margin, text
                , isDisplayImage, isNeedCut);
    }

    /**
     * Stretches to the parent's width. parentMargin goes on the container and margin on the text,
     * and drawableId 0 selects the default sort icon.
     */
    public View gButtonHasRightDrawMatchWidth(Context context, int gravity, Rect parentMargin, int textColor, Rect margin, String text, boolean isDisplayImage, boolean isNeedCut, int drawableId) {
        RelativeLayout relativeLayout = gRelativeLayout(context, 0, Gravity.CENTER);
        relativeLayout.setLayoutParams(gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, parentMargin, gravity));
        if (isNeedCut)
            relativeLayout.setBackgroundDrawable(gGradientDrawable(GradientDrawable.RECTANGLE
                    , 0, 1, LINE_COLOR, 5));
        TextView textView = gTextView(context, gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , margin, null)
                , text, Gravity.NO_GRAVITY, textColor == 0 ? BLACK666 : textColor);
        textView.setId(R.id.btn);
        setTextSie(15, textView);
        relativeLayout.addView(textView);
        if (isDisplayImage) {
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.imageview);
            imageView.setImageResource(drawableId == 0 ? R.mipmap.icon_speciality_sort_status_defalut : drawableId);
            Map<Integer, Integer> relMap = new HashMap<>();
            // Keys 0 and the text id let two rules share one map. ALIGN_PARENT_RIGHT has no
            // anchor, and CENTER_IN_PARENT receives the text id as its subject.
            relMap.put(0, RelativeLayout.ALIGN_PARENT_RIGHT);
            relMap.put(textView.getId(), RelativeLayout.CENTER_IN_PARENT);

            imageView
                    .setLayoutParams(gRelativeLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.WRAP_CONTENT
                            , new Rect(UIUtils.getWR(context, PX_40_RATE), 0, 10, 0)
                            , relMap)
                    );
            relativeLayout.addView(imageView);
        }
        return relativeLayout;
    }

    public View gButtonHasLeftDraw(Context context, String text, int drawableRes, int marginLeftWithImageResource) {
        // Children go in image-then-text order in a horizontal row. The row gets no params of its
        // own, so its parent supplies defaults when it is added.
        LinearLayout linearLayout = gLinearLayout(context, HORIZONTAL, 0, Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.imageview);
        imageView.setImageResource(drawableRes == 0 ? R.mipmap.icon_speciality_sort_status_defalut : drawableRes);
        linearLayout.addView(imageView);

        // The text's left margin is the gap between icon and text; 0 puts them edge to edge.
        TextView textView = gTextView(context, gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , new Rect(marginLeftWithImageResource, 0, 0, 0)), text, Gravity.NO_GRAVITY, BLACK666);
        textView.setId(R.id.btn);
        setTextSie(15, textView);
        linearLayout.addView(textView);
        return linearLayout;
    }

    /**
     * Mirror of gButtonHasLeftDraw: text first, then icon. The gap is the text's right margin, and
     * the text color is BLACKBC.
     */
    public View gButtonHasRightDraw(Context context, String text, int drawableRes, int marginLeftWithImageResource) {
        LinearLayout linearLayout = gLinearLayout(context, HORIZONTAL, 0, Gravity.CENTER);
        linearLayout.setLayoutParams(gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER));
        TextView textView = gTextView(context, gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , new Rect(0, 0, marginLeftWithImageResource, 0)), text, Gravity.NO_GRAVITY, BLACKBC);
        textView.setId(R.id.btn);
        setTextSie(15, textView);
        linearLayout.addView(textView);
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.imageview);
        imageView.setImageResource(drawableRes == 0 ? R.mipmap.icon_speciality_sort_status_defalut : drawableRes);
        linearLayout.addView(imageView);

        return linearLayout;
    }

    @NonNull
    public View gButtonHasBoDraw(Context mContext, String text, int textColor, int textSize, int drawble, int topMargin) {
        LinearLayout linearLayout = gLinearLayout(mContext, VERTICAL, 0, Gravity.CENTER);
        // WRAP_CONTENT with weight 1 lets several of these cells share a horizontal parent's spare
        // width equally.
        linearLayout.setLayoutParams(gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , 1.f, null, Gravity.NO_GRAVITY));
        ImageView middleImageTV = new ImageView(mContext);
        middleImageTV.setId(R.id.imageview);
        middleImageTV.setImageResource(drawble == 0 ? R.mipmap.icon_speciality_sort_status_defalut : drawble);
        linearLayout.addView(middleImageTV);
        TextView middleTv = gTextView(mContext, gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0
                        , topMargin, 0, 0)), text, Gravity.CENTER, BLACKBC);
        middleTv.setId(R.id.btn);
        // Overrides the BLACKBC set by gTextView. textColor 0 here means fully transparent text,
        // unlike gTextView's 0-to-WHITE fallback. The text size is in raw pixels from
        // UIUtils.getTextSizePX.
        middleTv.setTextColor(textColor);
        middleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, textSize));
        middleTv.setText(text);
        linearLayout.addView(middleTv);
        return linearLayout;
    }


    public LinearLayout gInputLayout(final Context mContext, final String text
            , String hintText, int inuputType, int maxLegth) {
        // Builds a plain input row: no "+86" prefix and no verification-code button.
        return gInputLayout(mContext,text,hintText,inuputType,maxLegth,false,false);
    }

    public LinearLayout gInputCodeLayout(final Context mContext, final String text
            , String hintText, int inuputType, int maxLegth){
        // Same row with the verification-code button added at the end and no prefix.
        return gInputLayout(mContext,text,hintText,inuputType,maxLegth,false,true);

    }



    @NonNull
    public LinearLayout gInputLayout(final Context mContext, final String text
            , String hintText, int inuputType, int maxLegth,boolean hasPostCode,boolean hasVetifyCode) {

        // Children are added in this order: label, optional "+86" prefix, EditText, clear icon,
        // show/hide icon, optional code button. That order is their left-to-right order in the
        // row.
        LinearLayout pwdLL = gLinearLayout(mContext, HORIZONTAL, 0, Gravity.CENTER_VERTICAL);
        pwdLL.setLayoutParams(gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , UIUtils.getWR(mContext, 0.1185f), null));
        TextView label = gTextView(mContext, text, Gravity.NO_GRAVITY, CommonUI.BLACK333);
        label.setPadding(0, 0, UIUtils.getWR(mContext, CommonUI.PX_60_RATE), 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
        pwdLL.addView(label);
        if(hasPostCode){
            TextView mPostcode=gTextView(mContext,"+86", Gravity.NO_GRAVITY, CommonUI.BLACK333);
            mPostcode.setPadding(0, 0, UIUtils.getWR(mContext, CommonUI.PX_60_RATE), 0);
            mPostcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            pwdLL.addView(mPostcode);
        }
        // Width 0 with weight 1 makes the EditText take all width left over after the fixed-size
        // siblings.
        final EditText editText = gEditText(mContext
                , gLinearLayoutParams(0
                        , ViewGroup.LayoutParams.MATCH_PARENT
                        , 1f, null, Gravity.CENTER_VERTICAL)
                , "", hintText, new ColorDrawable(TRANSPARENT));//输入框
        editText.setId(R.id.edtext1);
        // Overrides the BLACK999 hint color chosen by gEditText.
        editText.setHintTextColor(0xFFA7A7A7);
        // setFilters replaces any existing filters. The length cap applies to typed and pasted
        // text alike; maxLegth 0 admits no characters at all.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLegth)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 44));
        // Set after gEditText, so the requested keyboard and masking replace the EditText
        // defaults.
        editText.setInputType(inuputType);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        pwdLL.addView(editText);

        final ImageView clearBtn = gImageView(mContext, null
                , gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(UIUtils.getWR(mContext, CommonUI.PX_20_RATE), 0
                        , UIUtils.getWR(mContext, CommonUI.PX_20_RATE), 0)
                        , Gravity.CENTER_VERTICAL), R.mipmap.ic_edit_clean, null);
        clearBtn.setId(R.id.btn);
        // Starts hidden; the TextWatcher below shows it once the field holds text.
        clearBtn.setVisibility(View.GONE);
        pwdLL.addView(clearBtn);

        final ImageView showBtn = gImageView(mContext, null, gLinearLayoutParams(UIUtils.getWR1080P(mContext, 50), UIUtils.getWR1080P(mContext, 30), new Rect(UIUtils.getWR(mContext, CommonUI.PX_20_RATE), 0
                , UIUtils.getWR(mContext, CommonUI.PX_20_RATE), 0), Gravity.CENTER_VERTICAL), R.mipmap.ic_input_hide, null);
        showBtn.setId(R.id.label6);
        // Unselected means the input is masked, matching the ic_input_hide image.
        showBtn.setSelected(false);
        pwdLL.addView(showBtn);
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is showBtn itself, so this flips its selection, and the icon follows the new
                // state.
                showBtn.setSelected(!v.isSelected());
                showBtn.setImageResource(showBtn.isSelected() ? R.mipmap.ic_input_show : R.mipmap.ic_input_hide);
                // Only the exact type values listed here are toggled. Text password 0x81 switches
                // to visible password 0x91 and back. Number types toggle between 0x02 and 0x12.
                // Any other type keeps its input type while only the icon flips.
                switch (editText.getInputType()) {
                    case InputType.TYPE_CLASS_NUMBER:
                    case InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD: {
                        if (showBtn.isSelected())
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        else editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    }
                    break;
                    case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD:
                    case InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: {
                        if (showBtn.isSelected())
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        else
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    break;
                }
                //保证在最后面
                editText.setSelection(editText.getText().toString().trim().length());
            }
        });
        // The toggle is shown only if the starting type is text password (0x81) or number password
        // (0x12); a plain TYPE_CLASS_NUMBER start hides it.
        if (inuputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || inuputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            showBtn.setVisibility(View.VISIBLE);
        } else showBtn.setVisibility(View.GONE);



        if (hasVetifyCode) {
            // Has no click listener here. Any handling has to be attached by the caller, for
            // example by finding the view through R.id.edtext2. Its rounded border uses shape 0,
            // which is RECTANGLE, width 1 and radius 10.
            TextView mPostcode=gTextView(mContext,"获取验证码", Gravity.NO_GRAVITY, 0xFF13D4C8);
            setPadding(mPostcode,new Rect(5,5,5,5));
            mPostcode.setId(R.id.edtext2);
            mPostcode.setBackgroundDrawable(gGradientDrawable(0,CommonUI.WHITE,1,0xFF13D4C8,10));
            mPostcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, 48));
            pwdLL.addView(mPostcode);
        }



        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from code, so the clear icon tracks
                // whether the field is empty.
                if (s.toString().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires the TextWatcher, which then hides the clear icon.
                editText.setText("");
            }
        });
        return pwdLL;
    }


    public View getHFillView(Context context) {
        View view = new View(context);
        // Width 0 with weight 1 absorbs the spare width in a horizontal LinearLayout and pushes
        // later siblings to the far end. The height is 1px.
        view.setLayoutParams(gLinearLayoutParams(0, 1, 1f, null, 0));
        return view;
    }

    public View getVFillView(Context context) {
        View view = new View(context);
        // The vertical counterpart: height 0 with weight 1 absorbs spare height, pushing later
        // siblings to the bottom.
        view.setLayoutParams(gLinearLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f, null, 0));
        return view;
    }

    public Map<Integer, Integer> getRelativeLayoutMap(int key) {
        Map<Integer, Integer> map = new HashMap<>();
        // Stores key under 0, so gRelativeLayoutParams applies it as a rule without an anchor.
        map.put(0, key);
        return map;
    }

    public Map<Integer, Integer> getRelativeLayoutMap(int key, int id) {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, key);
        // Both values become anchorless rules, and id is treated as a rule, not a view id. For
        // example, (CENTER_VERTICAL, ALIGN_PARENT_RIGHT) yields both rules with no anchor.
        map.put(-1, id);
        return map;
    }

    public View gTextBottomText(Context mContext, String text, String subText, int color1, int color2, int textSize1, int textSize2, float margin) {
        LinearLayout RightLL = CommonUI.getInstance().gLinearLayout(mContext, CommonUI.VERTICAL, CommonUI.TRANSPARENT, Gravity.CENTER);
        // Width 0 with weight 1, so this column takes its share of a horizontal parent's width,
        // with both lines centered inside it.
        RightLL.setLayoutParams(CommonUI.getInstance().gLinearLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, null, Gravity.CENTER));

        TextView storeName = CommonUI.getInstance().gTextView(mContext,
                CommonUI.getInstance().gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER)
                , text, Gravity.CENTER
                , color1);
        storeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, textSize1));
        storeName.setId(R.id.label1);
        RightLL.addView(storeName);
        TextView location = CommonUI.getInstance().gTextView(mContext,
                CommonUI.getInstance().gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , new Rect(0, UIUtils.getWR(mContext, margin), 0, 0), Gravity.CENTER)
                , subText, Gravity.CENTER
                , color2);
        // label1 and label2 identify the two lines so callers can update them later; both sizes
        // are raw pixels from UIUtils.getTextSizePX.
        location.setId(R.id.label2);
        location.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(mContext, textSize2));
        RightLL.addView(location);
        return RightLL;
    }

}
