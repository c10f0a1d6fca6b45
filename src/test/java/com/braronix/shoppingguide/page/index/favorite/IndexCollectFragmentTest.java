/*
 * Walks the favourites tab through its whole cycle. Logged out, it shows a not-logged-in block and
 * opens the login page only on first showing, and a button opens it again. After logging in, the
 * list loads three favourites with one marked invalid. Manage mode adds check boxes and a bottom
 * bar with totals. Delete needs a choice, the invalid shortcut chooses only invalid items, the
 * list shrinks once the delete is done, and leaving manage mode restores the normal label and bar.
 */
package com.braronix.shoppingguide.page.index.favorite;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braronix.shoppingguide.ServerTestBase;
import com.braronix.shoppingguide.page.index.IndexActivity;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.dataoke.shoppingguide.app711877.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexCollectFragmentTest extends ServerTestBase {

    private View collect;

    private String text(int id) {
        return ((TextView) collect.findViewById(id)).getText().toString();
    }

    /**
     * Position is a RecyclerView child index, which matches the adapter position only while every
     * row is laid out, as with the few rows here.
     */
    private boolean chosen(RecyclerView list, int position) {
        return ((CheckBox) list.getChildAt(position).findViewById(R.id.cb_goods_choose)).isChecked();
    }

    @Test
    public void favouritesNeedLoginThenListEditAndDelete() throws Exception {
        ActivityController<IndexActivity> controller = launch();
        IndexActivity activity = controller.get();
        collect = tab(activity, "tab_collect");
        ViewGroup tabs = activity.findViewById(R.id.linear_index_tabs);
        tabs.getChildAt(3).performClick();
        assertTrue(shown(collect.findViewById(R.id.linear_not_login)));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        // Showing the tab again while still logged out does not start another login page; only the
        // first showing does.
        assertNull(shadowOf(activity).getNextStartedActivity());
        collect.findViewById(R.id.btn_to_login).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The login runs on the very intent the tab started.
        logIn(login, "amy");
        // Pausing and resuming the host lets the tab see the new login and load the list.
        controller.pause().resume();
        RecyclerView list = collect.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getChildCount() == 3);
        assertFalse(shown(collect.findViewById(R.id.linear_not_login)));
        // Child 1 is the invalid favourite in the test data and shows the invalid tag, while child
        // 0 has none.
        assertTrue(shown(list.getChildAt(1).findViewById(R.id.tv_goods_invalid)));
        assertFalse(shown(list.getChildAt(0).findViewById(R.id.tv_goods_invalid)));

        collect.findViewById(R.id.linear_collect_manage).performClick();
        idle();
        assertEquals("完成", text(R.id.tv_collect_manage));
        assertTrue(shown(collect.findViewById(R.id.linear_all_base)));
        assertTrue(shown(list.getChildAt(0).findViewById(R.id.cb_goods_choose)));
        assertEquals("3", text(R.id.tv_collect_all_num));
        assertTrue(shown(collect.findViewById(R.id.linear_invalid_base)));
        assertEquals("1", text(R.id.tv_collect_invalid_num));

        collect.findViewById(R.id.linear_collect_delete).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        // The invalid-items box chooses only the rows marked invalid, here row 1.
        collect.findViewById(R.id.linear_invalid_cbx).performClick();
        idle();
        assertTrue(chosen(list, 1));
        assertFalse(chosen(list, 0));
        collect.findViewById(R.id.linear_collect_delete).performClick();
        // The list drops to two once the delete completes; the invalid bar then hides because no
        // invalid item is left.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(shown(collect.findViewById(R.id.linear_invalid_base)));

        collect.findViewById(R.id.linear_all_cbx).performClick();
        idle();
        assertTrue(chosen(list, 0) && chosen(list, 1));
        // Pressing manage again ends manage mode: the label returns and the select-all bar hides,
        // even with items still chosen.
        collect.findViewById(R.id.linear_collect_manage).performClick();
        assertEquals("管理", text(R.id.tv_collect_manage));
        assertFalse(shown(collect.findViewById(R.id.linear_all_base)));
    }
}
