/*
 * Controls the floating buttons over a list. The constructor finds the current and total counters
 * inside the number layout. follow attaches the back-to-top action to one recycler. update shows
 * the base layout with a one-based position and the item count, but only while the list can still
 * scroll up. follow must run before the no-argument update, which reads the followed recycler's
 * layout manager.
 */
package com.braronix.shoppingguide.util.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app711877.R;

/**
 * 列表的浮动按钮：列表离开顶部后显示 当前/总数 和回到顶部
 */
public class FloatButtonHelper {

    private final RelativeLayout base;
    private final TextView current;
    private final TextView total;
    private final LinearLayout toTop;
    private RecyclerView recycler;

    public FloatButtonHelper(RelativeLayout base, LinearLayout numLayout, LinearLayout toTop) {
        this.base = base;
        this.current = numLayout.findViewById(R.id.tv_float_btn_num_current);
        this.total = numLayout.findViewById(R.id.tv_float_btn_num_total);
        this.toTop = toTop;
    }

    /**
     * 回到顶部作用于这个列表
     */
    public void follow(final RecyclerView recycler) {
        this.recycler = recycler;
        toTop.setOnClickListener(v -> {
            recycler.scrollToPosition(0);
            // Hidden at once, rather than waiting for the next scroll event.
            base.setVisibility(View.GONE);
        });
    }

    /**
     * 按跟随的列表当前位置更新
     */
    public void update() {
        // Requires a LinearLayoutManager; a recycler without an adapter counts as 0 items.
        update(((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition(),
                recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount());
    }

    /**
     * @param position 最后一个可见项
     */
    public void update(int position, int count) {
        // Hidden when nothing is followed or the list is at its top. Otherwise, last visible index
        // 9 of 40 items shows "10" and "40".
        if (recycler == null || !recycler.canScrollVertically(-1)) {
            base.setVisibility(View.GONE);
            return;
        }
        base.setVisibility(View.VISIBLE);
        current.setText(String.valueOf(position + 1));
        total.setText(String.valueOf(count));
    }
}
