/*
 * Shows a titled, refreshable goods list and exposes its views to a GatherPresenter through the
 * NineGatherView getters. initPresenter creates a NineGatherPresenter for this activity. initViews
 * reads the title from the intent and wires the refresh, back and network-settings handlers.
 * loadDataIfEmpty runs the presenter's init and first load only while the list has no adapter.
 * Pull-to-refresh asks the presenter to load again with a different code from the one used for the
 * first load, and the statistics tag is built from the intent_tag extra.
 */
package com.braronix.shoppingguide.page.index.nine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app711877.R;
import com.braronix.shoppingguide.page.index.nine.presenter.GatherPresenter;
import com.braronix.shoppingguide.page.index.nine.presenter.NineGatherPresenter;
import com.braronix.shoppingguide.ui.activity.base.BaseActivity;
import com.braronix.shoppingguide.util.intent.NetSettingNavigator;

public class NineGatherGoodsListActivity extends BaseActivity implements OnRefreshListener, NineGatherView {

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;

    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    private GatherPresenter presenter;
    /**
     * Overwritten in initViews by the intent_title extra, which is null rather than this default
     * when that extra is absent.
     */
    private String title = "Title";//默认的标题
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    @Override
    public void initViews(Bundle savedInstanceState) {
        //获取Intent传递的标题
        title = intent.getStringExtra("intent_title");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // The activity itself handles the click; onClick below finishes the screen when the back
        // area is tapped.
        linearLeftBack.setOnClickListener(this);
        tvGoodsListTitle.setText(title);
        setupNetSettingClick();

    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    /**
     * Lets callers that ask the view for its activity receive this one.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RecyclerView getGoodsRecycler() {
        return recyclerGoodsList;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads with code 70001, while the first load in loadDataIfEmpty uses 70002.
        presenter.loadData(70001);
    }

    @Override
    public RelativeLayout getFloatBtnLayout() {
        return relativeFloatBtn;
    }


    @Override
    public LinearLayout getFloatNumLayout() {
        return linearFloatBtnNum;
    }

    @Override
    public TextView getCurrentNumText() {
        return tvFloatBtnNumCurrent;
    }

    @Override
    public TextView getTotalNumText() {
        return tvFloatBtnNumTotal;
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return linearFloatBtnToTop;
    }

    @Override
    public Button getBtnErrorReload() {
        return btnErrorReload;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nine_gather_goods_list;
    }

    @Override
    public void initPresenter() {
        presenter = new NineGatherPresenter(this);
    }

    @Override
    public LinearLayout getLinearLoading() {
        return linearLoading;
    }

    @Override
    protected void loadDataIfEmpty() {
        // init must come before the first loadData here; once the list has an adapter, neither
        // call runs.
        if (recyclerGoodsList.getAdapter() == null) {
            presenter.init();
            presenter.loadData(70002);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; a click from any other view falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.linear_left_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置统计Tag
     */
    @Override
    protected void initPageTag() {
        // The tag is an underscore followed by the intent_tag extra: a tag of shoes gives _shoes,
        // and a missing extra gives _null.
        pageTag = "_" + intent.getStringExtra("intent_tag");
    }

    @Override
    public TextView getLoadingMessageText() {
        return tvLoadingMessage;
    }

    public void setupNetSettingClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this refers to the activity rather than the anonymous listener,
                // and it serves as the context for opening network settings.
                NetSettingNavigator.openNetSetting(NineGatherGoodsListActivity.this);
            }
        });
    }
}
