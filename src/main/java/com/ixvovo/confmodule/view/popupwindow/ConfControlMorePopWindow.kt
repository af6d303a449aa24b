/*
 * Builds a meeting-control "more" menu with four text entries: add member, extend meeting, copy
 * info and record. A tap on any entry passes its view id to itemClickListener and dismisses the
 * menu. Each time the menu is shown, both show overloads read MeetingController's singleton. The
 * extend entry is hidden for permanent meetings. The record entry is shown, and labelled to start
 * or pause recording, only when the meeting supports recording.
 */
package com.ixvovo.confmodule.view.popupwindow

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import razerdp.basepopup.BasePopupWindow

class ConfControlMorePopWindow(context: Context) : BasePopupWindow(context), View.OnClickListener {

    private lateinit var tvAddMember: TextView
    private lateinit var tvExtendMeeting: TextView
    private lateinit var tvCopyInfo: TextView
    private lateinit var tvRecordMeeting: TextView
    var popupContext: Context
    lateinit var itemClickListener: onMoreItemClickListener

    init {
        this.popupContext = context

    }

    override fun onCreateContentView(): View? {
        val root = createPopupById(R.layout.popup_confcontrol_more)
        // Any of these lookups throws NullPointerException if the layout lacks the id, because of
        // the !! operator.
        tvAddMember = root?.findViewById(R.id.tvAddMember)!!
        tvExtendMeeting = root.findViewById(R.id.tvExtendMeeting)!!
        tvCopyInfo = root.findViewById(R.id.tvCopyInfo)!!
        tvRecordMeeting = root.findViewById(R.id.tvRecordMeeting)!!

        tvAddMember.setOnClickListener(this)
        tvExtendMeeting.setOnClickListener(this)
        tvCopyInfo.setOnClickListener(this)
        tvRecordMeeting.setOnClickListener(this)
        // The record entry starts hidden. It becomes visible only when setRecordConfStatus finds
        // recording supported at show time.
        tvRecordMeeting.visibility = View.GONE
        return root
    }

    override fun showPopupWindow(anchorView: View?) {
        super.showPopupWindow(anchorView)
        // Refreshed on every show so the entries follow the current meeting's permanent and record flags.
        setExtendMeetingStatus()
        setRecordConfStatus()
    }

    override fun showPopupWindow(x: Int, y: Int) {
        super.showPopupWindow(x, y)
        // These refreshes run after super.showPopupWindow, which is where the views bound in
        // onCreateContentView are used.
        setExtendMeetingStatus()
        setRecordConfStatus()
    }

    /**
     * 设置延长会议按钮状态：
     * 如果会议是永久会议，则不显示延长会议按钮
     */
    private fun setExtendMeetingStatus() {
        val isPermance = MeetingController.getInstance().isPermanentMeeting
        tvExtendMeeting.visibility = if (isPermance) View.GONE else View.VISIBLE

    }

    /**
     * 设置录播按钮状态：
     * （1）当前会议是否支持录播，不支持则隐藏按钮，支持显示按钮
     * （2）当前会议是否在录制，不录制显示“开启录播”，录制则显示“暂停录播”
     */
    private fun setRecordConfStatus() {
        val supportRecord = MeetingController.getInstance().isSupportRecord
        tvRecordMeeting.visibility = if (supportRecord) View.VISIBLE else View.GONE
        LogUtil.i("recordConf supportRecord is $supportRecord")
        // When recording is unsupported, the entry is hidden and its text and icon keep whatever
        // the last supported show set.
        if (!supportRecord) return
        val isRecord = MeetingController.getInstance().isRecord
        LogUtil.i("recordConf isRecord $isRecord")
        // For example, isRecord true gives the stop icon and "暂停录播". False gives the start icon
        // and "开启录播".
        val iconId =
            if (isRecord) R.drawable.ic_conf_control_stop_record else R.drawable.ic_conf_control_start_record
        val text = if (isRecord) "暂停录播" else "开启录播"
        tvRecordMeeting.text = text
        // The icon goes in the relative start slot: left in left-to-right layouts, right in
        // right-to-left ones.
        tvRecordMeeting.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0)
    }

    override fun onClick(v: View) {
        // Receivers tell entries apart only by view id, for example R.id.tvCopyInfo.
        // itemClickListener must be set before any tap, or the lateinit access throws.
        itemClickListener.itemClick(v.id)
        dismiss()
    }

    interface onMoreItemClickListener {
        fun itemClick(viewId: Int)
    }

}
