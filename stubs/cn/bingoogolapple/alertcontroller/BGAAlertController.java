// Stand-in for BGAAlertController of bga-alertcontroller (not servable here): a Dialog built in code with an optional title and message and one button per action, cancel actions last.
package cn.bingoogolapple.alertcontroller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGAAlertController {

    /** Only the centred alert is built. */
    public enum AlertControllerStyle {
        Alert
    }

    private final Activity activity;
    private final String title;
    private final String message;
    private final List<BGAAlertAction> actions = new ArrayList<BGAAlertAction>();
    private Dialog dialog;

    /**
     * The style argument is neither stored nor read, so every controller shows as a centred
     * dialog, unlike the library, where the style chooses between this alert and an action sheet
     * that rises from the bottom of the screen.
     */
    public BGAAlertController(Activity activity, String title, String message, AlertControllerStyle style) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    public void addAction(BGAAlertAction action) {
        actions.add(action);
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackgroundDrawable(bg);

        if (!TextUtils.isEmpty(title)) {
            root.addView(label(title, 17, 0xFF333333));
        }
        if (!TextUtils.isEmpty(message)) {
            root.addView(label(message, 14, 0xFF666666));
        }
        for (BGAAlertAction action : actions) {
            if (action.style != BGAAlertAction.AlertActionStyle.Cancel) {
                root.addView(button(action, root.getChildCount() > 0));
            }
        }
        for (BGAAlertAction action : actions) {
            if (action.style == BGAAlertAction.AlertActionStyle.Cancel) {
                root.addView(button(action, root.getChildCount() > 0));
            }
        }

        dialog.setContentView(root, new ViewGroup.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
    }

    private TextView label(String text, int sp, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(12), dp(16), dp(4));
        return tv;
    }

    private View button(final BGAAlertAction action, boolean withDivider) {
        LinearLayout item = new LinearLayout(activity);
        item.setOrientation(LinearLayout.VERTICAL);
        if (withDivider) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFE0E0E0);
            item.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView tv = new TextView(activity);
        tv.setText(action.title);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(action.style == BGAAlertAction.AlertActionStyle.Cancel ? 0xFF999999 : 0xFF007AFF);
        tv.setGravity(Gravity.CENTER);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action.delegate != null) {
                    action.delegate.onClick();
                }
            }
        });
        item.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return item;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
