/*
 * A horizontal strip of fixed-width titles tied to a ViewPager. setViewPager installs an adapter
 * whose rows mark the pager's current page as selected and switch the pager on click. It also
 * registers a page listener that rebinds every row and scrolls the strip to the new page. A
 * title's index in the list is the page it selects.
 */
package com.braronix.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.shoppingguide.util.common.ConvertUtil;
import com.dataoke.shoppingguide.app711877.R;

import java.util.List;

/**
 * 横向的标题指示器，一个标题对应 viewPager 的一页
 */
public class RecyclerIndicatorView extends RecyclerView {

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager is set at construction, so the strip lays out horizontally before
        // setViewPager is called.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setViewPager(final ViewPager pager, final List<String> titles) {
        // Each title is 80dp wide; at density 3.0 this is 240.5, cast to 240px.
        final int width = ConvertUtil.dpToPx(80);
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView title = new TextView(parent.getContext());
                title.setGravity(Gravity.CENTER);
                title.setTextColor(getResources().getColorStateList(R.color.selector_tab_text));
                title.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
                return new ViewHolder(title) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, final int position) {
                TextView title = (TextView) holder.itemView;
                title.setText(titles.get(position));
                // The selected state drives the selector_tab_text colours and is recomputed from
                // the pager on every bind.
                title.setSelected(position == pager.getCurrentItem());
                title.setOnClickListener(v -> pager.setCurrentItem(position));
            }

            @Override
            public int getItemCount() {
                return titles.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A full rebind is needed because both the old and the new page's rows change
                // their selected state.
                getAdapter().notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
    }
}
