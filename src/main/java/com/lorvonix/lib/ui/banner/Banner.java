/*
 * Shows banner items in a ViewPager inside a RelativeLayout, with a row of indicator dots laid
 * over it, and advances the pager on a timer. setItems hands the list to a BannerAdapter, resizes
 * the dot row and starts auto-scroll when there is more than one item. Image loading and clicks go
 * from the adapter to the BannerListener. The page listener and AutoScrollTask share
 * lastTouchTime: a drag or a new schedule changes it, which voids any task already posted.
 * Returning to idle schedules the next step, so the steps chain.
 */
package com.lorvonix.lib.ui.banner;

import com.fentadex.logistics.consignor.R;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;


import display.DensityUtils;

public class Banner extends RelativeLayout {
    /**
     * Static, so one params object is shared by every dot of every Banner, and each construction
     * sets its right margin again.
     */
    private static final LinearLayout.LayoutParams DOT_LAYOUT_PARAMS;
    /**
     * Delay between a schedule call and the page advance it posts.
     */
    protected static final long AUTO_SCROLL_DELAY_MS = 3000;

    private BannerListener listener;
    private BannerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Holds the plain dots only, one fewer than the item count; the highlighted dot is kept apart
     * in currentDot.
     */
    private ArrayList<View> dots;
    private View currentDot;
    private LinearLayout indicatorContainer;

    private Handler handler;
    /**
     * Doubles as a token for auto-scroll: each posted task stores the value current at posting and
     * runs only if it still matches.
     */
    private long lastTouchTime;

    static {
        DOT_LAYOUT_PARAMS = new LinearLayout.LayoutParams(-2, -2);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void loadImage(ImageView imageView, String url);

        void onItemClick(BannerItem item);
    }

    public Banner(Context context) {
        super(context);
        initViews(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Writes into the shared static params, so the margin applies to all dots, since they hold
        // the same object.
        DOT_LAYOUT_PARAMS.rightMargin = DensityUtils.dpToPx(context, 8);

        handler = new Handler();
        viewPager = new ViewPager(context);
        viewPager.setOnPageChangeListener(pageListener);
        // Forwards adapter callbacks to the listener, checking it for null on each call, so
        // setBannerListener may be called before or after setItems.
        adapter = new BannerAdapter(context) {
            @Override
            public void loadImage(ImageView view, String picUrl) {
                if(listener != null) {
                    listener.loadImage(view, picUrl);
                }
            }

            @Override
            public void onItemClick(BannerItem banner) {
                if (listener != null) {
                    listener.onItemClick(banner);
                }
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundColor(0xffeeeeee);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        addView(viewPager);

        indicatorContainer = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.addRule(12, -1);
        indicatorContainer.setLayoutParams(layoutParams);
        indicatorContainer.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        indicatorContainer.setPadding(0, 0, 0, DensityUtils.dpToPxSize(context, 13));
        addView(indicatorContainer);

        // Hidden until setItems supplies at least one item.
        setVisibility(View.GONE);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            if (currentDot != null && currentDot.getParent() != null) {
                indicatorContainer.removeView(currentDot);
            }
            // Places the highlighted dot among the plain dots; the modulus equals the item count.
            // For 4 items there are 3 plain dots, so position 5 gives 5 % 4 = 1 and the dot goes
            // second.
            int index = position % (dots.size() + 1);
            indicatorContainer.addView(currentDot, index);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A drag changes lastTouchTime, so a task already posted finds a mismatch and
                    // does nothing.
                    recordLastTouchTime();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Each time scrolling settles, a fresh task is posted, so auto-scroll
                    // continues after both user swipes and its own advances.
                    scheduleAutoScroll();
                    break;
            }
        }
    };

    private void recordLastTouchTime() {
        lastTouchTime = System.currentTimeMillis();
    }

    private void scheduleAutoScroll() {
        // Updating lastTouchTime here voids every earlier pending task, so only the latest
        // scheduled one can advance the pager.
        lastTouchTime = System.currentTimeMillis();
        if(handler != null) {
            AutoScrollTask task = new AutoScrollTask();
            task.scheduledTime = lastTouchTime;
            handler.postDelayed(task, AUTO_SCROLL_DELAY_MS);
        }
    }

    // Advances the pager only if no touch or reschedule happened since this task was posted.
    class AutoScrollTask implements Runnable {
        /**
         * Set to the lastTouchTime value written by scheduleAutoScroll when this task is posted.
         */
        long scheduledTime;

        @Override
        public void run() {
            // Also stops once release has cleared viewPager.
            if(lastTouchTime != scheduledTime || viewPager == null) {
                return;
            }
            int current = viewPager.getCurrentItem();
            // Moves one page forward; when the pager settles, onPageScrollStateChanged schedules
            // the next step.
            viewPager.setCurrentItem(current + 1);
        }
    }

    private void updateDots(int size) {
        if (currentDot == null) {
            currentDot = createDot(R.drawable.icon_dot_cur);
        }

        // The highlighted dot is created once, reused, and hidden when there are no items.
        currentDot.setVisibility(size > 0 ? VISIBLE : View.GONE);

        if (dots == null) {
            dots = new ArrayList<>();
        }

        // The target is size - 1 plain dots. For size 4 with none yet, offset is 4 - 0 - 1 = 3 and
        // three dots are made; for size 2 with three dots, offset is -2 and dots are removed down
        // to 1.
        int offset = size - dots.size() - 1;
        if (offset > 0) {
            for (int i = 0; i < offset; i++) {
                View item = createDot(R.drawable.icon_dot);
                dots.add(item);
            }
        } else if (offset < 0) {
            // Clamped at zero so that size 0 removes every plain dot instead of aiming for -1.
            final int min = Math.max(size - 1, 0);
            while (dots.size() > min) {
                View remove = dots.remove(dots.size() - 1);
                indicatorContainer.removeView(remove);
            }
        }
    }

    private View createDot(int resId) {
        View item = new ImageView(getContext());
        ((ImageView) item).setImageResource(resId);
        item.setLayoutParams(DOT_LAYOUT_PARAMS);
        // Each new dot is appended to the container at once, so creation order fixes display
        // order.
        indicatorContainer.addView(item);
        return item;
    }

    /**
     * After release, scheduleAutoScroll does nothing, pending tasks return early and getViewPager
     * returns null.
     */
    public void release() {
        handler = null;
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setItems(ArrayList<BannerItem> banners) {
        // Voids any pending auto-scroll task before the items change.
        recordLastTouchTime();

        if (viewPager != null) {
            viewPager.removeAllViews();
        }

        if (adapter != null) {
            adapter.setItems(banners);

            int size = banners == null ? 0 : banners.size();
            updateDots(size);

            // A single item gets no auto-scroll; with more items, the first advance comes after
            // AUTO_SCROLL_DELAY_MS.
            if (size > 1) {
                scheduleAutoScroll();
            }
        }

        // Visibility is set even after release, when the adapter is null and the dots are left as
        // they were.
        setVisibility((banners == null || banners.isEmpty()) ? GONE : VISIBLE);
    }
}
