/*
 * Serializable holder for one rush-buy round: IndexDdqPresenterImpl fills its id and round_show
 * from the rounds JSON, hands it to that round's page, and uses round_show as the page title.
 */
package com.braronix.shoppingguide.model;

import java.io.Serializable;

/**
 * 咚咚抢场次
 */
public class RushBuyRoundBean implements Serializable {

    private String id;
    private String round_show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRound_show() {
        return round_show;
    }

    public void setRound_show(String round_show) {
        this.round_show = round_show;
    }
}
