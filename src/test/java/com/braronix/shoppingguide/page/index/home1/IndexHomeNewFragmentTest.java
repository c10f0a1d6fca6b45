/*
 * Drives the home tab of the index screen against the test server. It covers the error block with
 * its reload and network-settings link, and the search hint, category tabs and strategy banner
 * that arrive with the data. It also covers the category pop-up and pinned bar, the search page,
 * and the sign-in entry that follows login and the server's record. Further checks cover a push
 * that resets the pager, the floating ad with the pop-up and recreation, and the first category's
 * goods list. loadHome launches and waits for the category pager's adapter.
 */
package com.braronix.shoppingguide.page.index.home1;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braronix.shoppingguide.ServerTestBase;
import com.braronix.shoppingguide.aapush.bean.IntentDataBean;
import com.braronix.shoppingguide.page.index.IndexActivity;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.braronix.shoppingguide.page.point.SignInActivity;
import com.braronix.shoppingguide.page.search.SearchActivity;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexHomeNewFragmentTest extends ServerTestBase {

    /**
     * Kept so tests can send new intents to the activity or recreate it.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    private View home;

    /**
     * Sets the fields so that later helpers and lambdas use the same activity and home view.
     */
    private ViewPager loadHome() throws Exception {
        controller = launch();
        activity = controller.get();
        home = tab(activity, "tab_home");
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /**
     * Each call consumes one intent from Robolectric's queue of started activities; it returns
     * null when none is waiting.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeLoadsAfterErrorAndReload() throws Exception {
        // Stopped before launch, so the first home request fails.
        server.stop();
        activity = launch().get();
        home = tab(activity, "tab_home");
        View error = home.findViewById(R.id.linear_net_error_reload);
        waitUntil(() -> shown(error));
        home.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        // The link opens the system wireless settings rather than retrying the request.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());

        restartServer();
        home.findViewById(R.id.btn_net_error_reload).performClick();
        waitUntil(() -> !shown(error));
        assertEquals("搜杯子", ((TextView) home.findViewById(R.id.tv_index_home_search_recommend)).getText());
        // The custom tab strip wraps its tabs in a single child group, so the tabs are
        // grandchildren of index_home_custom_tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.index_home_custom_tab)).getChildAt(0);
        // Three categories in the test data give three tabs and three pager pages; index 1 is the
        // second category.
        assertEquals(3, tabs.getChildCount());
        assertEquals("女装", ((TextView) tabs.getChildAt(1)).getText());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(shown(home.findViewById(R.id.index_home_strategy_base)));
        home.findViewById(R.id.linear_index_home_strategy_btn).performClick();
        // The strategy button opens the URL from the test data as the started intent's data.
        assertEquals("https://m.example.com/strategy", nextStarted().getDataString());
    }

    @Test
    public void categoryPopupPicksClosesAndPinnedBarReturns() throws Exception {
        ViewPager pager = loadHome();
        View open = home.findViewById(R.id.linear_index_home_category_pick_open);
        View pop = home.findViewById(R.id.index_home_category_pop_base);
        GridView grid = home.findViewById(R.id.index_home_grid_pop_category);
        open.performClick();
        assertTrue(pop.isShown());
        assertEquals(3, grid.getAdapter().getCount());
        // No item view is passed; the click carries position 2 and id 2, which is the third
        // category.
        grid.performItemClick(null, 2, 2);
        idle();
        // Picking a category selects the matching pager page and closes the pop-up.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(pop.isShown());
        // Away from the first tab the pinned bar changes; tapping it returns to the first tab
        assertTrue(shown(home.findViewById(R.id.linear_index_home_pick_fixation_base3)));
        home.findViewById(R.id.linear_index_home_pick_fixation_base).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(shown(home.findViewById(R.id.linear_index_home_pick_fixation_base3)));

        // Both the pop-up's close view and the opener itself act as closers; each pass reopens the
        // pop-up first.
        for (int closer : new int[]{R.id.index_home_v_pop_close, R.id.linear_index_home_category_pick_open}) {
            open.performClick();
            assertTrue(pop.isShown());
            home.findViewById(closer).performClick();
            idle();
            assertFalse(pop.isShown());
        }
    }

    @Test
    public void searchFindsTitlesHoldingTheKeyword() throws Exception {
        loadHome();
        // The search bar does not search in place; it starts SearchActivity, which is then built
        // from that same intent.
        home.findViewById(R.id.linear_index_home_search_base).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText keyword = search.findViewById(R.id.et_search_keyword);
        RecyclerView result = search.findViewById(R.id.recycler_search_result);
        View go = search.findViewById(R.id.tv_search_go);

        // With an empty keyword, the search only produces a toast.
        go.performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        keyword.setText("杯子");
        go.performClick();
        // Six titles in the test data hold the first keyword and none hold the second, which
        // brings up the empty text.
        waitUntil(() -> result.getAdapter().getItemCount() == 6);
        assertTrue(((TextView) result.getChildAt(0).findViewById(R.id.tv_goods_title)).getText().toString().contains("杯子"));
        keyword.setText("没有这种");
        go.performClick();
        waitUntil(() -> result.getAdapter().getItemCount() == 0);
        assertTrue(shown(search.findViewById(R.id.tv_search_empty)));
    }

    @Test
    public void signEntryFollowsLoginAndServerRecord() throws Exception {
        loadHome();
        View notSigned = home.findViewById(R.id.linear_index_home_not_sign_base);
        View signed = home.findViewById(R.id.linear_index_home_sign_base);
        // Logged out, home shows the not-signed entry, and tapping it first sends the user to
        // login.
        assertTrue(shown(notSigned));
        assertFalse(shown(signed));
        home.findViewById(R.id.relative_index_home_sign_base).performClick();
        Intent login = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(login, "amy");

        // Once logged in, the same entry opens the sign-in page instead.
        home.findViewById(R.id.relative_index_home_sign_base).performClick();
        Intent signPageIntent = nextStarted();
        assertEquals(SignInActivity.class.getName(), signPageIntent.getComponent().getClassName());
        SignInActivity signPage = Robolectric.buildActivity(SignInActivity.class, signPageIntent).setup().get();
        signPage.findViewById(R.id.btn_sign_in).performClick();
        // The wait ends when the sign result arrives, so the server has recorded the sign-in
        // before home is checked.
        waitUntil(() -> ((TextView) signPage.findViewById(R.id.tv_sign_message)).length() > 0);

        // shown afresh when home is shown again
        ViewGroup tabs = activity.findViewById(R.id.linear_index_tabs);
        // Home is left for tab 1 and shown again so that it asks for the sign record once more.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        waitUntil(() -> shown(signed));
        assertFalse(shown(notSigned));
    }

    @Test
    public void pushType13SelectsTheFirstTab() throws Exception {
        ViewPager pager = loadHome();
        // Moving to page 2 first makes the reset to page 0 observable.
        pager.setCurrentItem(2, false);
        IntentDataBean bean = new IntentDataBean();
        bean.setType(13);
        // The intent names no component; the push extras carry the bean, and type 13 selects the
        // first category page.
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void floatAdOpensClosesAndHidesUnderThePopup() throws Exception {
        loadHome();
        View ad = home.findViewById(R.id.drag_float_view_index_ad);
        // The floating ad is visible once home has loaded, and tapping its image opens its URL.
        assertTrue(shown(ad));
        home.findViewById(R.id.image_float_index_ad).performClick();
        assertEquals("https://m.example.com/ad", nextStarted().getDataString());
        home.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        // Opening the category pop-up hides the ad and closing the pop-up shows it again, while
        // the ad's own close button hides it until the page is rebuilt.
        assertFalse(shown(ad));
        home.findViewById(R.id.index_home_v_pop_close).performClick();
        idle();
        assertTrue(shown(ad));
        home.findViewById(R.id.linear_float_close).performClick();
        assertFalse(shown(ad));
        // re-created with the pop-up open (as on rotation), the new page shows the ad again
        home.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        // Recreation builds a new activity and fragments, so home is looked up again. The ad must
        // reappear even though it was closed and the pop-up was open.
        controller.recreate();
        home = tab(controller.get(), "tab_home");
        // The lambda reads the home field, which already points at the new fragment's view.
        waitUntil(() -> shown(home.findViewById(R.id.drag_float_view_index_ad)));
    }

    @Test
    public void goodsPageListsRefreshesAndFollowsScroll() throws Exception {
        ViewPager pager = loadHome();
        // Child 0 is taken as the first category's page, which the pager shows right after
        // loading.
        View page = pager.getChildAt(0);
        RecyclerView list = page.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(12, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("杯子1", ((TextView) first.findViewById(R.id.tv_goods_title)).getText());
        assertEquals("¥9.9", ((TextView) first.findViewById(R.id.tv_goods_price)).getText());
        assertEquals("券 3", ((TextView) first.findViewById(R.id.tv_goods_coupon)).getText());
        // The float buttons live in the home root, while the list and its refresh layout belong to
        // the category page.
        assertFloatButtonsAndRefresh(home, list, page.findViewById(R.id.swipeToLoadLayout));
    }
}
