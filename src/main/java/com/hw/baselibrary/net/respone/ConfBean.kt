/*
 * Holds one conference record from the server and derives display values from it.
 * setShowAndEndTime rewrites showTime and endTime in place, converting them from GMT+08 into the
 * device's default time zone. getConfTime then reads that rewritten showTime and adds duration
 * minutes to it. Other helpers map the numeric confState to a label and count the comma-separated
 * attendees.
 */
package com.hw.baselibrary.net.respone

import android.text.TextUtils
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.LogUtil
import java.io.Serializable
import java.util.TimeZone

data class ConfBean(
    val agreement: String,
    val applyPeopleId: Int,
    val applyPeopleName: String,
    val applyPeopleTel: String,
    val appointmentState: Int,//会商状态
    val attendees: String,
    val auditState: Int,//审批状态
    val auxAgreement: String,
    val auxFormat: String,
    val auxStream: String,
    val beginTime: String,
    val confParametersId: Int,
    val confPwd: String,
    val chairmanPassword: String,//主席密码
    val confState: Int,//会议状态,1是待确认,2是待开始,3是正在开始,5是已拒绝,6是已超时
    val confStateName: String,//会议状态名称
    val confType: Int,// 会议类型：2 预约会议
    val confTypeName: String,//会议类型名称
    val conferenceType: Int,//共享类型
    val createTime: String,
    val delState: Int,//删除状态
    val duration: Int,//会议时长
    var endTime: String,
    val format: String,
    val id: Int,
    val isDataConference: String,
    val isHD: String,
    val isLiveBroadcast: String,
    val isRecording: String,
    val name: String,
    val operatorId: Int,
    val operatorName: String,
    val operatorUnitId: Int,
    val rate: String,
    val readState: Int,
    val staffCount: Int,
    val accessCode: String,//呼叫码
    var showTime: String,//显示的会议时间
    val siteHelps: List<UserBean>
) :Serializable{

    fun setShowAndEndTime(){
      // Booked conferences (confType 2) take their start text from DateUtils.getConfShowTime,
      // while other types copy beginTime unchanged.
      showTime = if(confType == BOOK_CONF_TYPE ){
            // 预约会议需要处理时间
            DateUtils.getConfShowTime(beginTime)
        }else{
            beginTime
        }
        // 需要将服务器时间转换为本地时间
        val convertShowTime = DateUtils.convertTimezone(
            DateUtils.stringToDate(showTime, DateUtils.FMT_YMDHM)!!,
            TimeZone.getTimeZone("GMT+08"),
            TimeZone.getDefault()
        )
        // endTime is parsed with seconds (FMT_YMDHMS) but showTime without them. The !! throws if
        // either parse yields null.
        val convertEndTime = DateUtils.convertTimezone(
            DateUtils.stringToDate(endTime, DateUtils.FMT_YMDHMS)!!,
            TimeZone.getTimeZone("GMT+08"),
            TimeZone.getDefault()
        )
        showTime = DateUtils.dateToString(
                convertShowTime,
                DateUtils.FMT_YMDHM
            )
        // The result is written back in FMT_YMDHM, so any seconds are dropped from endTime.
        endTime = DateUtils.dateToString(convertEndTime, DateUtils.FMT_YMDHM)
        LogUtil.i("showTime-->$showTime,endTime-->$endTime")
    }


    fun isStart(): Boolean {
        return  3 == confState
    }
    /**
     * Codes not listed here, such as 4, fall back to "其它状态". For example, confState 5 gives
     * "审批驳回".
     */
    fun getConfStateString(): String {
        var state = "其它状态"
        if(confState == 1){
            state = "等待审批"
        }else if(confState == 2){
            state = "等待召开"
        }else if(confState == 3){
            state = "正在召开"
        }else if(confState == 5){
            state = "审批驳回"
        }else if(confState == 6){
            state = "审批超时"
        }
        return state
    }

    fun attendeeSize(): Int {
        LogUtil.i("与会者人数:"+attendees)
        // An empty string returns 0 early instead of being split.
        if(TextUtils.isEmpty(attendees)){
            return 0
        }
        // Empty pieces are filtered out, so "a,,b," counts 2.
        val size = attendees.split(",").filter{it.isNotEmpty()}.size
        LogUtil.i("与会者人数:"+size)
        return size
    }



    fun getConfTime(): String {
        val dateInMillis:Long = DateUtils.getTimeInMillis(showTime, DateUtils.FMT_YMDHM)
        // duration is in minutes: 30 adds 30*60*1000 = 1,800,000 ms to the start.
        val endTime = dateInMillis + duration * 60 * 1000
        return DateUtils.getConfTime(dateInMillis,endTime)
    }


    companion object{
        /**
         * The confType value that setShowAndEndTime treats as a booked conference.
         */
        const val BOOK_CONF_TYPE = 2
    }

}
