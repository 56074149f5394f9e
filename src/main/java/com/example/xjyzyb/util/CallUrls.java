/*
 * Pairs each remote call with a service-method name and builds its address by appending that name
 * to the static base PFURL. The entries match those in the net package. QiNiuUpImageUtil, which
 * lives in this package, names the net version explicitly when it fetches its token.
 */
package com.example.xjyzyb.util;

/**
 * *说明：接口路径
 */

public enum CallUrls {
    GETHOME(""),
    SMS("Smsend.sendSms"),
    LOGIN("User.login"),
    ABOUT("Product.getProductInfo"),
    PROBLEM("Product.problem"),
    FEEDBACK("User.feedback"),
    PRODINFO("Prod.getProdInfo"),
    CLICKAPPLY("Prod.clickApply"),

    INDEXDATA("Index.getIndexData"),
    HOTLIST("Prod.gethotList"),
    GETLIST("Prod.getList"),
    GETTOKEN("Apply.getQiniuToken"),
    BASIC_CONFIG("Apply.getBasicConfig"),
    BASIC_CONFIG2("Apply.getHomeConfig"),
    CHECK_IF_APPLY("Apply.checkifapply"),
    SUB_INFO_FORM("Apply.subinfo_form"),
    PIC_FORM("Apply.pic_form"),
    SUB_INFO("Apply.sub_info"),
    APPLY_SUB_AAPPLY("Apply.sub_apply"),
    UPGRADE("Product.upgrade"),
    FREQUENCY("Start.frequency"),
    RAIDERS("Raiders.getList"),
    CONSULT("Consult.getList"),

    GETMSGLIST("User.getMsgList"),
    MSGSTATE("User.MsgState"),

    TEST("http://203.0.113.10/Home/Login/index");

    /**
     * Public and non-final, so assigning a new value here changes every address that getUrl
     * returns afterwards.
     */
    public static String PFURL = "https://server.example:8081/?service=";

    private String url;

    CallUrls(String url) {
        this.url = url;
    }

    /**
     * The new path stays on the shared constant, and every later getUrl call in the process uses
     * it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Joins the base and path anew on each call; MSGSTATE, for example, yields PFURL followed by
     * User.MsgState, and trim strips whitespace at both ends.
     */
    public String getUrl() {
        //字符串拼接，
        return new StringBuffer(PFURL).append(url).toString().trim();
    }

}
