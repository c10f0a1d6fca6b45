/*
 * Contract a favourites page implements so CollectPresenterImpl can reach its widgets. The getters
 * cover the manage toggle, the select-all and select-invalid rows with their checkboxes and count
 * texts, the delete row, and the goods list with its swipe layout. They also cover the loading,
 * error and not-logged-in blocks, plus the host Activity used for requests and navigation.
 */
package com.braronix.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface CollectView {

    CheckBox getCheckboxCollectAll();

    TextView getTvCollectManage();

    TextView getTvCollectAllRemind();

    LinearLayout getLinearInvalidCbx();

    TextView getTvCollectAllBracket1();

    TextView getTvCollectAllNum();

    TextView getTvCollectAllBracket2();

    LinearLayout getLinearCollectDelete();

    RecyclerView getRecyclerGoodsList();

    SwipeToLoadLayout getSwipeToLoadLayout();

    LinearLayout getLinearErrorReload();

    LinearLayout getLinearLoading();

    Button getBtnErrorReload();

    TextView getTvLoadingMessage();

    LinearLayout getLinearNotLogin();

    Activity getHostActivity();

    LinearLayout getLinearInvalidBase();

    CheckBox getCheckboxCollectInvalid();

    TextView getTvCollectInvalidRemind();

    TextView getTvCollectInvalidBracket1();

    TextView getTvCollectInvalidNum();

    TextView getTvCollectInvalidBracket2();

    LinearLayout getLinearAllBase();

    LinearLayout getLinearAllCbx();

    LinearLayout getLinearCollectManage();
}
