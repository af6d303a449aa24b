package com.ixvovo.confmodule.util;

/**
 * Narrowing casts that clamp instead of wrapping.
 */
public class NumberCastUtil {

    public static int getInt(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
}
