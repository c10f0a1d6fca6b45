/*
 * Adds spacing between RecyclerView items. For the vertical-list type it reserves a gap under
 * every item, sized once from dp to pixels when the decoration is built. Any other type value
 * leaves items with no extra offsets.
 */
package com.braronix.shoppingguide.util.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braronix.shoppingguide.util.common.ConvertUtil;

/**
 * 列表项间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /** 纵向列表：每项下方留出间距 */
    public static final int TYPE_LIST_VERTICAL = 10018;

    private final int type;
    private final int space;

    public SpaceItemDecoration(Context context, int type, int spaceDp) {
        this.type = type;
        // Converted once here so getItemOffsets, which runs for every item on every layout, only
        // copies a ready pixel value.
        this.space = ConvertUtil.dpToPx(spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (type == TYPE_LIST_VERTICAL) {
            // Only the bottom edge is set, so the last item also gets the gap below it.
            outRect.set(0, 0, 0, space);
        }
    }
}
