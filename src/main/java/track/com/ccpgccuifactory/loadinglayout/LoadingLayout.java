/*
 * The constructor adds the empty, error and loading views as hidden children in that order, and
 * wrapContentView puts the content in at index 0, beneath them. Each show method passes one of
 * these views to show, which makes that one VISIBLE and the others GONE, so at most one is seen at
 * a time. The setters change a state view's text, image, retry action or loading view without
 * changing which state is showing.
 */
package track.com.ccpgccuifactory.loadinglayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import track.com.ccpgccuifactory.CommonUI;
import track.com.ccpgccuifactory.UIUtils;

/**
 * Wraps a content view and shows one of four states over the same area: the content, a loading
 * view, an empty view (image and text) or an error view (image, text and a retry button).
 */
public class LoadingLayout extends FrameLayout {

    private final CommonUI ui = CommonUI.getInstance();

    private View contentView;
    private View loadingView;

    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView retryButton;

    private View.OnClickListener retryListener;

    /**
     * The loading view is set last and must exist before any show call, because show reads it
     * without a null check.
     */
    public LoadingLayout(Context context) {
        super(context);
        buildEmptyView();
        buildErrorView();
        setLoadingView(buildDefaultLoadingView());
    }

    /**
     * Puts a new LoadingLayout in the place of content (same parent, index and layout params) and
     * moves content into it, where it fills the whole layout. The content is shown first.
     */
    public static LoadingLayout wrapContentView(View content) {
        LoadingLayout layout = new LoadingLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        // If the content view has no parent, the new layout stays unattached, and the caller must
        // add the returned layout itself.
        if (parent != null) {
            // The index is read before removal so the layout takes the content's old slot; content
            // at index 2 puts the layout back at 2.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            // The content's own params move to the layout, so a weight or margin meant for the
            // content now applies to the wrapper.
            if (params != null) parent.addView(layout, index, params);
            else parent.addView(layout, index);
        }
        layout.contentView = content;
        // Index 0 puts the content under the state views, which FrameLayout draws later and
        // therefore on top; MATCH_PARENT gives the content the whole area.
        layout.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        // Makes the content visible even if it was GONE before wrapping; the state views are
        // already hidden.
        layout.showContent();
        return layout;
    }

    private View buildDefaultLoadingView() {
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    private LinearLayout buildStateLayout() {
        LinearLayout layout = ui.gLinearLayout(getContext(), CommonUI.VERTICAL, CommonUI.TRANSPARENT, Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setVisibility(GONE);
        return layout;
    }

    private TextView buildStateText() {
        TextView textView = ui.gTextView(getContext(), ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT, new Rect(0, UIUtils.getWR(getContext(), CommonUI.PX_40_RATE), 0, 0), Gravity.CENTER_HORIZONTAL)
                , "", Gravity.CENTER, CommonUI.BLACK999);
        // 42 px on the 1080 px design: on a 720 px wide screen this gives round(720 * 42 / 1080) =
        // 28 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(getContext(), 42));
        return textView;
    }

    private ImageView buildStateImage() {
        ImageView imageView = ui.gImageView(getContext(), null, ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.CENTER_HORIZONTAL), 0, null);
        // The image stays hidden until setImage gets a nonzero resource, so by default a state
        // shows only its text.
        imageView.setVisibility(GONE);
        return imageView;
    }

    private void buildEmptyView() {
        emptyView = buildStateLayout();
        emptyImage = buildStateImage();
        emptyText = buildStateText();
        emptyView.addView(emptyImage);
        emptyView.addView(emptyText);
        addView(emptyView);
    }

    private void buildErrorView() {
        errorView = buildStateLayout();
        errorImage = buildStateImage();
        errorText = buildStateText();
        errorView.addView(errorImage);
        errorView.addView(errorText);

        retryButton = ui.gTextButton(getContext()
                , new Rect(UIUtils.getWR(getContext(), CommonUI.PX_60_RATE), UIUtils.getWR(getContext(), CommonUI.PX_20_RATE)
                        , UIUtils.getWR(getContext(), CommonUI.PX_60_RATE), UIUtils.getWR(getContext(), CommonUI.PX_20_RATE))
                , ui.gLinearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , new Rect(0, UIUtils.getWR(getContext(), CommonUI.PX_40_RATE), 0, 0), Gravity.CENTER_HORIZONTAL)
                , "", CommonUI.BLACK666
                , ui.gGradientDrawable(0, CommonUI.WHITE, 1, CommonUI.BLACKCCC, 10));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getTextSizePX(getContext(), 42));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button forwards to retryListener, so the listener can be set or replaced
                // after construction; until then a tap does nothing.
                if (retryListener != null) retryListener.onClick(v);
            }
        });
        errorView.addView(retryButton);
        addView(errorView);
    }

    private void setLoadingView(View view) {
        // The old view's visibility is read first, so swapping the loading view while it shows
        // keeps loading on screen.
        boolean showing = loadingView != null && loadingView.getVisibility() == VISIBLE;
        if (loadingView != null) removeView(loadingView);
        loadingView = view;
        loadingView.setVisibility(showing ? VISIBLE : GONE);
        // addView appends, so the loading view ends up as the top child, after the empty and error
        // views.
        addView(loadingView);
    }

    /**
     * Uses the given layout as the loading view.
     */
    public void setLoading(int layoutRes) {
        // Inflating with this as parent but not attaching gives the XML root FrameLayout params;
        // setLoadingView then adds it.
        setLoadingView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public void setEmptyImage(int resId) {
        setImage(emptyImage, resId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setErrorImage(int resId) {
        setImage(errorImage, resId);
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setRetryText(String text) {
        retryButton.setText(text);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    private void setImage(ImageView imageView, int resId) {
        // A resource of 0 hides the image and leaves its old drawable in place.
        if (resId != 0) imageView.setImageResource(resId);
        imageView.setVisibility(resId != 0 ? VISIBLE : GONE);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showLoading() {
        show(loadingView);
    }

    private void show(View target) {
        // contentView stays null until wrapContentView sets it; without that, showContent matches
        // no view and hides every state view.
        if (contentView != null) contentView.setVisibility(contentView == target ? VISIBLE : GONE);
        emptyView.setVisibility(emptyView == target ? VISIBLE : GONE);
        errorView.setVisibility(errorView == target ? VISIBLE : GONE);
        loadingView.setVisibility(loadingView == target ? VISIBLE : GONE);
    }
}
