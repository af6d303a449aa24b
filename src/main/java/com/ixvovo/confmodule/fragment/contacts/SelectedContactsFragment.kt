/*
 * Shows the members already chosen for a contact selection and lets the user drop some before
 * confirming. The list is loaded from an AddContactsViewModel shared at activity scope, so this
 * screen and the others that use that model see the same selection. Tapping a row removes it only
 * from the adapter's own list and updates the title count. Only the title's "more" action writes
 * the remaining rows back to the model and resyncs every person's check flag; back simply
 * navigates up and leaves the model as it was.
 */
package com.ixvovo.confmodule.fragment.contacts

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.ui.fragment.BaseLazyDataBindingFragment
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.hw.baselibrary.widgets.navigation.NavHostFragment
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.SelectedPeopleAdapter
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 选成员（已选成员）
 */
class SelectedContactsFragment : BaseLazyDataBindingFragment() {
    /**
     * Set in initViewModel and read by getDataBindingConfig and initSelectedAdapter, so
     * initViewModel must run before either, or the lateinit access throws.
     */
    private lateinit var addContactsViewModel: AddContactsViewModel
    /**
     * The adapter owns a list created here, so removing rows never changes the view model's
     * selectedPeopleList until moreClick copies the list back.
     */
    private val selectedAdapter by lazy { SelectedPeopleAdapter(arrayListOf()) }
    private val removeUserList by lazy {
        arrayListOf<UserBean>()
    }


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_selected_contacts, BR.addContactsViewModel, addContactsViewModel
        )

    }

    override fun initViewModel() {
        // Scoped to the activity rather than this fragment, so it returns the same instance that
        // other fragments of the activity use; NewInstanceFactory needs a no-argument constructor.
        addContactsViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(AddContactsViewModel::class.java)
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun bindLayout(): Int {
        setTitleId(R.id.clTitle)
        return R.layout.fragment_selected_contacts
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Must run before the title is set so itemCount already counts the loaded members; for
        // example, 3 selected members give the title with 3.
        initSelectedAdapter()
        requireView().findViewById<CommonTitleLayout>(R.id.clTitle).title = 
            getString(
                R.string.selected_title,
                selectedAdapter.itemCount
            )
        
        requireView().findViewById<CommonTitleLayout>(R.id.clTitle)
            .clickListener = object : CommonTitleLayout.onClickListener {
                override fun moreClick() {
                    //多选
                    val dataList = selectedAdapter.data
                    // Replaces the shared selection with a fresh copy of the remaining rows,
                    // dropping any null entries.
                    addContactsViewModel.selectedPeopleList.value = dataList.filterNotNull().toMutableList()
                    // Throws if the full people list was never set on the view model.
                    val peopleList = addContactsViewModel.allPeopleList.value!!
                    // Each person's isCheck is recomputed from membership in the remaining rows,
                    // using UserBean equality, so people removed here end up unchecked.
                    peopleList.forEach {
                        if (dataList.contains(it)) {
                            it.isCheck = true
                        } else {
                            it.isCheck = false
                        }
                    }
                    // Hands the updated list back through the view model so the change is
                    // published to its users.
                    addContactsViewModel.setAllPeopleList(peopleList)
                    LogUtil.i("moreClick,selectedPeopleList:${addContactsViewModel.selectedPeopleList.value!!.size}")
                    NavHostFragment.findNavController(this@SelectedContactsFragment).navigateUp()

                }

                override fun searchClick() {

                }

            }
        requireView().findViewById<CommonTitleLayout>(R.id.clTitle)
            .backListener = object : CommonTitleLayout.OnBackClickListener {
                override fun backClick() {
                    //取消
                    NavHostFragment.findNavController(this@SelectedContactsFragment).navigateUp()
                }

            }
    }

    /**
     * 选中成员
     */
    private fun initSelectedAdapter() {
        selectedAdapter.setOnItemClickListener { _, _, i ->
            selectedItemClick(i)
        }
        requireView().findViewById<RecyclerView>(R.id.rvSelected).layoutManager =
            LinearLayoutManager(mActivity)
        // Throws if no selection was stored on the view model before this screen opened.
        selectedAdapter.addData(addContactsViewModel.selectedPeopleList.value!!)

        requireView().findViewById<RecyclerView>(R.id.rvSelected).adapter = selectedAdapter
    }

    /**
     * 选中成员点击
     */
    private fun selectedItemClick(position: Int) {
        // Skips negative positions, such as an invalid index from the click callback.
        if (position >= 0) {
            val userInfo = selectedAdapter.getItem(position)!!
            userInfo.let {
                // With 4 rows, tapping position 1 leaves 3 and the title below is rebuilt with 3.
                selectedAdapter.remove(position)
                removeUserList.add(it)
                requireView().findViewById<CommonTitleLayout>(R.id.clTitle).title = 
                    getString(
                        R.string.selected_title,
                        selectedAdapter.itemCount
                    )
                
            }
        }
    }

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }


    override fun doLazyBusiness() {

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment SelectedContactsFragment.
         */
        @JvmStatic
        fun newInstance(): SelectedContactsFragment {
            return SelectedContactsFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }
}
