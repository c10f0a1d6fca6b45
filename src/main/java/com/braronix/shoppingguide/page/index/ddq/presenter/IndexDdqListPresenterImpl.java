/*
 * Loads and shows the goods of one rush-buy round, requesting goods with the round's id as cid
 * into its own GoodsAdapter. initList wires the adapter, the scroll listener and the retry button,
 * and loadData fills the list and toggles the empty block. updatePosition points the parent tab's
 * float buttons at this page's list.
 */
package com.braronix.shoppingguide.page.index.ddq.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.index.ddq.IndexDdqListView;
import com.braronix.shoppingguide.ui.adapter.GoodsAdapter;
import com.braronix.shoppingguide.util.recycler.FloatButtonHelper;

import org.json.JSONArray;

/**
 * 一场咚咚抢的商品：70004 首次加载，70001 下拉刷新
 */
public class IndexDdqListPresenterImpl implements IndexDdqListPresenter {

    private final IndexDdqListView view;
    private final GoodsAdapter adapter = new GoodsAdapter();

    public IndexDdqListPresenterImpl(IndexDdqListView view) {
        this.view = view;
    }

    @Override
    public void initList() {
        view.getRecyclerGoodsList().setAdapter(adapter);
        view.getRecyclerGoodsList().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只有用户滑动（可见的那一页）才更新上层的浮动按钮
                if (dy != 0) {
                    updatePosition(view.getLayoutManager().findLastVisibleItemPosition());
                }
            }
        });
        view.getErrorReloadButton().setOnClickListener(v -> loadData(70004));
    }

    @Override
    public void loadData(int type) {
        // 取出请求时的空白块：回调到达时这一页的视图可能已被翻页销毁
        View empty = view.getEmptyLayout();
        // Type 70004 shows the loading view; a pull refresh leaves it hidden and lets the swipe
        // layout show progress.
        ApiClient.get(view.getHostActivity(), "goods", new ViewCallback(view.getLoadingLayout(),
                view.getErrorLayout(), view.getSwipeLayout(), type == 70004, data -> {
            JSONArray list = data.optJSONArray("list");
            adapter.setItems(list);
            // A round with 0 goods shows the empty block; a round with 3 goods hides it.
            empty.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
        }), "cid", view.getRound().getId());
    }

    /**
     * 上层 tab 的浮动按钮跟随这一页
     */
    @Override
    public void updatePosition(int position) {
        // The parent's float views serve every round page, so each call rebinds them to this
        // page's list before updating with its position and item count.
        FloatButtonHelper floatButtons = new FloatButtonHelper(view.getParentFloatBtnLayout(),
                view.getParentFloatNumLayout(), view.getParentFloatToTopBtn());
        floatButtons.follow(view.getRecyclerGoodsList());
        floatButtons.update(position, adapter.getItemCount());
    }
}
