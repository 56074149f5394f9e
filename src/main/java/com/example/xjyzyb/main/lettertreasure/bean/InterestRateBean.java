/*
 * Holds a title and an interest rate value as two strings, both set by the constructor and
 * replaceable through setters; the rate is kept as text, so nothing is parsed or formatted here.
 */
package com.example.xjyzyb.main.lettertreasure.bean;

public class InterestRateBean {
    private String title;
    private String interestRateValue;
    public InterestRateBean(String title,String interestRateValue){
        this.title=title;
        this.interestRateValue=interestRateValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInterestRateValue() {
        return interestRateValue;
    }

    public void setInterestRateValue(String interestRateValue) {
        this.interestRateValue = interestRateValue;
    }
}
