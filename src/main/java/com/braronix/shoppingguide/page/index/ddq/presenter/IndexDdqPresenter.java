/*
 * Rush-buy pager contract: loadPager fetches the rounds and builds one page per round.
 */
package com.braronix.shoppingguide.page.index.ddq.presenter;

public interface IndexDdqPresenter {

    void loadPager();
}
