/*
 * Shows one page of a meeting's SVC video gallery: the local user's tile plus up to three remote
 * members, or one remote member in a two-tile layout. getData reads the arguments that getInstance
 * packed, initView picks the layout, and lazyLoad works out this page's members, hands the tile
 * containers to SVCVideoFragmentPresenter and asks MeetingMgr to watch the matching label ids.
 * While the page is visible, receiver turns local broadcasts into messages for UIHandler.
 * UIHandler then refreshes names, attaches the local view and outlines the current speaker on the
 * main thread. Gestures on the remote tiles send a broadcast asking to watch the member shown in
 * that tile.
 */
package com.ixtanex.cloundlink.module.meeting.ui.sponsormeeting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.huawei.ecterminalsdk.base.TsdkWatchSvcAttendees
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.ixtanex.cloundlink.view.VideoLayout
import com.ixtanex.cloundlink.view.VideoTwoLayout
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo
import com.ixvovo.confmodule.manager.login.LoginManger
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingBottomChanged
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.LazyloadFragment
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SVCVideoFragmentContract
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SVCVideoFragmentPresenter
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.SvcWatchStatus
import com.ixvovo.confmodule.util.constant.ConfConstant
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Acts as the presenter's view, but every loading and error callback is a no-op. It also gets
 * bottom-bar visibility changes from MeetingController so it can move the name labels.
 */
class SvcVideoFragment : LazyloadFragment(), SVCVideoFragmentContract.SVCVideoFragmentView,
    IMeetingBottomChanged {

    companion object {
        /**
         * Tile counts include the local user's tile, so watchSvcAttendees requests windowAmount -
         * 1 remote streams: 3 in the four-tile layout and 1 in the two-tile layout.
         */
        const val WINDOW_FOUR_COUNT = 4
        const val WINDOW_TWO_COUNT = 2
        const val EXTRA_MEMBER_LIST = "member_list"
        const val EXTRA_CALL_INFO = "call_info"
        const val EXTRA_PAGE = "page"
        /**
         * The `what` codes of UIHandler messages, one for each broadcast name that receiver
         * handles.
         */
        const val SVC_REFRESH = 110
        const val ADD_LOCAL_VIEW = 111
        const val WHO_SAY = 119
        private const val TAG = "SVCVideoFragment"
        /**
         * Builds a page with its data in the arguments Bundle, so getData can read it back later
         * through the fragment's arguments.
         */
        fun getInstance(
            mMemberList: List<Member>,
            page: Int,
            myJoinTSDKCallInfo: MyTsdkCallInfo
        ): SvcVideoFragment {
            val fragment = SvcVideoFragment()
            val bundle = Bundle()
            // The list must be Serializable at runtime, or this cast throws ClassCastException.
            bundle.putSerializable(EXTRA_MEMBER_LIST, mMemberList as Serializable)
            bundle.putInt(EXTRA_PAGE, page)
            bundle.putSerializable(EXTRA_CALL_INFO, myJoinTSDKCallInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Used as 1-based: page 1 covers filtered members 0..2 in setWatchMembers, page 2 covers 3..5,
     * and so on.
     */
    private var page: Int = 0
    private var mMemberList: List<Member>? = null
    private var mPresenter: SVCVideoFragmentPresenter? = null
    private var myJoinTSDkCallInfo: MyTsdkCallInfo? = null
    /**
     * Stays at four until initView or setWindowAmount runs the layout rule; UIHandler and
     * fillContainer branch on this value.
     */
    private var windowAmount: Int = WINDOW_FOUR_COUNT
    /**
     * This page's remote members, in tile order: index 0, 1 and 2 go to tiles b, c and d, or index
     * 0 goes to tile f in the two-tile layout.
     */
    private var watchMembers: List<Member> = emptyList()
    /**
     * Lifts the lower name labels (c, d, f) by 66 dp while the bottom bar is visible so the bar
     * does not cover them, and drops them back to 0 otherwise.
     */
    override fun bottomChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            setViewMarginBottom(requireView().findViewById(R.id.tv_name_c), 66)
            setViewMarginBottom(requireView().findViewById(R.id.tv_name_d), 66)
            setViewMarginBottom(requireView().findViewById(R.id.tv_name_f), 66)
        } else {
            setViewMarginBottom(requireView().findViewById(R.id.tv_name_c), 0)
            setViewMarginBottom(requireView().findViewById(R.id.tv_name_d), 0)
            setViewMarginBottom(requireView().findViewById(R.id.tv_name_f), 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered for each created view and unregistered in onDestroyView, so the callback only
        // fires while a view exists for requireView.
        MeetingController.getInstance().registerBottomChanged(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only replaces the list; the change shows on the next initView or lazyLoad, which read
     * mMemberList.
     */
    fun setMembers(members: List<Member>?) {
        mMemberList = members
    }

    /**
     * The same array is passed to register and unregister, so both always cover the same three
     * names.
     */
    private val broadcastNames = arrayOf(
        "com.huawei.opensdk.conf.refreshsvcview",
        "com.huawei.opensdk.call.addlocalview",
        "com.huawei.opensdk.conf.speakerlistind"
    )

    private val receiver = object : LocalBroadcastReceiver {
        override fun onReceive(broadcastName: String?, value: Any?) {
            // uiHandler is created in initView, so broadcasts that arrive before then are dropped.
            if (uiHandler == null) return
            when (broadcastName) {
                "com.huawei.opensdk.conf.refreshsvcview" -> {
                    //画廊选看
                    LogUtil.d(TAG, "SVConReceive: broadcastName = REFRESH_SVC_VIEW")
                    // Posting a message instead of touching views here moves the work onto the
                    // main looper, whatever thread sent the broadcast.
                    val msg: Message = uiHandler!!.obtainMessage()
                    msg.what = SVC_REFRESH
                    uiHandler!!.sendMessage(msg)
                }
                "com.huawei.opensdk.call.addlocalview" -> {
                    LogUtil.d(TAG, "SVConReceive: broadcastName = ADD_LOCAL_VIEW")
                    //加入本地数据流
                    val msg: Message = uiHandler!!.obtainMessage()
                    msg.what = ADD_LOCAL_VIEW
                    uiHandler!!.sendMessage(msg)
                }
                "com.huawei.opensdk.conf.speakerlistind" -> {
                    LogUtil.d(TAG, "onReceive: SPEAKER_LIST_IND")
                    //谁在说话
                    val msg: Message = uiHandler!!.obtainMessage()
                    msg.what = WHO_SAY
                    uiHandler!!.sendMessage(msg)
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_svc_video
    }

    /**
     * Runs UI updates for broadcasts on the main thread. The WeakReference lets the fragment be
     * garbage-collected while messages are still queued.
     */
    class UIHandler(fragment: SvcVideoFragment) :
        Handler(Looper.getMainLooper()) {
        private val reference: WeakReference<SvcVideoFragment>?

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (reference == null) return
            // Messages that arrive after the fragment has been collected, or while it has no view,
            // are dropped, because every branch calls requireView.
            val fragment = reference.get()?.takeIf { it.view != null } ?: return
            // The member list comes from MeetingMgr's watchMember, not from the fragment's own
            // watchMembers.
            val svcTSDKAttendees = MeetingMgr.getInstance().watchMember
            when (msg.what) {
                ADD_LOCAL_VIEW -> {
                    addLocalView(msg, fragment)
                }
                SVC_REFRESH -> {
                    // The returned flag only ends handleMessage early, and nothing follows the
                    // when block anyway.
                    if (svcRefresh(fragment, svcTSDKAttendees)) return
                }

                WHO_SAY -> {
                    if (whoSay(fragment, svcTSDKAttendees)) return
                }
            }
        }

        /**
         * Outlines the speaking tile: first every tile of the current layout gets a black frame,
         * then the tile that matches MeetingMgr's speakMember gets a blue one.
         */
        private fun whoSay(
            fragment: SvcVideoFragment,
            svcTSDKAttendees: MutableList<Member>
        ): Boolean {
            // Four-tile layout: tile a is the local user, and tiles b, c and d are watch members
            // 0, 1 and 2.
            if (fragment.windowAmount == WINDOW_FOUR_COUNT) {
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_a)
                    ?.setBackgroundResource(R.drawable.frame_black)
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_b)
                    ?.setBackgroundResource(R.drawable.frame_black)
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_c)
                    ?.setBackgroundResource(R.drawable.frame_black)
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_d)
                    ?.setBackgroundResource(R.drawable.frame_black)
                LogUtil.i("displayNameEquals ${displayMemberEquals()}")
                // Tile a can turn blue and a remote tile can still be checked afterwards. The
                // remote checks stop at the first match, e.g. a speaker matching member 1 turns
                // only rl_c blue.
                if (displayMemberEquals()) {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_a)
                        ?.setBackgroundResource(R.drawable.frame_blue)
                }
                if (speakMemberEquals(svcTSDKAttendees, 0)) {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_b)
                        ?.setBackgroundResource(R.drawable.frame_blue)
                    return true
                }
                if (speakMemberEquals(svcTSDKAttendees, 1)) {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_c)
                        ?.setBackgroundResource(R.drawable.frame_blue)
                    return true
                }
                if (speakMemberEquals(svcTSDKAttendees, 2)) {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_d)
                        ?.setBackgroundResource(R.drawable.frame_blue)
                }
            } else if (fragment.windowAmount == WINDOW_TWO_COUNT) {
                // Two-tile layout: tile e is the local user and tile f is watch member 0. A match
                // on the local user returns before tile f is checked.
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_e)
                    ?.setBackgroundResource(R.drawable.frame_black)
                fragment.requireView().findViewById<RelativeLayout>(R.id.rl_f)
                    ?.setBackgroundResource(R.drawable.frame_black)
                val displayNameEquals = displayMemberEquals()
                LogUtil.i("displayNameEquals $displayNameEquals")
                if (displayNameEquals) {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_e)
                        ?.setBackgroundResource(R.drawable.frame_blue)
                    return true
                }
                val numberEquals = speakMemberEquals(svcTSDKAttendees, 0)
                LogUtil.i("numberEquals $numberEquals")
                if (numberEquals) {
                    fragment.requireView().findViewById<RelativeLayout>(R.id.rl_f)
                        ?.setBackgroundResource(R.drawable.frame_blue)
                }
            }
            return false
        }

        /**
         * Gives the presenter only the local-user tile (a or e) plus the hidden view, and only for
         * SVC calls.
         */
        private fun addLocalView(msg: Message, fragment: SvcVideoFragment) {
            LogUtil.d(
                "handleMessage: ADD_LOCAL_VIEW" +
                        msg.toString()
            )
            // myJoinTSDkCallInfo and its isSVC flag must be non-null here, or the !! operators
            // throw. Both come from the call info that getData reads.
            if (fragment.myJoinTSDkCallInfo!!.isSVC!!) {
                if (fragment.windowAmount == WINDOW_FOUR_COUNT) {
                    fragment.mPresenter?.setVideoContainer(
                        fragment.getFloatWindow(),
                        fragment.requireView().findViewById(R.id.conf_remote_video_a),
                        fragment.requireView().findViewById(R.id.hide_video_view)
                    )
                } else {
                    fragment.mPresenter?.setVideoContainer(
                        fragment.getFloatWindow(),
                        fragment.requireView().findViewById(R.id.conf_remote_video_e),
                        fragment.requireView().findViewById(R.id.hide_video_view)
                    )
                }
            }
        }

        /**
         * Shows the layout that matches windowAmount and fills its name labels from the given
         * member list. Nothing changes when MeetingMgr has no self attendee.
         */
        private fun svcRefresh(fragment: SvcVideoFragment, svcTSDKAttendees: MutableList<Member>): Boolean {
            val selfIsNull = MeetingMgr.getInstance().selfAttendee == null
            LogUtil.i(
                "handleMessage:  SVC_REFRESH selfIsNull=" + selfIsNull + ", page == " + fragment.page
                        + ",windowAmount=" + fragment.windowAmount + ",svcTSDKAttendees:" + svcTSDKAttendees.toString()
            )
            // Returning before the layout code keeps the later selfAttendee.getDisplayName() calls
            // from running with no attendee.
            if (selfIsNull) {
                return true
            }
            if (fragment.windowAmount == WINDOW_FOUR_COUNT) {
                if (fragment.requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility == View.VISIBLE) {
                    fragment.requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility =
                        View.GONE
                }
                if (fragment.requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility == View.GONE) {
                    fragment.requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility =
                        View.VISIBLE
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_name_a)?.setText(
                    MeetingMgr.getInstance().selfAttendee.getDisplayName()
                )
                // With exactly two members, tile d has no one to show: e.g. [X, Y] puts X in b and
                // Y in c, while d is hidden and its name cleared.
                if (svcTSDKAttendees.size == 2) {
                    if (fragment.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_d)?.visibility == View.VISIBLE) {
                        fragment.setRemoteVideoDVisibility(false)
                    }
                    fragment.requireView().findViewById<TextView>(R.id.tv_name_d)?.setText("")
                }
                // Only indices 0 to 2 have tiles; any further members are ignored here.
                for (i in svcTSDKAttendees.indices) {
                    when (i) {
                        0 -> fragment.requireView().findViewById<TextView>(R.id.tv_name_b)
                            ?.setText(svcTSDKAttendees[i].displayName)
                        1 -> fragment.requireView().findViewById<TextView>(R.id.tv_name_c)
                            ?.setText(svcTSDKAttendees[i].displayName)
                        2 -> {
                            if (fragment.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_d)?.visibility == View.GONE) {
                                fragment.setRemoteVideoDVisibility(true)
                            }
                            fragment.requireView().findViewById<TextView>(R.id.tv_name_d)
                                ?.setText(svcTSDKAttendees[i].displayName)
                        }
                    }
                }
            } else {
                if (fragment.requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility == View.GONE) {
                    fragment.requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility =
                        View.VISIBLE
                }
                if (fragment.requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility == View.VISIBLE) {
                    fragment.requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility =
                        View.GONE
                }
                fragment.requireView().findViewById<TextView>(R.id.tv_name_e)?.setText(
                    MeetingMgr.getInstance().selfAttendee.getDisplayName()
                )
                // The self name is already set, so an empty list only leaves tile f's name
                // unchanged.
                if (svcTSDKAttendees.isEmpty()) return false
                fragment.requireView().findViewById<TextView>(R.id.tv_name_f)
                    ?.setText(svcTSDKAttendees[0].displayName)
            }
            return false
        }

        /**
         * True when the speaker's number equals the number of the member at memberSize. For
         * example, a list of 2 with memberSize 2 fails the size check and returns false.
         */
        private fun speakMemberEquals(
            svcTSDKAttendees: MutableList<Member>,
            memberSize: Int
        ): Boolean {
            if (svcTSDKAttendees.size <= memberSize) {
                LogUtil.i("svcTSDKAttendees.size:${svcTSDKAttendees.size},memberSize:$memberSize")
                return false
            }
            if (MeetingMgr.getInstance().speakMember == null) {
                LogUtil.i("speakMember is null")
                return false
            }
            val speakMember = MeetingMgr.getInstance().speakMember
            return speakMember.number == svcTSDKAttendees[memberSize].number
        }

        /**
         * 发言人的显示名与自己相同
         */
        private fun displayMemberEquals(): Boolean {
            // Matches on display name, not on number, so any other attendee with the same name
            // also counts as the local user speaking.
            if (MeetingMgr.getInstance().speakMember == null) {
                LogUtil.i("speakMember is null")
                return false
            }
            if (MeetingMgr.getInstance().selfAttendee == null) {
                LogUtil.i("selfAttendee is null")
                return false
            }
            return MeetingMgr.getInstance().speakMember.displayName == MeetingMgr.getInstance().selfAttendee.displayName
        }

        init {
            // The handler holds only a weak reference, so a queued message does not keep the
            // fragment in memory.
            reference = WeakReference(fragment)
        }
    }

    /**
     * Mirrors the last value given to setUserVisibleHint.
     */
    private var isAvailable = false

    override fun isAvailable(): Boolean {
        return isAvailable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.e(TAG, "onViewCreated:  page == $page")
        // When the base class's isLoad flag is already set, a recreated view gets its containers
        // re-attached with the current layout without running lazyLoad again.
        if (isLoad) {
            fillContainer(windowAmount)
        }
    }

    private var uiHandler: UIHandler? = null
    override fun onDestroyView() {
        super.onDestroyView()
        MeetingController.getInstance().unRegisterBottomChanged(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        android.util.Log.e(TAG, "onDestroy: page == $page")
        // The receiver is also unregistered when the page becomes hidden; this covers a page that
        // is destroyed while still visible.
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)
    }

    /**
     * Creates the presenter and handler before the member check, so receiver works even when no
     * member list is set.
     */
    override fun initView() {
        mPresenter = SVCVideoFragmentPresenter()
        uiHandler = UIHandler(this)
        if (mMemberList == null) return
        // Two tiles when there are only two members, or when this is the last page and it holds
        // exactly one remote member. For example, 5 members give 4 others: 4 % 3 = 1 and 4 / 3 + 1
        // = 2, so page 2 uses two tiles.
        if (mMemberList?.size == 2 || (mMemberList!!.size - 1) % 3 == 1 && (mMemberList!!.size - 1) / 3 + 1 == page) {
            if (requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility == View.GONE) {
                requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility =
                    View.VISIBLE
            }
            if (requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility == View.VISIBLE) {
                requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility =
                    View.GONE
            }
            windowAmount = WINDOW_TWO_COUNT
        } else {
            if (requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility == View.VISIBLE) {
                requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility =
                    View.GONE
            }
            if (requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility == View.GONE) {
                requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility =
                    View.VISIBLE
            }
            windowAmount = WINDOW_FOUR_COUNT
        }
    }

    override fun getData() {
        // Throws unless the fragment has arguments, as set by getInstance. The casts assume the
        // keys hold the types getInstance stored.
        arguments!!.let {
            mMemberList = it.getSerializable(EXTRA_MEMBER_LIST) as List<Member>
            page = it.getInt(EXTRA_PAGE)
            myJoinTSDkCallInfo = it.getSerializable(EXTRA_CALL_INFO) as MyTsdkCallInfo
        }
    }

    override fun initListener() {
        // A tap on the background or on any tile shows the activity's label. The second callback
        // on tiles b, c, d and f asks to watch the member in that tile; tiles a and e do nothing
        // there.
        this.requireView().findViewById<FrameLayout>(R.id.container_fl).setOnClickListener {
            showLabel()
        }
        this.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_a)
            .setGestureListener({
                showLabel()
            }, {

            })

        this.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_b)
            .setGestureListener({
                showLabel()
            }, {
                sendWatchMemberBroadcast(0)
            })

        this.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_c)
            .setGestureListener({
                showLabel()
            }, {
                sendWatchMemberBroadcast(1)
            })

        this.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_d)
            .setGestureListener({
                showLabel()
            }, {
                sendWatchMemberBroadcast(2)
            })

        this.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_e)
            .setGestureListener({
                showLabel()
            }, {

            })

        this.requireView().findViewById<FrameLayout>(R.id.conf_remote_video_f)
            .setGestureListener({
                showLabel()
            }, {
                // Tile f adds one more check: it does nothing while MeetingController's
                // videoJoinMeeting is below 3.
                if (MeetingController.getInstance().videoJoinMeeting < 3) {
                    return@setGestureListener
                }
                if (MeetingController.getInstance().isBroadMember) {
                    ToastHelper.showShort(getString(R.string.cloudLink_meeting_isBroading))
                    return@setGestureListener
                }
                if (MeetingController.getInstance().isSvcBigConf) {
                    if (!MeetingController.getInstance().isChairman) {
                        ToastHelper.showShort(getString(R.string.cloudLink_svc_big_conf_hint))
                        return@setGestureListener
                    }
                }
                if (watchMembers.isEmpty()) {
                    return@setGestureListener
                }
                // Tile f always maps to the first watch member, like tile b in the four-tile
                // layout.
                val member = watchMembers[0]
                LocalBroadcast.getInstance()
                    .sendBroadcast("sponsor_meeting_watch_member", member)
            })
    }

    /**
     * Broadcasts sponsor_meeting_watch_member with the chosen member. A broadcasting member, or a
     * non-chairman in a big SVC conference, gets a toast and nothing is sent.
     */
    private fun sendWatchMemberBroadcast(memberIndex: Int) {
        if (MeetingController.getInstance().isBroadMember) {
            ToastHelper.showShort(getString(R.string.cloudLink_meeting_isBroading))
            return
        }
        if (MeetingController.getInstance().isSvcBigConf) {
            if (!MeetingController.getInstance().isChairman) {
                ToastHelper.showShort(getString(R.string.cloudLink_svc_big_conf_hint))
                return
            }
        }
        // An index with no member behind it, e.g. index 2 when only two members are watched, is
        // only logged.
        if (memberIndex >= watchMembers.size) {
            LogUtil.i("memberIndex > getWatchMembers().size,memberIndex:$memberIndex,size:${watchMembers.size}")
            return
        }
        val member = watchMembers[memberIndex]
        LocalBroadcast.getInstance()
            .sendBroadcast("sponsor_meeting_watch_member", member)
    }

    /**
     * Gives the presenter the tile containers for the chosen layout plus the hidden view. It also
     * makes VideoMgr's local video view visible when one exists.
     */
    private fun fillContainer(windowAmount: Int) {
        if (VideoMgr.getInstance().localVideoView != null) {
            VideoMgr.getInstance().localVideoView.visibility = View.VISIBLE
        }
        LogUtil.i("fillContainer,windowAmount:$windowAmount")
        if (windowAmount == WINDOW_FOUR_COUNT) {
            mPresenter?.setVideoContainer(
                getFloatWindow(),
                requireView().findViewById(R.id.conf_remote_video_a),
                requireView().findViewById(R.id.conf_remote_video_b),
                requireView().findViewById(R.id.conf_remote_video_c),
                requireView().findViewById(R.id.conf_remote_video_d),
                requireView().findViewById(R.id.hide_video_view)
            )
        } else if (windowAmount == WINDOW_TWO_COUNT) {
            // The two-tile layout passes null in the third and fourth slots because it has no
            // tiles c and d.
            mPresenter?.setVideoContainer(
                getFloatWindow(),
                requireView().findViewById(R.id.conf_remote_video_e),
                requireView().findViewById(R.id.conf_remote_video_f),
                null,
                null,
                requireView().findViewById(R.id.hide_video_view)
            )
        }
    }

    /**
     * The order matters: the layout must be known before the member list is cut, containers are
     * attached, and watchSvcAttendees sizes its request.
     */
    override fun lazyLoad() {
        LogUtil.i(TAG, "lazyLoad: page == $page")
        (activity as? SponsorMeetingActivity)?.setRemote(false)
        setWindowAmount()
        setWatchMembers()
        fillContainer(windowAmount)
        svcWatchModel(windowAmount)
    }


    /**
     * Repeats initView's layout rule for the current page. The tile-d adjustment in the four-tile
     * branch reads watchMembers before lazyLoad calls setWatchMembers, so it sees the previous
     * load's list, which is empty the first time.
     */
    private fun setWindowAmount() {
        if (mMemberList == null) return

        val size = mMemberList?.size ?: 0
        if (size == 2 || (size - 1) % 3 == 1 && (size - 1) / 3 + 1 == page) {
            if (requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility == View.GONE) {
                requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility =
                    View.VISIBLE
            }
            if (requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility == View.VISIBLE) {
                requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility =
                    View.GONE
            }
            windowAmount = WINDOW_TWO_COUNT
        } else {
            if (requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility == View.VISIBLE) {
                requireView().findViewById<VideoTwoLayout>(R.id.cl_two_person)?.visibility =
                    View.GONE
            }
            if (requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility == View.GONE) {
                requireView().findViewById<VideoLayout>(R.id.cl_four_person)?.visibility =
                    View.VISIBLE
            }
            windowAmount = WINDOW_FOUR_COUNT

            // Exactly two remote members leave tile d without a stream, so it is hidden and its
            // child views removed; three or more show it. Fewer than two leaves it unchanged.
            if (watchMembers.size == 2){
                setRemoteVideoDVisibility(false)
                requireView().findViewById<FrameLayout>(R.id.conf_remote_video_d)?.removeAllViews()
            }else if (watchMembers.size > 2){
                setRemoteVideoDVisibility(true)
            }
        }
    }

    private fun setRemoteVideoDVisibility(isVisibility: Boolean) {
        LogUtil.i("setRemoteVideoD,isVisibility=$isVisibility")
        requireView().findViewById<FrameLayout>(R.id.conf_remote_video_d)?.isVisible =
            isVisibility
    }

    /**
     * Keeps only members who are not the local user, not audio-only and IN_CONF, then cuts out
     * this page's slice of three.
     */
    private fun setWatchMembers() {
        LoginManger.getInstance().terminal
        var mutableList = mutableListOf<Member>()
        mutableList.addAll(mMemberList!!)
        val iterator = mutableList.iterator()
        while (iterator.hasNext()) {
            val member = iterator.next()

            // 只保留在会中的非本人视频成员
            if (!member.isSelf && !member.isAudio && (member.status === ConfConstant.ParticipantStatus.IN_CONF)) {
                continue
            }
            iterator.remove()
        }
        // Lists of three or fewer are kept whole on every page. For 7 members, page 3 gives
        // endIndex 7 and subList(6, 7), i.e. only member 6.
        if (mutableList.size > 3) {
            val endIndex = if (mutableList.size >= page * 3) {
                page * 3
            } else {
                mutableList.size
            }
            try {
                // If the start index is past the end, subList throws. The exception is logged and
                // this page is left with no members.
                mutableList = mutableList.subList((page - 1) * 3, endIndex)
            } catch (e: Exception) {
                LogUtil.e("attendeeList.subList,exception:${e.message}")
                mutableList = mutableListOf()
            }
        }
        // subList returns a view of mutableList, so the result is copied into its own ArrayList.
        watchMembers = ArrayList(mutableList)
        LogUtil.i("attendeeList.size=${mutableList.size},page=$page,watchMembers=${watchMembers.toString()}")
    }

    fun getWatchMembers(): List<Member> {
        return this.watchMembers
    }

    /**
     * The receiver is registered only while this page is visible, so only that page reacts to
     * refresh and speaker broadcasts. Hiding the page also removes all SVC video windows through
     * VideoMgr and the presenter.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isAvailable = isVisibleToUser
        if (isVisibleToUser) {
            LocalBroadcast.getInstance().registerBroadcast(
                receiver,
                broadcastNames
            )
        } else {
            // mPresenter is null until initView, so a page that is hidden before that only
            // unregisters.
            if (mPresenter != null) {
                VideoMgr.getInstance().removeAllSvcVideoWindow()
                mPresenter!!.removeVideo(isAdded)
            }
            LocalBroadcast.getInstance().unRegisterBroadcast(
                receiver,
                broadcastNames
            )
        }
    }


    /**
     * Sends the watch request, adjusts tile d to the watch-member count, and then flips
     * MeetingController's svcBigConfListFlag, so each call inverts that shared value.
     */
    private fun svcWatchModel(windowAmount: Int) {
        watchSvcAttendees(windowAmount)
        if (watchMembers.size == 2){
            setRemoteVideoDVisibility(false)
            requireView().findViewById<FrameLayout>(R.id.conf_remote_video_d)?.removeAllViews()
        }else if(watchMembers.size > 2){
            setRemoteVideoDVisibility(true)
        }

        // A toggle and not an assignment: two calls in a row leave the flag as it was.
        MeetingController.getInstance().svcBigConfListFlag = !MeetingController.getInstance().svcBigConfListFlag
    }

    private fun watchSvcAttendeesDel(windowAmount: Int) {
        LogUtil.zzz("SVC画廊选看 watchSvcAttendeesDel: $windowAmount  page == $page")
        if (myJoinTSDkCallInfo == null) return
        val sSrcTableEnd = myJoinTSDkCallInfo!!.ssrcTableEnd
        val realCount = windowAmount - 1
        val watchAttendeeList: MutableList<TsdkWatchSvcAttendees> = java.util.ArrayList()
        MeetingController.getInstance().setSvcWatchStatus(SvcWatchStatus.GALLERY_WATCH)
        LogUtil.i("watchSvcAttendeesDel,realCount:$realCount,sSrcTableEnd:$sSrcTableEnd")
        for (i in 0 until realCount) {
            val tsdkWatchSvcAttendees = TsdkWatchSvcAttendees()
            val videoSize = MeetingController.getInstance().getVideoSize(realCount)
            tsdkWatchSvcAttendees.width = videoSize[0]
            tsdkWatchSvcAttendees.height = videoSize[1]
            tsdkWatchSvcAttendees.lableId = sSrcTableEnd
            watchAttendeeList.add(tsdkWatchSvcAttendees)
        }

        LogUtil.i(
            "watchSvcAttendeesDel,windowAmount:$windowAmount" +
                    ",watchAttendeeList,size:${watchAttendeeList.size}" +
                    ",tostring:${watchAttendeeList.toString()}"
        )

        val result: Int =
            MeetingMgr.getInstance().watchFourSvcAttendee(watchAttendeeList, page)
        if (result != 0) {
            LogUtil.zzz("SVC画廊选看 watchSvcAttendeesDel fail result : $result")
        }
    }

    /**
     * Asks MeetingMgr to watch windowAmount - 1 consecutive label ids, starting at the call's
     * ssrcTableStart. Every entry gets the size that getVideoSize returns for that count.
     */
    private fun watchSvcAttendees(windowAmount: Int) {
        LogUtil.zzz("SVC画廊选看 watchSvcAttendees: $windowAmount  page == $page")
        if (myJoinTSDkCallInfo == null) return
        val sSrcTableStart = myJoinTSDkCallInfo!!.ssrcTableStart
        MeetingController.getInstance().setSvcWatchStatus(SvcWatchStatus.GALLERY_WATCH)
        val realCount = windowAmount - 1
        val watchAttendeeList: MutableList<TsdkWatchSvcAttendees> = java.util.ArrayList()
        LogUtil.i("realCount:$realCount,sSrcTableStart:$sSrcTableStart")
        // For example, ssrcTableStart 10 in the four-tile layout gives label ids 10, 11 and 12; in
        // the two-tile layout it gives only 10.
        for (i in sSrcTableStart until sSrcTableStart + realCount) {
            val tsdkWatchSvcAttendees = TsdkWatchSvcAttendees()
            val videoSize = MeetingController.getInstance().getVideoSize(realCount)
            tsdkWatchSvcAttendees.width = videoSize[0]
            tsdkWatchSvcAttendees.height = videoSize[1]
            tsdkWatchSvcAttendees.lableId = i
            watchAttendeeList.add(tsdkWatchSvcAttendees)
        }
        LogUtil.i(
            "watchSvcAttendees,windowAmount:$windowAmount" +
                    ",watchAttendeeList,size:${watchAttendeeList.size}" +
                    ",tostring:${watchAttendeeList.toString()}"
        )
        // A non-zero result is only logged; the gallery status has already been set to
        // GALLERY_WATCH.
        val result: Int =
            MeetingMgr.getInstance().watchFourSvcAttendee(watchAttendeeList, page)
        if (result != 0) {
            LogUtil.zzz("SVC画廊选看 watchSvcAttendee fail result : $result")
        }
    }

    /**
     * Does nothing when the host activity is not a SponsorMeetingActivity.
     */
    private fun showLabel() {
        val activity: FragmentActivity? = activity
        if (activity is SponsorMeetingActivity) {
            activity.showLabel()
        }
    }

    /**
     * The view's layoutParams must be RelativeLayout.LayoutParams, or the cast throws. A null view
     * leaves everything unchanged.
     */
    private fun setViewMarginBottom(view: View?, marginBottom: Int) {
        val params = view?.layoutParams as RelativeLayout.LayoutParams?
        params?.bottomMargin = DisplayUtil.dp2px(marginBottom)
        view?.layoutParams = params
    }

    /**
     * Always returns null, so every setVideoContainer call in this fragment gets null as its float
     * window.
     */
    private fun getFloatWindow(): FrameLayout? {
        return null
    }

    /**
     * The loading and error callbacks of the view contract are intentionally empty; this page
     * shows no loading or error UI.
     */
    override fun hideLoading() {}

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun onError(text: String) {}

    override fun showLoading() {}

    override fun showLoading(tip: String) {}

    override fun showNetworkError() {}
}
