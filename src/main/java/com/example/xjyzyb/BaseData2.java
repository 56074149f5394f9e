/*
 * Holds a response whose ret is an int, with a msg text and no data.
 */
package com.example.xjyzyb;

/**
 * 接口返回 {ret, msg}
 */
public class BaseData2 {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
