// Stands in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), backed by android.widget.PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Wraps a focusable PopupWindow, closed by a touch outside it, around the content view the
 * subclass builds, and shows it under or above an anchor, at a screen point or centred in the
 * activity window. Unlike the library's popup, it puts no dimmed mask over the screen by default,
 * only a transparent background.
 */
public abstract class BasePopupWindow {
    private final Context mContext;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private int mPopupGravity = Gravity.NO_GRAVITY;
    private int mOffsetX;
    private int mWidth;
    private boolean mAutoLocatePopup;
    private Drawable mBackground = new ColorDrawable(Color.TRANSPARENT);

    /** The content view is created here, through onCreateContentView, before the subclass's own initialisers run. */
    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mContentView.getLayoutParams() != null) {
            width = mContentView.getLayoutParams().width;
            height = mContentView.getLayoutParams().height;
        }
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(mBackground);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    /** Below the anchor (above it with Gravity.TOP), moved right by offsetX; with auto-locate it flips when out of room. */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setOverlapAnchor(false);
        int yOffset = 0;
        if ((mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            int popupHeight = measureContent()[1];
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            if (!mAutoLocatePopup || location[1] >= popupHeight) {
                yOffset = -(anchorView.getHeight() + popupHeight);
            }
        }
        mPopupWindow.showAsDropDown(anchorView, mOffsetX, yOffset, Gravity.TOP | Gravity.START);
    }

    /** At screen position x, y. */
    public void showPopupWindow(int x, int y) {
        View parent = getWindowView();
        if (parent != null) {
            mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        }
    }

    /** In the middle of the screen. */
    public void showPopupWindow() {
        View parent = getWindowView();
        if (parent != null) {
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    private View getWindowView() {
        Context context = mContext;
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
    }

    private int[] measureContent() {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight()};
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public BasePopupWindow setAutoLocatePopup(boolean autoLocatePopup) {
        mAutoLocatePopup = autoLocatePopup;
        return this;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
        return this;
    }

    public int getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    /** The width set, else the content's laid-out width, else its measured width. */
    public int getWidth() {
        if (mWidth > 0) {
            return mWidth;
        }
        if (mContentView.getWidth() != 0) {
            return mContentView.getWidth();
        }
        return measureContent()[0];
    }

    public void setWidth(int width) {
        mWidth = width;
        mPopupWindow.setWidth(width);
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public BasePopupWindow setBackground(Drawable background) {
        mBackground = background;
        mPopupWindow.setBackgroundDrawable(background);
        return this;
    }
}
