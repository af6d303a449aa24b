/*
 * Renders a two-level conference participant list. Each parent row shows a member's name, role
 * suffix and status icons, and tapping it expands a child row of action buttons. convert
 * dispatches on itemType to setParentInfo or setChildInfo, using the layouts registered in init.
 * lastExpandPosition and lastExpandAccountId track the open parent, so expanding one row collapses
 * the previous one, and expandLastExpandPosition can reopen the same member after replaceData
 * reloads the list. Child buttons are enabled or greyed by setViewDisable based on the local role
 * and the member's state.
 */
package com.ixvovo.confmodule.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.utils.LocContext
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.adapteritem.MemberItem
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController

class ParticipantsAdapter(list: List<MemberItem>) : BaseMultiItemQuickAdapter<MemberItem, BaseViewHolder>(list) {
    val TAG = ParticipantsAdapter::class.java.simpleName
    /**
     * Adapter index of the expanded parent row, or -1 when none is open. It is shifted by
     * expandOrCollapseItem when rows move, and reset by replaceData because old indices no longer
     * apply.
     */
    private var lastExpandPosition = -1//缓存上一次展开列表的位置
    /**
     * Unlike lastExpandPosition, this is not cleared in replaceData, so expandLastExpandPosition
     * can find the same member at its new index after a reload. It is null after the user
     * collapses a row by tapping it.
     */
    private var lastExpandAccountId: String? = null
    /**
     * Assigned only while a chairman's parent row is being bound, and cleared in replaceData. It
     * stays null until such a row has been bound, and holds the last one bound if several are
     * chairmen.
     */
    var chairMember: Member? = null
    /**
     * 当前会议是否是语音会议
     */
    var isAudio = false
    /**
     * 当前会议是否演讲者，true不是，false是
     */
    var isNoSpeaker = false

    /**
     * Matched against member.accountId to show ivSendShare; multi members and audio conferences
     * never show it.
     */
    var shareMemberAccountId = ""
    /**
     * Although named for numbers, it is checked against member.accountId to toggle ivFloor.
     */
    var speakerMemberNumbers: List<String> = ArrayList()

    /**
     * Compared with member.number, not accountId, both for the parent record icon and for picking
     * the stop or start record button in the child row.
     */
    var recordSipNumber = ""

    //绑定布局
    init {
        addItemType(LEAVE_PARENT, R.layout.item_member_list_parent)
        addItemType(LEAVE_CHILD, R.layout.item_member_list_child)
    }

    /**
     * Each branch returns Unit, so the expression body is valid; an unknown itemType leaves the
     * holder untouched.
     */
    override fun convert(helper: BaseViewHolder, item: MemberItem) =
            when (item.itemType) {
                LEAVE_PARENT -> {
                    setParentInfo(helper, item)
                }
                LEAVE_CHILD -> {
                    setChildInfo(helper, item)
                }
                else -> {
                }
            }

    /**
     * Resets per-list state before the library swaps the data, keeping lastExpandAccountId so the
     * caller can restore the expanded member afterwards.
     */
    override fun replaceData(data: Collection<MemberItem>) {
        chairMember = null
        lastExpandPosition = -1
        super.replaceData(data)
    }

    /**
     * 设置父节点视图信息
     */
    private fun setParentInfo(helper: BaseViewHolder, item: MemberItem) {
        val member = item.member
        val isJoinConf = member.isJoinConf
        // Members who have not joined are drawn in the lighter grey text colour.
        val textColor = ContextCompat.getColor(mContext, if (isJoinConf) R.color.text_color_333 else R.color.text_color_666666)
        var title = StringBuilder(member.displayName)
        val chairMan = member.isChairMan
        if (chairMan) {
            chairMember = member
        }
        // A self chairman gets both labels, e.g. displayName followed by "(chairStr,localStr)";
        // otherwise at most one label is appended.
        if (member.isSelf && chairMan) {
            title.append("(" + chairStr + "," + localStr + ")")
        } else if (chairMan) {
            title.append("(" + chairStr + ")")
        } else if (member.isSelf) {
            title.append("(" + localStr + ")")
        }
        val isFloor = speakerMemberNumbers.contains(member.accountId)
        val isShareMember = member.accountId == shareMemberAccountId && !member.isMulty && !isAudio
        // In this adapter library setGone shows the view when the flag is true and removes it
        // otherwise, while setVisible hides ivFloor with INVISIBLE so its space is kept.
        helper.setText(R.id.tvName, title.toString())
                .setTextColor(R.id.tvName, textColor)
                .setBackgroundRes(R.id.ivConfType, member.confTypeImageRes)
                .setBackgroundRes(R.id.ivMic, member.muteImageRes)
                .setGone(R.id.ivMic, member.isJoinConf && !member.isMulty)
                .setGone(R.id.ivRecord, recordSipNumber == member.number && !member.isMulty)
                .setGone(R.id.ivSendShare, isShareMember)
                .setGone(R.id.ivWatch, member.isWatch)
                .setGone(R.id.ivBroadcast, member.isBroadcastSelf || member.isBroadMulty)
                .setVisible(R.id.ivFloor, isFloor)

        // The position is read at click time rather than captured at bind, because expanding and
        // collapsing other rows shifts indices.
        helper.setOnClickListener(R.id.rlRoot) {
            val position = helper.layoutPosition
            expandOrCollapseItem(item, position)
        }
    }

    /**
     * 获取父节点某个指定的position
     */
    fun getPositonByAccountId(accountId: String): Int {
        // Scans every item and keeps the last matching parent index, returning -1 when no parent
        // has that accountId; null items are skipped.
        var position = -1
        mData.forEachIndexed { index, item ->
            if (item != null && item.itemType == LEAVE_PARENT && accountId == item.member.accountId) {
                position = index
            }
        }
        return position
    }

    /**
     * 展开父节点最后一次展开的子节点
     */
    fun expandLastExpandPosition() {
        // Does nothing if the last expansion was collapsed by the user or the member is no longer
        // in the list.
        lastExpandAccountId?.let {
            val positon = getPositonByAccountId(it)
            if (positon != -1) {
                lastExpandPosition = positon
                expand(positon, false)
            }
        }
    }

    /**
     * 闭合指定位置的节点
     */
    fun collapseItemByPosition(position: Int) {
        collapse(position, false)
    }

    /**
     * 展开或闭合子节点
     */
    private fun expandOrCollapseItem(item: MemberItem, layoutPosition: Int) {
        // Collapsing clears the remembered account so expandLastExpandPosition will not reopen it.
        if (item.isExpanded) {//展开状态
            lastExpandAccountId = null
            collapse(layoutPosition, false)
            if (layoutPosition == lastExpandPosition)
                lastExpandPosition = -1
        } else {//闭合状态
            lastExpandAccountId = item.member.accountId
            // The new row is expanded before the old one is collapsed, so the old index must be
            // corrected. The +1 and -1 below assume each parent has exactly one child row.
            expand(layoutPosition, false)
            Log.i(TAG, "layoutPosition-->:" + layoutPosition)
            // Example: open at 5, tap parent 2. Expanding inserts a child at 3, shifting the old
            // parent to 6 (lastExpandPosition + 1), which is collapsed, and the result is 2. Open
            // at 2, tap 5: collapse 2 removes its child, so the new parent moves to 4
            // (layoutPosition - 1).
            if (lastExpandPosition != -1 && layoutPosition != lastExpandPosition) {
                if (layoutPosition > lastExpandPosition) {
                    collapse(lastExpandPosition, false)
                } else {
                    collapse(lastExpandPosition + 1, false)
                }
            }
            when {
                lastExpandPosition == -1 -> lastExpandPosition = layoutPosition
                layoutPosition > lastExpandPosition -> lastExpandPosition = layoutPosition - 1
                else -> lastExpandPosition = layoutPosition
            }
        }
    }

    /**
     * 设置子节点视图信息
     */
    private fun setChildInfo(helper: BaseViewHolder, item: MemberItem) {
        Log.i(TAG, "setChildInfo-->" + item.member.displayName + "-->" + item.member.isWatch)
        var llWatch = helper.getView<LinearLayout>(R.id.llWatch)
        var llBroadcast = helper.getView<LinearLayout>(R.id.llBroadcast)
        var llCloseMic = helper.getView<LinearLayout>(R.id.llCloseMic)
        var llHangup = helper.getView<LinearLayout>(R.id.llHangup)
        var llRemove = helper.getView<LinearLayout>(R.id.llRemove)
        var llChildRoot = helper.getView<LinearLayout>(R.id.llChildRoot)
        var llRecord = helper.getView<LinearLayout>(R.id.llRecord)
        val member = item.member
        // These ids are routed to the adapter's item-child click listener, which must tell apart
        // the same ids whether a button is enabled or not.
        helper.addOnClickListener(R.id.llWatch, R.id.llBroadcast, R.id.llCloseMic, R.id.llHangup, R.id.llRecord, R.id.llRemove)
        // The chairman flag is read from the MeetingController singleton at bind time, so the rows
        // follow the role only when they are rebound.
        val controller = MeetingController.getInstance()
        if (controller.isChairman) {//本地主席
            if (member.isSelf) {//本地
                setViewDisable(llWatch, member.isAudio, if (member.isWatch) confWatchBtnImgPressed else confWatchBtnImgNormal, watchTxt)
                setViewDisable(llBroadcast, member.isAudio, if (!member.isBroadcastSelf && !member.isBroadMulty) confBroadcastBtnImgNormal else confBroadcastBtnImgPressed, broadcastTxt)
                setViewDisable(llCloseMic, false, if (member.isMute) confClosemicBtnImgPressed else confClosemicBtnImgNormal, closeMicTxt)
                // A chairman cannot hang up or remove their own entry, but can mute it and record
                // it.
                setViewDisable(llHangup, true, confHangupImgDisable, hangupTxt)
                setViewDisable(llRemove, true, confDeleteImgDisable, deleteTxt)
                setViewDisable(llRecord, false, if (recordSipNumber == member.number) confStopRecordBtnImg else confStartRecordBtnImg, if (recordSipNumber == member.number) stopRecordStr else startRecordStr)
            } else if (member.isJoinConf) {
                setViewDisable(llWatch, member.isAudio, if (member.isWatch) confWatchBtnImgPressed else confWatchBtnImgNormal, watchTxt)
                setViewDisable(llBroadcast, member.isAudio, if (!member.isBroadcastSelf && !member.isBroadMulty) confBroadcastBtnImgNormal else confBroadcastBtnImgPressed, broadcastTxt)
                setViewDisable(llCloseMic, false, if (member.isMute) confClosemicBtnImgPressed else confClosemicBtnImgNormal, closeMicTxt)
                setViewDisable(llHangup, false, confHangupImgNormal, hangupTxt)
                setViewDisable(llRemove, false, confDeleteImgNormal, deleteTxt)
                setViewDisable(llRecord, false, if (recordSipNumber == member.number) confStopRecordBtnImg else confStartRecordBtnImg, if (recordSipNumber == member.number) stopRecordStr else startRecordStr)
            } else {
                setViewDisable(llWatch, true, confWatchBtnImgDisable, watchTxt)
                setViewDisable(llBroadcast, true, confBroadcastBtnImgDisable, broadcastTxt)
                setViewDisable(llCloseMic, true, confClosemicBtnImgDisable, closeMicTxt)
                setViewDisable(llRecord, true, confRecordBtnImgDisable, startRecordStr)
                setViewDisable(llHangup, false, confCallImg, callTxt)
                setViewDisable(llRemove, false, confDeleteImgNormal, deleteTxt)
            }
        } else {//本地非主席
            if (member.isSelf) {
                setViewDisable(llWatch, member.isAudio, if (member.isWatch) confWatchBtnImgPressed else confWatchBtnImgNormal, watchTxt)
                setViewDisable(llCloseMic, false, if (member.isMute) confClosemicBtnImgPressed else confClosemicBtnImgNormal, closeMicTxt)
                setViewDisable(llBroadcast, true, confBroadcastBtnImgDisable, broadcastTxt)
                setViewDisable(llHangup, true, confHangupImgDisable, hangupTxt)
                setViewDisable(llRemove, true, confDeleteImgDisable, deleteTxt)
                setViewDisable(llRecord, true, confRecordBtnImgDisable, startRecordStr)
            } else {
                // A non-chairman may watch another member only if that member has joined and is
                // not audio-only.
                setViewDisable(llWatch, member.isAudio || !member.isJoinConf, if (member.isWatch) confWatchBtnImgPressed else confWatchBtnImgNormal, watchTxt)
                setViewDisable(llBroadcast, true, confBroadcastBtnImgDisable, broadcastTxt)
                setViewDisable(llCloseMic, true, confClosemicBtnImgDisable, closeMicTxt)
                setViewDisable(llHangup, true, confHangupImgDisable, hangupTxt)
                setViewDisable(llRemove, true, confDeleteImgDisable, deleteTxt)
                setViewDisable(llRecord, true, confRecordBtnImgDisable, startRecordStr)
            }
        }
        // Runs after the role branches so that, for multi entries, these settings override
        // whatever was set above. Only the chairman keeps broadcast enabled.
        if (member.isMulty) {
            setViewDisable(llWatch, member.isAudio, if (member.isWatch) confWatchBtnImgPressed else confWatchBtnImgNormal, watchTxt)
            if (MeetingController.getInstance().isChairman)
                setViewDisable(llBroadcast, false, if (!member.isBroadcastSelf && !member.isBroadMulty) confBroadcastBtnImgNormal else confBroadcastBtnImgPressed, broadcastTxt)
            else
                setViewDisable(llBroadcast, true, confBroadcastBtnImgDisable, broadcastTxt)
            setViewDisable(llHangup, true, confHangupImgDisable, hangupTxt)
            setViewDisable(llCloseMic, true, confClosemicBtnImgDisable, closeMicTxt)
            setViewDisable(llRemove, true, confDeleteImgDisable, deleteTxt)
            setViewDisable(llRecord, true, confRecordBtnImgDisable, startRecordStr)
        }
        // Watch, broadcast and record buttons are shown when isAudio is false and hidden in an
        // audio conference.
        if (!this.isAudio) {//不是语音会议
            helper.setGone(R.id.llWatch, true)
                    .setGone(R.id.llBroadcast, true)
                    .setGone(R.id.llRecord, true)
        } else {
            helper.setGone(R.id.llWatch, false)
                    .setGone(R.id.llBroadcast, false)
                    .setGone(R.id.llRecord, false)
        }
    }

    /**
     * Expects the button layout's first child to be an ImageView and its second a TextView; any
     * other order fails the casts. An empty textContent keeps the current label, and the default
     * imageDrawable of 0 clears the icon background.
     */
    private fun setViewDisable(parent: LinearLayout, disable: Boolean, imageDrawable: Int = 0, textContent: String = "") {
        val img = parent.getChildAt(0) as ImageView
        val txt = parent.getChildAt(1) as TextView
        // A disabled view does not fire its click listener, so greyed buttons ignore taps as well
        // as looking inactive.
        parent.isEnabled = !disable
        if (disable) {
            parent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color_f2f2f2))
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.background_color_33000000))
        } else {
            parent.setBackgroundResource(R.drawable.te_mobile_conf_call_bg)
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        }
        img.setBackgroundResource(imageDrawable)
        if (!TextUtils.isEmpty(textContent)) txt.text = textContent

    }

    /**
     * Drawable ids picked per button state (normal, pressed, disabled) and passed to
     * setViewDisable.
     */
    val confWatchBtnImgNormal = R.drawable.te_mobile_conf_attendee_watch_normal//观看
    val confWatchBtnImgPressed = R.drawable.te_mobile_conf_attendee_watch_press
    val confWatchBtnImgDisable = R.drawable.te_mobile_conf_attendee_watch_disable
    val confBroadcastBtnImgNormal = R.drawable.te_mobile_conf_attendee_broadcast_normal//广播
    val confBroadcastBtnImgPressed = R.drawable.te_mobile_conf_attendee_broadcast_press
    val confBroadcastBtnImgDisable = R.drawable.te_mobile_conf_attendee_broadcast_disable
    val confClosemicBtnImgNormal = R.drawable.te_mobile_conf_attendee_closemic_normal//本地哑音
    val confClosemicBtnImgPressed = R.drawable.te_mobile_conf_attendee_closemic_press
    val confClosemicBtnImgDisable = R.drawable.te_mobile_conf_attendee_closemic_disable
    val confHangupImgNormal = R.drawable.te_mobile_conf_attendee_hangup_normal//挂断
    val confHangupImgDisable = R.drawable.te_mobile_conf_attendee_hangup_normal_disable
    val confDeleteImgNormal = R.drawable.te_mobile_conf_attendee_delete_normal//删除
    val confDeleteImgDisable = R.drawable.te_mobile_conf_attendee_delete_normal_disable
    val confMicStateOpen = R.drawable.te_mobile_conf_attendee_voice//麦克风打开
    val confMicStateClose = R.drawable.te_mobile_conf_attendee_silent//麦克风关闭
    val confCallImg = R.drawable.te_mobile_conf_attendee_hangup_call
    val confStartRecordBtnImg = R.drawable.te_mobile_conf_attendee_start_record_normal//开始录制
    val confStopRecordBtnImg = R.drawable.te_mobile_conf_attendee_stop_record_normal//停止录制
    val confRecordBtnImgDisable = R.drawable.te_mobile_conf_attendee_start_record_disable//不可用

    companion object {
        /**
         * Values returned by MemberItem.itemType; they select the parent or child layout
         * registered in init.
         */
        const val LEAVE_PARENT: Int = 1
        const val LEAVE_CHILD: Int = 2

        /**
         * Resolved once when the companion object initialises, so these labels keep the strings
         * loaded at that moment.
         */
        val watchTxt: String = LocContext.getString(R.string.watch_conf)
        val broadcastTxt: String = LocContext.getString(R.string.broadcast)
        val closeMicTxt: String = LocContext.getString(R.string.close_mic)
        val deleteTxt: String = LocContext.getString(R.string.delete)
        val hangupTxt: String = LocContext.getString(R.string.hangup)
        val callTxt: String = LocContext.getString(R.string.conf_call)
        val localStr: String = LocContext.getString(R.string.local_contacts)
        val chairStr: String = LocContext.getString(R.string.chairman)
        val startRecordStr: String = LocContext.getString(R.string.start_record)
        val stopRecordStr: String = LocContext.getString(R.string.stop_record)
    }

}
