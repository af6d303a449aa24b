/*
 * Shows a searchable user list inside the add-contacts flow and shares its selections with other
 * screens through an activity-scoped AddContactsViewModel. Each change to the title's search text
 * starts a server query by user name, and the adapter is refilled with the results, minus the user
 * whose SIP number is in ConfigApp. Tapping a row flips its check flag and adds the bean to, or
 * removes it from, the view model's selected list. On back, navigateUp copies those selections
 * onto allPeopleList, hides the keyboard and pops the navigation stack. initViewModel must run
 * before getDataBindingConfig or initAdapter, since both read the lateinit view model.
 */
package com.ixvovo.confmodule.fragment.contacts

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.ui.fragment.BaseLazyDataBindingFragment
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.hw.baselibrary.widgets.navigation.NavHostFragment
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.SearchPeopleAdapter
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel
import kotlinx.android.synthetic.main.fragment_search_contacts.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bundle keys read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SearchContactsFragment : BaseLazyDataBindingFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set in initViewModel; reading it earlier throws because it is lateinit.
     */
    private lateinit var addContactsViewModel: AddContactsViewModel
    /**
     * Read from ConfigApp on first use and then kept, so a later change in ConfigApp is not seen
     * by this fragment.
     */
    private val currentSipNumber by lazy { ConfigApp.sipNumber }

    /**
     * Starts with an empty list; rows arrive only through replaceData after a search.
     */
    private val searchPeopleAdapter by lazy {
        SearchPeopleAdapter(mutableListOf())
    }


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_search_contacts, BR.addContactsViewModel, addContactsViewModel)
    }

    override fun initViewModel() {
        // Scoped to requireActivity(), so the fragments of this activity share one instance and
        // picks made here survive navigating back.
        addContactsViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory()).get(AddContactsViewModel::class.java)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_search_contacts
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initTitle()
        initAdapter()
        // Registered with viewLifecycleOwner, so it is removed with the view; enabled from the
        // start so system back also runs navigateUp.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateUp()
            }
        })
    }

    /**
     * 初始化标题
     */
    private fun initTitle(){
        // Every text change starts a new query; replies for older text are dropped inside
        // queryUserByUserNameCoroutines.
        clTitle.searchContentListener = object : CommonTitleLayout.onSearchContentChangeListener{
            override fun searchContentChange(content: String) {
                //根据用户名搜索
                queryUserByUserNameCoroutines(content)
            }

        }
        clTitle.backListener = object :CommonTitleLayout.OnBackClickListener{
            override fun backClick() {
                navigateUp()
            }

        }
    }

    private fun navigateUp() {
        //根据已选列表更新全部人员的选中状态
        val selectedList = addContactsViewModel.selectedPeopleList.value!!
        val viewList = addContactsViewModel.allPeopleList.value!!
        // Example: all holds A, B, C and selected holds B, so after this loop only B has isCheck
        // true.
        viewList.forEach {
            it.isCheck = selectedList.contains(it)
        }
        // The list was changed in place, so it is set again to notify observers.
        addContactsViewModel.setAllPeopleList(viewList)
        LogUtil.i("moreClick,selectedPeopleList:${addContactsViewModel.selectedPeopleList.value!!.size}")
        KeyboardUtils.hideSoftInput(mActivity as Activity)
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        val notSelectData = addContactsViewModel.notSelectPeopleList.value!!
        // Hands the adapter its own copy of the not-selected list.
        searchPeopleAdapter.notSelectNumber = notSelectData.toMutableList()
        //item点击事件
        searchPeopleAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
            ) {
                searchPeopleItemClick(position)
            }
        }
        rvList.layoutManager = LinearLayoutManager(mActivity)
        rvList.adapter = searchPeopleAdapter
    }

    private fun searchPeopleItemClick(position: Int) {
        val item = searchPeopleAdapter.getItem(position)!!
        // Flips the flag on the bean object itself, so the object given to the view model carries
        // the new state.
        item.isCheck = !item.isCheck
        if (item.isCheck) {
            addContactsViewModel.addUserBean(item)
        } else {
            addContactsViewModel.removeUserBean(item)
        }
        // Redraws only the tapped row.
        searchPeopleAdapter.notifyItemChanged(position)
    }



    /**
     * 根据用户名搜索用户（协程），结果中排除当前用户
     */
    private var latestUserSearchName = ""

    fun queryUserByUserNameCoroutines(name: String) {
        // Stored before the launch, so a reply for any earlier name can see that it is out of
        // date.
        latestUserSearchName = name
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val result = ConfControlServiceCoroutines.queryUserByUserName(name)
                // Example: typing "al" then "ali" starts two queries; if the "al" reply comes back
                // last, "al" != "ali" and that reply is dropped.
                if (name != latestUserSearchName) return@launch
                // Only code 0 counts as success; any other code clears the list.
                if (result.code == 0) {
                    if (result.data.size > 0) {
                        val selectedList = addContactsViewModel.selectedPeopleList.value!!
                        val userBeanList: MutableList<UserBean> = java.util.ArrayList()
                        for (bean in result.data) {
                            // Users already picked on another screen show up checked here.
                            bean.isCheck = selectedList.contains(bean)
                            // The current user is left out of the results.
                            if (bean.sipNum != currentSipNumber) {
                                userBeanList.add(bean)
                            }
                        }
                        searchPeopleAdapter.replaceData(userBeanList)
                    } else {
                        searchPeopleAdapter.replaceData(ArrayList())
                    }
                } else {
                    searchPeopleAdapter.replaceData(ArrayList())
                }
            }catch (e:Exception){
                LogUtil.e(e.message)
                // The same staleness check keeps a failed older query from clearing newer results.
                if (name != latestUserSearchName) return@launch
                searchPeopleAdapter.replaceData(ArrayList())
            }
        }
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun doLazyBusiness() {

    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {

    }

    companion object {
        /**
         * 创建一个新的SearchContactsFragment实例，参数不会写入arguments
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                SearchContactsFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets an empty Bundle, so getString finds neither key and both params stay
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

}
