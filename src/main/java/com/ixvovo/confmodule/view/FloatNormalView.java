/*
 * A draggable small window added directly to the WindowManager as an overlay, using the
 * application overlay type on Android 8.0 and above and the phone type below that. The constructor
 * inflates the layout, keeps the child frame that callers fill through getChiidView, sizes and
 * places the window near the bottom-right corner, adds it, and then installs a touch listener on
 * the inner layout. A drag moves the window by rewriting lp.x and lp.y, and two touch releases
 * less than 300 ms apart fire the OnFloatClickListener. The two refresh methods recompute size and
 * position, then reset the drag anchor through init0.
 */
package com.ixvovo.confmodule.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hw.baselibrary.utils.DisplayUtil;
import com.ixvovo.confmodule.R;

/**
 * 小窗口显示
 */
public class FloatNormalView extends FrameLayout {
    /**
     * Kept so that initLayoutParams can call isPad.
     */
    private Context context = null;
    private FrameLayout view = null;
    /**
     * The frame returned by getChiidView, which callers use to host their content inside the
     * window.
     */
    private final FrameLayout fl_child;
    private ImageView ivShowControlView = null;
    /**
     * Stays false until the first ACTION_DOWN, and chooses how that touch computes the grab
     * offset.
     */
    private boolean initViewPlace = false;

    /**
     * Static, so every instance shares it; each constructor overwrites it with the service from
     * its own context.
     */
    private static WindowManager windowManager;


    /**
     * The offset between the finger's raw position and the window origin, kept so that lp.x = x -
     * mTouchStartX while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * The last raw touch point, or the window origin just after init0.
     */
    private float x;
    private float y;

    /**
     * One params object is reused for addView and every updateViewLayout call; changes to it show
     * only after such a call.
     */
    private WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

    /**
     * Sizes in dp, converted with dp2px before use; footerBarHeight is the extra gap kept below
     * the window in portrait placements.
     */
    private int footerBarHeight = 58;
    private int s_floatViewHeight = 160;
    private int s_floatViewWidth = 90;

    private OnFloatClickListener mOnFloatListener;
    /**
     * 记录上一次的时间，连续点击
     */
    private long mLastTime;
    /**
     * Time of the latest ACTION_UP. Both times go back to 0 after a double tap, so a third quick
     * tap does not fire again.
     */
    private long mCurTime;

    public interface OnFloatClickListener {
        public void onClick();
    }

    public void setOnFloatClickListener(OnFloatClickListener l) {
        mOnFloatListener = l;
    }

    public FloatNormalView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root attaches the layout, which the findViewById calls below
        // depend on.
        LayoutInflater.from(context).inflate(R.layout.float_normal_view, this);
        view = findViewById(R.id.ll_float_normal);
        fl_child = findViewById(R.id.fl_child);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // windowManager must be set before this call, and initEvent needs view to be already
        // found.
        initLayoutParams();
        initEvent();
    }

    public FrameLayout getChiidView() {
        return fl_child;
    }

    private void initLayoutParams() {
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0 包括 8.0
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            lp.flags = 0x00080028;
            lp.gravity = Gravity.TOP | Gravity.START;

            // Tablets use fixed pixel offsets. Phones use dp, placing the window at x =
            // screenWidth - dp2px(90) and y = screenHeight - dp2px(160 + 58 = 218).
            if(isPad(context)) {
                lp.x = screenWidth - 425;
                lp.y = screenHeight - 830;
            }else {
                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(s_floatViewHeight + footerBarHeight);
            }

        // Rotations 0 and 180 give a tall window and the others a wide one: 135x240 or 240x135 dp
        // on tablets, 90x160 or 160x90 dp on phones.
        if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_0 || windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_180) {
            if(isPad(context)) {
                lp.width = DisplayUtil.INSTANCE.dp2px(135);
                lp.height = DisplayUtil.INSTANCE.dp2px(240);
            }else {
                lp.width = DisplayUtil.INSTANCE.dp2px(90);
                lp.height = DisplayUtil.INSTANCE.dp2px(160);
            }
        } else {
            if(isPad(context)) {
                lp.width = DisplayUtil.INSTANCE.dp2px(240);
                lp.height = DisplayUtil.INSTANCE.dp2px(135);
            }else {
                lp.width = DisplayUtil.INSTANCE.dp2px(160);
                lp.height = DisplayUtil.INSTANCE.dp2px(90);
            }
        }
        lp.format = PixelFormat.TRANSPARENT;
        // The window is shown as soon as the constructor runs, so this method must run only once
        // per instance.
        windowManager.addView(this, lp);
    }

    /**
     * 刷新小窗口的位置
     *
     * @param isFullScreen
     * @param isLandScape
     * @param offset
     */
    public void postPoneRefreshFloatWindow(boolean isFullScreen, boolean isLandScape, int offset) {
        // Full screen gives a tall 90x160 dp window and non-full-screen a wide 160x90 dp one, both
        // at the right edge. In landscape, offset lifts the window instead of the footer gap. For
        // example, at density 3 with screenHeight 1080 and offset 100, non-full-screen y = 1080 -
        // 270 - 100 = 710.
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (isFullScreen) {//全屏
            if (isLandScape) {//横屏
                lp.width = DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.height = DisplayUtil.INSTANCE.dp2px(s_floatViewHeight);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(s_floatViewHeight) - offset;
            } else {
                lp.width = DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.height = DisplayUtil.INSTANCE.dp2px(s_floatViewHeight);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(s_floatViewHeight + footerBarHeight);
            }
        } else {//非全屏
            if (isLandScape) {//横屏
                lp.width = DisplayUtil.INSTANCE.dp2px(160);
                lp.height = DisplayUtil.INSTANCE.dp2px(90);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(160);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(90) - offset;
            } else {
                lp.width = DisplayUtil.INSTANCE.dp2px(160);
                lp.height = DisplayUtil.INSTANCE.dp2px(90);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(160);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(footerBarHeight + 90);
            }
        }
        // Moving x and y to the new origin and zeroing the offsets makes the next ACTION_DOWN
        // compute raw - lp.x, so a drag starts from the new place.
        init0(lp.x, lp.y);
        windowManager.updateViewLayout(FloatNormalView.this, lp);
    }


    /**
     * 刷新悬浮窗的位置
     *
     * @param isFullScreen
     * @param isLandScape
     * @param offset
     */
    public void refreshFloatPos(boolean isFullScreen, boolean isLandScape, int offset) {
        // Unlike postPoneRefreshFloatWindow, landscape here subtracts both the footer gap and
        // offset; for example, non-full-screen y = screenHeight - dp2px(148) - offset.
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (isFullScreen) {//全屏
            if (isLandScape) {//横屏
                lp.width = DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.height = DisplayUtil.INSTANCE.dp2px(s_floatViewHeight);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(s_floatViewHeight + footerBarHeight) - offset;
            } else {
                lp.width = DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.height = DisplayUtil.INSTANCE.dp2px(s_floatViewHeight);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(s_floatViewWidth);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(s_floatViewHeight + footerBarHeight);
            }
        } else {//非全屏
            if (isLandScape) {//横屏
                lp.width = DisplayUtil.INSTANCE.dp2px(160);
                lp.height = DisplayUtil.INSTANCE.dp2px(90);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(160);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(footerBarHeight + 90) - offset;
            } else {
                lp.width = DisplayUtil.INSTANCE.dp2px(160);
                lp.height = DisplayUtil.INSTANCE.dp2px(90);

                lp.x = screenWidth - DisplayUtil.INSTANCE.dp2px(160);
                lp.y = screenHeight - DisplayUtil.INSTANCE.dp2px(footerBarHeight + 90);
            }
        }
        init0(lp.x, lp.y);
        windowManager.updateViewLayout(FloatNormalView.this, lp);
    }

    private void initEvent() {
        // The listener sits on the inner layout and always returns true, so it receives the whole
        // gesture.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The first drag measures the grab offset from lp.x/lp.y, and later ones
                        // from the last touch point. Adding keeps x - mTouchStartX equal to the
                        // current lp.x, so the window doesn't jump when a new drag begins.
                        if (!initViewPlace) {
                            initViewPlace = true;
                            // For example, with the window at x 500 and the finger at 530, the
                            // offset grows from 0 to 30.
                            mTouchStartX += (event.getRawX() - lp.x);
                            mTouchStartY += (event.getRawY() - lp.y);
                        } else {
                            mTouchStartX += (event.getRawX() - x);
                            mTouchStartY += (event.getRawY() - y);
                        }
                        x = event.getRawX();
                        y = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move recomputes the window origin from the fixed grab offset.
                        x = event.getRawX();
                        y = event.getRawY();
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The previous release time is shifted into mLastTime before the new one
                        // is recorded, so the check compares two consecutive releases, including
                        // the ends of drags.
                        mLastTime = mCurTime;
                        mCurTime = System.currentTimeMillis();
                        //连续点击监听
                        if (mCurTime - mLastTime < 300) {
                            mLastTime = 0;
                            mCurTime = 0;
                            if (mOnFloatListener != null) mOnFloatListener.onClick();
                        }
                        break;
                }
                return true;
            }
        });

    }

    private void updateViewPosition() {
        // For example, a raw x of 600 with mTouchStartX 30 gives lp.x 570.
        lp.x = (int) (x - mTouchStartX);
        lp.y = (int) (y - mTouchStartY);
        windowManager.updateViewLayout(FloatNormalView.this, lp);
    }


    private void init0(float x, float y) {
        this.x = x;
        this.y = y;
        mTouchStartX = 0;
        mTouchStartY = 0;
    }

    /**
     * 判断是否是pad
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Screens whose size bits are LARGE or XLARGE count as tablets; NORMAL and SMALL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取此布局的根布局
     */
    @Override
    public FrameLayout getRootView(){
        // Returns this instead of walking up the hierarchy, because this view is itself the root
        // added to the WindowManager.
        return this;
    }

}
