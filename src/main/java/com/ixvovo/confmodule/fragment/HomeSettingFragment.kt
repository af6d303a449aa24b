/*
 * Shows the signed-in user's settings home screen: display name, login id, app version and an
 * online/offline icon, plus rows that open the self-status, system setting, error report and about
 * screens. Row clicks are dispatched by a single listener object that compares the clicked view
 * against each row. The icon is first set from MeetingController's current network flag, then kept
 * current by a local broadcast receiver that is registered in initView and unregistered in
 * onDestroyView. Logging out asks for confirmation, calls SdkManager.logOut and exits through the
 * host BaseConfActivity.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.ui.fragment.BaseFragment
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.VersionUtils
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.AboutActivity
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.actvity.ErrorReportActivity
import com.ixvovo.confmodule.actvity.SelfStatusSettingActivity
import com.ixvovo.confmodule.actvity.SystemSettingActivity
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.listener.NoDoubleClickListener
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import kotlinx.android.synthetic.main.fragment_home_setting.*

/**
 * A simple [Fragment] subclass.
 * Use the [HomeSettingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeSettingFragment : BaseFragment(), View.OnClickListener {

    override fun bindLayout(): Int {
        return R.layout.fragment_home_setting;
    }
    // All rows and the logout button share the same noDoubleClickListener instance, so every tap
    // on them is routed through onNoDoubleClick below.
    override fun addListeners() {
        rlSelfInfoContent.setOnClickListener(noDoubleClickListener)
        rlItemSetting.setOnClickListener(noDoubleClickListener)
        rlItemUserFeedBack.setOnClickListener(noDoubleClickListener)
        rlItemAbout.setOnClickListener(noDoubleClickListener)
        btLogOut.setOnClickListener(noDoubleClickListener)
    }

    private val noDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            // The clicked view is compared against the synthetic view properties; a view that
            // matches none of the branches is ignored.
            when (v) {
                rlSelfInfoContent->{
                    SelfStatusSettingActivity.startActivity(mActivity)
                }
                rlItemSetting ->{
                    SystemSettingActivity.startActivity(mActivity)
                }
                rlItemUserFeedBack ->{
                    ErrorReportActivity.startActivity(mActivity)
                }
                rlItemAbout ->{
                    AboutActivity.startActivity(mActivity)
                }
                btLogOut ->{
                    showLogOutDialog()
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Hands titleBar to ImmersionBar so the title area is placed below the status bar.
        ImmersionBar.setTitleBar(
            mActivity,
            titleBar
        )
        tvSelfName.text = ConfigApp.displayName
        tvSelfNumber.text = ConfigApp.userLoginId
        // The version label is the localized prefix string with the version name from VersionUtils
        // appended directly, with no separator.
        tvCurrentVersion.text = getString(R.string.version_V)+VersionUtils.getVerName()

        // Sets the icon from the current network flag so it is correct before any network
        // broadcast arrives.
        setLoginStateRes(
            MeetingController.getInstance().haveNet
        )
        // Registration is paired with the unregister call in onDestroyView, using the same
        // receiver and names.
        registerNetWorkConnect()

        // The logout button is hidden once the view is set up, even though a click listener is
        // attached to it.
        btLogOut.visibility = View.GONE
    }

    // Uses the same routing as onNoDoubleClick, except that a click on rlSelfInfoContent does
    // nothing here.
    override fun onClick(v: View?) {
        if (v == rlSelfInfoContent){

        }else if (v == rlItemSetting){
            SystemSettingActivity.startActivity(mActivity)
        }else if (v == rlItemUserFeedBack){
            ErrorReportActivity.startActivity(mActivity)
        }else if (v == rlItemAbout){
            AboutActivity.startActivity(mActivity)
        }else if (v == btLogOut){
            showLogOutDialog()
        }
    }

    /**
     * 退出登录提示
     */
    private fun showLogOutDialog() {
        showTipsTwoDialog(
            getString(R.string.logout),
            getString(R.string.rusuretologout),
            object : TipsTwoDialog.onConfirmClickListener {
                // Closes the prompt and shows a logging-out spinner, then logs out of the SDK and
                // exits the app. The exit step casts the host to BaseConfActivity and throws
                // ClassCastException under any other activity.
                override fun comfirmClick() {
                    dismissTipsTwoDialog()
                    showLoading(getString(R.string.logouting))
                    SdkManager.logOut()
                    (activity as BaseConfActivity).exitApp()
                }
            })
    }

    /**
     * 注销网络监听广播
     */
    fun unRegisterNetWorkConnect() {
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, netWorkConnectBroadcastNames)
    }

    /**
     * 注册网络监听广播
     */
    fun registerNetWorkConnect() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, netWorkConnectBroadcastNames)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver writes to ivLoginState, which belongs to the destroyed view, so it is
        // removed here.
        unRegisterNetWorkConnect()
    }
    protected val netWorkConnectBroadcastNames =
        arrayOf<String>("com.ixtanex.cloundlink.networkstate")

    private  val receiver: LocalBroadcastReceiver =
        object : LocalBroadcastReceiver {
            override fun onReceive(name: String?, str: Any?) {
                when (name) {
                    "com.ixtanex.cloundlink.networkstate" -> {
                        // The payload must be a Boolean, and any other type makes this cast throw.
                        // True selects the online icon and false the offline one.
                        val state = str as Boolean
                        setLoginStateRes(
                            state
                        )
                    }
                }
            }
        }

    private fun setLoginStateRes(loginState: Boolean) {
        var loginRes: Int =
            if (loginState) R.drawable.te_mobile_home_state_online
            else R.drawable.te_mobile_home_state_offline
        ivLoginState.setImageResource(loginRes)
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    // Creates the fragment with an empty arguments bundle; nothing in this class reads from it.
    companion object {
        @JvmStatic
        fun newInstance() =
            HomeSettingFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
