package track.com.ccpgccuifactory;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes as parts of the screen. The screens are laid out on a 1080 px wide design, so a size is
 * either a ratio of the screen width (or height) or a pixel count on that 1080 px design scaled to
 * the real screen width. Results are rounded to whole pixels.
 */
public final class UIUtils {

    private static final float DESIGN_WIDTH = 1080f;

    private UIUtils() {
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Screen width times rate.
     */
    public static int getWR(Context context, float rate) {
        return Math.round(getMetrics(context).widthPixels * rate);
    }

    /**
     * Same as getWR.
     */
    public static int getWidthRate(Context context, float rate) {
        return getWR(context, rate);
    }

    /**
     * Screen height times rate.
     */
    public static int getHR(Context context, float rate) {
        return Math.round(getMetrics(context).heightPixels * rate);
    }

    /**
     * px on the 1080 px wide design, scaled to the screen width.
     */
    public static int getWR1080P(Context context, int px) {
        return Math.round(getMetrics(context).widthPixels * px / DESIGN_WIDTH);
    }

    /**
     * A text size given in px on the 1080 px wide design, scaled to the screen width. The result
     * is in pixels, so it is set with TypedValue.COMPLEX_UNIT_PX.
     */
    public static int getTextSizePX(Context context, int px) {
        return getWR1080P(context, px);
    }
}
