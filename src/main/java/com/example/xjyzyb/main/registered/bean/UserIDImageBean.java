/*
 * Class with no fields, so parsing a response into it keeps nothing.
 */
package com.example.xjyzyb.main.registered.bean;

public class UserIDImageBean {
}
