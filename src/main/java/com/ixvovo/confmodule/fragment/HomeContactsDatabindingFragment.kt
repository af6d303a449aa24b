/*
 * Shows the home page's personal contact list in a lazily loaded fragment. The view model is
 * created first, then bound together with the adapter into the data-binding layout, and the user
 * list is queried only when the lazy-load hook fires. Tapping an item's audio or video button asks
 * for microphone, or camera and microphone, permission, and once granted places a call through
 * HuaweiCallImp with the item's SIP number and user name. A receiver for the call-end action is
 * handed to a lifecycle observer during initView.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.ui.fragment.BaseLazyDataBindingFragment
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.SearchActivity
import com.ixvovo.confmodule.adapter.HomeContactsAdapter
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.viewmodel.HomeContactsViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * 首页个人通讯录
 */
class HomeContactsDatabindingFragment : BaseLazyDataBindingFragment() {

    /**
     * Created once on first access and shared by the binding parameter and initAdapter, so
     * item-click positions index the same list the RecyclerView shows.
     */
    private  val homeContactsAdapter: HomeContactsAdapter by lazy { HomeContactsAdapter(ArrayList()) }
    private lateinit var homeConstantsViewModel: HomeContactsViewModel

    //RxJava Subject Api的基本目的是传递多路广播数据，缺点受众广，就容易携带大量的非用户所需的数据
    private val subject: PublishSubject<String> = PublishSubject.create()
    /**
     * These action strings are the ones passed to BroadcastLifecycle; the receiver's when branch
     * matches the same literal, so both must change together.
     */
    protected val callEndBroadcastNames = arrayOf(
        "com.huawei.opensdk.call.end"
    )

    companion object {
        @JvmStatic
        fun newInstance() = HomeContactsDatabindingFragment()
    }

    /**
     * Reads the lateinit homeConstantsViewModel, so initViewModel must already have run or this
     * throws UninitializedPropertyAccessException.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_home_contacts_databinding, BR.contactsViewModel, homeConstantsViewModel
        )
            .addBindingParam(BR.homeContactsAdapter, homeContactsAdapter)
    }

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes but is not shared with the host activity.
        homeConstantsViewModel = ViewModelProvider(this).get(HomeContactsViewModel::class.java)
    }

    //TODO 暂时不使用，后续可以越需求进行完善
    //搜索内容变化时，500毫秒内只取最后一次的内容
    private fun initPublishSubject() {
        // throttleLast emits only the newest string at the end of each 500 ms window; for example
        // "a", "ab", "abc" typed within 300 ms yield just "abc". Results are then delivered on the
        // main thread.
        subject.throttleLast(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            //观察主线程
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {//间隔时间到了，回谈一次
                override fun accept(it: String) {
                    searchContentChange(it)
                }
            }, object : Consumer<Throwable> {
                override fun accept(it: Throwable) {
                    // An error resets the search to an empty string; after onError the
                    // subscription ends, so later subject emissions are ignored.
                    searchContentChange("")
                }
            })
    }

    private fun searchContentChange(searchContent: String) {
        homeConstantsViewModel.searchContentChange(searchContent)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_contacts_databinding
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        //沉浸式状态栏
        ImmersionBar.setTitleBar(mActivity, requireView().findViewById<TextView>(R.id.titleBar))
        initAdapter()
        // The receiver property is initialized at construction, so it already exists when this
        // line registers it with the fragment's lifecycle.
        lifecycle.addObserver(BroadcastLifecycle(callEndBroadcastNames, receiver, false))
        addListeners()
    }

    private fun addListeners() {
        requireView().findViewById<TextView>(R.id.etSearch).setOnClickListener {
            SearchActivity.startActivity(mActivity, true)
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun doLazyBusiness() {
        // Loading all users is deferred to the lazy hook rather than initData, so the query runs
        // only when the base class decides the page is ready.
        homeConstantsViewModel.queryAllUser()
    }
    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        homeContactsAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            itemClick(position, view)
        }
        requireView().findViewById<RecyclerView>(R.id.rvList).apply {
            adapter = homeContactsAdapter
            // Without a layout manager the RecyclerView lays out no items.
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mActivity)
        }
    }


    private fun itemClick(position: Int, view: View) {
        // The non-null assertion makes a null item at this position throw instead of being
        // skipped.
        val userBean: UserBean = homeContactsAdapter.getItem(position)!!
        // Only the two call buttons react; clicks on any other child view fall through the when
        // with no effect.
        when (view.id) {
            R.id.ivAudioCallBtn -> {
                checkPermission(false, userBean)
            }
            R.id.ivVideoCallBtn -> {
                checkPermission(true, userBean)
            }
        }
    }


    //申请相机和麦克风权限，通过后呼叫该用户
    private fun checkPermission(isVideoCall: Boolean = true, site:UserBean) {
        // The same isVideoCall flag selects the permissions requested, the call type on success
        // and the denial message.
        PermissionUtils.requestCameraAndMicroPermission(isVideoCall, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>?) {
                startCallSite(isVideoCall, site.sipNum, site.userName)
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>?,
                permissionsDenied: MutableList<String>?
            ) {
                // Video calls need camera and microphone, so their denial text differs from the
                // audio-only one.
                if (isVideoCall) {
                    showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
                } else {
                    showTipsOneDialog(getString(R.string.permission_audio_setting))
                }
            }
        })
    }

    private fun startCallSite(isVideoCall: Boolean=true, siteNumber:String, displayName:String) {
        // The callSite result is only written to the log; nothing is shown to the user if the call
        // fails to start.
        LogUtil.i("startCallSite,callSiteResult:" + HuaweiCallImp.getInstance().callSite(siteNumber, isVideoCall,displayName))
    }

    private fun setEmptyView(isEmpty: Boolean) {
    }

    private val receiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(
            action: String?,
            obj: Any?,
        ) {
            when (action) {
                "com.huawei.opensdk.call.end" -> {
                }
            }
        }
    }

    override fun showNetworkError() {
    }

    override fun onError(text: String) {
    }

}
