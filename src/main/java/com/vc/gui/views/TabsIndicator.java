package com.vc.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view based on LinearLayout. Used to show indicator of the tabs of an attached view pager.
 */

public class TabsIndicator extends LinearLayout {

    /////////////////////////////////////////////////////////////////////////
    // Members


    private List<View> mTabs = new ArrayList<>(); // Tabs views
    private ViewPager mPager; // Attached viewpager

    private ViewPager.OnPageChangeListener mExternalOnPageChangeListener;
    /**
     * Only onPageSelected is forwarded to the external listener. Scroll and scroll-state callbacks
     * never reach it, because this listener takes the pager's single listener slot.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (mExternalOnPageChangeListener != null)
                mExternalOnPageChangeListener.onPageSelected(position);

            setCurrentItem(position);
        }
    };

    private Drawable mTabsSeparator;

    /////////////////////////////////////////////////////////////////////////
    // Constructors

    public TabsIndicator(Context context) {
        super(context);

        init(context, null);
    }

    public TabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @TargetApi(11)
    public TabsIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /////////////////////////////////////////////////////////////////////////
    // Public methods

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stored here instead of on the pager, because setViewPager replaces the pager's listener
        // with mOnPageChangeListener.
        mExternalOnPageChangeListener = listener;
    }

    /**
     * Assigns view pager to the view.
     *
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Assigning the same pager again is a no-op, so tabs are not rebuilt.
        if (mPager != viewPager) {

            // Remove listener from previous assigned view pager
            if (mPager != null) {
                // The pager holds one listener, so clearing it stops the old pager from driving
                // this indicator's selection.
                mPager.setOnPageChangeListener(null);
            }

            if (viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();

                if (adapter == null) {
                    throw new IllegalStateException("ViewPager does not have adapter instance.");
                }

                // The cast in notifyDataSetChanged relies on this check.
                if (!(adapter instanceof TabsIndicatorAdapter)) {
                    // Adapter is not TabsIndicatorAdapter
                    throw new IllegalStateException("ViewPager adapter must be instance of TabsIndicatorAdapter");
                }
            }

            // A null pager is allowed and leaves the indicator empty.
            mPager = viewPager;

            if (mPager != null) {
                // Attach listener to the pager
                mPager.setOnPageChangeListener(mOnPageChangeListener);
            }

            // Tabs are built once, when the pager is attached. Later adapter count changes are not
            // picked up here.
            notifyDataSetChanged();
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Implementation

    /**
     * Initialize attributes
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TabsIndicator);

            // Initialize separator
            if (arr != null) {
                mTabsSeparator = arr.getDrawable(R.styleable.TabsIndicator_tabsSeparator);
                arr.recycle();
            }
        }
    }

    /**
     * When our data changed we must recreate all tabs.
     */
    private void notifyDataSetChanged() {
        // Both lists are cleared so mTabs indexes always match the adapter positions of the child
        // views.
        mTabs.clear();
        removeAllViews();

        // No pager attached, nothing to show
        if (mPager == null) {
            return;
        }

        PagerAdapter pa = mPager.getAdapter();

        // Add new tab views
        for (int i = 0; i < pa.getCount(); i++) {

            // Before adding new tab add separator with exception to first tab
            if (i != 0) {
                addSeparator();
            }

            // The separator views make child indexes differ from tab indexes. Tabs are therefore
            // tracked in mTabs.
            View tabView = addTabView((TabsIndicatorAdapter) pa, i);
            mTabs.add(tabView);
        }

        // Refresh
        requestLayout();

        // Initialize tabs
        setCurrentItem(mPager.getCurrentItem());
    }

    /**
     * Adds single view to the tab.
     * Also we set tag of each tab to it's index in view pager.
     *
     * @param adapter
     * @param index
     */
    private View addTabView(TabsIndicatorAdapter adapter, int index) {
        View tabView = adapter.getTabIndicatorView(index);

        // Add view and attach click listener
        tabView.setTag(index);
        tabView.setOnClickListener(mTabClickListener);

        // A zero width with weight 1 splits the row equally among tabs. Separators keep their
        // fixed width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LayoutParams.MATCH_PARENT,
                1.0f);

        addView(tabView, params);

        return tabView;
    }

    /**
     * Adds separator between tabs.
     */
    private void addSeparator() {
        // Without a tabsSeparator attribute, no separator views are added at all.
        if (mTabsSeparator != null) {
            ImageView separator = new ImageView(getContext());
            separator.setImageDrawable(mTabsSeparator);

            int width = MeasurementsHelper.dpToPx(1);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    width, LayoutParams.MATCH_PARENT);

            // Separator has top and bottom margins
            int margBottom = MeasurementsHelper.dpToPx(10);
            // The top margin is 1 dp larger than the bottom one, so the 1 dp line sits slightly
            // below centre.
            int margTop = MeasurementsHelper.dpToPx(11);
            lp.setMargins(0, margTop, 0, margBottom);

            addView(separator, lp);
        }
    }

    /**
     * Deactivate all tabs and activate tab on the specified position.
     *
     * @param index
     */
    private void setCurrentItem(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(false);
        }

        // An out-of-range index, or an empty adapter, leaves every tab unselected.
        if (index >= 0 && index < mTabs.size()) {
            mTabs.get(index).setSelected(true);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Classes

    public interface TabsIndicatorAdapter {

        /**
         * Returns tab indicator view on the position.
         *
         * @param position
         * @return Tab view.
         */
        public View getTabIndicatorView(int position);
    }

    /**
     * Switches the attached view pager to the clicked tab.
     */
    private OnClickListener mTabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();

            // Clicking the already current tab does nothing.
            if (mPager != null && mPager.getCurrentItem() != index)
                mPager.setCurrentItem(index);
        }
    };

}
