/*
 * Runs the screen for creating a conference. The theme and password fields are bound to
 * CreateConfViewModel, and attendees are shown in a five-column grid whose last cell adds more
 * people. A dialog sets the conference type, and the title bar's more button sends the request
 * through a coroutine. Attendees picked on AddPeopleDataBindingActivity come back as a local
 * broadcast, which the lifecycle-bound receiver passes to the view model. The view model is
 * lateinit, so initViewModel must run before getDataBindingConfig, initView or any broadcast
 * touches it.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ecterminalsdk.base.TsdkConfRole
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.net.ConfServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.ConfTypeSelectDialog
import com.ixvovo.confmodule.viewmodel.CreateConfViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException

class CreateConfDataBindingActivity : BaseDataBindingActivity(), View.OnClickListener {

    /**
     * Assigned only in initViewModel, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var createConfViewModel: CreateConfViewModel
    /**
     * Built lazily with an empty list. Items whose id is -1 are the "add" placeholder, and all
     * others are real attendees.
     */
    private val createConfAdapter: CreateConfAdapter by lazy {
        CreateConfAdapter(ArrayList())
    }

    /**
     * Created on first use by showConfTypeSelectDialog, so one instance and its listener are
     * reused on later opens.
     */
    val confTypeSelectDialog: ConfTypeSelectDialog by lazy {
        ConfTypeSelectDialog(this)
    }

    /**
     * Each string here must match a branch in addAttendReceiver's when, or the broadcast is
     * registered but ignored. The first must also equal the name passed to
     * AddPeopleDataBindingActivity.
     */
    private val actions = arrayOf(
        "ADD_ATTENDEE_CREATE_CONF",
        "com.huawei.opensdk.conf.bookconfresult",
        "com.huawei.opensdk.conf.bookconffail"
    )

    private val addAttendReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(broadcastName: String?, obj: Any?) {
            when (broadcastName) {
                "ADD_ATTENDEE_CREATE_CONF" -> {
                    // The cast is unchecked, so a null or non-ArrayList payload throws here.
                    // toList copies the entries so later changes to the sender's list don't reach
                    // the view model.
                    val inputList = (obj as ArrayList<UserBean>).toList()
                    createConfViewModel.addAddItem()
                    createConfViewModel.addUserList(inputList)
                }
                "com.huawei.opensdk.conf.bookconfresult" -> {
                    //创会成功
                    ToastHelper.showShort(R.string.create_conference_success)
                    // Success from the booking broadcast closes the screen directly, without the
                    // UPDATE_CONF_LIST broadcast the coroutine path sends.
                    finish()
                }
                "com.huawei.opensdk.conf.bookconffail" -> {
                    //创会失败
                    ToastHelper.showShort(getString(R.string.create_conf_fail1))
                    // On failure the screen stays open so the user can retry, and only the loading
                    // indicator is dismissed.
                    hideLoading()
                }
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    CreateConfDataBindingActivity::class.java
                )
            )
        }
    }

    override fun bindLayout(): Int {
        // The title view id is handed to the base class before the layout id is returned.
        setTitleId(R.id.clTitle)
        return R.layout.activity_create_conf_databinding
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initAdapter()
        // The receiver is registered through a lifecycle observer instead of by hand, so
        // registration follows the activity's lifecycle events.
        lifecycle.addObserver(BroadcastLifecycle(actions, addAttendReceiver))
    }

    override fun setListeners() {
        findViewById<CommonTitleLayout>(R.id.clTitle).clickListener = object :
            CommonTitleLayout.onClickListener {
            override fun searchClick() {
            }

            override fun moreClick() {
                // The title bar's "more" action is the submit button, while the search action does
                // nothing.
                createConfClick()
            }
        }
        findViewById<RelativeLayout>(R.id.rlConfType).setOnClickListener(this)

    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    /**
     * Binds the view model as the createConfBean variable and the adapter as an extra binding
     * variable, so the layout can reach both.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_create_conf_databinding,
            BR.createConfBean,
            createConfViewModel
        )
            .addBindingParam(BR.adapter, createConfAdapter)
    }

    override fun initViewModel() {
        createConfViewModel = ViewModelProvider(this).get(CreateConfViewModel::class.java)
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    private fun initAdapter() {
        createConfAdapter.setOnItemClickListener { _, _, position: Int ->
            itemClick(position)
        }
        // Five columns, so with six entries the placeholder wraps onto a second row.
        findViewById<RecyclerView>(R.id.rvList).layoutManager =
            GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rvList).adapter = createConfAdapter
        // Seeds the grid with the "add" placeholder so there is something to tap before any
        // attendee is chosen.
        createConfViewModel.addAddItem()
    }

    /**
     * A tap on a real attendee removes it, and a tap on the placeholder opens the picker. For
     * example, data [A, B, add] sends [A, B] as the current selection.
     */
    private fun itemClick(position: Int) {
        val itemBean = createConfAdapter.getItem(position)
        if (itemBean != null) {
            if (itemBean.id != -1) {
                // The view model is updated before the adapter, because the item must be read
                // while it is still at this position.
                createConfViewModel.removeUserBean(createConfAdapter.getItem(position)!!)
                createConfAdapter.remove(position)
            } else {
                // the "add" placeholder item (id -1) opens the attendee picker
                val filterList = mutableListOf<UserBean>()
                createConfAdapter.data.forEach {
                    if (it.id != -1) {
                        filterList.add(it)
                    }
                }
                AddPeopleDataBindingActivity.startActivity(
                    mActivity,
                    "ADD_ATTENDEE_CREATE_CONF",
                    filterList
                )
            }
        }
    }


    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched by reference against a fresh lookup of the same id.
            findViewById<RelativeLayout>(R.id.rlConfType) -> {
                showConfTypeSelectDialog()
            }
        }
    }

    private fun createConfClick() {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
        // The !! calls throw if any of these LiveData values is null, so the view model must give
        // all three an initial value.
        val confTheme = createConfViewModel.nameLiveData.value!!
        val confPwd = createConfViewModel.confPwdLiveData.value!!
        val chairPwd = createConfViewModel.chairPwdLiveData.value!!
        if (TextUtils.isEmpty(confTheme)) {
            ToastHelper.showShort(getString(R.string.book_conf_theme_input_hint))
            return
        }
        // An empty chair password is allowed, but one to three characters are rejected and four or
        // more pass. For example, "12" shows the toast and nothing is sent.
        if (chairPwd.length in 1..3) {
            ToastHelper.showShort(getString(R.string.conference_password_chair_toast))
            return
        }
        val unitIdsAndSiteIds =
            createConfViewModel.userBean2UnitIdsAndSiteIds()
        LogUtil.i("confTheme:$confTheme,unitIdsAndSiteIds->$unitIdsAndSiteIds")
        // The loading indicator stays up until the coroutine hides it on success, error code or
        // exception.
        showLoading(getString(R.string.create_conference_wait))
        //创建会议
        createRequestCoroutines(confTheme, confPwd, chairPwd, unitIdsAndSiteIds)

    }

    private fun createRequestSdk(confTheme: String, chairPwd: String, confPwd: String) {
        val list = mutableListOf<Member>()
        list.add(
            Member(
                ConfigApp.sipNumber, ConfigApp.sipNumber,
                TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN, ConfigApp.displayName
            )
        )
        val confType = createConfViewModel.confTypeLiveData.value
        val isMcuConf = confType != null && confType == 1
        HuaweiCallImp.getInstance()
            .createConf(confTheme, isMcuConf, chairPwd, confPwd, list)
    }

    private fun createRequestCoroutines(
        confTheme: String,
        confPwd: String,
        chairPwd: String,
        unitIdsAndSiteIds: String
    ) {
        // Tied to lifecycleScope, so the request is cancelled if the activity is destroyed before
        // it returns.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // Because this is inside the try, a missing conference type ends in the catch
                // block's failure toast instead of a crash.
                val confType = createConfViewModel.confTypeLiveData.value!!
                val createConfResult =
                    ConfServiceCoroutines.createConf(
                        confTheme,
                        60,
                        confType,
                        confPwd,
                        chairPwd,
                        unitIdsAndSiteIds
                    )
                // The indicator is hidden before branching, so both the success and error-code
                // paths dismiss it.
                hideLoading()
                if (createConfResult.code == 0) {
                    // Only a zero code counts as success. Listeners to UPDATE_CONF_LIST are told
                    // to refresh, with an empty payload.
                    LocalBroadcast.getInstance().sendBroadcast("UPDATE_CONF_LIST", "")
                    ToastHelper.showShort(R.string.create_conference_success)
                    finish()
                } else {
                    if (ConfigApp.isEnglish()) {
                        // Uses the server's English message and falls back to the local string
                        // when it is empty. The else branch does the same with msg.
                        ToastHelper.showShort(createConfResult.enMsg.ifEmpty { getString(R.string.create_conf_fail) })
                    } else {
                        ToastHelper.showShort(createConfResult.msg.ifEmpty { getString(R.string.create_conf_fail) })
                    }
                    LogUtil.e("createConf fail:${createConfResult.msg}")
                }
                LogUtil.i("createConf $createConfResult")
            } catch (e: Exception) {
                // Any exception from the request or the result handling ends here, with a generic
                // failure toast.
                LogUtil.e("createConf error-> $e")
                ToastHelper.showShort(getString(R.string.create_conf_fail))
                hideLoading()
            }
        }
    }

    @Throws(JSONException::class)
    private fun createRequest(
        confTheme: String,
        confPwd: String,
        chairPwd: String,
        unitIdsAndSiteIds: String
    ) {
        val confType = createConfViewModel.confTypeLiveData.value!!
        ConfService.createConf(
            confTheme,
            120,
            confType,
            confPwd,
            chairPwd,
            unitIdsAndSiteIds
        )
            .subscribe(
                {
                    val data = SecurityUtil.aesDecrypt(it.data, SecurityUtil.ROOT_KEY)
                    val createConfResult = GsonUtils.fromJson(data, BaseDataNoList::class.java)
                    hideLoading()
                    if (createConfResult.code == 0) {
                        ToastHelper.showShort(R.string.create_conference_success)
                        finish()
                    } else {
                        if (ConfigApp.isEnglish()) {
                            ToastHelper.showShort(createConfResult.enMsg)
                        } else {
                            ToastHelper.showShort(createConfResult.msg)
                        }
                        LogUtil.e("createConf fail:${createConfResult.msg}")
                    }
                    LogUtil.i("createConf $createConfResult")
                },
                {
                    LogUtil.e("createConf error-> $it")
                    ToastHelper.showShort(getString(R.string.create_conf_fail1))
                    hideLoading()
                }
            )
    }

    private fun showConfTypeSelectDialog() {
        // The listener is set again each time the dialog opens. A selection is written into
        // confTypeLiveData, which createRequestCoroutines reads at submit time.
        confTypeSelectDialog.confTypeSelectListener = object :
            ConfTypeSelectDialog.onConfTypeSelectListener {
            override fun confTypeSelect(confType: Int) {
                createConfViewModel.confTypeLiveData.value = confType
            }
        }
        confTypeSelectDialog.show()
    }
}
