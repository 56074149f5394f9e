/*
 * Mirrors the guide image list response: ret holds the status, and data holds one entry per image
 * that pairs a thumbnail address with the page it links to.
 */
package com.example.xjyzyb.main.lettertreasure.bean;

import java.util.List;

/**
 * 攻略图片列表（Raiders.getList）
 */
public class ItemBean {

    /**
     * ret : 200
     * data : [{"thumb":"图片地址","url":"网页地址"}]
     */

    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String thumb;
        private String url;

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }
}
