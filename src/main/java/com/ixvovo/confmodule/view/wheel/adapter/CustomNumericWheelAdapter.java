package com.ixvovo.confmodule.view.wheel.adapter;

import android.content.Context;

/**
 * Numeric adapter whose text comes from a function (e.g. a day count shown as a date) or, for the
 * quarter-hour wheel, from value * 15 in the given format (0..3 shows 00, 15, 30, 45).
 */
public class CustomNumericWheelAdapter extends NumericWheelAdapter {

    private final IntParamFunction<String> function;
    private final boolean quarterHour;

    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null, null, false);
    }

    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, IntParamFunction<String> function) {
        this(context, minValue, maxValue, null, function, false);
    }

    public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format, boolean quarterHour) {
        this(context, minValue, maxValue, format, null, quarterHour);
    }

    private CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format,
                                      IntParamFunction<String> function, boolean quarterHour) {
        super(context, minValue, maxValue, format);
        this.function = function;
        this.quarterHour = quarterHour;
    }

    @Override
    protected String formatValue(int value) {
        if (function != null) {
            return function.apply(value);
        }
        return super.formatValue(quarterHour ? value * 15 : value);
    }
}
