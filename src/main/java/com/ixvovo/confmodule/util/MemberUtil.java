/*
 * Treats two numbers as equal when they match directly or when either, passed through
 * UIUtil.getFormatNumber, equals the other.
 */
package com.ixvovo.confmodule.util;

import com.hw.baselibrary.utils.UIUtil;

public class MemberUtil {


    public static boolean numberEquals(String sourceNumber, String targetNumber) {

        return sourceNumber.equals(targetNumber) || UIUtil.getFormatNumber(sourceNumber).equals(targetNumber) || UIUtil.getFormatNumber(targetNumber).equals(sourceNumber);

    }
}
