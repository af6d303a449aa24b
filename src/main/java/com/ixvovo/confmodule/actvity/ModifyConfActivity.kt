/*
 * Lets the user edit a booked conference and send the changes to the server. The conference
 * arrives as a serialized ConfBean in the launch intent, and its values fill the form and seed the
 * duration, type and attendee state. The picker dialogs write their results back into the fields
 * and TextViews. The attendee grid round-trips through SelectPeopleActivity and a local broadcast,
 * so the receiver must stay registered from initView until onDestroy. Confirming validates the
 * form, builds a comma-separated SIP list and a GMT+08 begin time, calls editFutureConf, and
 * decrypts the response to decide between success and an error toast.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.BookConfDurationDialog
import com.ixvovo.confmodule.view.dialog.ConfTypeSelectDialog
import com.ixvovo.confmodule.view.dialog.TimePickDialog

import java.util.ArrayList
import java.util.TimeZone

class ModifyConfActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * Set only in initData, which runs before initView reads it. It supplies the conference id for
     * the request and the initial form values.
     */
    private lateinit var confBean: ConfBean
    /**
     * Conference type sent to the server; the code shows 1 as video and any other value as voice.
     */
    private var currentConfType = 0
    /**
     * Duration in minutes sent in the request. The picker, the manual input dialog and setConfInfo
     * all overwrite it.
     */
    private var durationMinute = 60
    private val userLoginId: String by lazy {
        ConfigApp.userLoginId
    }
    private val sipNumber: String by lazy {
        ConfigApp.sipNumber
    }
    private val modifyConfPeopleAdapter: CreateConfAdapter by lazy {
        CreateConfAdapter(arrayListOf())
    }
    val confTypeSelectDialog: ConfTypeSelectDialog by lazy { ConfTypeSelectDialog(this) }
    val inputConfDurationDialog: BookConfDurationDialog by lazy {
        BookConfDurationDialog(
            this
        )
    }
    /**
     * Picker positions for hours and minutes. They start at 1 and 0, matching the 60-minute
     * default, and setConfInfo recomputes them from the loaded duration.
     */
    private var currentHourIndex = 1
    private var currentMinuteIndex = 0
    private val confHourItems: List<String> by lazy {
        resources.getStringArray(R.array.book_conf_hours).asList()
    }
    private val confMinuteItems: List<String> by lazy {
        resources.getStringArray(R.array.book_conf_minutes).asList()
    }
    private val hourUnit: String by lazy {
        getString(R.string.unit_hour)
    }
    private val minuteUnit: String by lazy {
        getString(R.string.unit_minute)
    }
    val confStartTimeDialog: TimePickDialog by lazy { TimePickDialog(this) }
    /**
     * The one action this screen listens for; the same string is passed to SelectPeopleActivity so
     * that its reply is routed back here.
     */
    private val actions = arrayOf("MODIFY_CONF_ATTENDEES")

    override fun initData(savedInstanceState: Bundle?) {
        // The non-null cast needs the extra to be present; the companion startActivity always
        // supplies it.
        confBean = intent.getSerializableExtra(FILED_CONF_BEAN) as ConfBean
    }

    override fun bindLayout(): Int {
        return R.layout.activity_modify_conf
    }

    override fun doBusiness() {
    }

    /**
     * initAdapter must run before setConfInfo and before any broadcast arrives, because both the
     * receiver and confirmClick read the adapter's data.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initAdapter()
        setConfInfo()
        registerAddAttendBroadcast()
    }

    /**
     * 显示会议信息
     */
    private fun setConfInfo() {
        confBean?.apply {
            findViewById<EditText>(R.id.etConfTheme).setText(name)
            findViewById<TextView>(R.id.tvStartTime).apply {
                setText(showTime)
            }
            findViewById<TextView>(R.id.tvConfDuration).apply {
                setText("${duration}${minuteUnit}")
            }
            findViewById<TextView>(R.id.tvConfType).apply {
                setText(getString(if (conferenceType == 1) R.string.conference_type_video else R.string.conference_type_voice))
            }
            findViewById<EditText>(R.id.etConfPwd).setText(confPwd)
            findViewById<EditText>(R.id.etChairPwd).setText(chairmanPassword)
            // Splits the stored minutes into picker positions: with duration 90, the hour index is
            // 1 and the minute index is (30)/10 = 3.
            currentHourIndex = duration / 60
            currentMinuteIndex = (duration % 60) / 10
            durationMinute = duration
            currentConfType = conferenceType
        }
    }


    override fun setListeners() {
        findViewById<TextView>(R.id.tvStartTime).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfDuration).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfType).setOnClickListener(this)
        // The title bar's "more" action acts as the confirm button for saving the modification.
        findViewById<CommonTitleLayout>(R.id.clTitle).clickListener = object : CommonTitleLayout.onClickListener {
            override fun searchClick() {}
            override fun moreClick() = confirmClick()
        }
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in initView, so broadcasts are no longer delivered
        // to this destroyed screen.
        unRegisterAddAttendBroadcast()
    }


    override fun onClick(v: View?) {
        when (v) {
            // Comparing against freshly looked-up views works because the same view instances were
            // given this listener in setListeners.
            findViewById<TextView>(R.id.tvStartTime) -> {//会议开始时间
                showStartTimeDialog()
            }
            findViewById<TextView>(R.id.tvConfDuration) -> {//会议时长

                showConfDurationDialog()
            }
            findViewById<TextView>(R.id.tvConfType) -> showConfTypeSelectDialog()
        }
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter() {
        modifyConfPeopleAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                itemClick(position)
            }
        })
        //会议成员列表
        findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rvList).adapter = modifyConfPeopleAdapter
        // Resets the list to the single add-button entry first, so that entry sits at position 0
        // before the attendees are appended.
        addEmptyItem()
        confBean.siteHelps?.forEach {
            // The grid and the request both use sipNum, so it is filled from userLoginId, falling
            // back to an empty string when that is null.
            it.sipNum = it.userLoginId ?: ""
        }
        // Removes the current user from the grid so they cannot be shown or deleted there.
        // confirmClick appends their number to the request again.
        val list = confBean.siteHelps?.filter {
            it.sipNum != sipNumber
        }
        if (list.isNullOrEmpty()) {
            modifyConfPeopleAdapter.addData(mutableListOf<UserBean>())
        } else {
            modifyConfPeopleAdapter.addData(list)
        }
    }

    /**
     * 列表item点击事件
     */
    private fun itemClick(position: Int) {
        modifyConfPeopleAdapter.getItem(position)?.apply {
            // An entry with id -1 is the add button; every other entry is an attendee.
            when (id) {
                -1 -> {
                    //添加参会人
                    val list = modifyConfPeopleAdapter.getData().filter {
                        it.id != -1
                    }.toMutableList()
                    SelectPeopleActivity.startActivity(this@ModifyConfActivity, "MODIFY_CONF_ATTENDEES", list)
                }
                else -> {
                    //删除参会人
                    if (sipNum != ConfigApp.sipNumber) {
                        modifyConfPeopleAdapter.remove(position)
                    }
                }
            }
        }
    }

    /**
     * 添加添加按钮
     */
    private fun addEmptyItem() {
        val list = mutableListOf<UserBean>()
        list.add(UserBean.createEmptyUserBean())
        modifyConfPeopleAdapter.replaceData(list)
    }

    /**
     * 会议类型选择dialog
     */
    private fun showConfTypeSelectDialog() {
        // The listener is replaced on each opening, so only the latest callback updates
        // currentConfType and the label.
        confTypeSelectDialog.confTypeSelectListener = object : ConfTypeSelectDialog.onConfTypeSelectListener {
            override fun confTypeSelect(confType: Int) {
                currentConfType = confType
                setConfTypeText()
            }
        }
        confTypeSelectDialog.show()
    }

    /**
     * 手动输入会议时长dialog
     */
    private fun showInputConfDurationDialog() {
        inputConfDurationDialog.inputDurationListener = object : BookConfDurationDialog.onInputDurationListener {
            override fun inputConfDuration(duration: Int) {
                durationMinute = duration
                findViewById<TextView>(R.id.tvConfDuration).apply {
                    setText("$durationMinute${getString(R.string.extended_minute)}")
                }
            }
        }
        // Preloads the dialog with the current duration; a confirmed value replaces durationMinute
        // and the label, shown in extended-minute units.
        inputConfDurationDialog.setDurationMinute(durationMinute)
        // On cancel, hides the keyboard through the theme field.
        inputConfDurationDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))

            }
        })
        inputConfDurationDialog.show()
    }

    /**
     * 会议时长选择dialog
     */
    private fun showConfDurationDialog() {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
        // Called with the chosen hour and minute positions (options3 is unused because the third
        // list is null). It updates the label, the stored positions and durationMinute.
        val pickerBuilder = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            if (options1 == 0 && options2 == 0) {
                findViewById<TextView>(R.id.tvConfDuration).apply {
                    setText("1${hourUnit}")
                }
                currentHourIndex = 1
                currentMinuteIndex = 0
            } else if (options1 == 0 && options2 < 3) {
                findViewById<TextView>(R.id.tvConfDuration).apply {
                    setText("1${hourUnit}")
                }
                currentHourIndex = 1
                currentMinuteIndex = 0
            } else {
                // Builds a label such as "2h 30min" from the chosen entries, leaving out a part
                // whose position is 0.
                val stringBuffer = StringBuffer()
                if (options1 > 0) {
                    stringBuffer.append("${confHourItems[options1].toInt()}$hourUnit")
                }
                if (options2 > 0) {
                    stringBuffer.append(" ${confMinuteItems[options2]}$minuteUnit")
                }
                findViewById<TextView>(R.id.tvConfDuration).apply {
                    setText(stringBuffer)
                }
                currentHourIndex = options1
                currentMinuteIndex = options2
            }
            // Duration is derived from the positions, not the label text: hour position 2 and
            // minute position 3 give 2*60 + 3*10 = 150 minutes.
            durationMinute = currentHourIndex * 60 + currentMinuteIndex * 10
        }.setLabels(getString(R.string.unit_hour), getString(R.string.unit_minute), "")
            .isCenterLabel(false).build<String>()
        pickerBuilder.setNPicker(confHourItems, confMinuteItems, null)
        // Opens the picker at the current selection, so reopening shows the last choice or the
        // loaded duration.
        pickerBuilder.setSelectOptions(currentHourIndex, currentMinuteIndex)
        pickerBuilder.show()
    }

    /**
     * 会议开始时间选择dialog
     */
    private fun showStartTimeDialog() {
        confStartTimeDialog.setOnConfirmListener(object : TimePickDialog.OnConfirmListener {
            override fun onConfirmStartTime(time: String) {
                // Parses the picked year-month-day-hour-minute string into epoch milliseconds to
                // compare it with now.
                val timeInMillis = DateUtils.getTimeInMillis(time, DateUtils.FMT_YMDHM)
                // 开始时间至少在15分钟之后
                if (timeInMillis - System.currentTimeMillis() < 900000) {
                    findViewById<TextView>(R.id.tvStartTime).apply {
                        setText(DateUtils.getFifteenMinuteTime())
                    }
                } else {
                    findViewById<TextView>(R.id.tvStartTime).apply {
                        setText(time)
                    }
                }
            }
        })
        confStartTimeDialog.show()
        // Seeds the dialog with the time currently shown, which starts as the conference's
        // showTime.
        confStartTimeDialog.setTime(findViewById<TextView>(R.id.tvStartTime).text.toString().trim())
    }

    /**
     * 设置会议类型
     */
    private fun setConfTypeText() {
        findViewById<TextView>(R.id.tvConfType).apply {
            setText(getString(if (currentConfType == 1) R.string.conference_type_video else R.string.conference_type_voice))
        }
    }

    /**
     * 修改会议点击事件
     */
    private fun confirmClick() {
        val confTheme = findViewById<EditText>(R.id.etConfTheme).text.toString().trim()
        val startTime = findViewById<TextView>(R.id.tvStartTime).text.toString().trim()
        // The shown start time has no seconds, so ":00" is appended before DateUtils reformats it
        // for booking.
        val formatDate = DateUtils.getConfBookTime("$startTime:00")
        val confPwd = findViewById<EditText>(R.id.etConfPwd).text.toString().trim()
        val chairPwd = findViewById<EditText>(R.id.etChairPwd).text.toString().trim()
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etChairPwd))
        // Checks run in order and stop at the first failure with a toast. The theme must be
        // non-empty, both passwords need at least four characters, and the two passwords must
        // differ.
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
        // Drops the add-button entry so only real attendees reach the request.
        val listTake = modifyConfPeopleAdapter.getData().filter {
            it.id != -1
        }
        val joinToString = listTake.joinToString(",") {
            it.sipNum
        }
        val stringBuffer = StringBuffer()
        // The current user's SIP number is always last: attendees "a" and "b" give "a,b,<own>",
        // and no attendees give just the own number.
        if (TextUtils.isEmpty(joinToString)) {
            stringBuffer.append(sipNumber)
        } else {
            stringBuffer.append("$joinToString,$sipNumber")
        }
        // Reparses the formatted start time as a Date, then shifts it from the device time zone to
        // GMT+08 so the server receives a GMT+08 begin time.
        var date = DateUtils.stringToDate(formatDate, DateUtils.FMT_YMDHMS)!!
        date = DateUtils.convertTimezone(date, TimeZone.getDefault(), TimeZone.getTimeZone("GMT+08"))
        val beginTime = DateUtils.dateToString(date, DateUtils.FMT_YMDHMS)
        modifyConfRequest(confTheme, beginTime, confPwd, chairPwd, stringBuffer.toString())
    }

    /**
     * 修改会议请求
     * @param confTheme String
     * @param beginTime String
     * @param confPwd String
     * @param chairPwd String
     * @param sipNums String
     */
    private fun modifyConfRequest(
        confTheme: String,
        beginTime: String,
        confPwd: String,
        chairPwd: String,
        sipNums: String
    ) {
        // Sends the conference id with the edited fields, taking durationMinute and
        // currentConfType from the activity state rather than from parameters.
        ConfService
            .editFutureConf(
                confBean.id,
                confTheme,
                beginTime,
                durationMinute,
                currentConfType,
                confPwd,
                chairPwd,
                sipNums
            )
            .subscribe(
                {
                    // The response payload is AES-decrypted with SecurityUtil.ROOT_KEY and then
                    // parsed as BaseDataNoList.
                    val bean = GsonUtils.fromJson(
                        SecurityUtil.aesDecrypt(
                            it.data, SecurityUtil.ROOT_KEY
                        ),
                        BaseDataNoList::class.java
                    )
                    // Code 0 means success. The screen broadcasts UPDATE_CONF_LIST with an empty
                    // payload, calls pushActivity for both conference-detail activity classes, and
                    // then finishes.
                    if (bean.code == 0) {
                        ToastHelper.showShort(getString(R.string.meeting_modified_successfully))
                        LocalBroadcast.getInstance().sendBroadcast("UPDATE_CONF_LIST", "")
                        AppManager.instance.pushActivity(ConfDetailsActivity::class.java)
                        AppManager.instance.pushActivity(ConfDetailsDataBindingActivity::class.java)
                        finish()
                    } else {
                        // Failure messages come in two languages; the English one is shown when
                        // the app language is English.
                        if (ConfigApp.isEnglish()) {
                            ToastHelper.showShort(bean.enMsg)
                        } else {
                            ToastHelper.showShort(bean.msg)
                        }
                    }
                    LogUtil.i("editFutureConf-->${bean.toString()}")
                },
                {
                    // Transport or parsing errors show the exception message after the generic
                    // failure text.
                    ToastHelper.showShort(getString(R.string.meeting_modified_error) + ":${it.message}")
                    LogUtil.e("editFutureConf-error->${it.toString()}")
                }
            )
    }

    /**
     * 注册添加参会人Broadcast
     */
    private fun registerAddAttendBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(addAttendReceiver, actions)
    }

    /**
     * 取消注册添加参会人Broadcast
     */
    private fun unRegisterAddAttendBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(addAttendReceiver, actions)
    }

    /**
     * 添加参会人接收器
     */
    private val addAttendReceiver = object : LocalBroadcastReceiver {
        // SelectPeopleActivity's reply replaces the whole attendee list: the grid is reset to the
        // add button, then the received users are appended. A payload that is not an ArrayList is
        // ignored by the safe cast.
        override fun onReceive(action: String?, obj: Any?) {
            when (action) {
                "MODIFY_CONF_ATTENDEES" -> {
                    (obj as? ArrayList<UserBean>)?.apply {
                        addEmptyItem()
                        val list = toList()
                        modifyConfPeopleAdapter.addData(list)
                    }
                }
            }
        }

    }


    companion object {
        /**
         * Intent extra key under which the ConfBean to modify is passed.
         */
        val FILED_CONF_BEAN = "FILED_CONF_BEAN"

        @JvmStatic
        fun startActivity(context: Activity, confBean: ConfBean) {
            context.apply {
                val intent = Intent(this, ModifyConfActivity::class.java).apply {
                    putExtra(FILED_CONF_BEAN, confBean)
                }
                startActivity(intent)
            }
        }
    }
}
