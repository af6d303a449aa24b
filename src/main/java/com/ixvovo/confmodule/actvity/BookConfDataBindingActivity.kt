/*
 * Lets the user schedule a conference: the theme, start time, duration, type, passwords and
 * attendees are held in LiveData on CreateConfViewModel, and the layout is bound to them through
 * data binding. The title bar's right button runs clickCreateConf, which checks the input, shows a
 * loading state and sends the request through ConfService. The reply is AES-decrypted and parsed,
 * and on success a list-refresh broadcast is sent and the screen closes. Attendees come back from
 * AddPeopleDataBindingActivity as a local broadcast, which the BroadcastLifecycle observer
 * delivers to addAttendReceiver. The picker dialogs write their choices straight into the view
 * model's LiveData.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.ConfTypeSelectDialog
import com.ixvovo.confmodule.view.dialog.TimePickDialog
import com.ixvovo.confmodule.viewmodel.CreateConfViewModel
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.TimeZone

/**
 * @description 预约会议
 */
class BookConfDataBindingActivity : BaseDataBindingActivity(), View.OnClickListener {

    private lateinit var createConfViewModel: CreateConfViewModel
    /**
     * Created empty on first use; the same instance goes to the binding as BR.adapter and to the
     * RecyclerView in initAdapter.
     */
    private val createConfAdapter: CreateConfAdapter by lazy { CreateConfAdapter(arrayListOf()) }

    companion object {
        /**
         * 启动此界面
         *
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, BookConfDataBindingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Reads the lateinit createConfViewModel, so initViewModel must have run first or Kotlin
        // throws UninitializedPropertyAccessException.
        return DataBindingConfig(
            R.layout.activity_book_conf_data_binding,
            BR.createConfBean,
            createConfViewModel
        )
            .addBindingParam(BR.adapter, createConfAdapter)
    }

    override fun initViewModel() {
        // Scoped to this activity, so the same view model instance is returned for as long as the
        // activity's ViewModelStore lives.
        createConfViewModel = ViewModelProvider(this).get(CreateConfViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_book_conf_data_binding;
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initAdapter()
        initTitle()
        // actions and addAttendReceiver are declared further down, but property initializers run
        // during construction, so both are set by the time initView is called.
        lifecycle.addObserver(BroadcastLifecycle(actions, addAttendReceiver))

    }

    override fun doBusiness() {
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        val clTitle = findViewById<CommonTitleLayout>(R.id.clTitle)
        // Only moreClick does anything, so the title's right-hand button is the submit action for
        // the whole form.
        clTitle.clickListener = object : CommonTitleLayout.onClickListener {

            override fun searchClick() {

            }

            override fun moreClick() {
                //创建会议
                clickCreateConf()
            }
        }
    }

    private fun clickCreateConf() {
        // Closes the keyboard before the fields are read and any toast is shown.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
        // 1.会议主题
        val confTheme = createConfViewModel.nameLiveData.value as String
        //2.开始时间
        // The server keeps conference times in GMT+08, as the lists and the modify screen do.
        val startTime = DateUtils.dateToString(DateUtils.convertTimezone(Date(createConfViewModel.startTimeLiveData.value as Long),
                TimeZone.getDefault(), TimeZone.getTimeZone("GMT+08")), DateUtils.FORMAT_DATE_TIME_SECOND)
        //3.会议主席密码
        val chairPwd = createConfViewModel.chairPwdLiveData.value as String
        // 校验输入
        if (TextUtils.isEmpty(confTheme)) { // 验证会议主题
            // An empty theme stops submission with a hint toast, and no request is sent.
            val chairKey = getString(R.string.book_conf_theme_input_hint)
            ToastHelper.showShort(chairKey)
            return
        } else if (chairPwd.length in 1..3) {// 验证主持人密码
            // Chair passwords of 1 to 3 characters are rejected, while an empty one or one of 4 or
            // more passes; for example, "12" fails, and "" and "1234" go through.
            val keyChair = getString(R.string.conference_password_chair_toast)
            ToastHelper.showShort(keyChair)
            return
        } else {
            //4.预约与会人员
            val unitIdsAndSiteIds = createConfViewModel.userBean2UnitIdsAndSiteIds()
            LogUtil.i("unitIdsAndSiteIds->$unitIdsAndSiteIds")
            val appointVideo = getString(R.string.create_conference_wait)
            // Loading stays up until a subscribe callback or the bookconffail broadcast calls
            // hideLoading.
            showLoading(appointVideo)
            createScheduleConfRequest(confTheme, startTime, chairPwd, unitIdsAndSiteIds)

        }
    }

    /**
     * 预约会议请求
     *
     * @param confTheme
     * @param startTime
     * @param chairPwd
     * @param unitIdsAndSiteIds
     */
    private fun createScheduleConfRequest(confTheme: String, startTime: String, chairPwd: String, unitIdsAndSiteIds: String) {
        // Every LiveData value is cast with a non-null "as", so a null duration, type or password
        // throws here. The duration is held in minutes as a Long and sent as an Int.
        ConfService.createScheduleConf(confTheme,
            startTime,
            (createConfViewModel.confDurationLiveData.value as Long).toInt(),
            createConfViewModel.confTypeLiveData.value as Int,
            createConfViewModel.confPwdLiveData.value as String,
            chairPwd, unitIdsAndSiteIds
        )
            .subscribe(Consumer { response ->
                val jsonTxt = SecurityUtil.aesDecrypt(response.data, SecurityUtil.ROOT_KEY)
                // response.data is AES-decrypted with SecurityUtil.ROOT_KEY and the JSON text is
                // parsed. In RxJava 2, an exception thrown here goes to the error Consumer below.
                val dataResp: BaseDataNoList = GsonUtils.fromJson(jsonTxt, BaseDataNoList::class.java)
                hideLoading()
                // A code of 0 means the schedule was created. UPDATE_CONF_LIST is broadcast with
                // an empty payload so that list screens reload, then this screen closes.
                if (dataResp.code == 0) { // 预约会议成功
                    LocalBroadcast.getInstance().sendBroadcast("UPDATE_CONF_LIST","")
                    ToastHelper.showShort(R.string.meeting_appointment_successful)
                    finish()
                } else {
                    // Shows the server's English or default message, depending on the app
                    // language, and stays on the form so the user can retry.
                    if (ConfigApp.isEnglish()){
                        ToastHelper.showShort(dataResp.enMsg)
                    }else{
                        ToastHelper.showShort(dataResp.msg)
                    }
                    LogUtil.e("createScheduleConf fail:" + dataResp.msg)
                }
                LogUtil.i("createScheduleConf $dataResp")
            }, Consumer { error ->
                LogUtil.i("createScheduleConf error-> $error")
                // Covers network failures and failures thrown while decrypting or parsing the
                // reply: it shows a generic failure toast and clears the loading state.
                ToastHelper.showShort(getString(R.string.create_conf_fail1).toString())
                hideLoading()
            })
    }

    override fun setListeners() {
        // All three rows are routed through onClick; each one opens a picker that writes back into
        // the view model.
        findViewById<TextView>(R.id.tvStartTime).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfDuration).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfType).setOnClickListener(this)
    }

    /**
     * 点击事件
     *
     * @param v
     */
    override fun onClick(v: View) {
        // Dispatches on the clicked view's id. Ids that are not listed are ignored.
        when (v.id) {
            R.id.tvStartTime -> {
                showStartTimeDialog()
            }
            R.id.tvConfDuration -> {
                showConfDurationDialog()
            }

            R.id.tvConfType -> {
                showConfTypeSelectDialog()
            }
            else -> {
            }
        }
    }

    /**
     * 广播action
     */
    private val actions = arrayOf("ADD_ATTENDEE_CREATE_CONF", "com.huawei.opensdk.conf.bookconfresult", "com.huawei.opensdk.conf.bookconffail")

    /**
     * Handles the attendee picker's reply and the SDK's booking result and failure, one broadcast
     * name each, as listed in actions.
     */
    private val addAttendReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(broadcastName: String?, o: Any?) {
            when (broadcastName) {
                "ADD_ATTENDEE_CREATE_CONF" -> {
                    // The payload must be an ArrayList<UserBean>. It is copied to a read-only List
                    // before the view model receives it.
                    val list = (o as ArrayList<UserBean>).toList()
                    createConfViewModel.addAddItem()
                    createConfViewModel.addUserList(list)
                }
                "com.huawei.opensdk.conf.bookconfresult" -> {
                    // The booking-result broadcast shows success and closes the screen, the same
                    // as a code 0 reply.
                    ToastHelper.showShort( R.string.create_conference_success)
                    finish()
                }
                "com.huawei.opensdk.conf.bookconffail" -> {
                    // On failure the loading state is cleared but the screen stays open, so the
                    // user can edit the form and resubmit.
                    ToastHelper.showShort( getString(R.string.create_conf_fail1).toString())
                    hideLoading()
                }

                else -> {
                }
            }
        }
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        // Item clicks are passed on by adapter position only; itemClick decides between removing
        // an attendee and opening the picker.
        createConfAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            itemClick(position)
        }
        val attendeeList = findViewById<RecyclerView>(R.id.rvList)
        // Attendees are laid out five per row.
        attendeeList.layoutManager = GridLayoutManager(this, 5)
        attendeeList.adapter = createConfAdapter
        createConfViewModel.addAddItem();
    }

    /**
     * item点击
     *
     * @param position
     */
    private fun itemClick(position: Int) {
        // id为-1的是添加按钮
        val item = createConfAdapter.getItem(position) ?: return
        // A real attendee is removed from both the view model and the adapter, so the two lists
        // stay in step.
        if (item.id != -1) {
            val userBean = createConfAdapter.getItem(position)!!
            createConfViewModel.removeUserBean(userBean)
            createConfAdapter.remove(position)
        } else {
            // The attendees already chosen, without the id -1 add entry, go to the picker together
            // with the broadcast name it must reply on.
            val nowList = createConfAdapter.data.filterNot {
                it.id == -1
            }.toMutableList()
            AddPeopleDataBindingActivity.startActivity(mActivity,
                "ADD_ATTENDEE_CREATE_CONF",
                nowList)
        }
    }

    /**
     * 会议时长选择
     */
    private val confHourItems by lazy { resources.getStringArray(R.array.book_conf_hours).asList() }
    private val confMinuteItems by lazy { resources.getStringArray(R.array.book_conf_minutes).asList() }
    /**
     * Picker indices to preselect: hour index 1 and minute index 0, i.e. one hour, until the user
     * picks something else.
     */
    private var currentHourIndex = 1
    private var currentMinuteIndex = 0
    private val hourUnit by lazy { getString(R.string.unit_hour) }
    private val minuteUnit by lazy { getString(R.string.unit_minute) }
    private fun showConfDurationDialog() {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
        val pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                val hour: Int
                val minute: Int
                // A 0-hour, 0-minute pick is turned into 1 hour, so the duration is never zero.
                if (options1 == 0 && options2 == 0) {
                    hour = 1
                    minute = 0
                } else {
                    hour = options1
                    minute = options2
                }
                // The corrected indices are kept, so the next time the picker opens it starts at
                // the effective value.
                currentHourIndex = hour
                currentMinuteIndex = minute

                // The hour index counts whole hours and the minute index counts steps of 10
                // minutes; for example, options 2 and 3 give 2*60 + 3*10 = 150 minutes.
                val duration: Long = hour * 60 + minute * 10L
                createConfViewModel.confDurationLiveData.value = duration
            })
            .setLabels(getString(R.string.unit_hour),
                getString(R.string.unit_minute),
                "")
            .isCenterLabel(false)
            .build<String>()

        // Two columns, hours and minutes; null leaves out the third.
        pvOptions.setNPicker(confHourItems, confMinuteItems, null)
        pvOptions.setSelectOptions(currentHourIndex, currentMinuteIndex)
        pvOptions.show()
    }

    /**
     * 设置开始时间
     */
    val confStartTimeDialog by lazy { TimePickDialog(this) }

    private fun showStartTimeDialog() {
        confStartTimeDialog.setOnConfirmListener(object : TimePickDialog.OnConfirmListener {
            override fun onConfirmStartTime(time: String) {
                // Parses the dialog's text with the year-month-day-hour-minute format into epoch
                // milliseconds.
                val millis = DateUtils.getTimeInMillis(time, DateUtils.FMT_YMDHM)
                // Any time less than 15*60*1000 ms (15 minutes) from now, including a past time,
                // is replaced by DateUtils.getFifteenMinuteTimeLong(); for example, at 10:00 a
                // pick of 10:10 is replaced.
                if (millis - System.currentTimeMillis() < 15 * 60 * 1000) {
                    createConfViewModel.startTimeLiveData.value = DateUtils.getFifteenMinuteTimeLong()
                } else {
                    createConfViewModel.startTimeLiveData.value = millis
                }
            }
        })
        confStartTimeDialog.show()
        // The dialog is shown first and then seeded with the start time currently displayed,
        // trimmed. The lazily created dialog is reused, so the listener is set again on every
        // open.
        confStartTimeDialog.setTime(findViewById<TextView>(R.id.tvStartTime).text.toString().trim())
    }

    /**
     * 会议类型选择
     */
    val confTypeSelectDialog by lazy { ConfTypeSelectDialog(this) }

    private fun showConfTypeSelectDialog() {
        confTypeSelectDialog.confTypeSelectListener = object : ConfTypeSelectDialog.onConfTypeSelectListener {
            override fun confTypeSelect(confType: Int) {
                // The chosen type is stored as an Int, which createScheduleConfRequest reads with
                // a non-null cast.
                createConfViewModel.confTypeLiveData.value = confType
            }
        }
        confTypeSelectDialog.show()
    }

}
