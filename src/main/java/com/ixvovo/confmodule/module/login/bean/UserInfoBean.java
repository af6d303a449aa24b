/*
 * Shares an account and number as static strings, initially empty.
 */
package com.ixvovo.confmodule.module.login.bean;

/*
 *功能：用户信息.
 */
public class UserInfoBean {

    public static String account = "";

    public static String number = "";
}
