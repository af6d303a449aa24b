/*
 * Toggles the bottom bar on each timer tick. The first tick, or any tick while the bar is shown,
 * hides the bar and stops the timer. Any other tick shows the bar.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

class ScheduleTickRunnable(private val thread: SponsorMeetingActivity.MyScheduleThread) : Runnable {

    override fun run() {
        when {
            thread.activity.isFirstStart ->// 如果是第一次进来隐藏底部栏，状态置为false
            {
                thread.activity.hideButton()
                thread.activity.isFirstStart = false
                thread.activity.stopTimer()
            }
            thread.activity.isShowBar ->// 如果栏是显示的，则隐藏底部栏
            {
                thread.activity.hideButton()
                thread.activity.stopTimer()
            }
            else -> thread.activity.showButton()
        }
    }
}
