/*
 * Drives the goods list of one navigation item. init attaches a GoodsAdapter and a
 * FloatButtonHelper to the recycler. loadData fetches the "goods" endpoint with the cid taken from
 * the host intent's intent_id extra and puts the reply's list into the adapter. init must run
 * first, since loadData fills an adapter that only shows once it is attached.
 */
package com.braronix.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.index.nine.NineGatherView;
import com.braronix.shoppingguide.ui.adapter.GoodsAdapter;
import com.braronix.shoppingguide.util.recycler.FloatButtonHelper;
import com.dataoke.shoppingguide.app711877.R;

/**
 * 9.9 导航项的商品列表：70002 首次加载，70001 下拉刷新
 */
public class NineGatherPresenter implements GatherPresenter {

    private final NineGatherView view;
    /**
     * One adapter lives as long as the presenter; each successful load replaces its items.
     */
    private final GoodsAdapter adapter = new GoodsAdapter();

    public NineGatherPresenter(NineGatherView view) {
        this.view = view;
    }

    @Override
    public void init() {
        final RecyclerView recycler = view.getGoodsRecycler();
        recycler.setLayoutManager(new LinearLayoutManager(view.getActivity()));
        recycler.setAdapter(adapter);
        final FloatButtonHelper floatButtons = new FloatButtonHelper(view.getFloatBtnLayout(),
                view.getFloatNumLayout(), view.getFloatToTopLayout());
        // follow must come before any update, because update reads the followed recycler. From
        // then on, every scroll event refreshes the counter and the buttons' visibility.
        floatButtons.follow(recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                floatButtons.update();
            }
        });
        // A retry repeats the request as type 70002, so the ViewCallback flag is true.
        view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
    }

    @Override
    public void loadData(int type) {
        // The loading text is reset before every request, whatever the type.
        view.getLoadingMessageText().setText(R.string.loading);
        ApiClient.get(view.getActivity(), "goods", new ViewCallback(view.getLinearLoading(),
                view.getErrorReloadLayout(), view.getSwipeLayout(), type == 70002,
                data -> adapter.setItems(data.optJSONArray("list"))),
                "cid", view.getActivity().getIntent().getStringExtra("intent_id"));
    }
}
