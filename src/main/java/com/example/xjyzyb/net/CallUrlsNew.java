/*
 * Maps each call to a path and can join it to either of two bases. getUrl places the path under
 * the Home/ base, and getUrlHome places it under the server root. The caller chooses the base by
 * the method it calls.
 */
package com.example.xjyzyb.net;

/**
 * *说明：接口拼接地址
 */

public enum CallUrlsNew {
    UPDATE("Version/index"),
    LOGIN("Login/index"),
    SMS("Login/sendSms"),
    PROBLEM("Login/problem"),
    NOPROBLEM("Login/normalProblem"),
    CATEGORY("Category/index"),
    PRODUCTLIST("Productlist/index"),
    FASTLIST("Category/fastList"),
    NEWLIST("Category/newList"),
    BIGLIST("Category/bigList"),
    XINLIST("Category/xinList"),
    PRODINFO("Productlist/prodinfo"),
    APPLY("Category/apply"),
    BASICONF("Apply/basiConf"),
    STATUS("Apply/checkStatus"),
    SUBAPPLY("Apply/subApply"),
    APPLYINDEX("Apply/index"),
    SELECTIMG("Apply/selectImg"),
    APPLYIMG("Apply/uploadImg"),
    SUBMITINFO("Apply/submitInfo"),
    UPLOAD("upload.php"),
    ABOUT("Login/aboutUs"),
    CHANGESTATUS("Apply/changeStatus"),


    TEST("Index/index");

    /**
     * Both bases are public and non-final, so changing either one redirects every constant that is
     * read through that method.
     */
    public static String PFURL = "http://203.0.113.10/Home/";
    public static String PFURLHOME = "http://203.0.113.10/";

    private String url;

    CallUrlsNew(String url) {
        this.url = url;
    }

    /**
     * Replaces the path on the shared enum instance, which affects both getUrl and getUrlHome for
     * all callers.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * For example, LOGIN yields PFURL followed by Login/index.
     */
    public String getUrl() {
        //字符串拼接，
        return new StringBuffer(PFURL).append(url).toString().trim();
    }

    /**
     * Uses the root base instead, so UPLOAD yields PFURLHOME followed by upload.php, with no Home/
     * segment.
     */
    public String getUrlHome() {
        //字符串拼接，
        return new StringBuffer(PFURLHOME).append(url).toString().trim();
    }
}
