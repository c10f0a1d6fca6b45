/*
 * Serializable holder for a push's jump data: an int type and a url string, each with a getter and
 * setter and no checks on either value.
 */
package com.braronix.shoppingguide.aapush.bean;

import java.io.Serializable;

/**
 * 推送跳转数据：type 6 打开 url，type 13 跳首页第一个分类
 */
public class IntentDataBean implements Serializable {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
