/*
 * Covers the index activity's four-tab host. It checks the tab titles and which fragment is
 * visible, back-key handling both with the home category pop-up open and on another tab, and
 * delivery of a push intent to the shown tab. It also checks that static references are released
 * when the activity is destroyed while requests are still pending. assertOnlyShown checks the
 * fragment list, the hidden flags and the tab selection together.
 */
package com.braronix.shoppingguide.page.index;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.shoppingguide.ServerTestBase;
import com.braronix.shoppingguide.aapush.bean.IntentDataBean;
import com.braronix.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.braronix.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.braronix.shoppingguide.page.index.home1.IndexHomeNewFragment;
import com.braronix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends ServerTestBase {

    @Test
    public void tabsBackKeyAndPush() throws Exception {
        ActivityController<IndexActivity> controller = launch();
        final IndexActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.linear_index_tabs);
        String[] titles = {"首页", "9.9", "咚咚抢", "收藏"};
        Class<?>[] types = {IndexHomeNewFragment.class, IndexNineNewFragment.class, IndexDdqNewFragment.class,
                IndexCollectFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertOnlyShown(activity, types, 0);

        // Tab clicks hide and show the same four fragments rather than replacing them, since all
        // four stay in the manager in every check.
        tabs.getChildAt(2).performClick();
        assertOnlyShown(activity, types, 2);
        tabs.getChildAt(0).performClick();
        assertOnlyShown(activity, types, 0);

        // Back with the category pop-up open closes it and keeps the app
        waitUntil(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
        // Waiting for the pager adapter first means the home categories have loaded before the
        // pop-up is opened.
        activity.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        View pop = activity.findViewById(R.id.index_home_category_pop_base);
        assertTrue(pop.isShown());
        // onKeyDown returning true means the back press was consumed, so the activity must stay
        // open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertFalse(pop.isShown());
        assertFalse(activity.isFinishing());

        // a push reaches the shown tab: type 6 opens its URL
        IntentDataBean bean = new IntentDataBean();
        bean.setType(6);
        bean.setUrl("https://m.example.com/push");
        controller.newIntent(new Intent(activity, IndexActivity.class)
                .putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        // Takes the oldest started intent that has not yet been read from Robolectric's queue of
        // started activities.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://m.example.com/push", opened.getDataString());

        // Back on a tab that does not take it leaves the app
        tabs.getChildAt(1).performClick();
        // Sends both the down and the up event through dispatchKeyEvent, so the full key path is
        // exercised rather than onKeyDown alone as above.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedWhileLoading() throws Exception {
        IndexHomeNewFragment home;
        // Setup, pause, stop and destroy all run while the lock on the server object is held.
        synchronized (server) { // the server answers only once the app is closed
            ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
            // Taken before destroy so the test still holds the fragment afterwards.
            home = (IndexHomeNewFragment) controller.get().getSupportFragmentManager().findFragmentByTag("tab_home");
            controller.pause().stop().destroy();
        }
        // nothing static still holds the closed page or its views
        assertNull(home.getHostActivity());
        assertNull(IndexHomeNewFragment.getRelativeFloatBtn());
        assertNull(IndexNineNewFragment.getFloatBtnLayout());
        assertNull(IndexDdqNewFragment.getFloatBtnLayout());
        // the late answers are dropped instead of reaching the destroyed views
        Thread.sleep(1000);
        // No assertion follows: the test passes if running the late callbacks throws nothing.
        idle();
    }

    private static void assertOnlyShown(IndexActivity activity, Class<?>[] types, int shown) {
        for (int i = 0; i < types.length; i++) {
            // The type check ties fragment i to tab i, so a change in the order fragments are
            // added fails here first.
            Fragment fragment = activity.getSupportFragmentManager().getFragments().get(i);
            assertEquals(types[i], fragment.getClass());
            assertEquals(i == shown, !fragment.isHidden());
            assertEquals(i == shown, ((ViewGroup) activity.findViewById(R.id.linear_index_tabs)).getChildAt(i).isSelected());
        }
    }
}
