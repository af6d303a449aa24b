/*
 * Wraps a meeting details response, pairing a MeetingDetailsBean with a status code and a message.
 */
package com.hw.baselibrary.net.respone

data class QueryMeetingInfo(
        var data:MeetingDetailsBean,
        var msg:String,
        var code:Int
)
