/*
 * Gson target for the version check: an update flag, a list of note lines and the APK address.
 */
package com.example.xjyzyb.main.registered.bean;

import java.util.List;

/**
 * 版本更新（Product.upgrade）
 */
public class UpdataAPKBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * is_update : 1：有更新，2：强制更新，其他：暂无更新
         * prompt : ["更新说明"]
         * update_url : APK下载地址
         */

        private int is_update;
        /**
         * Null when the key is absent; each entry is one line of notes.
         */
        private List<String> prompt;
        private String update_url;

        /**
         * A missing key leaves 0, which falls into the no-update case.
         */
        public int getIs_update() {
            return is_update;
        }

        public List<String> getPrompt() {
            return prompt;
        }

        public String getUpdate_url() {
            return update_url;
        }
    }
}
