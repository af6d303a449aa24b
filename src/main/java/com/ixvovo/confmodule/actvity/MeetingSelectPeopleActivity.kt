/*
 * Lets the user pick meeting attendees in one of three views: a department tree, a name search, or
 * a review list of people already picked. The picks are sent through LocalBroadcast when the user
 * confirms. One of two companion startActivity overloads starts the screen. initData reads the
 * action, then initView seeds selectPeoples, wires the three RecyclerViews and loads the first
 * department. selectPeoples is the one shared selection, and every list takes its ticks from it;
 * mode (0 tree, 1 search, 2 selected) decides which list setShowLayout shows. Department replies
 * are cached in deptMap and mirrored as a breadcrumb row in llOrgan, each crumb tagged with its
 * department id.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.common.BaseData
import com.hw.baselibrary.net.respone.AttendeeInfo
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.DataX
import com.hw.baselibrary.net.respone.Department
import com.hw.baselibrary.net.respone.MeetingDetailsBean
import com.hw.baselibrary.net.respone.QueryDeptsAndUsersBean
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.rx.scheduler.CustomCompose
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * initView reads action, so initData must have run before it; every query and click handler also
 * branches on the same action strings.
 */
class MeetingSelectPeopleActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * Intent extra keys, plus a process-wide list that carries the starting selection into the
     * activity instead of an extra.
     */
    companion object {
        const val ACTION = "ACTION"
        const val CONF_ID = "CONF_ID"
        const val IS_AUDIO = "IS_AUDIO"
        const val SELECT_NUMBERS = "SELECT_NUMBERS"
        /**
         * Read in initData only when the action is not ADD_ATTENDEE_IN_CONF; it lives in the
         * companion, so it outlasts any one activity instance.
         */
        val intentSelectedPeople: MutableList<UserBean> = arrayListOf()

        /**
         * Clears before copying, so users from an earlier launch do not carry over; the UserBean
         * objects themselves are shared, so isCheck flips made on this screen show on the caller's
         * instances.
         */
        fun setIntentSelectedPeople(selectUsers: List<UserBean>) {
            intentSelectedPeople.clear()
            intentSelectedPeople.addAll(selectUsers)
        }


        /**
         * 1，创建会议界面，添加成员  ADD_ATTENDEE_CREATE_CONF
         * 2，会议中界面，添加成员    ADD_ATTENDEE_IN_CONF
         * 2.1，语音会议，进入此界面是竖屏
         * 2.2，视频会议，进入此界面是横屏
         * 3，修改会议，修改成员    MODIFY_CONF_ATTENDEES
         * @param activity
         * @param action
         * @param selectUsers
         */
        @JvmStatic
        fun startActivity(activity: Activity, action: String, selectUsers: List<UserBean>) {
            // Used for creating or modifying a conference; no CONF_ID is put, so confId stays
            // empty and queries send an empty accessCode.
            val intent = Intent(activity, MeetingSelectPeopleActivity::class.java)
            intent.putExtra(ACTION, action)
            setIntentSelectedPeople(selectUsers)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(activity: Activity, action: String, confId: String, isAudio: Boolean) {
            val intent = Intent(activity, MeetingSelectPeopleActivity::class.java)
            intent.putExtra(ACTION, action)
            intent.putExtra(CONF_ID, confId)
            intent.putExtra(IS_AUDIO, isAudio)
            activity.startActivity(intent)
        }

    }

    /**
     * Taken from the ACTION extra; the non-null assertion in initData throws if the activity is
     * started without it.
     */
    private lateinit var action: String
    private var mode = 0//0,正常模式，1，搜索模式，2，已选模式
    /**
     * Tick state of the select-all toggle for the list on screen; recomputed from the rows by
     * setAllPeopleAdapterAllCheck and setSearchPeopleAdapterAllCheck, and only redrawn by
     * setAllSelectStatus.
     */
    private var allSelect = false
    /**
     * Working selection that every list reads its ticks from and that bt_confirm broadcasts; most
     * add paths check contains first to avoid repeats.
     */
    private var selectPeoples = java.util.ArrayList<UserBean>()
    /**
     * Starts as the passed-in selection, then is overwritten with a snapshot each time the
     * selected view opens, so onBackClick can put people back.
     */
    private var tempSelectPeoples = ArraySet<UserBean>()
    private val allPeopleAdapter: AllPeopleAdapter by lazy { SelectPeopleAllPeopleAdapterProvider() }
    private val searchAdapter: SearchPeopleAdapter by lazy { SelectPeopleSearchAdapterProvider() }
    private val selectedAdapter: SelectedPeopleAdapter by lazy { SelectPeopleSelectedAdapterProvider() }
    /**
     * Fed on every keystroke; initPublishSubject throttles it before any search runs.
     */
    private val searchSubject = PublishSubject.create<String>()
    private var confId = ""
    private var isAudio = false
    /**
     * Conference sites built by setNotSelectPeoples; tick handlers refuse to toggle a user this
     * set contains.
     */
    private var notSelectPeoples = ArraySet<UserBean>()
    /**
     * Users whose sipNum equals this value are dropped from department and search results before
     * display.
     */
    private val sipNumber: String by lazy { SelectPeopleSipNumberProvider() }
    /**
     * Starting department; together with rootDeptCode it resets the breadcrumb row to a single
     * crumb in addChildOrgan.
     */
    private val deptCode: String by lazy { SelectPeopleDeptCodeProvider() }
    private val rootDeptCode: String by lazy { SelectPeopleRootDeptCodeProvider() }
    /**
     * Department replies keyed by department id; once an id is stored, both department query
     * methods render from here and never refetch it.
     */
    private val deptMap = HashMap<String, DataX>()
    /**
     * Flipped by llAllOrgan to switch between the whole tree and the starting department.
     */
    private var isRootDept = false

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun initData(bundle: Bundle?) {
        // In conference the CONF_ID extra is required; otherwise the static list is copied into an
        // ArraySet, which drops entries equal under UserBean's equals.
        action = intent.getStringExtra(ACTION)!!
        if ("ADD_ATTENDEE_IN_CONF" == action) {
            confId = intent.getStringExtra(CONF_ID)!!
        } else {
            tempSelectPeoples = ArraySet(intentSelectedPeople as? ArrayList<UserBean>)
        }
    }

    override fun onError(text: String) {

    }

    override fun showNetworkError() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flags go on the window before super.onCreate; they let the screen show over the lock
        // screen, wake the display, keep it on and run full screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        super.onCreate(savedInstanceState)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_select_people
    }

    override fun doBusiness() {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {

        // On API level 26 no orientation is requested; elsewhere a voice conference gets portrait,
        // a video conference sensor landscape, and create or modify portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if ("ADD_ATTENDEE_IN_CONF" == action) {
                isAudio = intent.getBooleanExtra(IS_AUDIO, false)
                if (isAudio) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }

        // Only create and modify start with picks: tempSelectPeoples is merged into selectPeoples,
        // skipping users already there, and the count label is refreshed.
        if ("ADD_ATTENDEE_CREATE_CONF" == action || "MODIFY_CONF_ATTENDEES" == action) {
            if (tempSelectPeoples.size > 0) {
                tempSelectPeoples.forEach {
                    if (!selectPeoples.contains(it)) {
                        selectPeoples.add(it)
                    }

                }
            }
            setSelectNumber()
        }

        // The subject and adapters are wired before the first query so its reply lands in attached
        // adapters; setShowLayout runs last to draw mode 0.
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
        findViewById<EditText>(R.id.et_search_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Also fires for the setText("") calls in setShowLayout and onClick, so clearing the
            // field hides the clear icon and feeds an empty string into searchSubject.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.iv_search_clear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_search_clear).visibility = View.VISIBLE
                }
                searchSubject.onNext(s.toString())
            }
        })
        // 编辑监听
        findViewById<EditText>(R.id.et_search_content).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
            }
            // Returning false leaves the editor's default IME handling in place after the keyboard
            // is hidden.
            return@setOnEditorActionListener false
        }
    }

    /**
     * Every branch sets the visibility of all three lists, the search header and the bottom bar,
     * so each mode fully replaces the previous layout.
     */
    fun setShowLayout() {
        when (mode) {
            0 -> {
                findViewById<RecyclerView>(R.id.rvAll).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvSearch).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSelected).visibility = View.GONE
                findViewById<FrameLayout>(R.id.rl_search_title).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flSearch).visibility = View.VISIBLE
                // Clearing the text fires the watcher, which empties the search results after the
                // throttle window.
                findViewById<EditText>(R.id.et_search_content).setText("")
                findViewById<RelativeLayout>(R.id.rlSelectPeopleBottomControl).visibility = View.VISIBLE
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))


                // Syncs ticks with choices made in search or selected mode, so the all-people list
                // matches selectPeoples.
                val allUserBeans = getAllUserBeans()
                allUserBeans.forEach {
                    it.isCheck = selectPeoples.contains(it)
                }
                // Redraws every row because any number of ticks may have changed while another
                // mode was shown.
                allPeopleAdapter.notifyDataSetChanged()
                // The select-all icon is recomputed from the refreshed ticks; a department with no
                // users leaves it unticked.
                setAllPeopleAdapterAllCheck()
                showAllOrgan()
                findViewById<LinearLayout>(R.id.llOrgan).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<RecyclerView>(R.id.rvAll).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSearch).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvSelected).visibility = View.GONE
                findViewById<FrameLayout>(R.id.rl_search_title).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flSearch).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlSelectPeopleBottomControl).visibility = View.VISIBLE
                hideAllOrgan()
                findViewById<LinearLayout>(R.id.llOrgan).visibility = View.GONE
                // Search results may already be on screen from an earlier search, so the toggle is
                // recomputed from them.
                setSearchPeopleAdapterAllCheck()
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
            }
            2 -> {
                findViewById<RecyclerView>(R.id.rvAll).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSearch).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvSelected).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.rl_search_title).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flSearch).visibility = View.GONE
                findViewById<EditText>(R.id.et_search_content).setText("")
                findViewById<RelativeLayout>(R.id.rlSelectPeopleBottomControl).visibility = View.VISIBLE
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
                hideAllOrgan()
                findViewById<LinearLayout>(R.id.llOrgan).visibility = View.GONE
                // The selected view always reloads from selectPeoples, so removals made there and
                // picks made elsewhere both appear.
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
        // throttleLast emits only the newest value in each 600 ms window; typing "l", "li", "lin"
        // within one window leads to a single search for "lin".
        searchSubject.throttleLast(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    @Throws(Exception::class)
                    override fun accept(s: String) {
                        // Reads the EditText again instead of using s, trimmed; an empty or
                        // all-space field clears the results without a network call.
                        val content = findViewById<EditText>(R.id.et_search_content).text.toString().trim()
                        LogUtil.i("搜索的名称是：$content")
                        if (TextUtils.isEmpty(content)) {
                            searchAdapter.replaceData(java.util.ArrayList())
                        } else {
                            // The query method tags the call with the name, so replies for older
                            // text are dropped.
                            queryUserByUserNameCoroutines(content)
                        }
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        LogUtil.i("initPublishSubject,出错了：" + throwable.message)
                        searchAdapter.replaceData(java.util.ArrayList())
                    }
                })
    }

    private fun initAllPeopelAdapter() {
        // Listens for child-view clicks inside rows, not whole-row clicks; the position is passed
        // on to allPeopleItemClick.
        allPeopleAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                allPeopleItemClick(i)
            }
        })
        findViewById<RecyclerView>(R.id.rvAll).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAll).adapter = allPeopleAdapter
    }

    private fun allPeopleItemClick(position: Int) {
        val organOrUserBean = allPeopleAdapter.getItem(position)
        // Type 1 rows are departments and drill down; type 0 rows are users and toggle; a null
        // item matches neither branch and does nothing.
        when (organOrUserBean?.itemType) {
            // 部门
            1 -> {
                val bean = organOrUserBean.bean as Department
                // Drills down using the department's short name for the crumb text and its id for
                // the query and cache.
                queryUserByDeptCodeCoroutines(bean.struSname, bean.struId)
            }
            // 人员
            0 -> {
                val user = organOrUserBean.bean as UserBean
                // Blocks the toggle in every action, but notSelectPeoples is only filled by the
                // in-conference load.
                if (notSelectPeoples.contains(user)) {
                    return
                }
                user.isCheck = !user.isCheck
                if (user.isCheck) {
                    selectPeoples.add(user)
                } else {
                    selectPeoples.remove(user)
                }
                setSelectNumber()
                // Redraws the select-all icon from the current allSelect value, which this click
                // does not recompute.
                setAllSelectStatus()
                allPeopleAdapter.notifyItemChanged(position)
            }
        }

    }

    private fun initSearchAdapter() {
        // Whole-row clicks, unlike the child-view clicks used by the department list.
        searchAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                searchPeopleItemClick(i)
            }
        })
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter
    }

    private fun searchPeopleItemClick(position: Int) {
        // The non-null assertion throws if the adapter has no item at this position.
        val userBean = searchAdapter.getItem(position)!!
        val contains = notSelectPeoples.contains(userBean)
        // Here conference sites are blocked only for the in-conference action; for create or
        // modify they can still be ticked.
        if ("ADD_ATTENDEE_IN_CONF" == action && contains) {
            return
        }
        userBean.isCheck = !userBean.isCheck
        if (userBean.isCheck) {
            selectPeoples.add(userBean)
        } else {
            selectPeoples.remove(userBean)
        }
        // Recomputes select-all from the search rows, so ticking the last unticked result turns
        // the toggle on.
        setSearchPeopleAdapterAllCheck()
        setAllSelectStatus()
        setSelectNumber()
        searchAdapter.notifyItemChanged(position)
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search_content))
    }


    private fun initSelectedAdapter() {
        selectedAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                selectedItemClick(i)
            }
        })
        findViewById<RecyclerView>(R.id.rvSelected).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSelected).adapter = selectedAdapter
    }

    private fun selectedItemClick(position: Int) {
        // Guards against a negative position; the row is removed from both the adapter and
        // selectPeoples, and the count is updated.
        if (position >= 0) {
            val userBean = selectedAdapter.getItem(position)
            selectedAdapter.remove(position)
            selectPeoples.remove(userBean)
            setSelectNumber()

        }
    }

    /**
     * 设置全选是否选中
     */
    private fun setAllPeopleAdapterAllCheck() {
        val users = getAllUserBeans()
        // An empty user list counts as not all selected, so a page with only subdepartments shows
        // an unticked toggle.
        allSelect = if (users.isEmpty()) false else users.all { it.isCheck }
        setAllSelectStatus()
    }

    /**
     * Collects only items whose wrapped bean has itemType 0. It returns a new list that holds the
     * same UserBean objects, so setting isCheck on them changes the adapter rows.
     */
    private fun getAllUserBeans(): ArrayList<UserBean> {
        val users = ArrayList<UserBean>()
        allPeopleAdapter.data.filterNotNull().forEach {
            if (0 == it.bean.itemType) {
                users.add(it.bean as UserBean)
            }
        }
        return users
    }

    /**
     * 设置搜索成员列表全选是否选中
     */
    private fun setSearchPeopleAdapterAllCheck() {
        val users = searchAdapter.data
        // Same rule as the department list: empty results mean unticked, otherwise every result
        // must be ticked.
        allSelect = if (users.isEmpty()) false else users.all { it.isCheck }
        setAllSelectStatus()
    }

    private fun setSelectNumber() {
        // Label is the "selected" string followed by the count, so three picks show that text
        // followed by 3.
        findViewById<TextView>(R.id.tv_select_number).text = getString(R.string.selected) + selectPeoples.size
    }

    private fun setAllSelectStatus() {
        // Only the start drawable changes; the ticked or unticked icon follows allSelect.
        findViewById<TextView>(R.id.tv_all_select).setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (allSelect) R.drawable.ic_check_true else R.drawable.ic_check_false, 0,
                0, 0)
    }

    /**
     * In conference the sites are loaded first and then the starting department; otherwise the
     * starting department loads directly under the "Your Department" label.
     */
    fun queryOrganMemberList() {
        if ("ADD_ATTENDEE_IN_CONF" == action) {
            queryConfMemberListCoroutines()
        } else {
            val struName = getString(R.string.Your_Department)
            queryUserByDeptCodeCoroutines(struName, deptCode)
        }
    }

    private fun queryConfMemberListCoroutines() {
        // Both calls run one after the other in one coroutine, so an exception in the sites call
        // skips the department load and only hides the loader.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                showLoading()
                val conInfoResult = ConfControlServiceCoroutines.getConfSitesBySmcConfId(confId)
                // If the sites reply is missing or has a non-zero code, notSelectPeoples stays
                // empty and no user is blocked.
                if (conInfoResult != null && conInfoResult.code == 0 && conInfoResult.data != null) {
                    setNotSelectPeoples(conInfoResult.data)
                }
                // This path does not check deptMap, so it always fetches, but
                // handlerQueryOrganAndUser still stores the reply in the cache.
                val queryDeptsAndUsersResult = ConfControlServiceCoroutines.queryUserByDeptCode(deptCode, accessCode = confId)
                if (queryDeptsAndUsersResult.code == 0 && queryDeptsAndUsersResult.data != null) {
                    handlerQueryOrganAndUser(queryDeptsAndUsersResult.data, deptCode, getString(R.string.Your_Department))
                } else {
                    hideLoading()
                }
            } catch (throwable: Exception) {
                LogUtil.e("queryConfMemberListCoroutines," + "throwable：" + throwable.toString())
                hideLoading()
            }
        }
    }


    /**
     * 使用人员名称查询
     */
    private var latestUserSearchName = ""

    fun queryUserByUserNameCoroutines(name: String) {
        latestUserSearchName = name
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // 搜索
                val searchUserListResult = ConfControlServiceCoroutines.queryUserByUserName(name, confId)
                // The staleness check runs before any adapter change, so an outdated reply never
                // replaces newer results.
                if (name != latestUserSearchName) return@launch
                if (searchUserListResult.code == 0) {
                    if (searchUserListResult.data.size > 0) {
                        val searchs = searchUserListResult.data
                        // Ticks each result from selectPeoples so the search rows match choices
                        // made in the tree or the selected view.
                        searchs.forEach { bean ->
                            bean.isCheck = selectPeoples.contains(bean)
                        }
                        // 过滤掉当前的登陆人
                        val searchsFilter = ArrayList<UserBean>()
                        searchs.forEach {
                            if (it.sipNum != sipNumber) {
                                searchsFilter.add(it)
                            }
                        }
                        searchAdapter.replaceData(searchsFilter)
                    } else {
                        searchAdapter.replaceData(java.util.ArrayList<UserBean>())
                    }
                    // Only the code-0 branch recomputes the select-all toggle; a failed reply
                    // empties the list without touching the icon.
                    setSearchPeopleAdapterAllCheck()
                } else {
                    searchAdapter.replaceData(java.util.ArrayList())
                }
            } catch (throwable: Exception) {
                LogUtil.e(throwable.message)
                // A failed stale request must not clear results that a newer request has already
                // shown.
                if (name != latestUserSearchName) return@launch
                searchAdapter.replaceData(java.util.ArrayList<UserBean>())
            }
        }
    }

    /**
     * 使用部门编号查询部门及人员的详情
     */
    fun queryUserByDeptCodeCoroutines(struName: String, struId: String) {
        if (deptMap.containsKey(struId)) {
            val queryDeptsAndUsersBean = deptMap[struId]
            // The non-null assertion cannot fail here because containsKey was just checked and
            // only non-null replies are stored.
            handlerQueryOrganAndUser(queryDeptsAndUsersBean!!, struId, struName)
            return
        }
        showLoading()
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val queryDeptsAndUsersResult = ConfControlServiceCoroutines.queryUserByDeptCode(struId, accessCode = confId)
                if (queryDeptsAndUsersResult.code == 0 && queryDeptsAndUsersResult.data != null) {
                    handlerQueryOrganAndUser(queryDeptsAndUsersResult.data, struId, struName)
                } else {
                    hideLoading()
                }
            } catch (throwable: Exception) {
                hideLoading()
                LogUtil.e("queryUserByDeptCode," + "throwable：" + throwable.toString())
            }
        }
    }

    /**
     * Turns each conference site into a UserBean whose account and sipNum are the site URI cut
     * before its last "@" ("8001@host" becomes "8001", a URI without "@" stays whole). Later
     * contains checks compare these beans with list users through UserBean's equals.
     */
    private fun setNotSelectPeoples(infoBean: MeetingDetailsBean) {
        infoBean.siteInfoList.forEach { attendeeInfo: AttendeeInfo ->
            var siteUri = attendeeInfo.siteUri
            val indexOf = siteUri.lastIndexOf("@")
            if (indexOf > -1) {
                siteUri = siteUri.substring(0, indexOf)
            }
            val userBean = UserBean(-1, siteUri, attendeeInfo.siteName, "-1", sipNum = siteUri)
            notSelectPeoples.add(userBean)
        }
        // The search adapter gets its own copy of the blocked users as a list.
        searchAdapter.notSelectNumber = notSelectPeoples.toMutableList()
    }

    /**
     * RxJava form of the in-conference load. Each reply's data is decrypted with
     * SecurityUtil.aesDecrypt and parsed with Gson. The sites reply fills notSelectPeoples inside
     * flatMap before the starting department is requested, and no loading indicator is shown.
     */
    private fun queryConfMemberList() {
        ConfControlService.getConfSitesBySmcConfId(confId)
                .flatMap(object : Function<BaseDataNoList, Observable<BaseDataNoList>> {
                    @Throws(Exception::class)
                    override fun apply(baseDataResult: BaseDataNoList): Observable<BaseDataNoList> {
                        val json = SecurityUtil.aesDecrypt(baseDataResult.data,
                                SecurityUtil.ROOT_KEY)
                        val infoBean = GsonUtils.fromJson(json, QueryMeetingInfo::class.java)
                        // The safe call lets a null parse skip the blocked list while the
                        // department request still goes out.
                        if (infoBean?.code == 0) {
                            setNotSelectPeoples(infoBean.data)
                        }
                        return ConfControlService.queryUserByDeptCode(deptCode)
                    }
                })
                .compose(CustomCompose<BaseDataNoList>())
                .subscribe(object : Consumer<BaseDataNoList> {
                    @Throws(Exception::class)
                    override fun accept(list: BaseDataNoList) {
                        val json = SecurityUtil.aesDecrypt(list.data,
                                SecurityUtil.ROOT_KEY)
                        val bean = GsonUtils.fromJson(json, QueryDeptsAndUsersBean::class.java)
                        if (bean.code == 0 && bean.data != null) {
                            handlerQueryOrganAndUser(bean.data, deptCode, getString(R.string.Your_Department))
                        }
                    }
                }, Consumer<Throwable> { LogUtil.e(it.message) })
    }

    /**
     * 使用人员名称查询
     */
    @Throws(JSONException::class)
    fun queryUserByUserName(name: String) {
        // RxJava form of the name search; it sends no confId, does no staleness check, and drops
        // the current user by sipNum like the coroutine version.
        ConfControlService.queryUserByUserName(name)
                .compose(CustomCompose<BaseDataNoList>())
                .subscribe(object : Consumer<BaseDataNoList> {
                    @Throws(Exception::class)
                    override fun accept(list: BaseDataNoList) {
                        val json = SecurityUtil.aesDecrypt(list.data,
                                SecurityUtil.ROOT_KEY)
                        val data = GsonUtils.fromJson(json, BaseData::class.java)
                        if (data.code == 0 && data.data != null) {
                            if (data.data.size > 0) {
                                // The generic BaseData payload goes back through JSON to turn its
                                // items into UserBean objects before ticks are set.
                                val searchs = GsonUtils.listFromJson<UserBean>(
                                        GsonUtils.toJson(data.data), UserBean::class.java)
                                searchs.forEach { bean -> bean.isCheck = selectPeoples.contains(bean) }

                                // 过滤掉当前的登陆人
                                val searchsFilter = ArrayList<UserBean>()
                                searchs.forEach {
                                    if (it.sipNum != sipNumber) {
                                        searchsFilter.add(it)
                                    }
                                }
                                searchAdapter.replaceData(searchsFilter)
                            } else {
                                searchAdapter.replaceData(java.util.ArrayList<UserBean>())
                            }
                            setSearchPeopleAdapterAllCheck()
                        } else {
                            searchAdapter.replaceData(java.util.ArrayList<UserBean>())
                        }
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        searchAdapter.replaceData(java.util.ArrayList<UserBean>())
                    }
                })
    }

    /**
     * 使用部门编号查询部门及人员的详情
     */
    fun queryUserByDeptCode(struName: String, struId: String) {
        if (deptMap.containsKey(struId)) {
            val queryDeptsAndUsersBean = deptMap[struId]
            handlerQueryOrganAndUser(queryDeptsAndUsersBean!!, struId, struName)
            return
        }
        showLoading()
        ConfControlService.queryUserByDeptCode(struId)
                .subscribe(object : Consumer<BaseDataNoList> {
                    @Throws(Exception::class)
                    override fun accept(list: BaseDataNoList) {
                        val json = SecurityUtil.aesDecrypt(list.data,
                                SecurityUtil.ROOT_KEY)
                        val bean = GsonUtils.fromJson(json, QueryDeptsAndUsersBean::class.java)
                        if (bean.code == 0 && bean.data != null) {
                            handlerQueryOrganAndUser(bean.data, struId, struName)
                        } else {
                            hideLoading()
                        }
                        // Logs the whole parsed reply after it has been handled, whatever its
                        // code.
                        LogUtil.i("queryUserByDeptCode,accept：" + bean.toString())
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        hideLoading()
                        LogUtil.e("queryUserByDeptCode," + "throwable：" + throwable.toString())
                    }
                })
    }

    /**
     * Locks on the activity instance. The reply is cached first, so even an early return leaves
     * deptMap filled. Departments are listed before users, the current user is filtered out, ticks
     * are set from selectPeoples, then the breadcrumb is updated.
     */
    @Synchronized
    private fun handlerQueryOrganAndUser(baseData: DataX, struId: String, struName: String) {
        val count = findViewById<LinearLayout>(R.id.llOrgan).childCount
        deptMap[struId] = baseData
        // If a crumb already carries this id, and it is neither the starting nor the root
        // department, the list is left as is. For crumbs [start, A], requesting A again returns
        // here.
        if (count > 0) {
            if (deptCode != struId && rootDeptCode != struId) {
                for (i in 0 until count) {
                    val countChild = findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i)
                    if (struId == countChild.tag) {
                        return
                    }
                }
            }
        }

        val dataAllPeople = ArrayList<OrganOrUserBeanItem>()
        val deptBeans = baseData.departments
        if (deptBeans.isNotEmpty()) {
            // Only the first department in the reply gets showSpace set.
            deptBeans.first().showSpace = true
            dataAllPeople.addAll(deptToOrganOrUserBeanItem(deptBeans))
        }
        var newUsers = baseData.users

        val newUsersFilter = ArrayList<UserBean>()
        // Drops the entry whose sipNum equals sipNumber before the rows are built.
        newUsers.forEach {
            if (it.sipNum != sipNumber) {
                newUsersFilter.add(it)
            }
        }
        newUsers = newUsersFilter
        if (newUsers.isNotEmpty()) {
            dataAllPeople.addAll(peopleToOrganOrUserBeanItem(newUsers, false))
        }
        allPeopleAdapter.replaceData(dataAllPeople)
        // Recomputes select-all for the new page, since its users may all have been picked
        // earlier.
        setAllPeopleAdapterAllCheck()
        addChildOrgan(struId, struName)
        hideLoading()
    }

    /**
     * Root or starting department resets the row to one crumb. Any other department is appended,
     * earlier crumbs get the highlight colour and a right arrow, the last crumb loses its arrow,
     * and after 100 ms the scroll view moves right so the new crumb is in view.
     */
    private fun addChildOrgan(deptId: String, deptName: String) {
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
        findViewById<LinearLayout>(R.id.llOrgan).addView(createText(deptId, deptName))
        val count = findViewById<LinearLayout>(R.id.llOrgan).childCount
        // With three crumbs, indexes 0 and 1 are recoloured with arrows and index 2 is cleared of
        // drawables.
        for (i in 0 until count) {
            if (i < findViewById<LinearLayout>(R.id.llOrgan).childCount - 1) {
                val tvOrgan = findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i) as TextView
                tvOrgan.setTextColor(ContextCompat.getColor(this, R.color.text_color_C3010C))
                tvOrgan.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_array_right, 0)
            } else {
                (findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i) as TextView).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            findViewById<HorizontalScrollView>(R.id.scrollView).arrowScroll(View.FOCUS_RIGHT)
        }

    }

    /**
     * Builds a crumb whose tag is the department id; handlerQueryOrganAndUser and organItemClick
     * both depend on that tag.
     */
    private fun createText(deptId: String, deptName: String): View {
        val inflate = View.inflate(this, R.layout.item_add_organ, null) as TextView
        inflate.text = deptName
        inflate.tag = deptId
        val action = object : RxView.Action1<View> {
            override fun onClick(t: View) {
                organItemClick(inflate, deptId, deptName)

            }
        }
        RxView.setOnClickListeners(action, inflate)

        return inflate
    }

    /**
     * Clicking the last crumb does nothing. Clicking the root crumb keeps only the first crumb.
     * Clicking any other crumb removes it and every crumb after it, because the query re-adds it
     * through addChildOrgan. For crumbs [start, A, B, C], clicking B (index 2) leaves [start, A],
     * and loading B appends B again.
     */
    private fun organItemClick(tvOrgan: TextView, deptId: String, deptName: String) {
        val view = tvOrgan as View
        val indexOfChild = findViewById<LinearLayout>(R.id.llOrgan).indexOfChild(view)
        if (findViewById<LinearLayout>(R.id.llOrgan).childCount - 1 == indexOfChild) {
            return
        }
        if (rootDeptCode == deptId) {
            while (findViewById<LinearLayout>(R.id.llOrgan).childCount > 1) {
                findViewById<LinearLayout>(R.id.llOrgan).removeViewAt(findViewById<LinearLayout>(R.id.llOrgan).childCount - 1)
            }
        } else {
            // Removing the clicked crumb too means the duplicate-tag check in
            // handlerQueryOrganAndUser cannot stop its re-adding.
            while (findViewById<LinearLayout>(R.id.llOrgan).childCount > indexOfChild) {
                findViewById<LinearLayout>(R.id.llOrgan).removeViewAt(findViewById<LinearLayout>(R.id.llOrgan).childCount - 1)
            }
        }

        val count = findViewById<LinearLayout>(R.id.llOrgan).childCount
        for (i in 0 until count) {
            val tvOrgan = findViewById<LinearLayout>(R.id.llOrgan).getChildAt(i) as TextView
            tvOrgan.setTextColor(ContextCompat.getColor(this, R.color.text_color_C3010C))
        }
        tvOrgan.setTextColor(ContextCompat.getColor(this, R.color.text_color_999))
        // Uses the cache if present, so returning to a visited department shows its first reply
        // without a network call.
        queryUserByDeptCodeCoroutines(deptName, deptId)
    }

    private fun deptToOrganOrUserBeanItem(data: List<Department>): List<OrganOrUserBeanItem> {
        return data.map { OrganOrUserBeanItem(it) }
    }

    /**
     * Sets each user's tick from selectPeoples before wrapping, so rows show choices made
     * elsewhere.
     */
    private fun peopleToOrganOrUserBeanItem(data: List<UserBean>, search: Boolean = false): List<OrganOrUserBeanItem> {
        val list = mutableListOf<OrganOrUserBeanItem>()
        data.forEach {
            it.isCheck = selectPeoples.contains(it)
            list.add(OrganOrUserBeanItem(it))
        }
        return list;
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.flSearch -> {
                // The text is cleared before the layout switches, so old results are dropped, and
                // select-all starts unticked.
                mode = 1
                findViewById<EditText>(R.id.et_search_content).setText("")
                setShowLayout()
                allSelect = false
                setAllSelectStatus()
                KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_search_content))
                findViewById<EditText>(R.id.et_search_content).requestFocus()
            }
            R.id.tv_all_select -> {
                // In mode 0 the guard checks all rows, departments included, so a page of only
                // departments passes it and simply ticks no one.
                if ((mode == 0 && allPeopleAdapter.data.isEmpty()) || 1 == mode && searchAdapter.data.isEmpty()) {
                    return
                }
                allSelect = !allSelect
                when (mode) {
                    0 -> {
                        val users = getAllUserBeans()
                        users.forEach {
                            it.isCheck = allSelect
                            if (allSelect) {
                                // 添加当前不在会议中的人员
                                if (!notSelectPeoples.contains(it)) {
                                    if (!selectPeoples.contains(it)) {
                                        selectPeoples.add(it)
                                    }
                                }
                            } else {
                                // Unticking removes this page's users first; the clear below then
                                // empties the rest.
                                selectPeoples.remove(it)
                            }
                        }
                        allPeopleAdapter.notifyDataSetChanged()
                    }
                    1 -> {
                        val users = searchAdapter.data
                        users.forEach {
                            it.isCheck = allSelect
                            if (allSelect) {
                                // 添加当前不在会议中的人员
                                if (!notSelectPeoples.contains(it)) {
                                    if (!selectPeoples.contains(it)) {
                                        selectPeoples.add(it)
                                    }
                                }
                            } else {
                                selectPeoples.remove(it)
                            }
                        }
                        searchAdapter.notifyDataSetChanged()
                    }
                }
                // Turning select-all off empties the whole selection, not only the visible page.
                // With five picks spread across two departments, both collections end empty and
                // the label shows 0.
                if (!allSelect) {
                    selectPeoples.clear()
                    tempSelectPeoples.clear()
                }
                LogUtil.i("selectPeoples,size:" + selectPeoples.size)
                setAllSelectStatus()
                setSelectNumber()
            }
            R.id.tv_select_number -> {
                // Snapshots the selection before the selected view opens, so onBackClick can
                // restore it.
                tempSelectPeoples.clear()
                selectPeoples.forEach {
                    tempSelectPeoples.add(it)
                }
                mode = 2
                setShowLayout()
            }
            R.id.bt_confirm ->{
                val localBroadcast = LocalBroadcast.getInstance()
                // Sends the current selection keyed by the action string, then closes; no result
                // intent is set.
                localBroadcast.sendBroadcast(action,selectPeoples)
                finish()
            }
            R.id.iv_search_clear -> {
                // The watcher sees the empty text, hides the clear icon and empties the results
                // after the throttle window.
                findViewById<EditText>(R.id.et_search_content).setText("")
                allSelect = false
                setAllSelectStatus()
            }
            R.id.tv_cancle -> {
                // Returns to the tree; setShowLayout re-syncs its ticks with any picks made during
                // the search.
                mode = 0
                setShowLayout()
            }
            R.id.llAllOrgan -> {
                // Each tap switches between the root tree and the starting department; the label
                // then names the view that the next tap would open.
                isRootDept = !isRootDept
                if (isRootDept) {
                    val struName = getString(R.string.whole_group)
                    queryUserByDeptCodeCoroutines(struName, rootDeptCode)
                    findViewById<TextView>(R.id.tv_organ_name).text = getString(R.string.Your_Department)
                } else {
                    val struName = getString(R.string.Your_Department)
                    queryUserByDeptCodeCoroutines(struName, deptCode)
                    findViewById<TextView>(R.id.tv_organ_name).text = getString(R.string.whole_group)
                }
            }
        }
    }


    override fun onBackPressed() {
        onBackClick()
    }

    /**
     * Back leaves the search or selected view before it closes the activity. From the selected
     * view it re-adds every snapshot user missing from selectPeoples, so people removed there come
     * back on this path.
     */
    private fun onBackClick() {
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

    override fun finish() {
        super.finish()
        // Plays the right-slide exit animation with no enter animation for the screen shown next.
        overridePendingTransition(0, R.anim.out_to_right)
    }
}
