/*
 * Mirrors the loan page's index data: data.classify lists the categories shown at the top, and
 * data.focus lists the banner entries. Each banner carries both a web address and a product id,
 * and a tap on it uses only one of them.
 */
package com.example.xjyzyb.main.loan.bean;

import java.util.List;

/**
 * 贷款页顶部分类和Banner（Index.getIndexData）
 */
public class ClassifyBeans {

    /**
     * data : {"classify":[{"id":"1","name":"信用贷"}],"focus":[{"logo":"...","jump_type":"0","jump_url":"...","prod_id":"63","focus_name":"..."}]}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ClassifyBean> classify;
        private List<FocusBean> focus;

        public List<ClassifyBean> getClassify() {
            return classify;
        }

        public List<FocusBean> getFocus() {
            return focus;
        }

        public static class ClassifyBean {
            /**
             * id : 1
             * name : 信用贷
             */

            private String id;
            private String name;

            public String getId() {
                return id;
            }
        }

        public static class FocusBean {
            /**
             * logo : 图片地址
             * jump_type : "0"：打开网页，其他：打开产品详情
             * jump_url : 网页地址
             * prod_id : 产品id
             * focus_name : 标题
             */

            private String logo;
            /**
             * Kept as a string, so it must be compared with the text "0", not the number.
             */
            private String jump_type;
            private String jump_url;
            private String prod_id;
            private String focus_name;

            public String getLogo() {
                return logo;
            }

            public String getJump_type() {
                return jump_type;
            }

            public String getJump_url() {
                return jump_url;
            }

            public String getProd_id() {
                return prod_id;
            }

            public String getFocus_name() {
                return focus_name;
            }
        }
    }
}
