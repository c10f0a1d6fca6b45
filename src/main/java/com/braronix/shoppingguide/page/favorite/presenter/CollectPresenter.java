/*
 * Favourites presenter contract: init wires the views once, and loadData fetches by a type code.
 */
package com.braronix.shoppingguide.page.favorite.presenter;

public interface CollectPresenter {

    void init();

    void loadData(int type);
}
