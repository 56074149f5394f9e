/*
 * Gson target for the paged message list. data holds the page count and a list of messages whose
 * fields are all strings. state is the only field with a setter, so it is the one value callers
 * can change after parsing.
 */
package com.example.xjyzyb.main.my.bean;

import java.util.List;

/**
 * 消息列表（User.getMsgList）
 */
public class MessageBean {

    /**
     * Stays null when the response has no data key, since Gson leaves missing fields at their
     * defaults.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total : 总页数
         * list : [{"id":"1","type":"1","title":"...","content":"...","images":"...","create_time":"...","state":"0"}]
         */

        private int total;
        /**
         * Likewise null when the list key is absent.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * id : 消息id
             * type : 1：产品详情（content为产品id），2：网页（content为地址）
             * title : 标题
             * content : 内容
             * images : 图片地址
             * create_time : 时间
             * state : "1"：已读，其他：未读
             */

            private String id;
            /**
             * type and state are strings, so they must be compared as text, e.g.
             * "1".equals(getState()).
             */
            private String type;
            private String title;
            private String content;
            private String images;
            private String create_time;
            private String state;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImages() {
                return images;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getState() {
                return state;
            }

            /**
             * Only changes this parsed object in memory.
             */
            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
