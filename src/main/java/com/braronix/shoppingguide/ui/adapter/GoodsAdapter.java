/*
 * Holds goods as JSON objects and binds each one to an item_goods row, while a set of ids tracks
 * the check boxes shown in edit mode. setItems, setEditMode and choose all rebuild the rows
 * through notifyDataSetChanged. setItems and setEditMode also clear the chosen set, so selections
 * never survive a new list or a mode switch. getItems and getChosen return the live collections
 * that the adapter itself changes.
 */
package com.braronix.shoppingguide.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dataoke.shoppingguide.app711877.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品列表：标题、价格、券；收藏列表另有失效标记和编辑时的勾选框
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {

    private final List<JSONObject> items = new ArrayList<>();
    /**
     * Keyed by each item's id string, so items that share an id are checked and unchecked
     * together.
     */
    private final Set<String> chosen = new HashSet<>();
    /**
     * Controls only whether the check boxes are visible; it is read on every bind.
     */
    private boolean editMode;

    public void setItems(JSONArray array) {
        items.clear();
        chosen.clear();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        notifyDataSetChanged();
    }

    public List<JSONObject> getItems() {
        return items;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        chosen.clear();
        notifyDataSetChanged();
    }

    public Set<String> getChosen() {
        return chosen;
    }

    /**
     * 勾选或取消全部（invalidOnly 时只含失效的）
     */
    public void choose(boolean invalidOnly, boolean checked) {
        for (JSONObject item : items) {
            // With invalidOnly false, every item is affected; with true, only items whose invalid
            // flag is set. For example, items A (valid) and B (invalid) with choose(true, true)
            // add only B's id and leave A's state unchanged.
            if (!invalidOnly || item.optBoolean("invalid")) {
                if (checked) {
                    chosen.add(item.optString("id"));
                } else {
                    chosen.remove(item.optString("id"));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JSONObject item = items.get(position);
        final String id = item.optString("id");
        holder.title.setText(item.optString("title"));
        holder.price.setText("¥" + item.optString("price"));
        // When the field is absent, the coupon line is blanked rather than hidden, so the row
        // keeps its layout.
        holder.coupon.setText(item.has("coupon") ? "券 " + item.optString("coupon") : "");
        holder.invalid.setVisibility(item.optBoolean("invalid") ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked. Otherwise, restoring this recycled box's
        // state would fire the previous item's listener and change that item's id in chosen.
        holder.choose.setOnCheckedChangeListener(null);
        holder.choose.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.choose.setChecked(chosen.contains(id));
        // The new listener captures this row's id, so later toggles change only that entry in
        // chosen.
        holder.choose.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                chosen.add(id);
            } else {
                chosen.remove(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox choose;
        final TextView title;
        final TextView price;
        final TextView coupon;
        final TextView invalid;

        Holder(View itemView) {
            super(itemView);
            choose = itemView.findViewById(R.id.cb_goods_choose);
            title = itemView.findViewById(R.id.tv_goods_title);
            price = itemView.findViewById(R.id.tv_goods_price);
            coupon = itemView.findViewById(R.id.tv_goods_coupon);
            invalid = itemView.findViewById(R.id.tv_goods_invalid);
        }
    }
}
