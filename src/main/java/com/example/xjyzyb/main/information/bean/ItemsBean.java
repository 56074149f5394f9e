/*
 * Mirrors the news list response: ret holds the status, and data.list holds one entry per article
 * with a title, subtitle, time and page url. The field names follow the JSON keys shown below.
 */
package com.example.xjyzyb.main.information.bean;

import java.util.List;

/**
 * 资讯列表（Consult.getList）
 */
public class ItemsBean {

    /**
     * ret : 200
     * data : {"list":[{"title":"...","subtitle":"阅读2341","time":"2017-07-04 14:03","url":"网页地址"}]}
     */

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String subtitle;
            private String time;
            /**
             * Address of the article page; the adapter shows the other three fields but not this
             * one.
             */
            private String url;

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTime() {
                return time;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
