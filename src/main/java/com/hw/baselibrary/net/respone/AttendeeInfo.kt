package com.hw.baselibrary.net.respone

/**
 * 会议中的成员信息
 */
data class AttendeeInfo(
    var siteUri: String,    //当前用户uri
    var siteName: String,    //当前用户别名
    var siteStatus: String,    //当前用户对应的状态
)
