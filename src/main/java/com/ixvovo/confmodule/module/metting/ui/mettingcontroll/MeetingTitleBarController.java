/*
 * Provides the meeting-screen title bar: meeting name, elapsed-time clock, network-quality icon,
 * and minimize, info and end-call buttons. Each constructor inflates the layout and wires the
 * clicks. inflaterRoot pins the bar to the top of a ConstraintLayout or RelativeLayout parent. The
 * clock adds an RxJava one-second tick count to oldTime, so setOldTime should come before
 * startTimer for prior duration to be included. Clicks and a negative clock value are forwarded to
 * TitleClickListener, and onDestroy disposes the timer.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.hw.baselibrary.utils.DateUtils;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.util.Platform;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MeetingTitleBarController extends ConstraintLayout implements IMeetingTitleController, View.OnClickListener {

    private Context context;

    /**
     * Static, so shared by every instance; updateNetworkQuality skips redrawing when the quality
     * equals it, unless a refresh is forced.
     */
    public static int currentNetLevel = 5;

    /**
     * Starting offset added to each tick of the one-per-second interval, so it counts in the same
     * unit as the ticks.
     */
    private long oldTime = 0;
    /**
     * Last value the running clock computed, including negative values.
     */
    private long showTimeLong = 0;

    private FrameLayout flRoot;
    private ConstraintLayout clMeetingTitle;
    private ImageView minimizeBtn;
    private TextView tvMeetingName;
    private TextView tvMeetingTimer;
    private TextView tvEndCall;
    private ImageView ivMeetingInfo;

    private String hours;
    private String minutes;
    private String seconds;
    private Disposable subscribe;

    private TitleClickListener titleClickListener;

    public MeetingTitleBarController(Context context) {
        super(context);
        initView(context);
    }

    public MeetingTitleBarController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MeetingTitleBarController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // All three constructors end here; the lookups below require these ids in the inflated
        // layout, or the click wiring fails on a null view.
        LayoutInflater.from(context).inflate(R.layout.video_toolbar, this);
        flRoot = findViewById(R.id.flRoot);
        clMeetingTitle = findViewById(R.id.meeting_title_cl);
        minimizeBtn = findViewById(R.id.ivBack);
        ivMeetingInfo = findViewById(R.id.tv_meeting_info);
        tvMeetingName = findViewById(R.id.tv_meeting_name);
        tvMeetingTimer = findViewById(R.id.tv_meeting_timer);
        tvEndCall = findViewById(R.id.tvEndCall);

        ivMeetingInfo.setOnClickListener(this);
        minimizeBtn.setOnClickListener(this);
        tvEndCall.setOnClickListener(this);
    }

    @Override
    public void inflaterRoot(ViewGroup viewGroup) {
        // Full width and content height, pinned to the parent's top; parents of any other type are
        // not given the bar at all.
        if (viewGroup instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            viewGroup.addView(this, params);
        }else if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            viewGroup.addView(this, params);
        }
    }

    @Override
    public void setTopPadding(int topPadding) {
        LogUtil.i("setTopPadding:" + topPadding);
        // Casts the root's params to margin params, then zeroes every margin except the top one,
        // which takes the given padding.
        FrameLayout.MarginLayoutParams layoutParams = (MarginLayoutParams) flRoot.getLayoutParams();

        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = topPadding;
        flRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void hideMinBtn() {
        minimizeBtn.setVisibility(GONE);
    }

    @Override
    public void showMinBtn() {
        minimizeBtn.setVisibility(VISIBLE);
    }

    @Override
    public void setEnabledMinBtn(boolean enabled) {
        minimizeBtn.setEnabled(enabled);
    }

    @Override
    public void setTitleVisibility(int visibility) {
        clMeetingTitle.setVisibility(visibility);
    }

    @Override
    public void setTitleInfoVisibility(int visibility) {
        ivMeetingInfo.setVisibility(visibility);
    }

    @Override
    public void setExitText(String name) {
    }

    @Override
    public int getTitleVisibility() {
        return clMeetingTitle.getVisibility();
    }

    @Override
    public void updateTime() {
        // Shows a fixed value without running the timer; a zero or negative oldTime shows all
        // zeros.
        if (oldTime <= 0) {
            setTimer("00:00:00");
        } else {
            String time = DateUtils.INSTANCE.longToHMSFormat(oldTime);
            setTimer(time);
        }
    }

    @Override
    public void displayMeetingName(String name) {
        tvMeetingName.setText(name);
    }

    @Override
    public void displayMeetingCount(String count) {

    }

    @Override
    public void startTimer() {
        // A second call while the timer is running is ignored. The interval emits 0 at once and
        // then one per second on the io scheduler, and is observed on the main thread so view
        // updates run there.
        if (subscribe == null) {
            subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((v) -> {
                        Long time = v + oldTime;
                        showTimeLong = time;
                        // Only a negative oldTime can make the sum negative; each such tick shows
                        // zeros and reports 0, 0, 0. For example, oldTime -3 gives -3, -2, -1 on
                        // the first three ticks, and then 0 is formatted normally.
                        if (time < 0) {
                            setTimer("00:00:00");
                            if (titleClickListener != null) {
                                titleClickListener.timerCall(0, 0, 0);
                            }
                        } else {
                            String s = DateUtils.INSTANCE.longToHMSFormat(time);
                            setTimer(s);
                        }
                    });
        }
    }

    @Override
    public void stopTimer() {
        // Clearing the field lets startTimer subscribe again, and the new interval restarts from
        // tick 0 plus oldTime, so time shown before stopping is not carried over unless setOldTime
        // is updated.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
    }

    @Override
    public void setTimer(String time) {
        tvMeetingTimer.setText(time);
    }

    @Override
    public String getMeetingName() {
        return tvMeetingName == null ? "" : tvMeetingName.getText().toString();
    }

    @Override
    public void setMode(boolean isEnabled) {
        if (isEnabled) {
            tvMeetingName.setVisibility(VISIBLE);
            tvMeetingTimer.setVisibility(VISIBLE);
        } else {
            tvMeetingName.setVisibility(GONE);
            tvMeetingTimer.setVisibility(GONE);
        }
    }

    @Override
    public long getOldTime() {
        return oldTime;
    }

    @Override
    public void setOldTime(long oldTime) {
        this.oldTime = oldTime;
    }

    @Override
    public String getHours() {
        return hours;
    }

    @Override
    public String getMinutes() {
        return minutes;
    }

    @Override
    public String getSeconds() {
        return seconds;
    }

    @Override
    public long getShowTimeLong() {
        return showTimeLong;
    }

    @Override
    public void hideEncryptedImage() {

    }

    @Override
    public void onDestroy() {
        stopTimer();
    }

    @Override
    public void updateNetworkQuality(int quality, boolean isRefresh) {
        // Quality 4 to 5 shows excellent, 2 to 3 shows good, and 1 shows medium; anything else,
        // including 0, negatives or values above 5, shows the excellent icon. Without a forced
        // refresh, nothing changes when quality equals currentNetLevel.
        if (isRefresh) {
            if (quality > 3 && quality <= 5) {
                Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_excellent));
            } else if (quality <= 3 && quality > 1) {
                Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_good));
            } else if (quality <= 1 && quality > 0) {
                Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_medium));
            } else {
                Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_excellent));
            }
        } else {
            if (currentNetLevel != quality) {
                if (quality > 3 && quality <= 5) {
                    Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_excellent));
                } else if (quality <= 3 && quality > 1) {
                    Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_good));
                } else if (quality <= 1 && quality > 0) {
                    Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_medium));
                } else {
                    Platform.runUi(() -> ivMeetingInfo.setImageResource(R.mipmap.network_signal_quality_excellent));
                }
            }
        }
    }

    @Override
    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each action is dropped when no listener has been set.
        int id = v.getId();
        if (id == R.id.ivBack) {
            if (titleClickListener != null) {
                titleClickListener.minimizeClick();
            }
        } else if (id == R.id.tv_meeting_info) {
            if (titleClickListener != null) {
                titleClickListener.titleInfoClick();
            }
        } else if (id == R.id.tvEndCall) {
            if (titleClickListener != null) {
                titleClickListener.endCall();
            }
        }
    }

    @Override
    public void theme(int theme) {

    }
}
