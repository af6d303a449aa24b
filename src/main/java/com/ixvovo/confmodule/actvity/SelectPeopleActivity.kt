/*
 * Lets the user pick people from a department tree or a name search, then broadcasts the picked
 * UserBean list under the action name the activity was started with. The list-taking launcher
 * passes the preselection through the static intentSelectedPeople rather than the Intent, and
 * initData reads it back. Department lists come from queryUserByDeptCodeCoroutines, are cached in
 * deptMap and drawn by handlerQueryOrganAndUser, which also grows the breadcrumb row in llOrgan.
 * Name searches arrive through the debounced text flow into searchAdapter. Every view writes into
 * the one shared selectPeoples list, notSelectPeoples blocks people already in the conference, and
 * mode decides which of the three lists is visible.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.common.BaseData
import com.hw.baselibrary.net.respone.DataX
import com.hw.baselibrary.net.respone.Department
import com.hw.baselibrary.net.respone.MeetingDetailsBean
import com.hw.baselibrary.net.respone.QueryDeptsAndUsersBean
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.textChangeFlow
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.AllPeopleAdapter
import com.ixvovo.confmodule.adapter.SearchPeopleAdapter
import com.ixvovo.confmodule.adapter.SelectedPeopleAdapter
import com.ixvovo.confmodule.adapter.adapteritem.OrganOrUserBeanItem
import com.ixvovo.confmodule.net.ConfControlService
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.util.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONException

class SelectPeopleActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * ACTION decides the flow: ADD_ATTENDEE_IN_CONF reads CONF_ID and IS_AUDIO from the Intent,
     * while ADD_ATTENDEE_CREATE_CONF and MODIFY_CONF_ATTENDEES use the preselection held in
     * intentSelectedPeople.
     */
    companion object {
        const val ACTION = "ACTION"
        const val CONF_ID = "CONF_ID"
        const val IS_AUDIO = "IS_AUDIO"
        const val SELECT_NUMBERS = "SELECT_NUMBERS"
        /**
         * Lives in the companion, so it outlasts a single launch; each list launch replaces its
         * contents, and the conference launch leaves it untouched because initData does not read
         * it on that path.
         */
        val intentSelectedPeople = mutableListOf<UserBean>()

        fun setIntentSelectedPeople(selectUsers: List<UserBean>) {
            // Clearing first means a launch with an empty list starts with no preselection instead
            // of the previous launch's people.
            intentSelectedPeople.clear()
            intentSelectedPeople.addAll(selectUsers)
        }

        /**
         *  建立会议或者邀请与会人员时候调用
         *  @param  action  广播name
         *  @param  selectUsers  已经选择的人员
         */
        @JvmStatic
        fun startActivity(activity: Activity, action: String, selectUsers: List<UserBean>) {
            val intent = Intent(activity, SelectPeopleActivity::class.java)
            intent.putExtra(ACTION, action)
            setIntentSelectedPeople(selectUsers)
            activity.startActivity(intent)
        }

        /**
         *  添加与会人员时候
         *  @param  confId  会议id
         *  @param  action  广播name
         *  @param  isAudio  区分音频会议和视频
         */
        @JvmStatic
        fun startActivity(activity: Activity, action: String, confId: String, isAudio: Boolean) {
            val intent = Intent(activity, SelectPeopleActivity::class.java)
            intent.putExtra(ACTION, action)
            intent.putExtra(CONF_ID, confId)
            intent.putExtra(IS_AUDIO, isAudio)
            activity.startActivity(intent)
        }
    }

    private val allPeopleAdapter by lazy {
        SelectPeopleAllPeopleAdapterProvider()
    }

    internal val searchAdapter by lazy {
        SelectPeopleSearchAdapterProvider()
    }

    private val selectedAdapter by lazy {
        SelectPeopleSelectedAdapterProvider()
    }

    /**
     * Tick state of the all-select button for the list the current mode shows;
     * setAllPeopleAdapterAllCheck and setSearchPeopleAdapterAllCheck recompute it from the rows,
     * and tv_all_select flips it directly.
     */
    private var allSelect = false
    // 0：全部列表显示  1：搜索模式显示  2：已选择人员显示
    private var mode = 0

    /**
     * Each emission triggers the throttled lookup set up in initPublishSubject; the handler there
     * ignores the emitted value.
     */
    private val searchSubject = PublishSubject.create<String>()

    /**
     * The working selection shared by all three modes and sent by bt_confirm; callers check
     * contains before add so one person is listed once.
     */
    private var selectPeoples = ArrayList<UserBean>()

    /**
     * Set from the Intent in initData, compared against the three action names and used as the
     * broadcast name on confirm. confId is only assigned when action is ADD_ATTENDEE_IN_CONF, so
     * any read of it must stay behind that check.
     */
    private lateinit var action: String

    /** 会议id */
    private lateinit var confId: String

    // 是否是语音会议
    private var isAudio = false

    /**
     * Toggled by llAllOrgan: true means the rootDeptCode tree is on screen, false the own deptCode
     * tree.
     */
    private var isRootDept = false

    /**
     * 暂存的已选择人员列表
     */
    private var tempSelectPeoples = ArraySet<UserBean>()

    /**
     * 不能再选择的人员
     */
    private var notSelectPeoples = ArraySet<UserBean>()

    /**
     * Compared with each UserBean.sipNum to leave that one user out of department lists and search
     * results.
     */
    private val sipNumber by lazy {
        SelectPeopleSipNumberProvider()
    }

    /**
     * Starting department; handlerQueryOrganAndUser and addChildOrgan treat it, like rootDeptCode,
     * as a point where the breadcrumb trail restarts instead of growing.
     */
    private val deptCode by lazy {
        SelectPeopleDeptCodeProvider()
    }

    private val rootDeptCode by lazy {
        SelectPeopleRootDeptCodeProvider()
    }

    /**
     * Department responses keyed by struId; a hit lets queryUserByDeptCodeCoroutines and
     * queryUserByDeptCode redraw without a request or loading dialog. Nothing in this class
     * removes entries.
     */
    private val deptMap = HashMap<String, DataX>()

    override fun initData(bundle: Bundle?) {
        // Non-null asserted: both launchers put ACTION, and a launch without it throws here.
        action = intent.getStringExtra(ACTION)!!

        if ("ADD_ATTENDEE_IN_CONF" == action) {
            confId = intent.getStringExtra(CONF_ID)!!
        } else {
            // Copies the static list into a set, so equal beans in the passed list collapse to
            // one.
            tempSelectPeoples = ArraySet(intentSelectedPeople as? ArrayList<UserBean>)
        }
    }

    override fun isStatusBarEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate; these flags let the window show over the lock screen, wake
        // and keep the screen on, and run fullscreen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_select_people
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Orientation is left unset on API 26; otherwise audio conferences get portrait, video
        // conferences sensor landscape, and every other action portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if ("ADD_ATTENDEE_IN_CONF" == action) {
                isAudio = intent.getBooleanExtra(IS_AUDIO, false)
                requestedOrientation = if (isAudio) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        // Only the create and modify flows carry a preselection; it is copied into selectPeoples
        // and the counter updated before any list loads.
        if ("ADD_ATTENDEE_CREATE_CONF" == action || "MODIFY_CONF_ATTENDEES" == action) {
            if (tempSelectPeoples.size > 0) {
                tempSelectPeoples.forEach { bean ->
                    if (!selectPeoples.contains(bean)) {
                        selectPeoples.add(bean)
                    }
                }
            }
            setSelectNumber()
        }

        // Adapters and their click handlers are wired before queryOrganMemberList, whose results
        // go straight into allPeopleAdapter; setShowLayout then shows mode 0.
        initPublishSubject()
        initAllPeopelAdapter()
        initSearchAdapter()
        initSelectedAdapter()

        queryOrganMemberList()

        setShowLayout()
    }

    override fun setListeners() {
        findViewById<FrameLayout>(R.id.flSearch).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_number).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_search_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAllOrgan).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llThisUnit).setOnClickListener(this)

        val text = findViewById<EditText>(R.id.et_search_content)

        // Empty text hides the clear button and empties the results; blank text sends no request.
        // flatMapLatest cancels a pending lookup when newer text arrives after the 300 ms
        // debounce, so an older response cannot overwrite newer results.
        SelectPeopleSearchFilterFlow(text.textChangeFlow(), this)
            .filter { it.toString().trim().isNotEmpty() }
            .debounce(300)
            .flatMapLatest {
                queryUserByUserNameCoroutinesFlow(it.toString().trim())
            }.onEach {
                updateSearchAdapter(it)
            }.launchIn(lifecycleScope)
    }

    /**
     * filterIndexed is used for its side effect as well as its test: every returned user gets
     * isCheck from selectPeoples, then only users whose sipNum differs from sipNumber are kept, so
     * the current user never appears in results. The all-select tick is then recomputed from the
     * new rows.
     */
    private fun updateSearchAdapter(it: List<UserBean>) {
        it.filterIndexed { index, userBean ->
            userBean.isCheck = selectPeoples.contains(userBean)
            userBean.sipNum != sipNumber
        }.run {
            LogUtil.i("filterIndexed,size:${size}")
            searchAdapter.replaceData(this)
            setSearchPeopleAdapterAllCheck()
        }
    }

    /**
     * Switches among the three lists by mode; each branch sets the visibility of all three
     * RecyclerViews, both search bars, the bottom bar and the breadcrumb row, so adding a mode
     * means writing its own full branch.
     */
    fun setShowLayout() {
        when (mode) {
            0 -> {
                //全部列表
                findViewById<RecyclerView>(R.id.rvAll).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvSearch).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSelected).visibility = View.GONE

                findViewById<FrameLayout>(R.id.rl_search_title).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flSearch).visibility = View.VISIBLE
                // Clearing the search text on the way back feeds an empty string into the text
                // flow, which its trim filter drops before any request.
                findViewById<EditText>(R.id.et_search_content).setText("")
                findViewById<RelativeLayout>(R.id.rlSelectPeopleBottomControl).visibility =
                    View.VISIBLE

                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))

                val allUserBeans = allUserBeans
                // Syncs ticks with choices made in search mode, so the rows match selectPeoples
                // on return.
                allUserBeans.forEach {
                    it.isCheck = selectPeoples.contains(it)
                }
                allPeopleAdapter.notifyDataSetChanged()
                // Recomputes allSelect from the refreshed rows; for example three people with two
                // ticked gives false.
                setAllPeopleAdapterAllCheck()
                showAllOrgan()
                findViewById<LinearLayout>(R.id.llOrgan).visibility = View.VISIBLE
            }
            1 -> {
                //搜索
                findViewById<RecyclerView>(R.id.rvAll).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSearch).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvSelected).visibility = View.GONE

                findViewById<FrameLayout>(R.id.rl_search_title).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flSearch).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlSelectPeopleBottomControl).visibility =
                    View.VISIBLE


                hideAllOrgan()
                findViewById<LinearLayout>(R.id.llOrgan).visibility = View.GONE

                // Recomputes the tick from the current search rows; with no rows it is false.
                setSearchPeopleAdapterAllCheck()
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
            }
            2 -> {
                //已选择人员列表显示
                findViewById<RecyclerView>(R.id.rvAll).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSearch).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSelected).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.rl_search_title).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flSearch).visibility = View.GONE
                findViewById<EditText>(R.id.et_search_content).setText("")
                // The bottom bar stays so that removals made here can be confirmed.
                findViewById<RelativeLayout>(R.id.rlSelectPeopleBottomControl).visibility =
                    View.VISIBLE

                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))

                hideAllOrgan()
                findViewById<LinearLayout>(R.id.llOrgan).visibility = View.GONE
                // Shows the live selection; removals here edit selectPeoples directly through
                // selectedItemClick.
                selectedAdapter.replaceData(selectPeoples)
            }
        }
    }

    private fun showAllOrgan() {
        findViewById<LinearLayout>(R.id.llAllOrgan).visibility = View.GONE
    }

    private fun hideAllOrgan() {
        findViewById<LinearLayout>(R.id.llAllOrgan).visibility = View.GONE
    }

    private fun initPublishSubject() {
        // throttleLast emits at most once per 600 ms window, keeping the last trigger; the handler
        // reads the EditText itself, so the emitted string is not used. An error clears the
        // results and ends the subscription, as RxJava does after onError.
        searchSubject.throttleLast(600, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val key = findViewById<EditText>(R.id.et_search_content).text.toString().trim()
                LogUtil.i("搜索的名称是：$key")
                if (TextUtils.isEmpty(key)) {
                    searchAdapter.replaceData(ArrayList())
                } else {
                    queryUserByUserNameCoroutines(key)
                }
            }, {
                LogUtil.i("initPublishSubject,出错了：${it.message}")
                searchAdapter.replaceData(ArrayList())
            })
    }

    private fun initAllPeopelAdapter() {
        // Child clicks drive both drilling into a department and toggling a person.
        allPeopleAdapter.setOnItemChildClickListener { adapter, _, position ->
            allPeopleItemClick(position)
        }
        findViewById<RecyclerView>(R.id.rvAll).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAll).adapter = allPeopleAdapter
    }

    private fun allPeopleItemClick(position: Int) {
        val item = allPeopleAdapter.getItem(position)
        // 1：部门  0：人员
        if (item?.itemType == 1) {
            // Opening a department goes through the cache in queryUserByDeptCodeCoroutines, using
            // struSname as the breadcrumb label and struId as the key.
            item.bean.let {
                val department = it as Department
                queryUserByDeptCodeCoroutines(department.struSname, department.struId)
            }
        } else if (item?.itemType == 0) {
            val bean = item.bean as UserBean

            // People already in the conference cannot be toggled; notSelectPeoples is filled only
            // on the ADD_ATTENDEE_IN_CONF path.
            if (notSelectPeoples.contains(bean)) return

            // isCheck lives on the bean itself, and selectPeoples membership is then kept in step
            // with it.
            bean.isCheck = !bean.isCheck

            if (bean.isCheck) {
                selectPeoples.add(bean)
            } else {
                selectPeoples.remove(bean)
            }
            setSelectNumber()
            setAllSelectStatus()
            allPeopleAdapter.notifyItemChanged(position)
        }
    }

    private fun initSearchAdapter() {
        searchAdapter.setOnItemClickListener { adapter, _, position ->
            searchPeopleItemClick(position)
        }
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter
    }

    private fun searchPeopleItemClick(position: Int) {
        val bean = searchAdapter.getItem(position)!!
        val contains = notSelectPeoples.contains(bean)

        // The block on conference members applies only to ADD_ATTENDEE_IN_CONF, the one action for
        // which notSelectPeoples gets filled.
        if ("ADD_ATTENDEE_IN_CONF" == action && contains) return

        bean.isCheck = !bean.isCheck

        if (bean.isCheck) {
            selectPeoples.add(bean)
        } else {
            selectPeoples.remove(bean)
        }
        setSearchPeopleAdapterAllCheck()
        setAllSelectStatus()
        setSelectNumber()
        searchAdapter.notifyItemChanged(position)
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
    }

    private fun initSelectedAdapter() {
        selectedAdapter.setOnItemClickListener { adapter, view, position ->
            selectedItemClick(position)
        }
        findViewById<RecyclerView>(R.id.rvSelected).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSelected).adapter = selectedAdapter
    }

    private fun selectedItemClick(position: Int) {
        // Negative positions are ignored. The row leaves both the adapter and selectPeoples; the
        // bean's isCheck is left as is and is reset from selectPeoples when mode 0 or a search
        // redraws.
        if (position >= 0) {
            val item = selectedAdapter.getItem(position)
            selectedAdapter.remove(position)
            selectPeoples.remove(item)
            setSelectNumber()
        }
    }

    private fun setAllPeopleAdapterAllCheck() {
        // False for an empty list, so an empty department never shows all-select ticked; otherwise
        // true only when every person row is ticked. Department rows are not counted.
        allSelect = allUserBeans.run {
            if (isEmpty()) false else all { it.isCheck }
        }
        setAllSelectStatus()
    }

    /**
     *  全部列表中的人员
     */
    private val allUserBeans: List<UserBean>
        get() {
            // Pulls only the person rows (bean itemType 0) out of the mixed department-and-person
            // list, in display order; the list is rebuilt on every read.
            val list = mutableListOf<UserBean>()
            allPeopleAdapter.data.filterNotNull().forEach {
                if (it.bean.itemType == 0) {
                    list.add(it.bean as UserBean)
                }
            }
            return list
        }

    private fun setSearchPeopleAdapterAllCheck() {
        // Same rule as setAllPeopleAdapterAllCheck, applied to the search rows.
        allSelect = searchAdapter.data.run {
            if (isEmpty()) false else all { it.isCheck }
        }
        setAllSelectStatus()
    }

    private fun setSelectNumber() {
        // The label is the selected string followed by the count, so three picks shows that string
        // with 3 appended.
        findViewById<TextView>(R.id.tv_select_number).text =
            getString(R.string.selected) + selectPeoples.size
    }

    private fun setAllSelectStatus() {
        // Only the start drawable changes, between the ticked and unticked icons.
        findViewById<TextView>(R.id.tv_all_select)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (allSelect) R.drawable.ic_check_true else R.drawable.ic_check_false,
                0,
                0,
                0
            )
    }

    /**
     *  查询人员和组织
     */
    fun queryOrganMemberList() {
        // 会中添加与会人员时，先查询会议中已有的人员
        // 其他情况直接查询本部门人员
        if ("ADD_ATTENDEE_IN_CONF" == action) {
            queryConfMemberListCoroutines()
        } else {
            queryUserByDeptCodeCoroutines(getString(R.string.Your_Department), deptCode)
        }
    }

    /**
     *  查询会议中已有的人员和本部门人员
     */
    private fun queryConfMemberListCoroutines() {
        // The two requests run one after the other in one main-thread coroutine. A null, failed or
        // empty conference response is skipped and the department query still runs. Loading is
        // hidden by handlerQueryOrganAndUser on success, or by the else and catch branches.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                showLoading()
                val infoResponse = ConfControlServiceCoroutines.getConfSitesBySmcConfId(confId)
                if (infoResponse != null) {
                    if (infoResponse.code == 0 && infoResponse.data != null) {
                        setNotSelectPeoples(infoResponse.data)
                    }
                }

                // The response is used as returned here, unlike the Rx paths below, which decrypt
                // and parse the payload themselves.
                val deptsUserResponse = ConfControlServiceCoroutines.queryUserByDeptCode(deptCode)
                if (deptsUserResponse.code == 0 && deptsUserResponse.data != null) {
                    handlerQueryOrganAndUser(
                        deptsUserResponse.data,
                        deptCode,
                        getString(R.string.Your_Department)
                    )
                } else {
                    hideLoading()
                }
            } catch (e: Exception) {
                LogUtil.e("queryConfMemberListCoroutines,throwable：${e.toString()}")
                hideLoading()
            }
        }
    }

    /**
     *  通过用户名称搜索用户
     */
    fun queryUserByUserNameCoroutines(name: String) {
        // Same result rules as updateSearchAdapter, run as a one-shot launch: a non-zero code,
        // empty data or any exception clears the results, and the all-select tick is recomputed
        // only on code 0.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                ConfControlServiceCoroutines.queryUserByUserName(name).run {
                    if (code == 0) {
                        data.let {
                            if (it.size > 0) {
                                it.filterIndexed { index, userBean ->
                                    userBean.isCheck = selectPeoples.contains(userBean)
                                    userBean.sipNum != sipNumber
                                }.run {
                                    searchAdapter.replaceData(this)
                                }
                            } else {
                                searchAdapter.replaceData(ArrayList())
                            }
                        }

                        setSearchPeopleAdapterAllCheck()

                    } else {
                        searchAdapter.replaceData(ArrayList())
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(e.message)
                searchAdapter.replaceData(ArrayList())
            }

        }
    }


    /**
     *  通过用户名称搜索用户
     */
    fun queryUserByUserNameCoroutinesFlow(name: String): Flow<List<UserBean>> = flow<List<UserBean>> {
        // Runs inside flatMapLatest, so newer text cancels this request. A non-zero code emits an
        // empty list, and catch turns any exception into an empty list too, so a failed request
        // clears the results without ending the outer text-change collection.
        val result = ConfControlServiceCoroutines.queryUserByUserName(name)
        if (result.code == 0) {
            emit(result.data)
        } else {
            emit(emptyList<UserBean>())
        }
    }.catch {
        LogUtil.e("queryUserByUserNameCoroutinesFlow,throwable：${it.toString()}")
        emit(emptyList<UserBean>())
    }


    /**
     *  查询所有部门用户
     *  @param  struName 部门名称
     *  @param struId 部门Id
     */
    fun queryUserByDeptCodeCoroutines(struName: String, struId: String) {
        // A cached department is drawn at once, without the loading dialog or a request.
        if (deptMap.containsKey(struId)) {
            handlerQueryOrganAndUser(deptMap[struId]!!, struId, struName)
            return
        }

        // Loading is hidden by handlerQueryOrganAndUser, or below on a failed response or error.
        showLoading()
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // On success handlerQueryOrganAndUser caches the data under struId, so the next
                // visit skips the request.
                ConfControlServiceCoroutines.queryUserByDeptCode(struId).run {
                    if (code == 0 && data != null) {
                        handlerQueryOrganAndUser(data, struId, struName)
                    } else {
                        hideLoading()
                    }
                }
            } catch (e: Exception) {
                hideLoading()
                LogUtil.e("queryUserByDeptCode,throwable：${e.toString()}")
            }
        }
    }


    /**
     *  处理部门用户信息
     */
    @Synchronized
    private fun handlerQueryOrganAndUser(baseData: DataX, struId: String, struName: String) {
        val llOrgan =
            findViewById<LinearLayout>(R.id.llOrgan)
        val childCount = llOrgan.childCount
        // The data is cached before the duplicate check, so even a skipped render refreshes
        // deptMap.
        deptMap[struId] = baseData
        // Skips the render when the breadcrumb already has a chip tagged with struId, so one
        // department never gets two chips. Own and root departments are exempt because
        // addChildOrgan restarts the trail for them, and organItemClick removes the clicked chip
        // before querying, so going back still renders.
        if (childCount > 0 && (deptCode != struId) && (rootDeptCode != struId)) {
            for (i in 0 until childCount) {
                val tvOrgan =
                    findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i)
                if (struId == tvOrgan.tag) {
                    return
                }
            }
        }

        // 部门列表
        val list = java.util.ArrayList<OrganOrUserBeanItem>()
        val departments = baseData.departments

        if (departments.isNotEmpty()) {
            // Marks the first department row, which is listed ahead of the people; the flag is set
            // on the cached Department object, so it stays set on cache hits.
            departments.first().showSpace = true
            list.addAll(deptToOrganOrUserBeanItem(departments))
        }

        // 用户列表
        baseData.users.filter { userBean ->
            userBean.sipNum != sipNumber
        }.run {
            // The current user, matched by sipNum against sipNumber, is left out; the rest get
            // isCheck from selectPeoples while being wrapped.
            if (isNotEmpty()) {
                list.addAll(peopleToOrganOrUserBeanItem(this))
            }
        }

        // handler 主动更新数据
        allPeopleAdapter.replaceData(list)
        // The list is replaced before the tick and breadcrumb updates, which read the new rows.
        setAllPeopleAdapterAllCheck()
        addChildOrgan(struId, struName)
        hideLoading()
    }

    private fun addChildOrgan(deptId: String, deptName: String) {
        // The root or own department restarts the trail with a single chip; for example [Own, A,
        // B] followed by root gives [Root].
        if (deptId == rootDeptCode) {
            findViewById<LinearLayout>(R.id.llOrgan).removeAllViews()
            findViewById<LinearLayout>(R.id.llOrgan).addView(createText(deptId, deptName))
            return
        }

        if (deptId == deptCode) {
            findViewById<LinearLayout>(R.id.llOrgan).removeAllViews()
            findViewById<LinearLayout>(R.id.llOrgan).addView(createText(deptId, deptName))
            return
        }

        // Any other department is appended; every chip but the last gets the highlight color and a
        // right arrow, and the last gets no drawable. For example [Own, A] plus B leaves Own and A
        // highlighted with arrows and B plain.
        findViewById<LinearLayout>(R.id.llOrgan).addView(createText(deptId, deptName))
        val llOrgan =
            findViewById<LinearLayout>(R.id.llOrgan)
        val childCount = llOrgan.childCount
        for (i in 0 until childCount) {
            if (i < (findViewById<LinearLayout>(R.id.llOrgan).childCount - 1)) {
                val view =
                    findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i) as TextView
                view.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_color_C3010C
                    )
                )
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_array_right,
                    0
                )
            } else {
                (findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0, 0, 0
                )
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // The short delay puts the scroll after the chip is added, so arrowScroll brings the
            // newest chip into view.
            delay(100)
            findViewById<HorizontalScrollView>(R.id.scrollView).arrowScroll(View.FOCUS_RIGHT)
        }
    }

    private fun createText(deptId: String, deptName: String): View {
        val inflate = View.inflate(this, R.layout.item_add_organ, null) as TextView
        inflate.apply {
            text = deptName
            // The tag carries deptId; handlerQueryOrganAndUser compares chip tags with struId to
            // find a department already on the trail.
            tag = deptId
        }
        RxView.setOnClickListeners({ organItemClick(inflate, deptId, deptName) }, inflate)
        return inflate
    }

    private fun organItemClick(tvOrgan: TextView, deptId: String, deptName: String) {
        val indexOfChild =
            findViewById<LinearLayout>(R.id.llOrgan).indexOfChild(tvOrgan)
        val llOrgan =
            findViewById<LinearLayout>(R.id.llOrgan)
        // Clicking the last chip, the department already on screen, does nothing.
        if (indexOfChild == llOrgan.childCount - 1) return

        // For root, every chip after the first is removed. Otherwise the clicked chip and all
        // after it are removed: clicking index 1 of [Own, A, B, C] leaves [Own], and the query
        // then appends A again through addChildOrgan.
        if (rootDeptCode == deptId) {
            while (findViewById<LinearLayout>(R.id.llOrgan).childCount > 1) {
                findViewById<LinearLayout>(R.id.llOrgan)
                    .removeViewAt(findViewById<LinearLayout>(R.id.llOrgan).childCount - 1)
            }
        } else {
            while (findViewById<LinearLayout>(R.id.llOrgan).childCount > indexOfChild) {
                findViewById<LinearLayout>(R.id.llOrgan)
                    .removeViewAt(findViewById<LinearLayout>(R.id.llOrgan).childCount - 1)
            }
        }

        val llOrgan1 =
            findViewById<LinearLayout>(R.id.llOrgan)
        val childCount = llOrgan1.childCount
        // The remaining chips are recolored, then the clicked one gets the dim color before its
        // department loads.
        for (i in 0 until childCount) {
            (findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_color_C3010C
                )
            )
        }
        tvOrgan.setTextColor(ContextCompat.getColor(this, R.color.text_color_999))
        queryUserByDeptCodeCoroutines(deptName, deptId)
    }


    /**
     *  从人员列表转为合并列表，复杂度为O(n)
     */
    private fun peopleToOrganOrUserBeanItem(
        data: List<UserBean>,
        search: Boolean = false
    ): List<OrganOrUserBeanItem> = data.run {
        // Each person's isCheck is reset from selectPeoples as it is wrapped, so ticks follow the
        // current selection even for beans served from deptMap.
        ArrayList<OrganOrUserBeanItem>(size).apply {
            data.forEach {
                it.isCheck = selectPeoples.contains(it)
                add(OrganOrUserBeanItem(it))
            }
        }
    }

    /**
     *  从部门列表转为合并列表，复杂度为O(n)
     */
    private fun deptToOrganOrUserBeanItem(data: List<Department>): List<OrganOrUserBeanItem> = data.run {
        // Departments are wrapped in input order and carry no check state.
        ArrayList<OrganOrUserBeanItem>(size).apply {
            data.forEachIndexed { _, it ->
                add(OrganOrUserBeanItem(it))
            }
        }
    }

    /**
     * Rx chain: the conference-site payload is decrypted and parsed inside flatMap, which then
     * switches to the department query, so only the second result reaches subscribe. A null or
     * non-zero site result is skipped and the department list still loads; no loading dialog is
     * shown on this path.
     */
    private fun queryConfMemberList() {
        ConfControlService.getConfSitesBySmcConfId(confId)
            .flatMap { baseDataResult ->
                val aesDecrypt = SecurityUtil.aesDecrypt(baseDataResult.data, SecurityUtil.ROOT_KEY)
                val infoBean = GsonUtils.fromJson(aesDecrypt, QueryMeetingInfo::class.java)
                if (infoBean != null) {
                    if (infoBean.code == 0) {
                        setNotSelectPeoples(infoBean.data)
                    }
                }
                ConfControlService.queryUserByDeptCode(deptCode)
            }.compose(CustomCompose())
            .subscribe({
                val aesDecrypt = SecurityUtil.aesDecrypt(it.data, SecurityUtil.ROOT_KEY)
                val deptUserInfo = GsonUtils.fromJson(aesDecrypt, QueryDeptsAndUsersBean::class.java)
                if (deptUserInfo.code == 0 && deptUserInfo.data != null) {
                    handlerQueryOrganAndUser(
                        deptUserInfo.data,
                        deptCode,
                        getString(R.string.Your_Department)
                    )
                }
            }, {
                LogUtil.e("queryConfMemberList,throwable：${it.toString()}")
            })
    }

    /**
     *  通过用户名称搜索用户
     */
    @Throws(JSONException::class)
    private fun queryUserByUserName(name: String) {
        // The payload is decrypted, parsed into BaseData, then its data is serialized and parsed
        // again as a UserBean list to get typed beans; the same filter as updateSearchAdapter then
        // drops the current user and sets ticks.
        ConfControlService.queryUserByUserName(name)
            .compose(CustomCompose())
            .subscribe({
                val aesDecrypt = SecurityUtil.aesDecrypt(it.data, SecurityUtil.ROOT_KEY)
                val baseData = GsonUtils.fromJson(aesDecrypt, BaseData::class.java)
                if (baseData.code == 0 && baseData.data != null) {
                    if (baseData.data.size > 0) {
                        val json = GsonUtils.listFromJson(
                            GsonUtils.toJson(baseData.data),
                            UserBean::class.java
                        )
                        json.filterIndexed { index, userBean ->
                            userBean.isCheck = selectPeoples.contains(userBean)
                            userBean.sipNum != sipNumber
                        }.run {
                            searchAdapter.replaceData(this)
                        }
                    } else {
                        searchAdapter.replaceData(ArrayList())
                    }
                    setSearchPeopleAdapterAllCheck()
                } else {
                    searchAdapter.replaceData(ArrayList())
                }
            }, {
                searchAdapter.replaceData(ArrayList())
            })
    }

    /**
     *  查询所有部门用户
     */
    private fun queryUserByDeptCode(struName: String, struId: String) {
        // Rx form of queryUserByDeptCodeCoroutines with the same cache lookup and loading rules;
        // the payload is decrypted and parsed before use.
        if (deptMap.containsKey(struId)) {
            handlerQueryOrganAndUser(deptMap[struId]!!, struId, struName)
            return
        }
        showLoading()
        ConfControlService.queryUserByDeptCode(struId)
            .subscribe({
                val aesDecrypt = SecurityUtil.aesDecrypt(it.data, SecurityUtil.ROOT_KEY)
                val baseData = GsonUtils.fromJson(
                    aesDecrypt,
                    QueryDeptsAndUsersBean::class.java
                )

                if (baseData.code == 0 && baseData.data != null) {
                    handlerQueryOrganAndUser(baseData.data, struId, struName)
                } else {
                    hideLoading()
                }
                LogUtil.i("queryUserByDeptCode,accept：${baseData.toString()}")
            }, {
                hideLoading()
                LogUtil.e("queryUserByDeptCode,throwable：${it.toString()}")
            })
    }

    /**
     *  记录会议中已有的人员，这些人员不能再选择
     */
    private fun setNotSelectPeoples(infoBean: MeetingDetailsBean) {
        // The part of siteUri before its last '@' becomes sipNum, so 1001@host gives 1001; a URI
        // without '@' is used whole.
        val siteInfoList = infoBean.siteInfoList
        siteInfoList.forEach { info ->
            val lastIndex = info.siteUri.lastIndexOf("@")
            val sipNum = if (lastIndex > -1) {
                info.siteUri.substring(0, lastIndex)
            } else {
                info.siteUri
            }

            // Only sipNum and userName carry site data; id and deptCode are fixed to -1 and "-1".
            val userBean = UserBean(
                id = -1, sipNum = sipNum, userName = info.siteName,
                deptCode = "-1", userLoginId = sipNum
            )
            // Beans go into an ArraySet, so equal entries collapse to one.
            notSelectPeoples.add(userBean)
        }
        // The search adapter gets its own list copy of the blocked people.
        searchAdapter.notSelectNumber = notSelectPeoples.toMutableList()
    }

    override fun showNetworkError() {
    }

    override fun onClick(v: View) {
        // Entering search clears the query and forces the tick off before the keyboard opens, so
        // an all-select state from mode 0 is not carried over.
        if (v.id == R.id.flSearch) {
            mode = 1
            findViewById<EditText>(R.id.et_search_content).setText("")
            setShowLayout()
            allSelect = false
            setAllSelectStatus()
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_search_content))
            findViewById<EditText>(R.id.et_search_content).requestFocus()
        } else if (v.id == R.id.tv_all_select) {
            // An empty list has nothing to select; && binds tighter than ||, so each mode checks
            // only its own adapter.
            if (mode == 0 && allPeopleAdapter.data.isEmpty() ||
                1 == mode && searchAdapter.data.isEmpty()
            ) return

            // Select-all adds only people who are neither blocked nor already chosen, and
            // deselect-all removes every visible person from selectPeoples. isCheck is still set
            // on blocked people; only their membership is skipped.
            allSelect = !allSelect
            if (mode == 0) {
                allUserBeans.forEach {
                    it.isCheck = allSelect
                    if (allSelect) {
                        if (!notSelectPeoples.contains(it) && !selectPeoples.contains(it)) {
                            selectPeoples.add(it)
                        }
                    } else {
                        selectPeoples.remove(it)
                    }
                }
                allPeopleAdapter.notifyDataSetChanged()
                LogUtil.i("allSelect:$allSelect,selectPeoples,size:${selectPeoples.size},mode:$mode")
            } else if (1 == mode) {
                searchAdapter.data.forEach {
                    it.isCheck = allSelect
                    if (allSelect) {
                        if (!notSelectPeoples.contains(it) && !selectPeoples.contains(it)) {
                            selectPeoples.add(it)
                        }
                    } else {
                        selectPeoples.remove(it)
                    }
                }
                searchAdapter.notifyDataSetChanged()
                LogUtil.i("allSelect:$allSelect,selectPeoples,size:${selectPeoples.size},mode:$mode")
            }
            setAllSelectStatus()
            setSelectNumber()
        } else if (v.id == R.id.tv_select_number) {
            // Snapshot of the selection taken before showing the selected-people view. Back from
            // mode 2 re-adds every snapshot member, so only bt_confirm keeps removals made there.
            tempSelectPeoples.clear()
            selectPeoples.forEach {
                tempSelectPeoples.add(it)
            }
            mode = 2
            setShowLayout()
        } else if (v.id == R.id.bt_confirm) {
            // Sends the current selection keyed by action, then closes the activity.
            LocalBroadcast.getInstance().sendBroadcast(action, selectPeoples)
            finish()
        } else if (v.id == R.id.iv_search_clear) {
            findViewById<EditText>(R.id.et_search_content).setText("")
            // Only the text and the tick are reset here; mode stays 1.
            allSelect = false
            setAllSelectStatus()
        } else if (v.id == R.id.tv_cancle) {
            mode = 0
            setShowLayout()
        } else if (v.id == R.id.llAllOrgan) {
            // Each press flips between the whole-group tree and the own department; the label is
            // set to the other option, naming what the next press will show.
            isRootDept = !isRootDept
            if (isRootDept) {
                queryUserByDeptCodeCoroutines(getString(R.string.whole_group), rootDeptCode)
                findViewById<TextView>(R.id.tv_organ_name).text =
                    getString(R.string.Your_Department)
            } else {
                queryUserByDeptCodeCoroutines(getString(R.string.Your_Department), deptCode)
                findViewById<TextView>(R.id.tv_organ_name).text = getString(R.string.whole_group)
            }
        }
    }

    override fun onBackPressed() {
        LogUtil.i("onBackPressed")
        onBackClick()
    }

    private fun onBackClick() {
        // Back steps out one level: search and the selected list return to mode 0, and only mode 0
        // closes, without broadcasting.
        when (mode) {
            0 -> {
                finish()
            }
            1 -> {
                mode = 0
                setShowLayout()
            }
            2 -> {
                mode = 0
                tempSelectPeoples.forEach {
                    if (!selectPeoples.contains(it)) {
                        selectPeoples.add(it)
                    }
                }
                setShowLayout()
            }
        }
    }

    override fun doBusiness() {
    }

    override fun onError(text: String) {

    }
}
