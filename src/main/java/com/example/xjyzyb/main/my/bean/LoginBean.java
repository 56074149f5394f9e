/*
 * Holds a parsed login reply: an integer ret code plus a data object with the member id, phone and
 * two submission flags, all kept as strings. Nothing in the class sets these fields; they are only
 * read through getters.
 */
package com.example.xjyzyb.main.my.bean;

/**
 * 登录（User.login）
 */
public class LoginBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * member_id : 会员id
         * phone : 手机号
         * is_sub_pic : 是否已提交身份证照片
         * is_sub_basic : 是否已提交基础信息
         */

        private String member_id;
        private String phone;
        private String is_sub_pic;
        private String is_sub_basic;

        public String getMember_id() {
            return member_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getIs_sub_pic() {
            return is_sub_pic;
        }

        public String getIs_sub_basic() {
            return is_sub_basic;
        }
    }
}
