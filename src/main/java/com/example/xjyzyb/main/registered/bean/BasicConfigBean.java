/*
 * Gson target for the quick-loan configuration. It holds a ret code and data with a product id
 * plus amount/term options; each option has a raw value and a display label.
 */
package com.example.xjyzyb.main.registered.bean;

import java.util.List;

/**
 * 首页快速借款配置（Apply.getBasicConfig）
 */
public class BasicConfigBean {

    /**
     * ret : 200
     * data : {"id":"产品id","list":[{"money":"1000","money_num":"1000元","term":"7","term_num":"7天"}]}
     */

    private int ret;
    /**
     * Null when the response lacks data; list below is null likewise when absent.
     */
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Amounts and terms are strings, so arithmetic needs parsing, e.g.
             * Integer.parseInt("1000").
             */
            private String money;
            private String money_num;
            private String term;
            private String term_num;

            /**
             * Gson cannot call this constructor because it has no no-argument form, so it
             * allocates parsed objects and sets their fields directly. Built by hand, an option
             * has term and term_num null.
             */
            public ListBean(String money, String money_num) {
                this.money = money;
                this.money_num = money_num;
            }

            public String getMoney() {
                return money;
            }

            public String getMoney_num() {
                return money_num;
            }

            public String getTerm() {
                return term;
            }

            public String getTerm_num() {
                return term_num;
            }
        }
    }
}
