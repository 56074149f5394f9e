/*
 * Mirrors the bank phone list data: a list of entries, each with a bank name and its customer
 * service number, both kept as strings.
 */
package com.example.xjyzyb.main.lettertreasure.bean;

import java.util.List;

/**
 * 全国银行客服电话（Json.BankTelJson）
 */
public class BankTelBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * name : 中国工商银行
         * tel : 95588
         */

        private String name;
        private String tel;

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }
    }
}
