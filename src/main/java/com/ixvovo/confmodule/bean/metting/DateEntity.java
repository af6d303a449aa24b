/*
 * Bare holder of year, month, day, hour and minute as public unchecked fields.
 */
package com.ixvovo.confmodule.bean.metting;

public class DateEntity {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
}
