/*
 * Places rootFloatView at the bottom-right of the display. It reads the display size, subtracts
 * the view's width and height plus margins of 10dp on the right and 90dp at the bottom, and then
 * moves the view there with a zero-duration animation.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.graphics.Point
import android.widget.FrameLayout
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R

class MoveFloatViewLayoutRunnable(private val task: MoveFloatViewToBottomTask) : Runnable {

    override fun run() {
        val size = Point()
        task.activity.window.windowManager.defaultDisplay.getSize(size)
        val x: Float
        val y: Float
        // Example: display width 1080, view width 300 and dp2px(10f) giving 30 yields x = 1080 -
        // 300 - 30 = 750.
        x = (size.x - task.activity.findViewById<FrameLayout>(R.id.rootFloatView).width).toFloat() - DisplayUtil.dp2px(10f)
        //获得悬浮框底部的位置，底部的位置是距离屏幕顶端的像素值
        y = (size.y - task.activity.findViewById<FrameLayout>(R.id.rootFloatView).height).toFloat() - DisplayUtil.dp2px(90f)
        LogUtil.zzz("moveFloatViewToBottom，" + "width:" + task.activity.findViewById<FrameLayout>(R.id.rootFloatView).width + ",height:" + task.activity.findViewById<FrameLayout>(R.id.rootFloatView).height)

        task.activity.findViewById<FrameLayout>(R.id.rootFloatView).animate().x(x).y(y).setDuration(0).start()
    }
}
