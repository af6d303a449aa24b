/*
 * Screen for booking a scheduled conference: the user enters a theme, start time, duration, type,
 * two passwords and attendees, and the booking is sent both to a server through ConfService and to
 * the conferencing SDK through HuaweiCallImp. Attendees sit in a grid adapter whose first item is
 * always a placeholder with id -1 that opens the people picker, and the picked list comes back
 * through a local broadcast. The fields currentConfType, durationMinute and the two picker indices
 * hold the form state that the dialogs change and bookConfClick reads. The broadcast receiver is
 * registered in initView and unregistered in onDestroy with the same action array.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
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
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.huawei.ecterminalsdk.base.TsdkConfRole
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
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.BookConfDurationDialog
import com.ixvovo.confmodule.view.dialog.ConfTypeSelectDialog
import com.ixvovo.confmodule.view.dialog.TimePickDialog
import io.reactivex.functions.Consumer
import java.util.TimeZone

class BookConfActivity : BaseConfActivity(), View.OnClickListener {
    companion object {
        /**
         * Opens the screen with no extras, so every form value starts from the defaults set in
         * initView and in the fields.
         */
        fun startActivity(context: Context) {
            val intent: Intent = Intent(context, BookConfActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 1 selects a video conference and any other value a voice one, as setConfTypeText and
     * bookConfSdk read it.
     */
    private var currentConfType = 1

    /**
     * Starts at 60 to match the hour index 1, the minute index 0 and the "1 hour" text shown by
     * initView; the duration picker recomputes it as hourIndex * 60 + minuteIndex * 10.
     */
    private var durationMinute = 60 //总共分钟数，开会时长

    /**
     * Holds the attendee grid data, including the id -1 placeholder item that bookConfClick and
     * itemClick filter out.
     */
    private val createConfAdapter by lazy { CreateConfAdapter(arrayListOf()) }

    val confTypeSelectDialog by lazy { ConfTypeSelectDialog(this) }

    val inputConfDurationDialog by lazy { BookConfDurationDialog(this) }

    private var currentHourIndex = 1  //表示几小时，比如0小时，1小时，2小时，3小时选项,0表示默认60分钟

    private var currentMinuteIndex = 0 //表示几分钟，比如0分钟，10分钟，20分钟。。。,0表示默认60分钟

    /**
     * Read by index in the duration picker, so item i must be an integer string (it goes through
     * Integer.parseInt) standing for i hours.
     */
    private val confHourItems by lazy { resources.getStringArray(R.array.book_conf_hours).asList() }

    /**
     * Item j is read as j * 10 minutes when durationMinute is computed.
     */
    private val confMinuteItems by lazy { resources.getStringArray(R.array.book_conf_minutes).asList() }

    private val hourUnit by lazy { getString(R.string.unit_hour) }

    private val minuteUnit by lazy { getString(R.string.unit_minute) }

    val confStartTimeDialog by lazy { TimePickDialog(this) }

    override fun bindLayout(): Int = R.layout.activity_book_conf

    override fun doBusiness() {

    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // The initial start time comes from DateUtils.getFifteenMinuteTime, the same value the
        // start-time dialog falls back to.
        setStartTime(DateUtils.getFifteenMinuteTime())
        val tvDuration = findViewById<TextView>(R.id.tvConfDuration)
        tvDuration.text = "1" + hourUnit
        initAdapter()
        // Must be registered before the people picker can reply, or the selected attendees would
        // never arrive.
        registerAddAttendBroadcast()
    }

    private fun setStartTime(showStartTime: String) {
        val tvStartTime = findViewById<TextView>(R.id.tvStartTime)
        tvStartTime.text = showStartTime
        LogUtil.i("setStartTime:" + showStartTime)
    }

    override fun setListeners() {
        findViewById<TextView>(R.id.tvStartTime).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfDuration).setOnClickListener(this)
        findViewById<TextView>(R.id.tvConfType).setOnClickListener(this)
        // The title bar's "more" action is the submit button of this form.
        findViewById<CommonTitleLayout>(R.id.clTitle).clickListener = object : CommonTitleLayout.onClickListener {
            override fun searchClick() {}
            override fun moreClick() = bookConfClick()
        }
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the same actions array used at registration so the singleton
        // LocalBroadcast stops holding this activity.
        unRegisterAddAttendBroadcast()
    }

    private fun initAdapter() {
        createConfAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                itemClick(position)
            }

        })
        findViewById<RecyclerView>(R.id.rvList).layoutManager =
            GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rvList).adapter = createConfAdapter
        // Seeds the grid with only the placeholder item so an empty attendee list still shows the
        // add entry.
        addEmptyItem()
    }

    private fun itemClick(position: Int) {
        val userBean = createConfAdapter.getItem(position)
        userBean?.let {
            // A real attendee (id other than -1) is removed on tap; the id -1 placeholder opens
            // the people picker instead.
            if (it.id != -1) {
                createConfAdapter.remove(position)
            } else {

                // Passes the current attendees without the placeholder so the picker can preselect
                // them; the result comes back as the "ADD_ATTENDEE_CREATE_CONF" broadcast.
                SelectPeopleActivity.startActivity(
                    this,
                    "ADD_ATTENDEE_CREATE_CONF",
                    createConfAdapter.data.filter { it.id != -1 }.toMutableList()
                )

            }
        }
    }

    //在这里添加一个空view
    private fun addEmptyItem() {
        val emptyList = arrayListOf<UserBean>()
        emptyList.add(UserBean.createEmptyUserBean())
        // replaceData drops any earlier attendees, so after this call the list holds only the
        // placeholder.
        createConfAdapter.replaceData(emptyList)
    }

    override fun onClick(v: View?) {

        // The three clickable views are told apart by comparing against fresh findViewById
        // lookups.
        if (v == findViewById<TextView>(R.id.tvStartTime)) {
            showStartTimeDialog()
        } else if (v == findViewById<TextView>(R.id.tvConfDuration)) {
            showConfDurationDialog()
        } else if (v == findViewById<TextView>(R.id.tvConfType)) {
            showConfTypeSelectDialog()
        }
    }

    private fun bookConfClick() {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
        val confTheme = findViewById<EditText>(R.id.etConfTheme).text.toString().trim()
        val startTime = findViewById<TextView>(R.id.tvStartTime).text.toString().trim()
        val confPassword = findViewById<EditText>(R.id.etConfPwd).text.toString().trim()
        val chairPassword = findViewById<EditText>(R.id.etChairPwd).text.toString().trim()

        // Checks stop at the first failure with its own toast: empty theme, conference password
        // shorter than 4, chair password shorter than 4, then equal passwords.
        if (TextUtils.isEmpty(confTheme)) {
            ToastHelper.showShort(getString(R.string.book_conf_theme_input_hint))
            return
        }
        if (TextUtils.isEmpty(confPassword) || confPassword.length < 4) {
            ToastHelper.showShort(getString(R.string.conference_password_describe_toast))
            return
        }
        if (TextUtils.isEmpty(chairPassword) || chairPassword.length < 4) {
            ToastHelper.showShort(getString(R.string.conference_password_chair_toast))
            return
        }
        if (confPassword == chairPassword) {
            ToastHelper.showShort(getString(R.string.confpwd_no_equals_chairpwd))
            return
        }
        // Only real attendees are joined by their sipNum; with attendees "1001" and "1002" and own
        // number "2000" the final string is "1001,1002,2000", and with no attendees it is just
        // "2000".
        val unitIdsAndSiteIds = createConfAdapter.data.filter { it.id != -1 }.joinToString(",") { it.sipNum }

        val finalUnitIdsAndSiteIds = if (TextUtils.isEmpty(unitIdsAndSiteIds)) {
            ConfigApp.sipNumber
        } else {
            unitIdsAndSiteIds + "," + ConfigApp.sipNumber
        }

        // The loading view is hidden by whichever result arrives: the server callback or one of
        // the SDK broadcasts.
        showLoading(getString(R.string.create_conference_wait))
        createScheduleConfRequest(
            confTheme,
            DateUtils.dateToString(DateUtils.convertTimezone(DateUtils.stringToDate("$startTime:00", DateUtils.FMT_YMDHMS)!!,
                TimeZone.getDefault(), TimeZone.getTimeZone("GMT+08")), DateUtils.FMT_YMDHMS),
            confPassword,
            chairPassword,
            finalUnitIdsAndSiteIds
        )
        // The SDK gets the local start-time text unconverted, unlike the server request above.
        bookConfSdk(confTheme, startTime, confPassword, chairPassword, finalUnitIdsAndSiteIds)

    }

    private fun bookConfSdk(
        confTheme: String,
        startTime: String,
        confPwd: String,
        chairPwd: String,
        unitIdsAndSiteIds: String
    ) {
        // The booking user is always the first member and the only chairman.
        val memberList = arrayListOf<Member>()
        memberList.add(
            Member(
                ConfigApp.sipNumber,
                ConfigApp.sipNumber,
                TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN,
                ConfigApp.displayName
            )
        )
        // Empty pieces and the user's own number are skipped so the chairman is not added a second
        // time as an attendee.
        unitIdsAndSiteIds.split(",").filter { it.isNotEmpty() && it != ConfigApp.sipNumber }.forEach {
            memberList.add(Member(it, it, TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE, it))
        }
        val videoConf = currentConfType == 1

        HuaweiCallImp.getInstance().bookConf(
            confTheme,
            videoConf,
            startTime,
            durationMinute.toString(),
            chairPwd,
            confPwd,
            memberList
        )

    }

    private fun createScheduleConfRequest(
        confTheme: String,
        startTime: String,
        confPwd: String,
        chairPwd: String,
        unitIdsAndSiteIds: String
    ) {
        // The server response carries an encrypted payload in data that is decrypted and parsed
        // again before its code is read.
        ConfService.createScheduleConf(
            confTheme,
            startTime,
            durationMinute,
            currentConfType,
            confPwd,
            chairPwd,
            unitIdsAndSiteIds
        ).subscribe(
            Consumer<BaseDataNoList> {

                // The decrypted text is JSON for a second BaseDataNoList; its code, msg and enMsg
                // decide the outcome, not those of the outer response.
                val deSting = SecurityUtil.aesDecrypt(it.data, SecurityUtil.ROOT_KEY)
                val nBaseDataNoList = GsonUtils.fromJson(deSting, BaseDataNoList::class.java)

                hideLoading()
                // Code 0 means success: other screens are told to refresh the conference list and
                // this screen closes.
                if (nBaseDataNoList.code == 0) {
                    //发送广播接口， 刷新会议列表， 预定会议
                    LocalBroadcast.getInstance().sendBroadcast("UPDATE_CONF_LIST", "")
                    ToastHelper.showShort(R.string.meeting_appointment_successful)
                    finish()
                } else {
                    // The server sends both a Chinese and an English message and the one matching
                    // the app language is shown.
                    if (ConfigApp.isEnglish()) {
                        ToastHelper.showShort(nBaseDataNoList.enMsg)
                    } else {
                        ToastHelper.showShort(nBaseDataNoList.msg)
                    }
                    LogUtil.e("createScheduleConf fail:" + nBaseDataNoList.msg)
                }
                LogUtil.i("createScheduleConf " + nBaseDataNoList.toString())

            },
            Consumer<Throwable> {
                // A transport or parse failure gets a generic failure toast and hides the loading
                // view so the form can be resubmitted.
                LogUtil.i("createScheduleConf error-> $it")
                ToastHelper.showShort(getString(R.string.create_conf_fail1))
                hideLoading()
            })
    }

    private fun showConfTypeSelectDialog() {
        // The listener is set again on every open; the selected type is stored and the label is
        // refreshed.
        confTypeSelectDialog.confTypeSelectListener = object :
            ConfTypeSelectDialog.onConfTypeSelectListener {
            override fun confTypeSelect(confType: Int) {
                currentConfType = confType
                setConfTypeText()
            }
        }
        confTypeSelectDialog.show()
    }

    private fun showInputConfDurationDialog() {
        inputConfDurationDialog.inputDurationListener = object :
            BookConfDurationDialog.onInputDurationListener {
            override fun inputConfDuration(duration: Int) {
                durationMinute = duration
                val tvDuration = findViewById<TextView>(R.id.tvConfDuration)
                tvDuration.text = "$durationMinute" + getString(R.string.extended_minute)
            }

        }
        inputConfDurationDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
            }

        })
        inputConfDurationDialog.show()
    }

    private fun showConfDurationDialog() {

        // Hides the keyboard first so the bottom picker is not covered by it.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfTheme))
        val pickerView =
            OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    option1: Int,
                    option2: Int,
                    option3: Int,
                    v: View?
                ) {

                    // Column one is the hour index and column two the minute index; both at 0 is
                    // reset to one hour.
                    if (option1 == 0 && option2 == 0) {
                        // 1小时是默认值
                        findViewById<TextView>(R.id.tvConfDuration).text =
                            "1" + hourUnit
                        currentHourIndex = 1
                        currentMinuteIndex = 0
                    } else if (option1 == 0 && option2 < 3) {
                        // 最小值1小时
                        findViewById<TextView>(R.id.tvConfDuration).text =
                            "1" + hourUnit
                        currentHourIndex = 1
                        currentMinuteIndex = 0
                    } else {
                        val stringBuffer = StringBuffer()

                        // The label only includes the nonzero parts, so hour index 2 with minute
                        // index 0 shows just the hours.
                        if (option1 > 0) {
                            stringBuffer.append(
                                Integer.parseInt(confHourItems[option1]).toString() + hourUnit
                            )
                        }
                        if (option2 > 0) {
                            stringBuffer.append(
                                " " + confMinuteItems[option2] + minuteUnit
                            )
                        }
                        findViewById<TextView>(R.id.tvConfDuration).text = stringBuffer
                        // Stored so the next opening of the picker starts on the same choice.
                        currentHourIndex = option1
                        currentMinuteIndex = option2
                    }
                    // Worked example: hour index 2 and minute index 3 give 2 * 60 + 3 * 10 = 150
                    // minutes; the reset branches give 1 * 60 + 0 = 60.
                    durationMinute =
                        currentHourIndex * 60 + currentMinuteIndex * 10 //这里可以计算出多少分钟
                }
            }
            ).setLabels(
                getString(R.string.unit_hour),
                getString(R.string.unit_minute),
                ""
            )//设置选择的三级单位
                .isCenterLabel(false).build<String>()

        //设置选项数据
        pickerView.setNPicker(confHourItems, confMinuteItems, null)
        // Preselects the last stored indices, which are 1 and 0 by default.
        pickerView.setSelectOptions(currentHourIndex, currentMinuteIndex) //选中当前的时长
        pickerView.show()
    }

    private fun showStartTimeDialog() {
        confStartTimeDialog.setOnConfirmListener(object : TimePickDialog.OnConfirmListener {
            override fun onConfirmStartTime(time: String) {
                // A picked time less than 15 minutes from now, including a past time, is replaced
                // by the default fifteen-minute time; anything later is kept as picked.
                if (DateUtils.getTimeInMillis(time, DateUtils.FMT_YMDHM) - System.currentTimeMillis()
                    < 15 * 60 * 1000
                ) {
                    setStartTime(DateUtils.getFifteenMinuteTime())
                } else {
                    setStartTime(time)
                }
            }
        })
        confStartTimeDialog.show()
        // The dialog is given the currently shown start time so it opens on the existing choice.
        confStartTimeDialog.setTime(findViewById<TextView>(R.id.tvStartTime).text.toString().trim())
    }

    private fun setConfTypeText() {
        findViewById<TextView>(R.id.tvConfType).text =
            if (currentConfType == 1) {
                getString(R.string.conference_type_video)
            } else {
                getString(R.string.conference_type_voice)
            }
    }

    //定义一个广播
    private val actions = arrayOf(
        "ADD_ATTENDEE_CREATE_CONF",
        "com.huawei.opensdk.conf.bookconfresult",
        "com.huawei.opensdk.conf.bookconffail"
    )

    /**
     * Handles three actions: the people picker's selection, and SDK booking success or failure.
     */
    private val addAttendReceiver = object : LocalBroadcastReceiver {

        override fun onReceive(broadcastName: String?, obj: Any?) {
            when (broadcastName) {
                "ADD_ATTENDEE_CREATE_CONF" -> {
                    // The picker sends an ArrayList of UserBean; the cast throws if any other type
                    // is sent under this action.
                    val memberList: ArrayList<UserBean> = obj as ArrayList<UserBean>
                    // Resets to the placeholder first and then appends, so the new selection
                    // replaces the old list instead of adding to it.
                    addEmptyItem()
                    createConfAdapter.addData(memberList.toList())

                }
                "com.huawei.opensdk.conf.bookconfresult" -> {
                    // SDK success closes the screen like server success does.
                    hideLoading()
                    ToastHelper.showShort(R.string.meeting_appointment_successful)
                    finish()
                }
                "com.huawei.opensdk.conf.bookconffail" -> {
                    // On SDK failure the screen stays open so the form can be changed and sent
                    // again.
                    ToastHelper.showShort(getString(R.string.create_conf_fail1))
                    hideLoading()
                }
            }
        }
    }

    private fun registerAddAttendBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(addAttendReceiver, actions)
    }

    private fun unRegisterAddAttendBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(addAttendReceiver, actions)
    }
}
