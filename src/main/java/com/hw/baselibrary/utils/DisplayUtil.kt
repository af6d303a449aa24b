/*
 * Reads the screen size and converts dp to px, using the display metrics from LocContext's
 * resources.
 */
package com.hw.baselibrary.utils

/**
 * 屏幕尺寸工具类
 */
object DisplayUtil {

    fun getScreenWidth(): Int = LocContext.getResources().displayMetrics.widthPixels

    fun getScreenHeight(): Int = LocContext.getResources().displayMetrics.heightPixels

    /**
     * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28
     * px.
     */
    fun dp2px(dp: Float): Int = (dp * LocContext.getResources().displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
}
