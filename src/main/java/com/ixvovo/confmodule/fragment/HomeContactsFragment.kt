/*
 * Shows the users of the signed-in user's department as a contact list and starts audio or video
 * calls to them. The department query runs through a coroutine service call. Its user list, minus
 * the current user's SIP number, replaces the adapter data. An error, a non-zero code or an empty
 * result instead shows a reusable empty view, and tapping that view runs the query again. Tapping
 * a row's call button requests permissions first and only then places the call through the
 * singleton call helper. A call-end receiver is attached through a lifecycle observer.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.net.respone.DataX
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.ui.fragment.BaseLazyFragment
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.HomeContactsAdapter
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class HomeContactsFragment : BaseLazyFragment() {

    /**
     * Starts with an empty list; rows arrive only through replaceData after a query or
     * setEmptyView.
     */
    private val homeContactsAdapter: HomeContactsAdapter by lazy {
        HomeContactsAdapter(java.util.ArrayList())
    }
    /**
     * Inflated once with no parent and reused, so setEmptyView rewrites its text and image on
     * every call.
     */
    private val emptyView: View by lazy {
        View.inflate(mActivity, R.layout.empty_view, null)
    }
    private var pageNum: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(): HomeContactsFragment {
            return HomeContactsFragment()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_contacts
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, requireView().findViewById(R.id.titleBar))
        initAdapter()
        // The observer ties registration of the receiver for the listed actions to this fragment's
        // lifecycle.
        lifecycle.addObserver(BroadcastLifecycle(callEndBroadcastNames, receiver, false))

        // Acts as a retry: the same department query runs again after an error or an empty result.
        emptyView.setOnClickListener {
            queryUserByDeptCodeCoroutines(getString(R.string.Your_Department), deptCode)
        }
    }

    override fun onError(text: String) {
    }


    override fun showNetworkError() {
    }

    protected val callEndBroadcastNames = arrayOf("com.huawei.opensdk.call.end")
    private val receiver =
        LocalBroadcastReceiver { action, obj ->
            when (action) {
                "com.huawei.opensdk.call.end" -> {
                }
            }
        }

    /**
     * Loads the department contacts, labelled with the localized department string, using the
     * lazily read deptCode.
     */
    override fun doLazyBusiness() {
        queryUserByDeptCodeCoroutines(getString(R.string.Your_Department), deptCode)
    }

    override fun onResume() {
        super.onResume()
    }


    private fun initAdapter() {
        homeContactsAdapter.setOnItemChildClickListener { _, view, position ->
            itemClick(position, view)
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            adapter = homeContactsAdapter
            layoutManager = LinearLayoutManager(mActivity)
        }
    }

    private fun itemClick(position: Int, view: View) {
        // The position comes from a click on an existing row, so the item is expected to be
        // present; a null would throw here.
        val site: UserBean = homeContactsAdapter.getItem(position)!!
        when (view.id) {
            R.id.ivAudioCallBtn -> {
                checkPermission(false, site)
            }
            R.id.ivVideoCallBtn -> {
                checkPermission(true, site)
            }
        }
    }

    /**
     * The microphone is always requested and the camera only for video calls; isVideoCall also
     * picks the call type and which denial message is shown.
     */
    private fun checkPermission(isVideoCall: Boolean = true, site: UserBean) {
        PermissionUtils.requestCameraAndMicroPermission(isVideoCall, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                // The call uses the clicked row's sipNum as the target and its userName as the
                // display name.
                startCallSite(isVideoCall, site.sipNum, site.userName)
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                if (isVideoCall) {
                    showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
                } else {
                    showTipsOneDialog(getString(R.string.permission_audio_setting))
                }
            }

        })
    }


    /**
     * Both values are read from ConfigApp on first access and then kept, so later changes in
     * ConfigApp are not seen by this instance.
     */
    private val deptCode: String by lazy {
        ConfigApp.deptCode
    }
    private val currentSipNumber: String? by lazy {
        ConfigApp.sipNumber
    }

    private fun startCallSite(isVideoCall: Boolean = true, siteNumber: String, displayName: String) {
        val callSiteResult = HuaweiCallImp.getInstance().callSite(siteNumber, isVideoCall, displayName)
        LogUtil.i("startCallSite,callSiteResult:$callSiteResult")
    }

    /**
     * isEmpty true shows the no-records string, false shows the fixed error text; either way the
     * data is cleared so the adapter displays this view.
     */
    private fun setEmptyView(isEmpty: Boolean) {
        emptyView.apply {
            val tvName = findViewById<TextView>(R.id.tvName)
            tvName.text = if (isEmpty) {
                getString(R.string.No_recording)
            } else {
                "请求错误,请稍后再试...."
            }
            val ivImg = findViewById<ImageView>(R.id.ivImg)
            ivImg.setImageResource(R.drawable.no_meetting)
        }
        homeContactsAdapter.replaceData(ArrayList())
        homeContactsAdapter.setEmptyView(emptyView)
    }


    private val deptMap = HashMap<String, DataX?>()
    fun queryUserByDeptCodeCoroutines(struName: String, struId: String) {
        LogUtil.i("struName:$struName,struId:$struId")
        // An entry for struId is handled directly, without a network call or a loading indicator.
        if (deptMap.containsKey(struId)) {
            val data = deptMap[struId]
            handlerQueryOrganAndUser(data!!, struId, struName)
        } else {
            showLoading()
            // Runs on the main thread so the handler can update views; lifecycleScope cancels the
            // job when the fragment's lifecycle is destroyed.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val userBean = ConfControlServiceCoroutines.queryUserByDeptCode(struId)
                    val data = userBean.data
                    // Only code 0 with non-null data counts as success; any other code or missing
                    // data falls through to the error view.
                    if (userBean.code == 0 && data != null) {
                        handlerQueryOrganAndUser(data, struId, struName)
                    } else {
                        hideLoading()
                        setEmptyView(false)
                    }
                } catch (throwable: Exception) {
                    hideLoading()
                    setEmptyView(false)
                    LogUtil.e("queryUserByDeptCode,throwable：${throwable.toString()}")
                }
            }
        }
    }

    /**
     * Locks on the fragment instance while the list is filtered and the adapter is updated.
     */
    @Synchronized
    private fun handlerQueryOrganAndUser(baseData: DataX, struId: String, struName: String) {
        val addresses = baseData.departments
        val addresseeses = baseData.users
        // The signed-in user is left out of the contact list
        val filter: List<UserBean> = addresseeses.filter {
            it.sipNum != currentSipNumber
        }

        // For example, a department whose only user is the signed-in user filters down to zero
        // rows and shows the no-records view.
        if (filter.isEmpty()) {
            setEmptyView(true)
        } else {
            homeContactsAdapter.replaceData(filter)
        }
        // Runs on both branches, so the loading indicator started before the request is closed
        // whether rows or the empty view are shown.
        hideLoading()
    }


}
