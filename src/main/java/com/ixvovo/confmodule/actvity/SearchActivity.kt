/*
 * Provides a search screen that works in one of two modes, chosen by an intent extra: searching
 * the server's user directory, or searching locally stored call records. initView picks the
 * adapter for the mode and registers a broadcast receiver through a lifecycle observer. The title
 * bar's search listener then sends each text change to the matching query, and the result replaces
 * the adapter's data. Tapping a row's call button first asks for camera and microphone permission,
 * then dials the number; focus records instead go through a join dialog and a server lookup of the
 * conference's sites and passwords before joining. The receiver hides the loading indicator when a
 * call ends, and also closes the screen when a join succeeds.
 */
package com.ixvovo.confmodule.actvity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.net.respone.SearchUserListBean
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CallRecordAdapter
import com.ixvovo.confmodule.adapter.HomeContactsAdapter
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.db.CallRecordDaoUtils
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.net.ConfControlService
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.JoinConfDialog
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class SearchActivity : BaseConfActivity() {
    /**
     * Read once on first use and then kept, so a change to ConfigApp.sipNumber while the screen is
     * open is not seen. It removes the current user from contact results and is checked against
     * site URIs in checkConfPwd.
     */
    private val currentSipNumber: String by lazy {
        ConfigApp.sipNumber
    }

    /**
     * One placeholder view set on whichever adapter initView attaches. Only one of the two init
     * methods runs per screen, so the view is never given to both adapters.
     */
    private val emptyView: View by lazy {
        View.inflate(mActivity, R.layout.empty_view, null)
    }

    /**
     * Starts empty and is filled only through replaceData by the call-record search.
     */
    private val callRecordAdapter: CallRecordAdapter by lazy {
        CallRecordAdapter(java.util.ArrayList<CallRecordInfo>())
    }

    /**
     * Starts empty and is filled only through replaceData by the user-directory search.
     */
    private val homeContactsAdapter: HomeContactsAdapter by lazy {
        HomeContactsAdapter(java.util.ArrayList<UserBean>())
    }

    /**
     * The result is false when the extra is absent, so a plain start of this activity searches
     * call records.
     */
    fun isSearchContacts(): Boolean {
        return intent.getBooleanExtra(IS_SEARCH_CONTACTS, false)
    }

    companion object {
        val IS_SEARCH_CONTACTS = "IS_SEARCH_CONTACTS"

        /**
         * isSearchContacts defaults to false, which gives call-record mode; pass true for
         * directory search.
         */
        fun startActivity(context: Context, isSearchContacts: Boolean = false) {
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra(
                IS_SEARCH_CONTACTS, isSearchContacts
            ))
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_search
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // The mode is fixed here: only the chosen adapter gets a click listener, layout manager
        // and empty view.
        if (isSearchContacts()) {
            initContactsAdapter()
        } else {
            initCallRecordAdapter()
        }
        // actions and joinConfReceiver are property initializers declared further down. They run
        // while the object is constructed, before initView, so both are already set when passed
        // here.
        lifecycle.addObserver(
            BroadcastLifecycle(
                actions, joinConfReceiver, false
            )
        )
    }

    override fun setListeners() {
        // Contact mode queries on every change, including an empty string. Call-record mode skips
        // the lookup for empty text and clears the list instead.
        clTitle.searchContentListener = object : CommonTitleLayout.onSearchContentChangeListener {
            override fun searchContentChange(content: String) {
                if (isSearchContacts()) {
                    queryUserListByUserNameCoroutines(content)
                } else {
                    if (content.isNotEmpty()) {
                        queryCallRecordListCoroutines(content)
                    } else {
                        callRecordAdapter.replaceData(java.util.ArrayList())
                    }
                }
            }
        }
    }

    /**
     * If the DAO query throws, callRecordList stays empty, so the catch branch clears the list
     * rather than keeping old results.
     */
    private fun queryCallRecordListCoroutines(content: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            val callRecordList = java.util.ArrayList<CallRecordInfo>()
            try {
                callRecordList.addAll(searchCallRecordListByNameOrNumber(content))
                LogUtil.i("queryCallRecordListCoroutines,success:$callRecordList")
                callRecordAdapter.replaceData(callRecordList)
            } catch (ex: Exception) {
                LogUtil.i("queryCallRecordListCoroutines,faile:$ex,$callRecordList")
                callRecordAdapter.replaceData(callRecordList)
            }
        }
    }

    /**
     * Wraps the DAO query in a suspend function. The continuation is resumed inside the block
     * itself, so the query runs on the caller's thread, which is Main when called from
     * queryCallRecordListCoroutines.
     */
    suspend fun searchCallRecordListByNameOrNumber(content: String): List<CallRecordInfo> =
        suspendCancellableCoroutine { continuation ->
            LogUtil.i("searchCallRecordListByNameOrNumber-->${Thread.currentThread().name}")
            val callRecordList = CallRecordDaoUtils.queryCallRecordListByNameOrNumber(content)
            continuation.resume(callRecordList)
        }

    /**
     * Holds the text of the most recent contact search. A reply is applied only if its query text
     * still equals this value. Example: type "ab" then "abc"; if the "ab" reply arrives last, "ab"
     * != "abc" and that reply is dropped.
     */
    private var latestUserSearchName = ""

    fun queryUserListByUserNameCoroutines(name: String) {
        latestUserSearchName = name
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val userList: SearchUserListBean = ConfControlServiceCoroutines.queryUserByUserName(name)
                if (name != latestUserSearchName) return@launch
                userList.run{
                    // Only code 0 counts as success; any other code, or an empty data list, clears
                    // the results.
                    if (code == 0) {
                        if (data.size > 0) {
                            // Leave out the current user
                            val homeContactsList = data.filter {
                                it.sipNum != currentSipNumber
                            }
                            homeContactsAdapter.replaceData(homeContactsList)
                        } else {
                            homeContactsAdapter.replaceData(java.util.ArrayList())
                        }
                    } else {
                        homeContactsAdapter.replaceData(java.util.ArrayList())
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(e.message)
                // Stale failures are ignored too, so an error from an older query cannot wipe
                // results for newer text.
                if (name != latestUserSearchName) return@launch
                homeContactsAdapter.replaceData(java.util.ArrayList())
            }
        }
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    override fun doBusiness() {
    }

    private fun initContactsAdapter() {
        // Only taps on row child views reach here; contactsItemClick decides what to do by view
        // id.
        homeContactsAdapter.setOnItemChildClickListener { _, view, position ->
            contactsItemClick(
                position, view
            )
        }
        rvList.adapter = homeContactsAdapter
        rvList.layoutManager = LinearLayoutManager(mActivity)
        homeContactsAdapter.setEmptyView(emptyView)
    }

    private fun contactsItemClick(
        position: Int, view: View
    ) {
        // The cast relies on this adapter holding only UserBean items.
        val userItem = homeContactsAdapter.getItem(position) as UserBean
        // A new record is built from the tapped user's name and SIP number. It is passed to
        // callSite only; it is not saved here.
        val callRecordInfo = CallRecordInfo()
        callRecordInfo.name = userItem.userName
        callRecordInfo.number = userItem.sipNum
        when (view.id) {
            R.id.ivAudioCallBtn -> {
                // The audio button sets callOutType 0 and the video button sets 1; taps on any
                // other id do nothing.
                callRecordInfo.callOutType = 0
                callCheckPermission(callRecordInfo = callRecordInfo, callMethod = ::callSite)
            }
            R.id.ivVideoCallBtn -> {
                callRecordInfo.callOutType = 1
                callCheckPermission(callRecordInfo = callRecordInfo, callMethod = ::callSite)
            }
            else -> {
            }
        }
    }

    private fun initCallRecordAdapter() {
        callRecordAdapter.setOnItemChildClickListener { _, view, position ->
            callRecordItemClick(
                position, view
            )
        }
        rvList.adapter = callRecordAdapter
        rvList.layoutManager = LinearLayoutManager(mActivity)
        callRecordAdapter.setEmptyView(emptyView)
    }

    private fun callRecordItemClick(
        position: Int, view: View
    ) {
        // The cast relies on this adapter holding only CallRecordInfo items.
        val callRecordItem = callRecordAdapter.getItem(position) as CallRecordInfo
        when (view.id) {
            R.id.ivCallBtn -> {
                // Focus records open the join dialog, and other records are dialed directly. Taps
                // on the row body (clContent) do nothing.
                if (callRecordItem.isFocus()) {
                    showJoinConfDialog(callRecordItem)
                } else {
                    callCheckPermission(callRecordInfo = callRecordItem, callMethod = ::callSite)
                }
            }
            R.id.clContent -> {
            }
            else -> {
            }
        }
    }

    /**
     * Kept so onDestroy can dispose the pending site lookup; each checkConfPwd call replaces it.
     */
    private var confSitesQuery: Disposable? = null

    /**
     * Created once and reused. showJoinConfDialog sets a new listener each time, so the confirm
     * callbacks use the record that was just tapped.
     */
    private val joinConfDialog: JoinConfDialog by lazy {
        JoinConfDialog(mActivity)
    }

    private fun showJoinConfDialog(callRecordInfo: CallRecordInfo) {
        // Both confirm overloads end in checkConfPwd. The overload without a password passes an
        // empty string, which checkConfPwd treats as nothing to verify.
        joinConfDialog.setJoinConfClickListener(object : JoinConfDialog.joinConfClickListener {
            override fun onConfirmClick(
                enabledMci: Boolean, enabledCamera: Boolean
            ) {
                checkConfPwd(
                    enabledMci, enabledCamera, callRecordInfo, ""
                )
            }

            override fun onConfirmClick(
                enabledMci: Boolean, enabledCamera: Boolean, confPwd: String?
            ) {
                checkConfPwd(
                    enabledMci, enabledCamera, callRecordInfo, confPwd!!
                )
            }
        })
        joinConfDialog.show()
        joinConfDialog.setShowInputPwd(true)
    }

    @SuppressLint("CheckResult")
    private fun checkConfPwd(
        enabledMci: Boolean,
        enabledCamera: Boolean,
        callRecordInfo: CallRecordInfo,
        confPwd: String
    ) {
        // Looks up the conference by the record's number. The response data is AES-decrypted with
        // SecurityUtil.ROOT_KEY and parsed as QueryMeetingInfo.
        confSitesQuery = ConfControlService.getConfSitesBySmcConfId(
            callRecordInfo.number
        ).subscribe({ baseMeetingNoBean ->
            val data = SecurityUtil.aesDecrypt(
                baseMeetingNoBean.data, SecurityUtil.ROOT_KEY
            )
            val queryMeetingInfo = GsonUtils.fromJson(data, QueryMeetingInfo::class.java)
            if (queryMeetingInfo != null &&
                queryMeetingInfo.code == 0 && queryMeetingInfo.data != null
            ) {
                // A site already in the conference may join without a matching password
                val inSiteList = queryMeetingInfo.data!!.siteInfoList.any {
                    // Compares only the part of the site URI before the last "@". Example:
                    // "1001@host" matches SIP number "1001".
                    it.siteUri.substringBeforeLast("@") == currentSipNumber
                }
                // An empty password is never wrong. A non-empty one is wrong only if it matches
                // neither the conference nor the chairman password. Example: typed "123",
                // conference "456", chairman "123" gives pwdWrong false.
                val pwdWrong = (confPwd.isNotEmpty()
                        && confPwd != queryMeetingInfo.data!!.confPwd &&
                        confPwd != queryMeetingInfo.data!!.chairmanPwd)
                // Joining is refused only when the user is not already a site and the password is
                // wrong. Otherwise it goes on to the permission check and startJoinConf with the
                // typed password.
                if (!inSiteList && pwdWrong) {
                    ToastHelper.showShort("\u4f1a\u8bae\u5bc6\u7801\u9519\u8bef")
                } else {
                    callCheckPermission(enabledMic = enabledMci,
                        enabledCamera = enabledCamera,
                        callRecordInfo = callRecordInfo,
                        confPwd = confPwd,
                        callMethod = ::startJoinConf)
                }
            } else {
                // Reached when parsing returns null, the code is not 0, or data is missing.
                ToastHelper.showShort(getString(R.string.account_not_found))
            }
        }, { error ->
            callCheckPermission(
                enabledMic = enabledMci,
                enabledCamera = enabledCamera,
                callRecordInfo = callRecordInfo,
                confPwd = confPwd,
                callMethod = ::startJoinConf
            )
            // If the lookup itself fails, the join still goes ahead without checking the password,
            // and the error is only logged.
            LogUtil.e(
                "startCall,error:${error.toString()}"
            )
        })
    }

    /**
     * Requests camera and microphone according to callRecordInfo.isVideo, then calls callMethod
     * with the record and confPwd. If permission is denied, a settings hint is shown, worded by
     * isVideo, and callMethod is not called.
     */
    private fun callCheckPermission(
        enabledMic: Boolean = false,
        enabledCamera: Boolean = false,
        callRecordInfo: CallRecordInfo,
        confPwd: String = "",
        callMethod: (callRecordInfo: CallRecordInfo, password: String) -> Unit
    ) {
        PermissionUtils.requestCameraAndMicroPermission(
            callRecordInfo.isVideo,
            object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    // Mic and camera choices are written to ConfConfigure only for focus records,
                    // so direct calls leave the earlier values in place.
                    if (callRecordInfo.isFocus()) {
                        ConfConfigure.enabledMic = enabledMic
                        ConfConfigure.enabledCamera = enabledCamera
                    }
                    callMethod(callRecordInfo, confPwd)
                }

                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    if (callRecordInfo.isVideo) {
                        showTipsOneDialog(
                            getString(R.string.permission_audio_and_video_setting)
                        )
                    } else {
                        showTipsOneDialog(
                            getString(R.string.permission_audio_setting)
                        )
                    }
                }
            })
    }

    /**
     * The password parameter is unused; it exists so callSite matches the callMethod type. Loading
     * is hidden only when callSite reports failure.
     */
    private fun callSite(callRecordInfo: CallRecordInfo, password: String) {
        val isCallSite = HuaweiCallImp.getInstance().callSite(
            callRecordInfo.number, callRecordInfo.isVideo, callRecordInfo.name
        )
        if (!isCallSite) {
            hideLoading()
        }
    }

    private fun startJoinConf(callRecordInfo: CallRecordInfo, confPwd: String) {
        // Loading is shown before joining. If the join succeeds, it stays visible until
        // joinConfReceiver gets a join-success or call-end action.
        showLoading()
        val isJoinSucc =
            HuaweiCallImp.getInstance().joinConf(callRecordInfo.number, confPwd, callRecordInfo.isVideo)
        if (!isJoinSucc) {
            hideLoading()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Disposing before super stops the lookup's callbacks from running against a destroyed
        // activity.
        confSitesQuery?.dispose()
        super.onDestroy()
    }

    /**
     * This screen handles the call-end action itself, in joinConfReceiver.
     */
    override fun isRegisterCallEndBroadcast() = false

    /**
     * UI work is wrapped in UIUtil.runUI. On a call-end action, loading is hidden and obj is
     * passed to callEnd; on either join-success action, loading is hidden and the screen is
     * closed.
     */
    private val joinConfReceiver = LocalBroadcastReceiver { action, obj ->
        when (action) {
            "com.huawei.opensdk.call.end" -> {
                UIUtil.runUI {
                    hideLoading()
                }
                // callEnd runs directly, outside the runUI block.
                callEnd(obj)
            }
            "com.ixtanex.cloundlink.joinconfsuccess" -> {
                UIUtil.runUI {
                    hideLoading()
                    finish()
                }
            }
            "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR" -> {
                UIUtil.runUI {
                    hideLoading()
                    finish()
                }
            }
            else -> {}
        }
    }

    /**
     * These are the actions joinConfReceiver is registered for. An action added here without a
     * matching branch there falls into the empty else.
     */
    private val actions = arrayOf(
        "com.ixtanex.cloundlink.joinconfsuccess",
        "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR",
        "com.huawei.opensdk.call.end"
    )
}
