// Stand-in for FlashView of the FlashView banner library (com.gc.flashview, not servable here): a ViewPager of images loaded with Glide, with page dots, page clicks and optional auto-advance; views built in code.
package com.gc.flashview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gc.flashview.listener.FlashViewListener;

import java.util.ArrayList;
import java.util.List;

public class FlashView extends FrameLayout {

    private static final String DRAWABLE_PREFIX = "drawable://";
    private static final long CAROUSEL_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private List<FlashBeanMode> beans = new ArrayList<FlashBeanMode>();
    private FlashViewListener listener;
    private boolean carousel = true;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (beans.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % beans.size());
            }
            postDelayed(this, CAROUSEL_DELAY_MS);
        }
    };

    /**
     * This stub has only a Context constructor, so it can be built only in code: Android's layout
     * inflater needs a (Context, AttributeSet) constructor to create a view from layout XML.
     */
    public FlashView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        addView(viewPager);

        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        dotLayout.setPadding(0, 0, 0, dp(8));
        dotLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(dotLayout);
    }

    public void setImageUris(List<String> imageUris) {
        List<FlashBeanMode> pages = new ArrayList<FlashBeanMode>();
        for (String uri : imageUris) {
            pages.add(new FlashBeanMode(uri));
        }
        beans = pages;
        viewPager.setAdapter(new PageAdapter(pages));

        dotLayout.removeAllViews();
        int size = dp(7);
        for (int i = 0; i < beans.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setLayoutParams(lp);
            dotLayout.addView(dot);
        }
        updateDots(0);
        restartCarousel();
    }

    public void setOnPageClickListener(FlashViewListener listener) {
        this.listener = listener;
    }

    /** Whether the pages advance on their own every few seconds (the default). */
    public void setCarousel(boolean carousel) {
        this.carousel = carousel;
        restartCarousel();
    }

    public void setDotHide() {
        dotLayout.setVisibility(View.GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartCarousel();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private void restartCarousel() {
        removeCallbacks(advance);
        if (carousel && beans.size() > 1 && isAttachedToWindow()) {
            postDelayed(advance, CAROUSEL_DELAY_MS);
        }
    }

    private void updateDots(int selected) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private void loadImage(ImageView imageView, String uri) {
        if (uri != null && uri.startsWith(DRAWABLE_PREFIX)) {
            Glide.with(getContext()).load(Integer.valueOf(uri.substring(DRAWABLE_PREFIX.length()))).into(imageView);
        } else {
            Glide.with(getContext()).load(uri).into(imageView);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageAdapter extends PagerAdapter {

        private final List<FlashBeanMode> pages;

        PageAdapter(List<FlashBeanMode> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(getContext(), position, pages);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadImage(imageView, pages.get(position).getImageUri());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
