/*
 * Robolectric tests of the 9.9 section against the test server from ServerTestBase. Each test
 * reaches the nine tab by clicking the second entry of the index tab bar, then polls with
 * waitUntil, because pages, lists and error blocks change only after the network answers. The
 * first test checks the pager, a navigation item's launch intent, push routing and refresh. The
 * second opens the gather page with that item's extras. The third stops the server so that both
 * screens show their error blocks, then restarts it and reloads.
 */
package com.braronix.shoppingguide.page.index.nine;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.braronix.shoppingguide.ServerTestBase;
import com.braronix.shoppingguide.aapush.bean.IntentDataBean;
import com.braronix.shoppingguide.page.index.IndexActivity;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexNineNewFragmentTest extends ServerTestBase {

    /**
     * Carries the same three extras that clicking the first navigation item is asserted to send,
     * so the page opens as if it were reached from there.
     */
    private static Intent gatherIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), NineGatherGoodsListActivity.class)
                .putExtra("intent_title", "9.9包邮").putExtra("intent_tag", "nine_free").putExtra("intent_id", "n1");
    }

    /**
     * Checks only the action of the next started intent, which this call takes off the queue, so
     * an earlier start that was never read would make it fail.
     */
    private static void assertNetSettingOpens(View settings) {
        settings.performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void nineLoadsNavigationTabsPushAndRefresh() throws Exception {
        // The controller is kept so that the push intent further on is delivered to this same
        // activity.
        ActivityController<IndexActivity> controller = launch();
        IndexActivity activity = controller.get();
        View nine = tab(activity, "tab_nine");
        ((ViewGroup) activity.findViewById(R.id.linear_index_tabs)).getChildAt(1).performClick();
        ViewPager pager = nine.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("居家", pager.getAdapter().getPageTitle(1));
        // The pager's first child is taken to be the first category page, and its list must reach
        // two rows.
        RecyclerView firstPage = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.swipe_target);
        waitUntil(() -> firstPage.getChildCount() == 2);

        RecyclerView navigation = nine.findViewById(R.id.recycler_nine_new_top_navigation);
        TextView item = (TextView) navigation.getChildAt(0);
        assertEquals("9.9包邮", item.getText());
        item.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NineGatherGoodsListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9.9包邮", started.getStringExtra("intent_title"));
        assertEquals("nine_free", started.getStringExtra("intent_tag"));
        assertEquals("n1", started.getStringExtra("intent_id"));

        // The push url names cid k2 and the pager must move to page 1, so k2 has to be the second
        // category in the served data.
        IntentDataBean bean = new IntentDataBean();
        bean.setUrl("app://nine?cid=k2");
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        assertEquals(1, pager.getCurrentItem());

        SwipeToLoadLayout swipe = nine.findViewById(R.id.swipeToLoadLayout);
        // The stub layout calls the listener inside setRefreshing, so the flag is already set
        // here. The wait then passes only once the fragment ends the refresh.
        swipe.setRefreshing(true);
        assertTrue(swipe.isRefreshing());
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void gatherPageShowsItemGoodsFollowsScrollAndCloses() throws Exception {
        NineGatherGoodsListActivity page = Robolectric.buildActivity(NineGatherGoodsListActivity.class,
                gatherIntent()).setup().get();
        assertEquals("9.9包邮", ((TextView) page.findViewById(R.id.tv_goods_list_title)).getText());
        RecyclerView list = page.findViewById(R.id.swipe_target);
        // Waits for the first rows, then expects all ten goods of the n1 item in the adapter.
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        assertFloatButtonsAndRefresh(page.getWindow().getDecorView(), list, page.findViewById(R.id.swipeToLoadLayout));
        page.findViewById(R.id.linear_left_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void errorsShowTheBlockWithSettingsAndReload() throws Exception {
        // The server is down before launch, so the very first loads of both screens fail.
        server.stop();
        IndexActivity activity = launch().get();
        View nine = tab(activity, "tab_nine");
        ((ViewGroup) activity.findViewById(R.id.linear_index_tabs)).getChildAt(1).performClick();
        View error = nine.findViewById(R.id.linear_net_error_reload);
        waitUntil(() -> shown(error));
        assertNetSettingOpens(nine.findViewById(R.id.tv_net_error_go_net_setting));

        NineGatherGoodsListActivity page = Robolectric.buildActivity(NineGatherGoodsListActivity.class,
                gatherIntent()).setup().get();
        View pageError = page.findViewById(R.id.linear_net_error_reload);
        waitUntil(() -> shown(pageError));
        assertNetSettingOpens(page.findViewById(R.id.tv_net_error_go_net_setting));

        // The reloads go out only after the restart, so they succeed, and the pager and list must
        // then hold the same counts as after a normal load.
        restartServer();
        nine.findViewById(R.id.btn_net_error_reload).performClick();
        page.findViewById(R.id.btn_net_error_reload).performClick();
        waitUntil(() -> !shown(error) && !shown(pageError));
        assertEquals(2, ((ViewPager) nine.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(10, ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }
}
