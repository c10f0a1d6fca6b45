/*
 * Exercises the ddq tab, opened as the third tab. The pager gets one page per round with the third
 * round current, and the indicator list switches rounds. A round's list loads, refreshes and
 * drives the float counter, while an empty round shows its empty block. Both the tab-level and the
 * per-round error blocks recover after the server comes back. Round pages are child fragments of
 * the tab, found by their page_index argument.
 */
package com.braronix.shoppingguide.page.index.ddq;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.braronix.shoppingguide.ServerTestBase;
import com.braronix.shoppingguide.page.index.IndexActivity;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexDdqNewFragmentTest extends ServerTestBase {

    private IndexActivity activity;
    private View ddq;

    private ViewPager openDdq() {
        activity = launch().get();
        ddq = tab(activity, "tab_ddq");
        ((ViewGroup) activity.findViewById(R.id.linear_index_tabs)).getChildAt(2).performClick();
        return ddq.findViewById(R.id.viewpager);
    }

    /** The page of a round, by its index. */
    private View page(int index) {
        // Searches the tab's child fragments rather than the pager, so the result depends on which
        // round pages exist at that moment; null if none matches.
        for (Fragment page : activity.getSupportFragmentManager().findFragmentByTag("tab_ddq")
                .getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("page_index") == index) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void roundsShowCurrentAndSwitchByIndicator() throws Exception {
        ViewPager pager = openDdq();
        waitUntil(() -> pager.getAdapter() != null);
        RecyclerView indicator = ddq.findViewById(R.id.recycler_indicator);
        idle();
        assertEquals(3, pager.getAdapter().getCount());
        // With three rounds in the test data, the pager opens on index 2 and that indicator cell
        // is selected.
        assertEquals(2, pager.getCurrentItem());
        TextView first = (TextView) indicator.getChildAt(0);
        assertEquals("08:00", first.getText());
        assertTrue(indicator.getChildAt(2).isSelected());
        // Clicking the first indicator cell moves the pager to round 0 and moves the selection
        // with it.
        first.performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(0).isSelected());
    }

    @Test
    public void roundListLoadsRefreshesFollowsScrollOrShowsEmpty() throws Exception {
        ViewPager pager = openDdq();
        waitUntil(() -> pager.getAdapter() != null);
        View emptyRound = page(2);
        // Round 2 shows the empty block instead of goods once its request has answered.
        waitUntil(() -> shown(emptyRound.findViewById(R.id.relative_empty_base)));

        // Passing false skips the smooth scroll, so the switch is immediate and page(0) can be
        // looked up right away.
        pager.setCurrentItem(0, false);
        View round = page(0);
        RecyclerView list = round.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(shown(round.findViewById(R.id.relative_empty_base)));
        assertFloatButtonsAndRefresh(ddq, list, round.findViewById(R.id.swipeToLoadLayout));
    }

    @Test
    public void errorsShowTheBlockAndReloadWorks() throws Exception {
        // Stopped before the tab opens, so the first request for the rounds fails and the tab's
        // error block appears.
        server.stop();
        ViewPager pager = openDdq();
        View error = ddq.findViewById(R.id.linear_net_error_reload);
        waitUntil(() -> shown(error));
        // A new server on the same port; the reload button then repeats the request.
        restartServer();
        ddq.findViewById(R.id.btn_net_error_reload).performClick();
        waitUntil(() -> pager.getAdapter() != null);
        assertFalse(shown(error));

        // a round's page: its own error block and reload
        pager.setCurrentItem(0, false);
        View round = page(0);
        RecyclerView list = round.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getChildCount() > 0);
        // Stopping the server after the list has loaded makes the next refresh fail inside the
        // round page, which has its own error block separate from the tab's.
        server.stop();
        ((SwipeToLoadLayout) round.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        View roundError = round.findViewById(R.id.linear_net_error_reload);
        waitUntil(() -> shown(roundError));
        restartServer();
        round.findViewById(R.id.btn_net_error_reload).performClick();
        waitUntil(() -> !shown(roundError));
        // After the reload, the round holds the same ten items as on its first load.
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
