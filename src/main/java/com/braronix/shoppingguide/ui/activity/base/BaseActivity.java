/*
 * Template for the app's activities. onCreate sets the subclass layout, binds ButterKnife, caches
 * the intent, and then calls initPageTag, initPresenter, initViews and loadDataIfEmpty in that
 * order. This order means presenters exist before views are set up, and views exist before data
 * loads. Each resume reports pageTag to PageTracker.
 */
package com.braronix.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.braronix.shoppingguide.util.track.PageTracker;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Intent intent;
    /**
     * Stays at its initial value unless a subclass sets it in initPageTag; it is reported on every
     * onResume.
     */
    protected String pageTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        intent = getIntent();
        initPageTag();
        initPresenter();
        initViews(savedInstanceState);
        // Runs last in onCreate, after every view lookup in initViews is done.
        loadDataIfEmpty();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackPage(this, pageTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ButterKnife binding from onCreate.
        ButterKnife.unbind(this);
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public void initPresenter() {
    }

    protected void initPageTag() {
    }

    protected void loadDataIfEmpty() {
    }

    /**
     * A no-op default, so a subclass can register the activity as a click listener and override
     * this only when it needs to.
     */
    @Override
    public void onClick(View v) {
    }
}
