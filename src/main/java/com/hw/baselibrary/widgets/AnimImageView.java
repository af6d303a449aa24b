/*
 * Shows an image that cycles through an array of drawable resource ids at a fixed interval.
 * startAnim posts animRunnable, and each run queues the next run after intervalTime and then sends
 * a message. handleMessage then shows imgs[order] and advances order. animRunning records whether
 * the cycle should resume when the view is attached again after being detached.
 */
package com.hw.baselibrary.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimImageView extends ImageView {

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private long intervalTime = 1000;        // 默认时长1s
    /**
     * Index of the next image to show; it wraps back to 0 once it reaches the array length.
     */
    private int order = 0;
    private int[] imgs = {};
    private boolean animRunning = false;

    public AnimImageView setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public AnimImageView setImages(int[] imgs) {
        this.imgs = imgs;
        return this;
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Wraps to the first image after the last one. An empty array shows nothing and stops the ticks.
            if (imgs.length == 0) {
                handler.removeCallbacks(animRunnable);
                return;
            }
            if (order == imgs.length) {
                order = 0;
            }
            setImageResource(imgs[order]);
            // The runnable has already queued its next run before sending this message, so
            // removing it here ends the loop after a single image has been shown once.
            if (imgs.length <= 1) {
                handler.removeCallbacks(animRunnable);
            }
            order++;
        }
    };
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Queuing the next run before sending the message keeps the interval steady. stopAnim
            // removes only the runnable, so a message already sent still shows one more frame.
            handler.postDelayed(animRunnable, intervalTime);
            handler.sendEmptyMessage(0);
        }
    };

    public void startAnim() {
        animRunning = true;
        handler.post(animRunnable);
    }

    public void stopAnim() {
        animRunning = false;
        handler.removeCallbacks(animRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the queue first stops a second chain of runnables from starting if one is still
        // pending.
        if (animRunning) {
            handler.removeCallbacks(animRunnable);
            handler.post(animRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // animRunning is left unchanged here, so onAttachedToWindow resumes the cycle when the
        // view returns.
        handler.removeCallbacks(animRunnable);
        super.onDetachedFromWindow();
    }

}
