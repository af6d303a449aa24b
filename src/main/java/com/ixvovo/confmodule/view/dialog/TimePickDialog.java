/*
 * Lets the user pick a meeting start time from three wheels: a date wheel whose items are days
 * since the epoch, an hour wheel of 0 to 23 and a minute wheel of four quarter-hour slots.
 * onCreate builds the views, wires tap-to-select and attaches the adapters, then moves the wheels
 * to a default start; setTime can move them to a given time later. Confirm turns the selected
 * items back into a "yyyy-MM-dd HH:mm" string and passes it to OnConfirmListener, falling back to
 * the current time when the choice has already passed.
 */
package com.ixvovo.confmodule.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.hw.baselibrary.utils.DateUtils;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.util.NumberCastUtil;
import com.ixvovo.confmodule.view.wheel.AbstractWheel;
import com.ixvovo.confmodule.view.wheel.AbstractWheelView;
import com.ixvovo.confmodule.view.wheel.CommonInterface;
import com.ixvovo.confmodule.view.wheel.WheelView;
import com.ixvovo.confmodule.view.wheel.adapter.CustomNumericWheelAdapter;
import com.ixvovo.confmodule.view.wheel.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 会议时间选择
 */

public class TimePickDialog extends Dialog implements View.OnClickListener {
    private WheelView wheelDate, wheelHour, wheelMin;
    private OnConfirmListener onConfirmListener;
    private Context context;

    public TimePickDialog(Context context) {
        super(context, R.style.Theme_custom_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view must be set before the wheels are looked up, and bind
        // must attach the adapters before setCurrentTime moves the wheels to an item.
        initComp();
        initListeners();
        bind();
        setCurrentTime();
        super.onCreate(savedInstanceState);
    }

    private void initComp() {
        this.setContentView(R.layout.book_conf_time_picker_dialog);
        wheelDate = (WheelView) findViewById(R.id.wheel_date);
        wheelHour = (WheelView) findViewById(R.id.wheel_hour);
        wheelMin = (WheelView) findViewById(R.id.wheel_min);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        initWheelsStyle();
    }

    private void initWheelsStyle() {
        initWheelStyle(wheelDate);
        // This runs after initWheelStyle because that method makes every wheel cyclic. Only the
        // date wheel is switched back, so it stops at day 0 instead of wrapping around.
        wheelDate.setCyclic(false);//日期不循环
        initWheelStyle(wheelHour);
        initWheelStyle(wheelMin);
    }

    private void initWheelStyle(AbstractWheelView wheel) {
        wheel.setCyclic(true);
        wheel.setVisibleItems(3);
        wheel.setActiveCoeff(0.8f);
        wheel.setPassiveCoeff(0.6f);
        wheel.setSelectionDivider(new ColorDrawable(Color.BLACK));
    }

    private void initListeners() {
        // One shared listener scrolls whichever wheel was tapped to the item that was tapped.
        CommonInterface.OnWheelClickedListener l = new CommonInterface.OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        wheelDate.addClickingListener(l);
        wheelHour.addClickingListener(l);
        wheelMin.addClickingListener(l);
    }

    private void bind() {
        // Date items are day counts. apply turns a count into milliseconds and formats it as a UTC
        // date, e.g. 1 becomes 86,400,000 ms, 1970-01-02.
        wheelDate.setViewAdapter(new CustomNumericWheelAdapter(context, 0, Integer.MAX_VALUE - 2, new NumericWheelAdapter.IntParamFunction<String>() {
            private Date mDate = new Date();

            @Override
            public String apply(int value) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                // Day counts are local days, so they are formatted as UTC dates.
                sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                mDate.setTime(TimeUnit.DAYS.toMillis(value));
                return sdf1.format(mDate);
            }
        }));
        wheelHour.setViewAdapter(new CustomNumericWheelAdapter(context, 0, 23));
        // The minute wheel holds only items 0 to 3. Each item stands for a quarter hour, and
        // onClick multiplies the index by 15.
        wheelMin.setViewAdapter(new CustomNumericWheelAdapter(context, 0, 3, "%02d", true));
    }

    //设置默认时间
    public void setCurrentTime() {
        // The default start is the first quarter hour at least 16 minutes ahead: 10:00-10:14
        // gives 10:30, 10:15-10:29 gives 10:45, 10:30-10:44 gives 11:00, 10:45-10:59 gives 11:15.
        // The lenient Calendar carries the minutes into the hour and the date.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, (c.get(Calendar.MINUTE) + 30) / 15 * 15);
        setCurrentTime(c);
    }

    /**
     * Expects text in DateUtils' FMT_YMDHM format. If parsing throws, the trace is printed and the
     * wheels keep their current items. Because it moves the wheels, onCreate must have run first.
     */
    public void setTime(String time) {
        try {
            Date date = DateUtils.INSTANCE.stringToDate(time, DateUtils.INSTANCE.getFMT_YMDHM());
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            setCurrentTime(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentTime(Calendar c) {
        // The date item counts local days since the epoch (the zone offset is added before the
        // division), and the minute item is the quarter the minute falls in, e.g. 10:50 gives 3.
        long localMillis = c.getTimeInMillis() + c.getTimeZone().getOffset(c.getTimeInMillis());
        long days = TimeUnit.MILLISECONDS.toDays(localMillis);
        wheelDate.setCurrentItem(NumberCastUtil.getInt(days));
        wheelHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheelMin.setCurrentItem(c.get(Calendar.MINUTE) / 15);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_cancle == id) {
            dismiss();
        } else if (R.id.btn_sure == id) {
            // The dialog is dismissed before the wheels are read. With no listener set, confirm
            // only closes it.
            dismiss();
            if (onConfirmListener == null) {
                return;
            }
            int dateIndex = wheelDate.getCurrentItem();
            int hourIndex = wheelHour.getCurrentItem();
            int minIndex = wheelMin.getCurrentItem();
            // The date text is the adapter's own label for the selected item, so it matches what
            // the wheel shows. Hour and minute are rebuilt from the indexes: hour item 9 and
            // minute item 3 give 09:45.
            String dateStr = (String) ((NumericWheelAdapter) wheelDate.getViewAdapter()).getItemText(dateIndex);
            String hourStr = String.format("%02d", hourIndex);
            String minStr = String.format("%02d", minIndex * 15);
            String result = dateStr + " " + hourStr + ":" + minStr;
            // A chosen time that has already passed is replaced by the current time in the longer
            // FMT_YMDHMS format. The wheels are reset to the default start for the next opening.
            if (DateUtils.INSTANCE.hasPast(result)) {//时间过期了
                result = DateUtils.INSTANCE.getCurrentTime(DateUtils.INSTANCE.getFMT_YMDHMS());
                setCurrentTime();
            }
            onConfirmListener.onConfirmStartTime(result);
        } else {
            LogUtil.i("unexpected click view id:" + id);
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirmStartTime(String startTime);
    }
}
