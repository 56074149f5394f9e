/*
 * Mirrors one product's detail response: data holds display fields such as logo, name, amount
 * range, lending time and rate. It also holds required and application, each a list of strings,
 * for the conditions and the materials. All single-value fields stay text, including rate with its
 * percent sign and app_amount.
 */
package com.example.xjyzyb.main.loan.bean;

import java.util.List;

/**
 * 产品详情（Prod.getProdInfo）
 */
public class ItemDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * logo : 图片地址
         * name : 玖富万卡
         * money_str : 500-150000元
         * lending_time : 1小时
         * rate : 0.59%
         * app_amount : 481
         * input : 最高额度
         * required : ["身份证","手机号"]  申请条件
         * application : ["..."]  所需材料
         * repay_type : 全额还款
         */

        private String logo;
        private String name;
        private String money_str;
        private String lending_time;
        private String rate;
        private String app_amount;
        private String input;
        private List<String> required;
        private List<String> application;
        /**
         * Repayment method text; the HotListBean sample shows that it can end with a trailing
         * space.
         */
        private String repay_type;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getMoney_str() {
            return money_str;
        }

        public String getLending_time() {
            return lending_time;
        }

        public String getRate() {
            return rate;
        }

        public String getApp_amount() {
            return app_amount;
        }

        public String getInput() {
            return input;
        }

        public List<String> getRequired() {
            return required;
        }

        public List<String> getApplication() {
            return application;
        }

        public String getRepay_type() {
            return repay_type;
        }
    }
}
