/*
 * Holds one meeting's details as a mutable data class: status, access code, both passwords, the
 * site list and the attendee records.
 */
package com.hw.baselibrary.net.respone

import java.util.ArrayList

data class MeetingDetailsBean(
        var confStatus:Int,
        var accessCode:String,
        var name:String,
        //会议类型
        var conferenceType: Int,
        var siteInfoList: ArrayList<AttendeeInfo>,
        //加入会议口令
        var confPwd: String,
        //主持人口令
        var chairmanPwd: String,
        //参会人列表（含已移除的）
        var attendees: ArrayList<Attendee>) {
    /**
     * isAttend is kept as a String, not a Boolean, so callers must compare its text.
     */
    data class Attendee(var username: String, var number: String, var isAttend: String)
}
