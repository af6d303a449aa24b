/*
 * Lets the user browse the department tree, pick people and return the picks to whoever opened the
 * screen. Each department query can first fetch the sites of the current conference, so that
 * people already in it are handed to the adapter as not selectable. It then lists the
 * sub-departments followed by the users, excluding the signed-in user. Ticks are stored in an
 * activity-scoped AddContactsViewModel. Confirm broadcasts that view model's selected list under
 * its currentAction name and then finishes the activity. The selected-contacts and search screens
 * are reached through the navigation controller.
 */
package com.ixvovo.confmodule.fragment.contacts

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.DataX
import com.hw.baselibrary.net.respone.Department
import com.hw.baselibrary.net.respone.MeetingDetailsBean
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.ui.fragment.BaseLazyDataBindingFragment
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.hw.baselibrary.widgets.navigation.NavHostFragment
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.AllPeopleAdapter
import com.ixvovo.confmodule.adapter.adapteritem.OrganOrUserBeanItem
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.util.RxView
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel
import kotlinx.android.synthetic.main.fragment_add_contacts.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AddContactsFragment : BaseLazyDataBindingFragment() {

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment AddContactsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            AddContactsFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                }
            }
    }

    /**
     * newInstance writes only param1, so param2 stays null unless a caller puts it in the
     * arguments.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Assigned in initViewModel. getDataBindingConfig and all handlers read it, so they fail with
     * an uninitialized-lateinit error if they run before initViewModel.
     */
    private lateinit var addContactsViewModel: AddContactsViewModel

    private val allPeopleAdapter: AllPeopleAdapter by lazy {
        AllPeopleAdapter(arrayListOf())
    }

    /**
     * Read once from ConfigApp on first use. Rows whose SIP number equals this value are removed
     * from both the user list and the in-conference list.
     */
    private val currentSipNumber by lazy {
        ConfigApp.sipNumber
    }
    /**
     * Read lazily from ConfigApp; no code in this class reads it.
     */
    private val rootDeptCode by lazy {
        ConfigApp.rootDeptCode
    }
    /**
     * The department that is loaded first when the view opens.
     */
    private val deptCode by lazy {
        ConfigApp.deptCode
    }

    /**
     * Keyed by department id. When it holds an entry for the requested id, that DataX is rendered
     * directly with no network call.
     */
    private val deptMap = HashMap<String, DataX>()


    /**
     * The layout gets the view model and the adapter as binding variables, which is why
     * addContactsViewModel must already be set when this runs.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_add_contacts, BR.addContactsViewModel, addContactsViewModel)
            .addBindingParam(BR.allPeopleAdapter, allPeopleAdapter)
    }

    override fun initViewModel() {
        // Scoped to the activity rather than the fragment, so any other fragment of the same
        // activity that requests AddContactsViewModel sees the same selections, action and
        // conference id. NewInstanceFactory needs a no-argument constructor.
        addContactsViewModel =
            ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(AddContactsViewModel::class.java)
    }

    override fun bindLayout(): Int {
        // The title layout id is registered before the layout id is returned.
        setTitleId(R.id.clTitle)
        return R.layout.fragment_add_contacts
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(bundle: Bundle?, contentView: View) {
        initAllPeopelAdapter()
        val yourDepartment = getString(R.string.Your_Department)
        // The first load shows the user's own department under a localized label instead of its
        // real name.
        queryUserByDeptCodeCoroutines(yourDepartment, deptCode)
        clTitle.clickListener = object : CommonTitleLayout.onClickListener {
            override fun searchClick() {
                navigateSearchFragment()
            }

            override fun moreClick() {

            }
        }
        tvAllSelect.setOnClickListener { clickAllCheck() }
        tvSelectNumber.setOnClickListener { navigateSelectedFragment() }
        btConfirm.setOnClickListener {
            // The broadcast name is the view model's currentAction and the payload is the whole
            // selected list. The activity then finishes, so every fragment in it closes too.
            LocalBroadcast.getInstance()
                .sendBroadcast(addContactsViewModel.currentAction.value, addContactsViewModel.selectedPeopleList.value)
            mActivity.finish()

        }
    }

    override fun doLazyBusiness() {

    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {

    }

    private fun clickAllCheck() {
        // The view model flips its own all-selected state first. Its new isAllCheck value, which
        // must not be null, is then copied onto each user row; department rows are left unchanged.
        addContactsViewModel.allSelected()
        val allcheck = addContactsViewModel.isAllCheck.value!!
        allPeopleAdapter.data.forEach { organOrUserBeanItem ->
            val bean = organOrUserBeanItem?.bean
            if (bean is UserBean) {
                bean.isCheck = allcheck
            }
        }
        allPeopleAdapter.notifyDataSetChanged()
    }

    /**
     * 跳转到已选联系人
     */
    private fun navigateSelectedFragment() {
        // Slides in from the right going forward and reverses on pop. The destination gets an
        // empty bundle and reads the selections from the shared view model.
        val navOptions: NavOptions = navOptions {
            anim {
                enter = R.anim.common_slide_in_right
                exit = R.anim.common_slide_out_left
                popEnter = R.anim.common_slide_in_left
                popExit = R.anim.common_slide_out_right
            }
        }
        val bundle = Bundle()
        NavHostFragment.findNavController(this)
            .navigate(R.id.selectedContactsFragment, bundle, navOptions)

    }

    private fun navigateSearchFragment() {
        val navOptions: NavOptions = navOptions {
            anim {
                enter = R.anim.common_slide_in_right
                exit = R.anim.common_slide_out_left
                popEnter = R.anim.common_slide_in_left
                popExit = R.anim.common_slide_out_right
            }
        }
        val bundle = Bundle()
        NavHostFragment.findNavController(this)
            .navigate(R.id.searchContactsFragment, bundle, navOptions)

    }

    private fun initAllPeopelAdapter() {
        // Item-child clicks are used instead of whole-row clicks, so taps only register on the
        // child views that the adapter wires for it.
        allPeopleAdapter.setOnItemChildClickListener { _, _, position ->
            allPeopleItemClick(position)
        }
        rvList.layoutManager = LinearLayoutManager(mActivity)


    }

    private fun allPeopleItemClick(position: Int) {
        val organOrUserBeanItem = allPeopleAdapter.getItem(position)
        // 1: 组织, 0: 用户
        when (organOrUserBeanItem?.itemType) {
            1 -> {
                val department = organOrUserBeanItem.bean as Department
                // Tapping a department loads its children under the department's short name and
                // id.
                queryUserByDeptCodeCoroutines(department.struSname, department.struId)

            }
            0 -> {

                clickUserItem(organOrUserBeanItem, position)
            }
        }
    }

    private fun clickUserItem(organOrUserBeanItem: OrganOrUserBeanItem, position: Int) {
        // Toggles the tick and mirrors it into the view model's selected list. Only the tapped row
        // is redrawn.
        val user = organOrUserBeanItem.bean as UserBean
        user.isCheck = !user.isCheck
        if (user.isCheck) {
            addContactsViewModel.addUserBean(user)
        } else {
            addContactsViewModel.removeUserBean(user)
        }
        allPeopleAdapter.notifyItemChanged(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initView, so the arguments are read before any query starts.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    /**
     * 协程 该部门下用户
     *
     * @param struName
     * @param struId
     */
    fun queryUserByDeptCodeCoroutines(struName: String, struId: String) {
        LogUtil.i("struName:" + struName + ",struId:" + struId)

        // A map hit returns right away, without the loading spinner or the conference-site lookup.
        if (deptMap.containsKey(struId)) {
            val baseDataX = deptMap[struId]!!
            handlerQueryOrganAndUser(baseDataX, struId, struName)
            return
        }

        showLoading()
        // Runs on the main dispatcher, and the handler below touches views, so the service calls
        // must suspend without blocking this thread. A failure in either request is caught below,
        // and the department list is then not updated.
        lifecycleScope.launch(Dispatchers.Main) {

            try {
                val confId = addContactsViewModel.currentConfId.value
                // The conference lookup runs only when a conference id is set. A null result, a
                // non-zero code or missing data skips it silently, and the department query still
                // runs.
                if (!TextUtils.isEmpty(confId)) {
                    val result: QueryMeetingInfo? = ConfControlServiceCoroutines.getConfSitesBySmcConfId(confId!!)
                    val meetingInfoBean = result?.data
                    if (result != null && result.code == 0 && meetingInfoBean != null) {
                        if (meetingInfoBean.siteInfoList != null) {
                            setNotSelectPeoples(meetingInfoBean)
                        }
                    }
                }
                val bean = ConfControlServiceCoroutines.queryUserByDeptCode(struId)
                val data = bean.data
                if (bean.code == 0 && data != null) {
                    handlerQueryOrganAndUser(data, struId, struName)
                } else {
                    // On success the spinner is hidden by handlerQueryOrganAndUser. This branch
                    // covers a non-zero code or null data.
                    hideLoading()
                }
            } catch (throwable: Exception) {
                hideLoading()
                LogUtil.e("queryUserByDeptCode,throwable：$throwable")
            }
        }
    }

    /**
     * 设置已在会议的人
     */
    private fun setNotSelectPeoples(meetingInfoBean: MeetingDetailsBean) {
        // Each siteUri is cut at its last '@'. For example "1001@host" gives "1001", and a URI
        // without '@' is kept whole.
        val siteInfoList = meetingInfoBean.siteInfoList
        val notSelectPeopleList = arrayListOf<UserBean>()
        for (siteInfo in siteInfoList) {
            val sipNumber = siteInfo.siteUri
            val index = sipNumber.lastIndexOf("@")
            val number = if (index > -1)
                sipNumber.substring(0, index)
            else
                siteInfo.siteUri
            // The signed-in user is left out, so they are never marked as not selectable.
            if (number != currentSipNumber) {
                notSelectPeopleList.add(UserBean(-1, number, siteInfo.siteName, "-1", sipNum = number))
            }
        }

        addContactsViewModel.setNotSelectPeopleList(notSelectPeopleList)
        val notSelectPeopleList1 = addContactsViewModel.notSelectPeopleList.value
        // The adapter gets a mutable copy of the view model's list after it has been stored. The
        // list must not be null at this point.
        allPeopleAdapter.notSelectNumber = notSelectPeopleList1!!.toMutableList()
    }


    /**
     * 处理查询用户组织之后的事件
     *
     * @param baseData
     * @param struId
     * @param struName
     */
    @Synchronized
    private fun handlerQueryOrganAndUser(baseData: DataX, struId: String, struName: String) {
        // Rows are ordered with departments first, then users. The previous rows are replaced
        // completely, not merged.
        val list: ArrayList<OrganOrUserBeanItem> = arrayListOf()
        if (baseData.departments.isNotEmpty()) {
            baseData.departments.first().showSpace = true
            //为了首个组织有分割线
            list.addAll(deptToOrganOrUserBeanItem(baseData.departments))
        }
        val userBeans: ArrayList<UserBean> = ArrayList()
        for (bean in baseData.users) {
            // Removes the signed-in user from the users that can be picked.
            if (bean.sipNum != currentSipNumber) {
                userBeans.add(bean)
            }
        }
        val selectedUsers = addContactsViewModel.selectedPeopleList.value!!
        for (userBean in userBeans) {
            // Restores ticks from earlier choices. This relies on UserBean equality, so users
            // loaded again from the server show as checked when they equal an entry in the
            // selected list.
            userBean.isCheck = selectedUsers.contains(userBean)
        }

        addContactsViewModel.allPeopleList.value = userBeans.toMutableList()
        // The binding's users-only list runs now, so it cannot later replace the departments.
        mBinding?.executePendingBindings()
        list.addAll(peopleToOrganOrUserBeanItem(userBeans))
        // The list is pushed to the adapter only after the view model's user list has been bound.
        allPeopleAdapter.replaceData(list)
        addChildOrgan(struId, struName)
        hideLoading()
    }

    private fun createText(deptId: String, deptName: String): View {
        // The inflated layout must have a TextView as its root, or this cast throws. The
        // department id is also stored in the view's tag.
        val tvOrgan = View.inflate(mActivity, R.layout.item_add_organ, null) as TextView
        tvOrgan.text = deptName
        tvOrgan.tag = deptId

        // Clicking this label reloads the list for that department, the same as tapping a
        // department row.
        RxView.setOnClickListeners({ organItemClick(tvOrgan, deptId, deptName) }, tvOrgan)

        return tvOrgan
    }

    private fun organItemClick(tvOrgan: TextView, deptId: String, deptName: String) {
        queryUserByDeptCodeCoroutines(deptName, deptId)
    }

    private fun peopleToOrganOrUserBeanItem(data: List<UserBean>, isSearch: Boolean = false): List<OrganOrUserBeanItem> {
        return data.map {
            OrganOrUserBeanItem(it)
        }
    }

    private fun deptToOrganOrUserBeanItem(data: List<Department>): List<OrganOrUserBeanItem> {
        return data.map {
            OrganOrUserBeanItem(it)
        }
    }

    /**
     * 添加子组织
     * @param deptCode
     * @param deptName
     */
    private fun addChildOrgan(deptCode: String?, deptName: String?) {
    }

}
