/*
 * Holds a response of ret, data and msg, all as strings, so ret is compared with the text "200".
 */
package com.example.xjyzyb;

/**
 * 接口返回 {ret, data, msg}，data 为字符串
 */
public class BaseData {
    private String ret;
    private String data;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
