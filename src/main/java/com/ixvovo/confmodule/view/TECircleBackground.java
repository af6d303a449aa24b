/*
 * Shows a spinning loading indicator. The first time it becomes visible, it builds eight child
 * views with the loading drawable, gives each a rotation animator, and plays them together in one
 * AnimatorSet. The set restarts itself on end while the view is shown, and a running flag keeps
 * startCircleAnimation from starting it twice.
 */
package com.ixvovo.confmodule.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ixvovo.confmodule.R;

import java.util.ArrayList;
import java.util.List;

public class TECircleBackground extends RelativeLayout {

    private int circleDurationTime;
    private int circleAmount;
    private int circleDelay;
    /**
     * Set true on start and cleared only when the set ends while the view is not shown, which lets
     * the next VISIBLE call start it again.
     */
    private boolean circleAnimationRunning = false;
    private List<Animator> circleAnimatorList = new ArrayList<>(0);
    private List<RippleView> circleViewList = new ArrayList<>(0);
    private AnimatorSet circleAnimatorSet;
    private boolean isInit = false;

    public TECircleBackground(Context context) {
        super(context);
    }

    public TECircleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TECircleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds everything from scratch and removes all children of this layout, including any
     * declared in XML, before adding the ripple views.
     */
    private void init() {
        // 防止布局界面无法显示
        if (this.isInEditMode()) {
            return;
        }
        circleDurationTime = 2000;
        circleAmount = 8;
        // Integer division: 2000 / 9 gives 222 ms.
        circleDelay = circleDurationTime / (circleAmount + 1);
        if (circleAnimatorSet == null) {
            circleAnimatorSet = new AnimatorSet();
            circleAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // 为圆形视图集合动画设置事件监听器，这里设置成无限重复
            circleAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Loops the set by restarting it for as long as the view is on screen; once
                    // hidden, it stops at the end of the current pass.
                    if (isShown()) {
                        circleAnimatorSet.start();
                    } else {
                        circleAnimationRunning = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        circleAnimatorList.clear();
        this.removeAllViews();
        circleViewList.clear();
        circleAnimationRunning = false;
        for (int i = 0; i < circleAmount; i++) {
            RippleView rippleView = new RippleView(getContext());
            rippleView.setBackgroundResource(R.drawable.te_loading);
            this.addView(rippleView);
            circleViewList.add(rippleView);
            // Rotates each view from 360 down to 0 degrees over the full 2000 ms.
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "rotation", 360f, 0f);
            // Staggers the starts by i * 222 / 3, so view 1 starts after 74 ms and view 7 after
            // 1554 / 3 = 518 ms.
            scaleYAnimator.setStartDelay(i * circleDelay / 3);
            scaleYAnimator.setDuration(circleDurationTime);
            circleAnimatorList.add(scaleYAnimator);
        }
        circleAnimatorSet.playTogether(circleAnimatorList);
    }

    /**
     * Only a change to VISIBLE triggers work, and the first such call also builds the child views.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            reStartCircleAnimation();
        }
    }

    public void startCircleAnimation() {
        if (!isCircleAnimationRunning()) {
            int size = circleViewList.size();
            for (int i = 0; i < size; i++) {
                circleViewList.get(i).setVisibility(VISIBLE);
            }
            circleAnimatorSet.start();
            circleAnimationRunning = true;
        }
    }

    /**
     * Builds the children lazily on the first call, then starts the set unless it is already
     * running.
     */
    public void reStartCircleAnimation() {
        if (!isInit) {
            init();
            isInit = true;
        }
        startCircleAnimation();
    }

    public boolean isCircleAnimationRunning() {
        return this.circleAnimationRunning;
    }

    public boolean isCircleAnimationInit() {
        return isInit;
    }

    /*-----------------------------RipleView-----------------------------*/
    private final class RippleView extends View {
        RippleView(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        @Override
        protected void onDraw(Canvas canvas) {

        }
    }
}
