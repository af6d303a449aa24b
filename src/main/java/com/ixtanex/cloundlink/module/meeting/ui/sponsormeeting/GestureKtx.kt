package com.ixtanex.cloundlink.module.meeting.ui.sponsormeeting

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

fun FrameLayout.setGestureListener(singleClick: ()-> Unit,doubleClick: ()-> Unit){
    isLongClickable = true
    val gestureScanner = GestureDetector(context,object : GestureDetector.SimpleOnGestureListener() {
        // This fires on every single-tap release, including the first tap of a double tap, so
        // singleClick also runs before doubleClick.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            singleClick.invoke()
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleClick.invoke()
            return super.onDoubleTap(e)
        }
    })
    setOnTouchListener { view, event ->
        gestureScanner.onTouchEvent(event)
    }
}
