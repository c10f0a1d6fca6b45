/*
 * Scrollable tab bar that builds one text tab per page from a ViewPager's adapter and keeps the
 * selected tab in step with the pager. setViewPager needs the pager to already have its adapter;
 * it rebuilds the tabs, attaches the single pageListener and selects the current page. select
 * marks one tab, gives it the selected text size and scrolls the bar to that tab's left edge plus
 * scrollOffset.
 */
package com.braronix.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.shoppingguide.util.common.ConvertUtil;
import com.dataoke.shoppingguide.app711877.R;

/**
 * 可横向滚动的 tab 栏，一个 tab 对应 viewPager 的一页
 */
public class CustomTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's only child; all tabs are added to it.
     */
    private final LinearLayout tabs;
    /**
     * Both sizes default to 14sp, so selection changes only the colour until setTabTextSize is
     * called.
     */
    private float selectedTextSize = 14f;
    private float normalTextSize = 14f;
    private int scrollOffset;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The new sizes take effect at the next select, not on tabs already drawn.
     */
    public void setTabTextSize(float selectedSp, float normalSp) {
        selectedTextSize = selectedSp;
        normalTextSize = normalSp;
    }

    /**
     * 选中的 tab 滚动到的位置相对左边的偏移
     */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
    }

    public void setViewPager(final ViewPager pager) {
        // Old tabs are dropped, so the method can be called again after the adapter changes.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = ConvertUtil.dpToPx(10);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextColor(getResources().getColorStateList(R.color.selector_tab_text));
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Removing first keeps a single registration of the shared listener, even if setViewPager
        // runs again on the same pager.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // No page event fires for the page already showing, so the initial selection is applied
        // here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextSize(i == position ? selectedTextSize : normalTextSize);
        }
        // getChildAt returns null for a position with no tab, for example when the adapter has no
        // pages, and then no scroll happens.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // For example, a tab whose left edge is at 300px, with scrollOffset -100, scrolls the
            // bar to x = 200.
            smoothScrollTo(tab.getLeft() + scrollOffset, 0);
        }
    }
}
