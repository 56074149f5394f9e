/*
 * Gson target for the personal-info form. Each data entry is either a text field given by value,
 * or a choice field whose value1 options feed SinnerAdapter2.
 */
package com.example.xjyzyb.main.registered.bean;

import java.util.List;

/**
 * 个人信息表单（Apply.subinfo_form）
 */
public class UserInfoBean {

    /**
     * ret : "200"
     * data : [{"value":"姓名"},{"value":"身份证号"},{"value1":[{"name":"贷款用途"}]},{"value1":[{"name":"职业类别"}]}]
     */

    private String ret;
    private List<DataBean> data;

    /**
     * ret is a string here, so compare it as "200".equals(getRet()).
     */
    public String getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String value;
        /**
         * Gson leaves absent keys null, so text entries have value1 null and choice entries have
         * value null.
         */
        private List<Value1Bean> value1;

        public String getValue() {
            return value;
        }

        public List<Value1Bean> getValue1() {
            return value1;
        }

        public static class Value1Bean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
