/*
 * Supplies the item height from the view's own height, sizes the view in onMeasure, and draws the
 * items as text in onDraw. The base class decides which items are shown and where they sit; this
 * class reads mCurrentItemIdx and mScrollingOffset only through itemAt and the offset added to
 * each item's y. Text comes from the adapter's getItemText, and each item's opacity mixes the two
 * coefficients by its distance from the centre.
 */
package com.ixvovo.confmodule.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Wheel that draws its items as text: the centre item at full active opacity, the others fading
 * with their distance, and two selection dividers around the centre item.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    private static final int DEF_SELECTION_DIVIDER_SIZE = 2;

    protected float mActiveCoeff = 1f;
    protected float mPassiveCoeff = 0.5f;
    protected Drawable mSelectionDivider;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
    }

    /** Opacity factor (0..1) of the centre item. */
    public void setActiveCoeff(float activeCoeff) {
        mActiveCoeff = activeCoeff;
        invalidate();
    }

    /** Opacity factor (0..1) of the other items. */
    public void setPassiveCoeff(float passiveCoeff) {
        mPassiveCoeff = passiveCoeff;
        invalidate();
    }

    public void setSelectionDivider(Drawable selectionDivider) {
        this.mSelectionDivider = selectionDivider;
        invalidate();
    }

    @Override
    protected int getItemDimension() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0 && mVisibleItems > 0) {
            // Item height is the content height split evenly: 300 px with 3 visible items gives
            // 100 px each.
            return height / mVisibleItems;
        }
        // Used before layout, when the height is still 0: 18 sp at density 2 is 36 px, giving an
        // item height of 90.
        return (int) (mTextPaint.getTextSize() * 2.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = getItemDimension() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        // An exact height from the parent is kept as given; otherwise the visible items times the
        // item height is asked for, and resolveSize caps it under an AT_MOST limit.
        int height = resolveSize(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : wanted, heightMeasureSpec);
        // Wide enough for a ten-character sample in the current text size.
        int width = resolveSize(getSuggestedMinimumWidth() + (int) mTextPaint.measureText("0000-00-00"), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewAdapter == null || getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemDimension();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline so the text is centred on y rather than sitting on it.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // Draws one item beyond each visible edge so items slide in while scrolling: 3 visible
        // items give i from -2 to 2.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int item = itemAt(i);
            if (item < 0) {
                continue;
            }
            CharSequence text = mViewAdapter.getItemText(item);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + mScrollingOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / itemHeight);
            float coeff = mActiveCoeff + (mPassiveCoeff - mActiveCoeff) * distance;
            // The coefficient is scaled by a fade over half the height plus one item: height 300
            // and item height 100 put an item 100 px from the centre at 255 × 0.5 × 0.6 = 76, and
            // the centre item at 255.
            mTextPaint.setAlpha((int) (255 * Math.max(0f, coeff * (1f - Math.abs(y - centerY) / (getHeight() / 2f + itemHeight)))));
            canvas.drawText(text.toString(), centerX, y + baseline, mTextPaint);
        }
        if (mSelectionDivider != null) {
            // The dividers are 2 px lines inside the centre slot's top and bottom edges: 100 to
            // 102 and 198 to 200 for a 300 px view with 100 px items.
            int top = (int) (centerY - itemHeight / 2f);
            int bottom = (int) (centerY + itemHeight / 2f);
            mSelectionDivider.setBounds(0, top, getWidth(), top + DEF_SELECTION_DIVIDER_SIZE);
            mSelectionDivider.draw(canvas);
            mSelectionDivider.setBounds(0, bottom - DEF_SELECTION_DIVIDER_SIZE, getWidth(), bottom);
            mSelectionDivider.draw(canvas);
        }
    }
}
