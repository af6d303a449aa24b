package com.ixvovo.confmodule.util;

import android.content.Context;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * "Last updated" time for the pull-to-refresh header: the pattern text (e.g. "上次更新 %s") with
 * the time filled in as HH:mm today, MM-dd HH:mm this year, or yyyy-MM-dd HH:mm before that.
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String pattern;

    public DynamicTimeFormat(String pattern, Context context) {
        super("HH:mm", Locale.getDefault());
        this.pattern = pattern == null ? "%s" : pattern;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String timePattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            timePattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            timePattern = "MM-dd HH:mm";
        } else {
            timePattern = "HH:mm";
        }
        String time = new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
        String text = pattern.contains("%s") ? String.format(pattern, time) : pattern + " " + time;
        return toAppendTo.append(text);
    }

    @Override
    public Date parse(String text, ParsePosition pos) {
        return null;
    }
}
