/*
 * Collects a conference theme, a conference password, a chair password, a conference type and a
 * list of attendees, checks them, and asks ConfServiceCoroutines to create the conference, closing
 * the screen when the returned code is 0. Attendees are kept in a five-column grid adapter whose
 * first entry is a placeholder with id -1. Tapping that placeholder opens SelectPeopleActivity
 * with the current attendees. The chosen list comes back through a LocalBroadcast action that is
 * registered in initView and unregistered in onDestroy. The title bar's more button starts the
 * creation, and the type dialog sets currentConfType, which is read when the request is sent.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.net.ConfServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.ConfTypeSelectDialog
import kotlinx.android.synthetic.main.activity_create_conf.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

class CreateConfActivity : BaseConfActivity(), View.OnClickListener {

    companion object {
        /**
         * Uses a plain intent with no extras, so every field of the form starts empty.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CreateConfActivity::class.java))
        }
    }

    /**
     * Sent as the conference type with the request; setConfTypeText shows the video label for 1
     * and the voice label for any other value.
     */
    private var currentConfType: Int = 1 //1：视频 2:音频

    /**
     * Created on first use in initAdapter with an empty list; addEmptyItem fills it afterwards.
     */
    private val createConfAdapter by lazy { CreateConfAdapter(mutableListOf()) }

    /**
     * A single dialog instance is reused, and showConfTypeSelectDialog sets its listener again
     * before each show.
     */
    val confTypeSelectDialog by lazy { ConfTypeSelectDialog(this) }

    /**
     * This action must match the string passed to SelectPeopleActivity in itemClick and the branch
     * in addAttendReceiver, or selections will not reach the grid.
     */
    private val actions = arrayOf("ADD_ATTENDEE_CREATE_CONF")

    override fun bindLayout(): Int {
        setTitleId(R.id.clTitle)
        return R.layout.activity_create_conf
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initAdapter()
        registerAddAttendBroadcast()
    }

    override fun setListeners() {
        rlConfType.setOnClickListener(this)
        // The title's more button acts as the create button; the search callback does nothing.
        clTitle.clickListener = object : CommonTitleLayout.onClickListener {
            override fun searchClick() {}
            override fun moreClick() = createConfClick()
        }
    }

    override fun doBusiness() {

    }

    override fun showNetworkError() {

    }

    override fun onError(text: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same receiver and actions used at registration, so LocalBroadcast
        // stops delivering to this destroyed activity.
        unRegisterAddAttendBroadcast()
    }

    private fun initAdapter() {
        createConfAdapter.setOnItemClickListener { adapter, view, position ->
            itemClick(position!!)
        }
        rvList.layoutManager = GridLayoutManager(this, 5)
        rvList.adapter = createConfAdapter

        // Seeds the grid with only the placeholder, so the user can start picking attendees.
        addEmptyItem()
    }

    /**
     * A tap on a real attendee removes that entry, and a tap on the placeholder opens the picker
     * with the placeholder filtered out. For example, with [placeholder, A, B], tapping index 2
     * removes B, and tapping index 0 passes [A, B].
     */
    private fun itemClick(position: Int) {
        val item = createConfAdapter.getItem(position)
        item?.run {
            if (id != -1) {
                createConfAdapter.remove(position)
            } else {
                val userBeanList = createConfAdapter.data.filter { it.id != -1 }.toMutableList()
                SelectPeopleActivity.startActivity(
                    this@CreateConfActivity,
                    "ADD_ATTENDEE_CREATE_CONF",
                    userBeanList
                )
            }
        }
    }

    /**
     * Replaces the whole adapter list with just the placeholder, which drops any attendees already
     * shown; the receiver relies on this to reset the grid before it adds the returned list.
     */
    private fun addEmptyItem() {
        val mutableList = mutableListOf<UserBean>()
        mutableList.add(UserBean.createEmptyUserBean())
        createConfAdapter.replaceData(mutableList)
    }

    override fun onClick(v: View?) {
        when (v) {
            rlConfType -> { //会议类型
                showConfTypeSelectDialog()
            }
        }
    }

    //创建会议
    private fun createConfClick() {
        // The checks run in order (theme not empty, conference password at least 4 characters,
        // chair password at least 4 characters, the two passwords different), and the first check
        // that fails shows a toast and stops. For example, "1234" entered as both passwords passes
        // the length checks but is rejected at the equality check.
        KeyboardUtils.hideSoftInput(etConfTheme)
        val confTheme = etConfTheme.text.toString().trim() //会议主题
        val confPwd = etConfPwd.text.toString().trim() //会议密码
        val chairPwd = etChairPwd.text.toString().trim() //主席密码
        if (TextUtils.isEmpty(confTheme)) {
            ToastHelper.showShort(getString(R.string.book_conf_theme_input_hint))
            return
        }

        if (TextUtils.isEmpty(confPwd) || confPwd.length < 4) {
            ToastHelper.showShort(getString(R.string.conference_password_describe_toast))
            return
        }

        if (TextUtils.isEmpty(chairPwd) || chairPwd.length < 4) {
            ToastHelper.showShort(getString(R.string.conference_password_chair_toast))
            return
        }
        if (confPwd == chairPwd) {
            ToastHelper.showShort(getString(R.string.confpwd_no_equals_chairpwd))
            return
        }
        val data = createConfAdapter.data
        //sip 号
        val joinToString = data.filter { it.id != -1 }.joinToString(separator = ",") { it.sipNum }
        // The user's own ConfigApp.sipNumber is always appended last. For example, attendees 1001
        // and 1002 with an own number of 2000 give "1001,1002,2000", and an empty grid gives just
        // "2000".
        val unitIdsAndSiteIds =
            if (TextUtils.isEmpty(joinToString)) ConfigApp.sipNumber else joinToString + "," + ConfigApp.sipNumber
        LogUtil.i("unitIdsAndSiteIds->$unitIdsAndSiteIds")
        // The loading view is hidden on both the success and exception paths of the coroutine.
        showLoading(getString(R.string.create_conference_wait))
        createRequestCoroutines(confTheme, confPwd, chairPwd, unitIdsAndSiteIds)
    }

    private fun createRequestCoroutines(
        confTheme: String,
        confPwd: String,
        chairPwd: String,
        unitIdsAndSiteIds: String
    ) {
        // lifecycleScope cancels this coroutine when the activity is destroyed, and
        // Dispatchers.Main keeps the toasts and finish on the UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val baseDataNoList = ConfServiceCoroutines.createConf(
                    confTheme,
                    120,
                    currentConfType,
                    confPwd,
                    chairPwd,
                    unitIdsAndSiteIds
                )
                hideLoading()
                val code = baseDataNoList.code
                if (code == 0) { //创建成功
                    ToastHelper.showShort(R.string.create_conference_success)
                    finish()
                } else {
                    // In English mode enMsg is shown, otherwise msg, and the generic
                    // create_conf_fail text is used when the chosen message is null or empty; the
                    // error log always records msg.
                    if (ConfigApp.isEnglish()) {
                        val msg = if (baseDataNoList.enMsg.isNullOrEmpty()) {
                            getString(R.string.create_conf_fail)
                        } else {
                            baseDataNoList.enMsg
                        }
                        ToastHelper.showShort(msg)
                    } else {
                        val enMsg = if (baseDataNoList.msg.isNullOrEmpty()) {
                            getString(R.string.create_conf_fail)
                        } else {
                            baseDataNoList.msg
                        }
                        ToastHelper.showShort(enMsg)
                    }
                    LogUtil.e("createConf fail:${baseDataNoList.msg}")
                }
                LogUtil.i("createConf $baseDataNoList")
            } catch (e: Exception) {
                LogUtil.e("createConf error-> $e")
                ToastHelper.showShort(getString(R.string.create_conf_fail))
                hideLoading()
            }
        }
    }

    /**
     * This is a callback-based variant of the same request. The response's data is decrypted with
     * SecurityUtil.aesDecrypt using ROOT_KEY and parsed into BaseDataNoList, then handled like the
     * coroutine path, except that the server message is shown without a fallback and errors show
     * create_conf_fail1.
     */
    @Throws(JSONException::class)
    private fun createRequest(
        confTheme: String,
        confPwd: String,
        chairPwd: String,
        unitIdsAndSiteIds: String
    ) {
        ConfService.createConf(
            confTheme,
            120,
            currentConfType,
            confPwd,
            chairPwd,
            unitIdsAndSiteIds
        )
            .subscribe({ t ->
                val decryptString =
                    SecurityUtil.aesDecrypt(t.data, SecurityUtil.ROOT_KEY)
                val baseDataNoList =
                    GsonUtils.fromJson(decryptString, BaseDataNoList::class.java)
                hideLoading()
                val code = baseDataNoList.code
                if (code == 0) { //创建成功
                    ToastHelper.showShort(R.string.create_conference_success)
                    finish()
                } else {
                    if (ConfigApp.isEnglish())
                        ToastHelper.showShort(baseDataNoList.enMsg)
                    else
                        ToastHelper.showShort(baseDataNoList.msg)
                    LogUtil.e("createConf fail:${baseDataNoList.msg}")
                }
                LogUtil.i("createConf $baseDataNoList")
            }, { t ->
                LogUtil.e("createConf error-> $t")
                ToastHelper.showShort(getString(R.string.create_conf_fail1))
                hideLoading()
            })
    }


    //显示会议类型选择弹窗
    private fun showConfTypeSelectDialog() {
        // When the user makes a selection, it updates currentConfType, which the next create
        // request sends, and refreshes the label.
        confTypeSelectDialog.confTypeSelectListener = object :
            ConfTypeSelectDialog.onConfTypeSelectListener {
            override fun confTypeSelect(confType: Int) {
                currentConfType = confType
                setConfTypeText()
            }
        }
        confTypeSelectDialog.show()
    }

    private fun setConfTypeText() {
        tvConfType.text =
            if (currentConfType == 1) getString(R.string.conference_type_video) else getString(R.string.conference_type_voice)
    }

    private fun registerAddAttendBroadcast() =
        LocalBroadcast.getInstance().registerBroadcast(addAttendReceiver, actions)

    private fun unRegisterAddAttendBroadcast() =
        LocalBroadcast.getInstance().unRegisterBroadcast(addAttendReceiver, actions)

    private val addAttendReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(broadcastName: String?, obj: Any?) {
            when (broadcastName) {
                "ADD_ATTENDEE_CREATE_CONF" -> {
                    // obj is cast to ArrayList<UserBean>. The grid is reset to the placeholder
                    // before the list is appended, so the returned list replaces the earlier
                    // selection instead of being merged with it.
                    val list = obj as ArrayList<UserBean>
                    addEmptyItem()
                    createConfAdapter.addData(list.toList())
                }
            }
        }
    }
}
