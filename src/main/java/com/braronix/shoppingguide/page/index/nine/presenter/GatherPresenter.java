/*
 * Contract for a list presenter: init prepares the views that loadData later fills, and loadData
 * takes a load type code.
 */
package com.braronix.shoppingguide.page.index.nine.presenter;

public interface GatherPresenter {

    void init();

    void loadData(int type);
}
