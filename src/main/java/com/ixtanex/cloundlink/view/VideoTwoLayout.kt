/*
 * Frame layout that keeps its given height and derives its width from half that height, then
 * measures as a normal FrameLayout.
 */
package com.ixtanex.cloundlink.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class VideoTwoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,attrs,defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // When wider than tall, height 900 gives a width of 900/2/9*16 = 800; otherwise height
        // 1600 gives 1600/2/16*9 = 450.
        val scale =  if (widthSize > heightSize){
            heightSize * 1f / 2 / 9 * 16
        }else{
            heightSize * 1f / 2 / 16 * 9
        }
        val newWidht = MeasureSpec.makeMeasureSpec(scale.toInt(),widthMode)
        val newHeight = MeasureSpec.makeMeasureSpec(heightSize,heightMode)
        super.onMeasure(newWidht,newHeight)
    }
}
