/*
 * Gson target for whether a loan was applied for; only data.create_time is mapped.
 */
package com.example.xjyzyb.main.registered.bean;

/**
 * 是否申请过借款（Apply.checkifapply）
 */
public class CheckIfApplyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * create_time : 申请时间（秒，字符串）；没有申请时不是字符串
         */

        private Object create_time;

        /**
         * Declared Object so either form parses. A string arrives as String, while a JSON number,
         * array or object arrives as Double, List or Map, so callers test instanceof String.
         */
        public Object getCreate_time() {
            return create_time;
        }
    }
}
