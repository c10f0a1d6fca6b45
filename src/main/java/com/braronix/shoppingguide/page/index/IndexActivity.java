/*
 * Hosts the four bottom tabs as fragments that are added once and then only shown or hidden.
 * onCreate reuses fragments the FragmentManager restored by tag, or creates them, and hides them
 * all in one transaction. It then binds each tab view to selectTab and selects the first tab.
 * current records the shown tab and decides which fragment gets back-key handling and new intents.
 */
package com.braronix.shoppingguide.page.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.braronix.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.braronix.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.braronix.shoppingguide.page.index.home1.IndexHomeNewFragment;
import com.braronix.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.braronix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.dataoke.shoppingguide.app711877.R;

/**
 * 启动页：底部四个 tab（首页 / 9.9 / 咚咚抢 / 收藏），点击显示对应的 fragment 并隐藏其他
 */
public class IndexActivity extends AppCompatActivity {

    /**
     * Array position is the tab index: the tab views, the fragments array and the newTab switch
     * all index by it.
     */
    private static final String[] TAGS = {"tab_home", "tab_nine", "tab_ddq", "tab_collect"};

    private final BaseChildFragment[] fragments = new BaseChildFragment[TAGS.length];
    private ViewGroup tabs;
    /**
     * -1 until the first selectTab, so the selectTab(0) call in onCreate is never skipped by the
     * same-index check.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        tabs = findViewById(R.id.linear_index_tabs);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // After a restore the FragmentManager already holds fragments under these tags;
            // reusing them avoids adding a second copy.
            fragments[i] = (BaseChildFragment) manager.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.frame_index_content, fragments[i], TAGS[i]);
            }
            // Every fragment, reused or new, starts hidden; selectTab then shows exactly one.
            transaction.hide(fragments[i]);
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(v -> selectTab(index));
        }
        // commitNow applies the adds at once, so the show and hide calls in selectTab act on
        // fragments that are already added.
        transaction.commitNow();
        selectTab(0);
    }

    private static BaseChildFragment newTab(int index) {
        switch (index) {
            case 0:
                return IndexHomeNewFragment.newInstance(TAGS[0]);
            case 1:
                return IndexNineNewFragment.newInstance(TAGS[1]);
            case 2:
                return IndexDdqNewFragment.newInstance(TAGS[2]);
            default:
                return IndexCollectFragment.newInstance(TAGS[3]);
        }
    }

    public void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // After the loop exactly one tab view is marked selected, matching the shown fragment.
            tabs.getChildAt(i).setSelected(i == index);
        }
        transaction.commitNow();
        current = index;
    }

    /**
     * 返回键先交给当前 tab 处理，返回 true 表示已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (current) {
            case 0:
                handled = IndexHomeNewFragment.handleBackKey(keyCode, event);
                break;
            case 1:
                handled = IndexNineNewFragment.isNotBackKey(keyCode, event);
                break;
            case 2:
                handled = IndexDdqNewFragment.isNotBackKey(keyCode, event);
                break;
            default:
                handled = false;
                break;
        }
        // When the current tab's check returns false, the key falls through to the default
        // activity handling; the collect tab always falls through.
        return handled || super.onKeyDown(keyCode, event);
    }

    /**
     * 推送等带来的新 intent 交给当前 tab
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // current is at least 0 here because onCreate always ends with selectTab(0).
        fragments[current].onNewIntent(intent);
    }
}
