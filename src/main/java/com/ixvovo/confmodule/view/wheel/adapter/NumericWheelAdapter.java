package com.ixvovo.confmodule.view.wheel.adapter;

import android.content.Context;

/**
 * Items are the integers minValue..maxValue; item index 0 is minValue.
 */
public class NumericWheelAdapter {

    /**
     * Turns an item value into what the wheel shows.
     */
    public interface IntParamFunction<T> {
        T apply(int value);
    }

    protected final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * Null for an index outside 0..getItemsCount()-1.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return formatValue(minValue + index);
    }

    protected String formatValue(int value) {
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
