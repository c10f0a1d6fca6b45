/*
 * Fetches the rush-buy rounds and turns them into a pager with a title indicator and one list
 * fragment per round. Each round's id and round_show become a RushBuyRoundBean passed to its page.
 * The titles come from round_show in the same order.
 */
package com.braronix.shoppingguide.page.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.braronix.shoppingguide.model.RushBuyRoundBean;
import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.index.ddq.IndexDdqNewListFragment;
import com.braronix.shoppingguide.page.index.ddq.IndexDdqView;
import com.braronix.shoppingguide.ui.widget.HackyViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 咚咚抢场次：标题指示器和每场一页的商品列表，默认选中正在进行的场次
 */
public class IndexDdqPresenterImpl implements IndexDdqPresenter {

    private final IndexDdqView view;

    public IndexDdqPresenterImpl(IndexDdqView view) {
        this.view = view;
    }

    @Override
    public void loadPager() {
        // Retry calls loadPager itself, which rebinds this listener and requests the rounds again
        // with the loading view shown.
        view.getErrorReloadButton().setOnClickListener(v -> loadPager());
        ApiClient.get(view.getHostActivity(), "ddq/rounds", new ViewCallback(view.getLoadingLayout(),
                view.getErrorLayout(), null, true, data -> {
            JSONArray rounds = data.optJSONArray("list");
            final List<Fragment> pages = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            // Defaults to the first round when none is flagged current; if several are flagged,
            // the last one wins.
            int current = 0;
            for (int i = 0; i < rounds.length(); i++) {
                JSONObject item = rounds.optJSONObject(i);
                RushBuyRoundBean round = new RushBuyRoundBean();
                round.setId(item.optString("id"));
                round.setRound_show(item.optString("round_show"));
                pages.add(IndexDdqNewListFragment.newInstance(round, i));
                titles.add(round.getRound_show());
                if (item.optBoolean("current")) {
                    current = i;
                }
            }
            HackyViewPager pager = view.getViewPager();
            // Pages are created before the adapter and kept in this list, so getItem returns the
            // same instance for a position.
            pager.setAdapter(new FragmentPagerAdapter(view.getSupportFragmentMgr()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
            view.getRecyclerIndicator().setViewPager(pager, titles);
            // The jump happens without animation after the indicator is bound, so the pager opens
            // on the current round.
            pager.setCurrentItem(current, false);
        }));
    }
}
