/*
 * Frame layout that rewrites its measure specs to a 16:9-derived size, then measures its children
 * as a normal FrameLayout.
 */
package com.ixtanex.cloundlink.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class VideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,attrs,defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Wide bounds take the width from the height, and others take the height from the width,
        // keeping both modes: 1600x900 gives 900/9*16 = 1600 wide, while portrait width 900 gives
        // height 1600.
        if (widthSize > heightSize) {
            widthSize = (heightSize * 1f / 9 * 16).toInt()
        }else{
            heightSize = (widthSize * 1f / 9 * 16).toInt()
        }
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }
}
