/*
 * Contract for one rush-buy round list: list setup, loading by type code, and float-button sync
 * for a position.
 */
package com.braronix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqListPresenter {

    void initList();

    void loadData(int type);

    void updatePosition(int position);
}
