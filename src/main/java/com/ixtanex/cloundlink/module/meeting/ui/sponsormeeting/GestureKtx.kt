/*
 * Attaches tap handling to a FrameLayout. A GestureDetector classifies its touches and runs one of
 * two callbacks, so a double tap runs only doubleClick and not singleClick first.
 */
package com.ixtanex.cloundlink.module.meeting.ui.sponsormeeting

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

fun FrameLayout.setGestureListener(singleClick: ()-> Unit,doubleClick: ()-> Unit){
    isLongClickable = true
    val gestureScanner = GestureDetector(context,object : GestureDetector.SimpleOnGestureListener() {
        // This fires only once the tap is known not to start a double tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            singleClick.invoke()
            return super.onSingleTapConfirmed(e)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleClick.invoke()
            return super.onDoubleTap(e)
        }
    })
    // Every touch event goes to the detector, and the detector's result becomes the listener's
    // return value, which decides whether the view consumes the event.
    setOnTouchListener { view, event ->
        gestureScanner.onTouchEvent(event)
    }
}
