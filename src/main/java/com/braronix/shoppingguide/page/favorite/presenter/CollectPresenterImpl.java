/*
 * Drives the favourites page through CollectView. init wires the clicks once, loadData fetches the
 * list with the stored token into the GoodsAdapter, and delete posts the chosen ids and then
 * reloads. editMode is the only state kept here. Every list or mode change ends in updateCounts,
 * which recomputes the counts from the adapter's items.
 */
package com.braronix.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.page.favorite.CollectView;
import com.braronix.shoppingguide.page.personal.login.UserLoginActivity;
import com.braronix.shoppingguide.ui.adapter.GoodsAdapter;
import com.braronix.shoppingguide.util.common.LoginUtil;
import com.dataoke.shoppingguide.app711877.R;

import org.json.JSONObject;

/**
 * 收藏列表：70002 首次加载，70001 刷新；管理模式下可全选、选失效并删除
 */
public class CollectPresenterImpl implements CollectPresenter {

    private final CollectView view;
    private final GoodsAdapter adapter = new GoodsAdapter();
    /**
     * Flipped by the manage row; loadData forces it off when the user is logged out.
     */
    private boolean editMode;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    @Override
    public void init() {
        final Activity activity = view.getHostActivity();
        RecyclerView recycler = view.getRecyclerGoodsList();
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        view.getLinearCollectManage().setOnClickListener(v -> setEditMode(!editMode));
        view.getLinearAllCbx().setOnClickListener(v -> {
            CheckBox all = view.getCheckboxCollectAll();
            all.setChecked(!all.isChecked());
            // The checkbox is toggled in code before its new state goes to the adapter, so a row
            // click and the box stay in step.
            adapter.choose(false, all.isChecked());
        });
        view.getLinearInvalidCbx().setOnClickListener(v -> {
            CheckBox invalid = view.getCheckboxCollectInvalid();
            invalid.setChecked(!invalid.isChecked());
            adapter.choose(true, invalid.isChecked());
        });
        view.getLinearCollectDelete().setOnClickListener(v -> delete());
        // Retry uses the first-load type, so the loading view shows again while the request runs.
        view.getBtnErrorReload().setOnClickListener(v -> loadData(70002));
        view.getLinearNotLogin().findViewById(R.id.btn_to_login).setOnClickListener(
                v -> activity.startActivity(new Intent(activity, UserLoginActivity.class)));
    }

    @Override
    public void loadData(int type) {
        Activity activity = view.getHostActivity();
        boolean loggedIn = LoginUtil.isLoggedIn(activity);
        view.getLinearNotLogin().setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        view.getLinearCollectManage().setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // When logged out, no request is made. The refresh spinner is stopped by hand because no
        // ViewCallback exists to stop it.
        if (!loggedIn) {
            view.getSwipeToLoadLayout().setRefreshing(false);
            setEditMode(false);
            return;
        }
        view.getTvLoadingMessage().setText(R.string.loading);
        ApiClient.get(activity, "favorites", new ViewCallback(view.getLinearLoading(), view.getLinearErrorReload(),
                view.getSwipeToLoadLayout(), type == 70002, data -> {
            adapter.setItems(data.optJSONArray("list"));
            updateCounts();
        }), "token", LoginUtil.getToken(activity));
    }

    private void setEditMode(boolean on) {
        editMode = on;
        view.getTvCollectManage().setText(on ? R.string.collect_done : R.string.collect_manage);
        view.getLinearAllBase().setVisibility(on ? View.VISIBLE : View.GONE);
        adapter.setEditMode(on);
        updateCounts();
    }

    /**
     * 全选后显示总数，选择失效后显示失效数；没有失效的就不显示那一行
     */
    private void updateCounts() {
        // Items whose invalid flag is missing count as valid, because optBoolean defaults to
        // false.
        int invalid = 0;
        for (JSONObject item : adapter.getItems()) {
            if (item.optBoolean("invalid")) {
                invalid++;
            }
        }
        // Both boxes are cleared on every recount, so a checked state never survives a reload or a
        // mode switch.
        view.getCheckboxCollectAll().setChecked(false);
        view.getCheckboxCollectInvalid().setChecked(false);
        view.getTvCollectAllNum().setText(String.valueOf(adapter.getItemCount()));
        view.getTvCollectInvalidNum().setText(String.valueOf(invalid));
        // The invalid row shows only in manage mode with at least one invalid item. For example, 5
        // items with 2 invalid and manage mode off shows a total of 5 and hides the invalid row.
        view.getLinearInvalidBase().setVisibility(editMode && invalid > 0 ? View.VISIBLE : View.GONE);
    }

    private void delete() {
        Activity activity = view.getHostActivity();
        if (adapter.getChosen().isEmpty()) {
            Toast.makeText(activity, R.string.collect_choose_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The chosen ids are joined with commas, so [3, 7] becomes "3,7". On success the list
        // reloads with the refresh type.
        ApiClient.post(activity, "favorites/delete", new ViewCallback(view.getLinearLoading(),
                view.getLinearErrorReload(), null, true, data -> loadData(70001)),
                "token", LoginUtil.getToken(activity), "ids", TextUtils.join(",", adapter.getChosen()));
    }
}
