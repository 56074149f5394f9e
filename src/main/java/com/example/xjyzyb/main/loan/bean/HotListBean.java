/*
 * Mirrors the product list response shared by the hot list and the category list: data.total gives
 * the page count, and data.list holds one product per entry. Every product value is kept as text,
 * including counts such as app_amount and flags such as is_hot, so callers parse or compare
 * strings.
 */
package com.example.xjyzyb.main.loan.bean;

import java.util.List;

/**
 * 热门产品 / 分类产品列表（Prod.gethotList、Prod.getList）
 */
public class HotListBean {

    /**
     * ret : 200
     * data : {"total":3,"list":[...]}
     * msg :
     */

    private int ret;
    private DataBean data;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total : 3  总页数
         * list : [{"id":"63","name":"玖富万卡","logo":"...","tag":"现金贷","repay_type":"全额还款 ","money_str":"500-150000元","deadline":"3天-24天","rate":"0.59%","rate_type":"月","lending_time":"1小时","app_amount":"481","is_hot":"0"}]
         */

        private int total;
        private List<ListBean> list;

        /**
         * Counts pages, not products, so it bounds how many pages can be requested.
         */
        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String logo;
            private String tag;
            private String repay_type;
            private String money_str;
            private String deadline;
            private String rate;
            private String rate_type;
            private String lending_time;
            private String app_amount;
            private String is_hot;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getMoney_str() {
                return money_str;
            }

            public String getRate() {
                return rate;
            }

            public String getApp_amount() {
                return app_amount;
            }

            /**
             * Returns text such as "0", as in the sample, not a boolean.
             */
            public String getIs_hot() {
                return is_hot;
            }
        }
    }
}
