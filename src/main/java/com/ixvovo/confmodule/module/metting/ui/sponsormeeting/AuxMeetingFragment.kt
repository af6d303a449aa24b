/*
 * Shows an auxiliary video stream in the auxVideo container of a hosting SponsorMeetingActivity.
 * On lazy load it creates the presenter once, sets rotation on the container, and one second later
 * binds it together with the activity's float window. While the fragment is visible, a local
 * broadcast rebinds the container on the main thread without a float window. Taps on the container
 * ask the activity to show its label. The receiver is registered when the fragment becomes visible
 * and unregistered when it is hidden or destroyed.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout

import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.module.metting.contract.AuxMeetingFragmentContract
import com.ixvovo.confmodule.module.metting.presenter.AuxMeetingFragmentPresenter
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import java.util.Objects

class AuxMeetingFragment :LazyloadFragment(),AuxMeetingFragmentContract.AuxMeetingFragmentView{
    internal var presenter: AuxMeetingFragmentPresenter? = null
    /**
     * The main-looper handler moves the broadcast callback and the delayed binding onto the UI
     * thread, where view lookups are made.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /**************** start Local broadcast ***************/
    /**
     * 需要注册的广播
     */
    private val broadcastNames = arrayOf("com.huawei.opensdk.call.addlocalview")

    /**
     * 注册本地广播监听
     */
    private val receiver = LocalBroadcastReceiver { action, t ->
        when (action) {
            "com.huawei.opensdk.call.addlocalview" -> {
                Log.d(TAG, "onReceive: ADD_LOCAL_VIEW")
                handler.post {
                    // The fragment's view may be gone by the time the posted task runs; in that
                    // case binding is skipped.
                    val v = view ?: return@post
                    presenter?.setDataVideoContainer(activity, null, v.findViewById(R.id.auxVideo))
                }
            }
        }
    }

    /********************* end Local broadcast ************************/

    override fun setContentView(): Int {
        return R.layout.fragment_aux_meeting
    }

    override fun initView() {
    }

    override fun initListener() {
        LogUtil.i( "initListener")
        setAuxVideoClick()
    }

    override fun lazyLoad() {
        if (activity is SponsorMeetingActivity) {
            (activity as SponsorMeetingActivity).setRemote(false)
        }
        // The presenter is built only on the first lazy load and reused on later ones.
        if  (presenter == null) {
            presenter = AuxMeetingFragmentPresenter(activity as SponsorMeetingActivity,context)
        }
        Log.d(TAG, "lazyLoad")
        // The current orientation is read now and passed to setAutoRotation below, which runs
        // right away, before the delayed binding.
        val orientation = resources.configuration.orientation
        // Binding waits 1000 ms and then re-reads the view, returning if it no longer exists.
        handler.postDelayed({
            Log.d(TAG, "setDataVideoContainer")
            val v = view ?: return@postDelayed
            presenter?.setDataVideoContainer(activity, floatWindow, v.findViewById(R.id.auxVideo))
        }, 1000)
        presenter!!.setAutoRotation(view!!.findViewById(R.id.auxVideo), false, orientation)

        LogUtil.i("lazyLoad")
        // The listener is also set in initListener; setting it again replaces the earlier one on
        // the same container.
        setAuxVideoClick()
    }

    private fun setAuxVideoClick() {

        val auxVideo = view!!.findViewById<FrameLayout>(R.id.auxVideo)
        auxVideo?.setOnClickListener {
            // A NullPointerException raised while showing the label is logged instead of crashing
            // the click.
            try {
                (activity as SponsorMeetingActivity).showLabel()
            } catch (e: NullPointerException) {
                LogUtil.zzz( "AuxMeetingFragment", e.toString())
            }
        }
    }

    override fun getData() {}

    override fun showLoading(tip: String) {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        /**
         * fragment 可见时,加入广播监听
         * fragment 不可见时,取消广播监听
         */
        if (isVisibleToUser) {
            //添加广播监听
            Log.d(TAG, "AuxMeetingFragment setUserVisibleHint: 注册广播")
            // The receiver listens only while the fragment is visible.
            LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames)
        } else {
            //销毁广播监听
            Log.d(TAG, "AuxMeetingFragment setUserVisibleHint: 反注册广播")
            LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here also covers a fragment destroyed while still visible, when no hide
        // hint arrived.
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)

    }

    companion object{
        private const val TAG = "AuxMeetingFragment"

    }

    /**
     * 数据请求错误回调
     */
    override fun onError(text: String) {
    }

    /**
     * 数据加载中事件
     * @return
     */
    override fun isShowLoading(): Boolean {
        // Always false, so no loading indicator is requested.
        return false
    }

    /**
     * 网络请求发生错误
     */
    override fun showNetworkError() {
    }

    //获取悬浮窗控件
    private val floatWindow: FrameLayout
        get() = SponsorMeetingActivity.getFloatWindow(Objects.requireNonNull(activity) as SponsorMeetingActivity)


}
