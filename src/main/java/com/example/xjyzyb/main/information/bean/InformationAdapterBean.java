/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.example.xjyzyb.main.information.bean;

public class InformationAdapterBean {
}
