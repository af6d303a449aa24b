/*
 * Shows and controls the participant list of a running conference, in either a portrait audio
 * layout or a full-screen landscape video layout chosen by the IS_AUDIO extra. A
 * ParticipantPresenter carries out the conference actions and reports back through the
 * ParticipantContract.ParticipantView overrides, many of which wrap their work in runOnUiThread
 * before touching views. Member lists arrive through refreshMemberList, are sorted, wrapped as
 * expandable MemberItem rows and kept in allMemberItemList, from which the search box filter feeds
 * the adapter. Chairman, watch, broadcast and recording state is shared through the
 * MeetingController singleton, and the presenter is created in initView before row clicks and
 * popup actions use it.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.huawei.ecterminalsdk.base.TsdkAttendeeBaseInfo
import com.huawei.ecterminalsdk.base.TsdkConfSpeaker
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.net.respone.RecordStatusBean
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.actvity.ExtendedConfActivity
import com.ixvovo.confmodule.actvity.MeetingAddPeopleDataBindingActivity
import com.ixvovo.confmodule.adapter.ParticipantsAdapter
import com.ixvovo.confmodule.adapter.adapteritem.MemberItem
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.contract.ParticipantContract
import com.ixvovo.confmodule.module.metting.presenter.ParticipantPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingPartcipantsController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.net.ConfServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.util.constant.ConfConstant
import com.ixvovo.confmodule.view.dialog.ApplyChairManDialog
import com.ixvovo.confmodule.view.popupwindow.ConfControlMorePopWindow
import java.util.Collections
import kotlinx.android.synthetic.main.activity_participants.*
import kotlinx.coroutines.launch

class ParticipantsActivity : BaseConfActivity(), ParticipantContract.ParticipantView {
    /**
     * Read from the intent in onCreate before super.onCreate, so the layout choice is known before
     * initView runs; it also drives orientation, adapter mode and whether the synthetic
     * multi-picture row is added.
     */
    private var isAudio = false
    /**
     * Passed on to the add-attendee screen and to copyConfInfo.
     */
    private var confId = ""
    /**
     * Account id of the member currently sharing auxiliary content; it is seeded from the intent
     * and later replaced by updateAuxShareOwnerInd or cleared by setAuxState.
     */
    private var shareMemberAccountId = ""
    internal var mPresenter: ParticipantPresenter? = null
    /**
     * Unfiltered rows from the last refreshMemberList; filterSearchSite always filters from this
     * list, so clearing the search restores every row.
     */
    internal var allMemberItemList: MutableList<MemberItem> = mutableListOf()

    /**
     * When true, tapping a row's watch button sends a local broadcast instead of asking the
     * presenter to watch the member.
     */
    private val isSvc by lazy {
        intent.getBooleanExtra(IS_SVC, false)

    }

    /**
     * Starts empty; rows are only supplied through replaceData in filterSearchSite.
     */
    internal val participantsAdapter: ParticipantsAdapter by lazy {
        ParticipantsAdapter(arrayListOf())
    }
    private val confControlMorePopWindow: ConfControlMorePopWindow by lazy {
        ConfControlMorePopWindow(this)
    }
    private val applyChairManDialog: ApplyChairManDialog by lazy {
        ApplyChairManDialog(this)
    }
    /**
     * startActivity always puts both of these extras, the share id defaulting to an empty string.
     */
    override fun initData(bundle: Bundle?) {
        confId = intent.getStringExtra(Constants.MettingParams.CONF_ID)
        shareMemberAccountId = intent.getStringExtra(SHARE_AUX_MEMBER_ACCOUNT_ID)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_participants
    }

    /**
     * Window flags and requested orientation are set before super.onCreate runs: audio forces
     * portrait, video goes full screen with sensor landscape.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isAudio = intent.getBooleanExtra(IS_AUDIO, false)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        if (isAudio) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * The presenter is created and its broadcast registered first, because the listeners wired in
     * the following calls forward clicks to it.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        mPresenter = ParticipantPresenter(this, this)
        mPresenter!!.registerParticBroadcast()
        initMeetingPartcipantsController()
        initParticipantsAdapter()
        initConfControlMorePopWindow()
        meetingPartcipantsController.setChairControlRes(MeetingController.getInstance().isChairman)
        meetingPartcipantsController.setTipLayoutParams(isAudio)
        if (isAudio) {
            ImmersionBar.with(this).statusBarColor(R.color.background_color_393945)
                .fitsSystemWindows(false).init();
            ImmersionBar.setTitleBar(this, meetingPartcipantsController);
        }
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation
        // Both callers shown pass isClick false, so this call refreshes the record state and
        // chairman controls without opening the popup.
        queryConfRecordStatus(false){
            showMoreControlPopupWindow(meetingPartcipantsController)
        }
    }

    /**
     * Runs on lifecycleScope, so the request is cancelled with the activity. A non-zero code
     * leaves MeetingController untouched; a thrown exception is only logged. The callback runs
     * only when isClick is true and the meeting is not permanent.
     */
    internal fun queryConfRecordStatus(isClick: Boolean = false,showConfControlMorePopWindow:()->Unit) {
        lifecycleScope.launch {
            try {
                val bean: RecordStatusBean =
                    ConfServiceCoroutines.queryRecordStatus()
                if (bean.code != 0) {
                    LogUtil.i("queryRecordStatus,queryRecordStatus.code=${bean.code}")
                    return@launch
                }

                val supportRecord = bean.data.record
                MeetingController.getInstance().isSupportRecord = supportRecord
                // A recordStatus of 1 is treated as recording; any other value means not
                // recording.
                MeetingController.getInstance().isRecord = bean.data.recordStatus == 1
                LogUtil.i(
                    "queryConfRecordStatus,supportRecord:${supportRecord},isRecord"
                            + "${MeetingController.getInstance().isRecord}" + ",isClick:" + isClick
                )
                val canShowPopWindow =
                    !MeetingController.getInstance().isPermanentMeeting
                meetingPartcipantsController.setChairControlRes(
                    MeetingController.getInstance().isChairman
                )
                // Only a chairman sees which site is being recorded; the adapter marks the row
                // whose number equals recordSipNumber.
                if (MeetingController.getInstance().isChairman && MeetingController.getInstance().isRecord) {
                    participantsAdapter.recordSipNumber = (bean.data.recordSite)
                    participantsAdapter.notifyDataSetChanged()
                }
                if (canShowPopWindow && isClick) {
                    showConfControlMorePopWindow()
                }
            } catch (e: Exception) {
                LogUtil.i("queryConfRecordStatus,error:${e.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setStateBarMargin() {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        var navHeight = ImmersionBar.getNotchHeight(this)
        if (ImmersionBar.hasNotchScreen(this) && navHeight == 0) {
            navHeight = statusBarHeight
        }
        val layoutParams =
            llRoot.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = if (navHeight == 0) 0 else statusBarHeight
        layoutParams.topMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        llRoot.layoutParams = layoutParams
    }

    private fun initConfControlMorePopWindow() {
        confControlMorePopWindow.itemClickListener = controlMoreItemClickListener
    }

    /**
     * Add and extend open other screens with the current audio mode so they can match the layout;
     * copy delegates to the presenter with confId.
     */
    private val controlMoreItemClickListener =
        object : ConfControlMorePopWindow.onMoreItemClickListener {
            override fun itemClick(viewId: Int) {
                if (viewId == R.id.tvAddMember) {
                    MeetingAddPeopleDataBindingActivity.startActivity(
                        this@ParticipantsActivity,
                        "ADD_ATTENDEE_IN_CONF",
                        confId,
                        isAudio
                    )
                } else if (viewId == R.id.tvExtendMeeting) {
                    ExtendedConfActivity.startActivity(this@ParticipantsActivity, isAudio)
                } else if (viewId == R.id.tvCopyInfo) {
                    mPresenter?.copyConfInfo(confId)
                } else if (viewId == R.id.tvRecordMeeting) {
                    LogUtil.i(
                        "recordConf isRecord ${MeetingController.getInstance().isRecord}"
                    )
                }
            }
        }

    /**
     * The toast label is fixed before the request so the exception toast can reuse it. Only when
     * isSuccess is true is the adapter's recording site set or cleared.
     */
    private fun recordConf(isRecord: Boolean, siteSipNumber: String) {
        lifecycleScope.launch {
            val recordItemName = if (isRecord) {
                "开始录播"
            } else {
                "暂停录播"
            }
            try {
                val result = ConfServiceCoroutines.setRecordStatus(isRecord, siteSipNumber)
                val success =
                    if (result.isSuccess()) {
                        "成功"
                    } else {
                        "失败"
                    }
                ToastHelper.showShort(recordItemName + success)
                if (!result.isSuccess()) return@launch
                if (isRecord) {
                    participantsAdapter.recordSipNumber = siteSipNumber
                } else {
                    participantsAdapter.recordSipNumber = ""
                }
                participantsAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                LogUtil.i("recordConf,error:${e.message}")
                ToastHelper.showShort(recordItemName + "出现异常,error:${e.message}")
            }
        }
    }


    /**
     * Child-click events carry the row position, which adapterItemClick resolves back to a Member;
     * the initial rows come from the member list MeetingMgr already holds.
     */
    private fun initParticipantsAdapter() {
        participantsAdapter.setOnItemChildClickListener { _, view, position ->
            adapterItemClick(position, view)
        }
        participantsAdapter.isAudio = isAudio
        participantsAdapter.shareMemberAccountId = (shareMemberAccountId)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = participantsAdapter
        refreshMemberList(MeetingMgr.getInstance().currentConferenceMemberList)
    }

    /**
     * Row buttons are told apart by the view ids the adapter registers for child clicks. A null
     * view throws here.
     */
    private fun adapterItemClick(position: Int, view: View?) {
        val memberItem = participantsAdapter.getItem(position)
        val member = memberItem?.member
        val itemId = view!!.id
        // In SVC mode the watch request is routed through a local broadcast and the presenter path
        // below is skipped.
        if (itemId == R.id.llWatch) {
            LogUtil.i("isSvc:$isSvc")
            if (isSvc) {
                sendWatchMemberBroadcast(member)
                return
            }
            watchMember(member, position)
        } else if (itemId == R.id.llBroadcast) {
            broadcastMember(member)
        } else if (itemId == R.id.llCloseMic) {
            muteMember(member)
        } else if (itemId == R.id.llHangup) {
            // A true result means a confirmation dialog was shown and the action waits for the
            // user.
            val hangupReturn = hangupOrCallMember(member, position)
            if (hangupReturn) return
        } else if (itemId == R.id.llRemove) {
            deleteMember(member)
        } else if (itemId == R.id.llRecord) {
            recordMember(member!!)
        }
    }

    /**
     * Works as a toggle. If recordSipNumber is empty and member.number is 1001, isRecord is true
     * and recording starts for 1001; tapping the same row again finds them equal, so isRecord is
     * false and recording pauses.
     */
    private fun recordMember(member: Member) {
        if (!MeetingController.getInstance().isSupportRecord) {
            ToastHelper.showShort("当前会议不支持录播")
            return
        }
        val isRecord = participantsAdapter.recordSipNumber != member.number
        val sipNumber = member.number
        recordConf(isRecord, sipNumber)
    }

    /**
     * The presenter is only asked to delete after the user confirms; the member's display name is
     * formatted into the prompt.
     */
    private fun deleteMember(member: Member?) {
        val content =
            getString(
                R.string.Confirm_deletion,
                member?.displayName
            )
        showTipsTwoDialog(null, content, object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                mPresenter?.deleteMember(member)
            }
        })
    }

    /**
     * A member already in the conference needs confirmation and is hung up, with its expanded row
     * collapsed first; anyone else, including a null member, is called at once without a dialog.
     */
    private fun hangupOrCallMember(member: Member?, position: Int): Boolean {
        if (member != null && member.isJoinConf) {
            val content =
                getString(
                    R.string.Confirm_hang_up,
                    member.displayName
                )
            showTipsTwoDialog(null, content, object : TipsTwoDialog.onConfirmClickListener {
                override fun comfirmClick() {
                    participantsAdapter.collapseItemByPosition(position)
                    mPresenter?.hangupMember(member)
                }
            })
            return true
        } else {
            mPresenter?.callMember(member)
        }
        return false
    }

    /**
     * Toggles mute: a muted member is unmuted, and any other case, null included, asks the
     * presenter to mute.
     */
    private fun muteMember(member: Member?) {
        if (member != null && member.isMute) {
            mPresenter?.muteMember(false, member)
        } else {
            mPresenter?.muteMember(true, member)
        }
    }

    /**
     * A member broadcasting itself or in multi-picture broadcast has broadcasting cancelled,
     * otherwise it is broadcast. MeetingController.isBroadMember changes only when the presenter
     * returns true, so a failed call or a null presenter leaves it as it was.
     */
    private fun broadcastMember(member: Member?) {
        if (member != null && member.isBroadcastSelf || member != null && member.isBroadMulty) {
            if (mPresenter?.broadcastAttendee(
                    false,
                    member
                ) == true
            ) MeetingController.getInstance().isBroadMember = (false)
        } else {
            if (mPresenter?.broadcastAttendee(true, member) == true) {
                MeetingController.getInstance()
                    .isBroadMember = (true)
            }
        }
    }

    private fun watchMember(member: Member?, position: Int) {
        mPresenter?.watchMember(false, member)
    }

    /**
     * Two conditions block the watch request with a toast: a member is being broadcast, or this is
     * a large SVC conference and the local user is not chairman. Otherwise the member is handed to
     * the LocalBroadcast receivers under the sponsor_meeting_watch_member action.
     */
    private fun sendWatchMemberBroadcast(member: Member?) {
        if (MeetingController.getInstance().isBroadMember) {
            val hintContent = getString(R.string.cloudLink_meeting_isBroading)
            ToastHelper.showShort(hintContent)
            return
        }
        if (MeetingController.getInstance().isSvcBigConf &&
            !MeetingController.getInstance().isChairman) {
            val hintContent = getString(R.string.cloudLink_svc_big_conf_hint)
            ToastHelper.showShort(hintContent)
         return
        }
        LocalBroadcast.getInstance().sendBroadcast("sponsor_meeting_watch_member", member)
    }

    /**
     * Title bar callbacks: back closes the screen, more opens the control popup, the mute and
     * unmute buttons apply to the whole conference, and the chairman button requests or releases
     * the role.
     */
    private fun initMeetingPartcipantsController() {
        meetingPartcipantsController.partcipantsClickListener = object :
            IMeetingPartcipantsController.OnPartcipantsClickListener {
            override fun onBackClick() {
                this@ParticipantsActivity.finish()
            }

            override fun onMoreClick(v: View?) {
                showMoreControlPopupWindow(v)
            }

            override fun onMuteConfClick() {
                mPresenter?.muteConf(true)
            }

            override fun onUnMuteConfClick() {
                mPresenter?.muteConf(false)
            }

            override fun onChairManClick() {
                requestOrReleaseChairMan()
            }
        }
    }

    /**
     * The local chairman is offered release. When someone else holds the role, the hint names them
     * if the adapter knows the chair member, else a generic text is shown. With no chairman, the
     * role is requested with an empty password.
     */
    private fun requestOrReleaseChairMan() {
        LogUtil.i("335" + "isChairman:${MeetingController.getInstance().isChairman},isHasChairman:${MeetingController.getInstance().isHasChairman}")
        if (MeetingController.getInstance().isChairman) {
            showReleaseChairManDialog()
        } else if (MeetingController.getInstance().isHasChairman) {
            if (participantsAdapter.chairMember == null) {
                showTipsOneDialog(getString(R.string.chairman_already_exist2))
            } else {
                showTipsOneDialog(
                    getString(
                        R.string.chairman_already_exist,
                        participantsAdapter!!.chairMember?.displayName
                    )
                )
            }
        } else if (MeetingController.getInstance().isChairman) {
            showReleaseChairManDialog()
        } else {
            mPresenter?.requestChairman("")
        }
    }

    /**
     * Audio mode lets the popup place itself against the view. In landscape the x offset is the
     * title bar width less the status bar height, taken only at ROTATION_90, and the navigation
     * bar height; e.g. width 2340, status 80 and navigation 120 give x 2140, and y is the anchor's
     * height, so view must not be null here.
     */
    internal fun showMoreControlPopupWindow(view: View?) {
        if (isAudio) {
            confControlMorePopWindow.showPopupWindow(view)
        } else {
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            val statusHeight: Int
            val rotation = windowManager.defaultDisplay.rotation
            statusHeight = if (rotation == Surface.ROTATION_90) {
                ImmersionBar.getStatusBarHeight(this)
            } else {
                0
            }

            val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
            val measuredWidth = confControlMorePopWindow.width
            val x =
                meetingPartcipantsController.width - statusHeight - navigationBarHeight
            LogUtil.i(
                "x:" + x + ",meetingPartcipantsController.width:" +
                        meetingPartcipantsController.width + ",statusHeight:" + statusHeight +
                        ",navigationBarHeight:" + navigationBarHeight +
                        ",confControlMorePopWindow.width:" + confControlMorePopWindow.width
            )

            confControlMorePopWindow.showPopupWindow(x, view!!.height)
        }
    }

    /**
     * The local mute state is saved before the request so that handleChairmanResult can mute self
     * again after the role is granted.
     */
    internal fun showRequestChairManDialog() {
        if (MeetingController.getInstance().isChairman) {
            showReleaseChairManDialog()
            return
        }
        applyChairManDialog.confirmChairPwdListener = object :
            ApplyChairManDialog.onConfirmChairPwdListener {
            override fun confirmChairPwd(chairManPwd: String?) {
                if (MeetingMgr.getInstance().self != null) {
                    MeetingController.getInstance().requestChairManMicStatus =
                        MeetingMgr.getInstance().self.isMute
                }
                mPresenter?.requestChairman(chairManPwd)
            }
        }
        applyChairManDialog.show()
    }

    private fun showReleaseChairManDialog() {
        val title = getString(R.string.release_chairman)
        val content = getString(R.string.release_chairman_confirm)
        showTipsTwoDialog(title, content, object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                mPresenter?.releaseChairman()
            }
        })
    }

    override fun setListeners() {
        // Filtering runs on every text change; the before and after hooks are not needed.
        etSearchContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                filterSearchSite()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Matching is a case-sensitive substring test on displayName over top-level rows, so searching
     * Li keeps Lisa but not lily. An empty or whitespace-only query restores the whole list, and
     * no match shows an empty list.
     */
    private fun filterSearchSite() {
        val searchStr = etSearchContent.text.toString().trim()
        if (searchStr.isEmpty()) {
            participantsAdapter.replaceData(allMemberItemList)
            return
        }
        val filterList = allMemberItemList.filter { memberItem ->
            val memberItemName: CharSequence = memberItem.member.displayName
            if (memberItemName.contains(searchStr)) {
                return@filter true
            }
            return@filter false
        }
        if (filterList!!.isNotEmpty()) {
            participantsAdapter.replaceData(filterList.toMutableList())
        } else {
            participantsAdapter.replaceData(ArrayList())
        }
    }

    companion object {
        val IS_SVC = "IS_SVC"
        val IS_AUDIO = "IS_AUDIO"
        val SHARE_AUX_MEMBER_ACCOUNT_ID = "SHARE_AUX_MEMBER_ACCOUNT_ID"
        /**
         * IS_SHOW_PARTICIPANTS is set before the activity starts; onDestroy resets it.
         */
        fun startActivity(
            context: Context,
            confId: String,
            isAudio: Boolean,
            isSvc: Boolean,
            shareMemberAccountId: String = ""
        ) {
            val intent = Intent(context, ParticipantsActivity::class.java)
            intent.putExtra(Constants.MettingParams.CONF_ID, confId)
            intent.putExtra(IS_AUDIO, isAudio)
            intent.putExtra(IS_SVC, isSvc)
            intent.putExtra(SHARE_AUX_MEMBER_ACCOUNT_ID, shareMemberAccountId)
            Constants.IS_SHOW_PARTICIPANTS = true
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        // The flag set by startActivity is cleared when this screen goes away.
        Constants.IS_SHOW_PARTICIPANTS = false
        super.onDestroy()
    }

    override fun showNetworkError() {}
    override fun postponeConf() {

    }
    override fun watchText(allText: String?) {}
    override fun updateMuteButton(mute: Boolean) {

    }
    override fun updateUpgradeConfBtn(type: Boolean) {}

    override fun updateTsDkMobileAudioRoute(audioRoute: TsdkMobileAuidoRoute?) {

    }

    override fun updateAddAttendeeButton(role: Boolean) {

    }

    override fun setTipContent(tipContent: String) {

    }

    override fun updateConfTypeIcon(confBaseInfo: ConfBaseInfo?) {

    }

    override fun updateParView(handUpSuccess: Boolean) {}
    override fun showStreamDialog(isAudio: Boolean) {}

    /**
     * All branches run on the UI thread. On success the chairman flags are set and the record
     * status is queried again so the recording site can be shown. On request failure the stored
     * meeting_chairman value is cleared and the result code picks the reaction. On release success
     * the stored value, both flags and the recording highlight are cleared.
     */
    override fun handleChairmanResult(
        type: Constants.ParticipantEvent?,
        name: String?,
        result: Int
    ) {
        runOnUiThread(Runnable {
            LogUtil.i("489" + "isChairman:${MeetingController.getInstance().isChairman},isHasChairman:${MeetingController.getInstance().isHasChairman}")
            if (type == Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS) {
                if (MeetingController.getInstance().requestChairManMicStatus) {
                    mPresenter?.muteMember(
                        true,
                        MeetingMgr.getInstance().self
                    )
                }
                MeetingController.getInstance().isChairman = (true)
                MeetingController.getInstance().isHasChairman = (true)
                meetingPartcipantsController.setChairControlRes(true)
                queryConfRecordStatus(false){
                    showMoreControlPopupWindow(meetingPartcipantsController)
                }
            } else if (type == Constants.ParticipantEvent.REQUEST_CHAIRMAN_FAILED) {
                var text = ""
                MeetingController.getInstance().isChairman = (false)
                EncryptedSPTool.putString(
                    "meeting_chairman", ""
                )
                // Failure codes from the conference SDK decide which hint is shown
                if (result == 0x4000099) {
                    // For this code no toast is shown; the password dialog is opened again
                    // instead.
                    text = ""
                    showRequestChairManDialog()
                } else if (result == 0x400009E) {
                    text = getString(R.string.chairman_already_exist2)
                } else if (result == 0x400009F) {
                    text = getString(R.string.chairman_pwd_err)
                } else {
                    text = getString(R.string.other_failreason)
                }

                if (!TextUtils.isEmpty(text)) {
                    showCustomToast(text)
                    setTipContent(text)
                }
            } else if (type == Constants.ParticipantEvent.RELEASE_CHAIRMAN_SUCCESS) {
                EncryptedSPTool.putString(
                    "meeting_chairman", ""
                )
                val releaseSuccess = getString(R.string.release_chairman_seccess)
                showCustomToast(releaseSuccess)
                setTipContent(releaseSuccess)
                MeetingController.getInstance().isChairman = (false)
                MeetingController.getInstance().isHasChairman = (false)
                participantsAdapter.recordSipNumber = ""
                meetingPartcipantsController.setChairControlRes(false)
            } else if (type == Constants.ParticipantEvent.RELEASE_CHAIRMAN_FAILED) {
                val tipContent = getString(R.string.release_chairman_fail)
                showCustomToast(tipContent)
                setTipContent(tipContent)
            }
        })
    }

    override fun confEnd() {
        runOnUiThread {
            finish()
        }
    }


    override fun auxFailed(errorCode: Int) {}
    /**
     * Only an explicit false clears the sharer highlight; null and true leave it unchanged.
     */
    override fun setAuxState(obj: Boolean?) {
        if (obj == false) {
            setShareMemberAccountId("")
        }
    }

    /**
     * Clears the speaker highlight list and records in isNoSpeaker whether SIP speakers are used;
     * the speakerName array is not read.
     */
    override fun updateSpeaker(speakerName: Array<String>?, useSipSpeaker: Boolean) {
        runOnUiThread {
            if (participantsAdapter == null) return@runOnUiThread
            participantsAdapter.isNoSpeaker = (useSipSpeaker)
            participantsAdapter.speakerMemberNumbers = mutableListOf()
            participantsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only speakers whose isSpeaking equals 1 are highlighted, by account id; a null list clears
     * every highlight.
     */
    override fun notifySpeakerList(speakers: MutableList<TsdkConfSpeaker>?, speakerNum: Int) {
        runOnUiThread {
            participantsAdapter.isNoSpeaker = (false)
            val speakerAccountIds = mutableListOf<String>()
            speakers?.forEachIndexed { index, tsdkConfSpeaker ->
                if (tsdkConfSpeaker.isSpeaking == 1) {
                    speakerAccountIds.add(tsdkConfSpeaker.baseInfo.accountId)
                }
            }
            participantsAdapter.speakerMemberNumbers = speakerAccountIds
            participantsAdapter.notifyDataSetChanged()
        }
    }

    override fun showCustomToast(resID: Int) {
        runOnUiThread {
            ToastHelper.showShort(resID)
        }
    }

    override fun showCustomToast(str: String) {
        runOnUiThread {
            ToastHelper.showShort(str)
        }
    }

    /**
     * Only redraws the current rows; isWatch is only logged.
     */
    override fun refreshMemberList(isWatch: Boolean) {
        LogUtil.i("refreshMemberList:" + isWatch)
        runOnUiThread(Runnable { participantsAdapter.notifyDataSetChanged() })
    }

    /**
     * The work is locked on the activity while rows are built. The incoming list is copied before
     * sorting, so the caller's list keeps its order. A null or empty list changes nothing, leaving
     * the current rows on screen.
     */
    override fun refreshMemberList(newList: MutableList<Member>?) {
        synchronized(this) {
            val memberList: List<Member>? = newList?.toList()

            if (memberList != null && !memberList.isEmpty()) {
                sortMemberList(memberList)
                val memberItemList: MutableList<MemberItem> = mutableListOf()
                var isSelfChairMan = false
                for (i in 0 until memberList.size) {
                    if (i >= memberList.size) {
                        LogUtil.i("refreshMemberList i=" + i + ",size:" + memberList.size)
                        continue
                    }
                    val mem = memberList[i]
                    // Each member becomes a type 1 parent row with a cloned type 2 child, which is
                    // the expandable part of the row.
                    mem.itemType = 1
                    val memberItem = MemberItem(mem)
                    val childMember = mem.clone()
                    childMember.itemType = 2
                    memberItem.addSubItem(MemberItem(childMember))
                    memberItemList.add(memberItem)
                    // Watch state in MeetingController is only set here, never cleared, so a
                    // member seen watching stays recorded until other code resets it.
                    if (mem.isWatch) {
                        MeetingController.getInstance().isWatchMember = true
                        MeetingController.getInstance()
                            .watchingMemberAccountId = mem.accountId
                        MeetingController.getInstance()
                            .watchingMember = mem
                    }
                    if (mem.isSelf) {
                        isSelfChairMan = mem.isChairMan
                    }
                }
                // The local chairman role is taken from the member list itself, overriding any
                // earlier value.
                MeetingController.getInstance().isChairman = isSelfChairMan
                if (!isAudio) {
                    // The synthetic multi-picture row is always first in video mode; its display
                    // name also earns the top score in sortMemberList.
                    memberItemList.add(0, getMultyMemberItem())
                }
                runOnUiThread {
                    meetingPartcipantsController.setChairControlRes(isSelfChairMan)
                    // A chairman sees every member, including those not yet joined; others see
                    // only joined members.
                    allMemberItemList =if (isSelfChairMan) {
                        memberItemList
                    } else {
                        memberItemList.filter {
                            it.member.isJoinConf
                        }.toMutableList()
                    }
                    replaceMemberList(allMemberItemList)
                    participantsAdapter.expandLastExpandPosition()
                    setMemberOnlineNumber()
                }
            }
        }
    }

    /**
     * Sorts in place in descending score: multi-picture name 1000, chairman 99, joined 10, self
     * 10, unmuted 1. A joined, muted chairman scores 109 and is listed above a joined, unmuted
     * self at 21.
     */
    private fun sortMemberList(memberList: List<Member>) {
        // Members with the higher score are placed first
        Collections.sort(memberList, object : Comparator<Member> {
            override fun compare(o1: Member, o2: Member): Int {
                var o1Score = if (o1.isJoinConf) 10 else 0
                var o2Score = if (o2.isJoinConf) 10 else 0
                o1Score += if (o1.isMute) 0 else 1
                o2Score += if (o2.isMute) 0 else 1
                if (o1.isSelf) {
                    o1Score += 10
                }
                if (o2.isSelf) {
                    o2Score += 10
                }
                if (getString(R.string.conference_ctrl_multy) == o1.displayName) {
                    o1Score += 1000
                }
                if (getString(R.string.conference_ctrl_multy) == o2.displayName) {
                    o2Score += 1000
                }
                if (o1.isChairMan) {
                    o1Score += 99
                }
                if (o2.isChairMan) {
                    o2Score += 99
                }
                return o2Score.compareTo(o1Score)
            }
        })
    }

    /**
     * Reapplies the current search text to allMemberItemList, so a refresh keeps the active
     * filter; the argument is not read.
     */
    internal fun replaceMemberList(memberItemList: MutableList<MemberItem>?) {
        filterSearchSite()
    }

    /**
     * Counts parent rows only and leaves out the multi-picture row; with five members of whom
     * three joined, the title reads the conf_list text followed by (3/5).
     */
    internal fun setMemberOnlineNumber() {
        val joinConfNo = allMemberItemList.count {
            it.member.isJoinConf && it.itemType == 1 && !it.member.isMulty
        }
        val allConfNo = allMemberItemList.count {
            it.itemType == 1 && !it.member.isMulty
        }

        val tipContentStr =
            getString(R.string.conf_list) + "(" + joinConfNo + "/" + allConfNo + ")"
        meetingPartcipantsController.setTipContent(tipContentStr)
    }

    override fun leaveConfSuccess() {

    }

    override fun updateView(what: Int, isShow: Boolean, obj: Any?) {

    }

    /**
     * A null baseInfo is ignored; otherwise the sharer's account id is highlighted in the adapter.
     */
    override fun updateAuxShareOwnerInd(baseInfo: TsdkAttendeeBaseInfo?) {
        baseInfo?.let {
            setShareMemberAccountId(it.accountId)
        }
    }

    private fun setShareMemberAccountId(memberAccountId: String){
        runOnUiThread {
            participantsAdapter.shareMemberAccountId = (memberAccountId)
            participantsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the multi-picture row: it has an empty account id and number, an in-conference
     * status, and the same parent and cloned child structure as member rows.
     */
    @Throws(CloneNotSupportedException::class)
    fun getMultyMemberItem(): MemberItem {
        val multyName = getString(R.string.conference_ctrl_multy)
        val multyMember = Member()
        multyMember.displayName = multyName
        multyMember.accountId = ""
        multyMember.number = ""
        multyMember.status = ConfConstant.ParticipantStatus.IN_CONF
        multyMember.itemType = 1
        val multyMemberItem = MemberItem(multyMember)
        val childMember = multyMember.clone()
        childMember.itemType = 2
        multyMemberItem.addSubItem(MemberItem(childMember))
        return multyMemberItem
    }

    override fun toBack() {
        LogUtil.i("BaseActivity", "toBack")
        runOnUiThread { finish() }
    }

    override fun endConf() {
        LogUtil.i("BaseActivity", "endConf")
        runOnUiThread { finish() }
    }

    override fun doBusiness() {
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * Back, confEnd, toBack and endConf all close through here, so the keyboard is hidden and the
     * presenter detached on each of those paths.
     */
    override fun finish() {
        KeyboardUtils.hideSoftInput(this)
        mPresenter!!.detachView()
        super.finish()
    }

    override fun toBackStartService() {
    }

    override fun onError(text: String) {

    }
}
