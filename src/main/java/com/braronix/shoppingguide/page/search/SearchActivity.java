/*
 * Search screen in which the go button and the keyboard action both lead to search. That method
 * trims the keyword, rejects an empty one, GETs the "search" endpoint, fills a GoodsAdapter with
 * the reply's list and toggles the empty hint from that list's size.
 */
package com.braronix.shoppingguide.page.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.shoppingguide.network.ApiClient;
import com.braronix.shoppingguide.network.ViewCallback;
import com.braronix.shoppingguide.ui.activity.base.BaseActivity;
import com.braronix.shoppingguide.ui.adapter.GoodsAdapter;
import com.dataoke.shoppingguide.app711877.R;

import org.json.JSONArray;

/**
 * 搜索页：按关键词在商品标题中搜索
 */
public class SearchActivity extends BaseActivity {

    private final GoodsAdapter adapter = new GoodsAdapter();
    private EditText keyword;
    private TextView empty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        keyword = findViewById(R.id.et_search_keyword);
        empty = findViewById(R.id.tv_search_empty);
        RecyclerView result = findViewById(R.id.recycler_search_result);
        result.setLayoutManager(new LinearLayoutManager(this));
        result.setAdapter(adapter);
        findViewById(R.id.tv_search_go).setOnClickListener(this);
        // Returning true consumes every editor action, whatever its actionId, so the keyboard's
        // action key always searches.
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
    }

    @Override
    public void onClick(View v) {
        search();
    }

    private void search() {
        String text = keyword.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.search_keyword_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // No loading or error views are given to ViewCallback. Each result replaces the adapter's
        // items and, through setItems, also clears its chosen set.
        ApiClient.get(this, "search", new ViewCallback(null, null, null, false, data -> {
            JSONArray list = data.optJSONArray("list");
            adapter.setItems(list);
            // The hint is set on every result, so a later non-empty search hides the hint left by
            // an empty one.
            empty.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
        }), "keyword", text);
    }
}
