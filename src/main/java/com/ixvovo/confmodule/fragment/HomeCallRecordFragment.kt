/*
 * Shows call history as two ViewPager2 pages, all calls and missed calls, with two tab labels and
 * one delete button above them. The field currentTabIndex holds the current page, and every change
 * to it comes from a page swipe or a tab tap. After each change setTabStyle restyles the tabs, and
 * setDeleteBtnVisbible shows the delete button only when the current page's list has entries.
 * Confirming the delete dialog removes records from the database by call type. A local broadcast
 * receiver, handed to a lifecycle observer in initView, refreshes the delete button when records
 * change and passes call-end events to the host activity.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.ui.fragment.BaseFragment
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.actvity.MainActivity
import com.ixvovo.confmodule.adapter.CallRecordPageAdapter
import com.ixvovo.confmodule.db.CallRecordDaoUtils
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver

/**
 * Description 通话记录
 */

class HomeCallRecordFragment : BaseFragment(), View.OnClickListener {

    /**
     * It indexes callRecordPageAdapter.mFragments directly, so it must stay in 0..1 to match the
     * two pages built in initFragmentAdapter.
     */
    private var currentTabIndex: Int = 0  //当前显示的是全部通话还是未接来电


    /**
     * The receiver's when-branches handle exactly these actions, and the same array is given to
     * BroadcastLifecycle and to the register and unregister helpers, so a new action has to be
     * added in both places.
     */
    private val actions = arrayOf(

        "UPDATE_DELETE_CALL_RECORD",
        "com.huawei.opensdk.call.end"

        )
    private val updateRecordReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(action: String?, bundle: Any?) {
            when (action) {
                "UPDATE_DELETE_CALL_RECORD" -> {
                    // Wrapped in UIUtil.runUI because the handler changes a view's visibility.
                    UIUtil.runUI(Runnable {
                        setDeleteBtnVisbible()

                    })
                }
                "com.huawei.opensdk.call.end" ->{
                    // Call-end is acted on only while MainActivity is the current activity and the
                    // host is a BaseConfActivity, and the bundle is passed through unchanged; in
                    // every other case the event is dropped.
                    if (AppManager.instance.getCurActivity() is MainActivity){

                        (mActivity as? BaseConfActivity)?.callEnd(bundle)

                    }

                }


            }

        }
    }


    override fun bindLayout(): Int {

        return R.layout.fragment_home_call_record

    }


    companion object {


        @JvmStatic
        fun newInstance(): HomeCallRecordFragment {
            val fragment = HomeCallRecordFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }


    }

    /**
     * All three views share onClick, which tells them apart by comparing the clicked view with
     * fresh lookups.
     */
    override fun addListeners() {
        requireView().findViewById<TextView>(R.id.tabAllCaller).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tabMissCaller).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.btDelete).setOnClickListener(this)

    }

    /**
     * It is assigned in initFragmentAdapter, so calling setDeleteBtnVisbible before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callRecordPageAdapter: CallRecordPageAdapter
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, requireView().findViewById<FrameLayout>(R.id.flContent))

        // The adapter is built before the receiver is attached, so a broadcast that calls
        // setDeleteBtnVisbible always finds callRecordPageAdapter set.
        initFragmentAdapter()

        setTabStyle()

        lifecycle.addObserver(BroadcastLifecycle(actions, updateRecordReceiver))

    }


    private fun initFragmentAdapter() {

        val mFragments = ArrayList<Fragment>()
        // List order fixes the indices: the first page is index 0 (all-calls tab) and the second
        // is index 1 (missed-calls tab), which setTabStyle, onClick and the delete dialog all
        // assume.
        mFragments.add( CallRecordListFragment.newInstance(true))
        mFragments.add( CallRecordListFragment.newInstance(false))

        callRecordPageAdapter =
            CallRecordPageAdapter(this,mFragments)
        // setDeleteBtnVisbible reads pages from this field, not from the pager.
        callRecordPageAdapter.mFragments = mFragments
        requireView().findViewById<ViewPager2>(R.id.vpContent).apply {
            // A limit of 2 keeps both pages created and retained while the other one is shown.
            offscreenPageLimit = 2
            adapter = callRecordPageAdapter
            setCurrentItem(currentTabIndex)
        }
        requireView().findViewById<ViewPager2>(R.id.vpContent)
            .registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                // This runs on swipes and also on the setCurrentItem calls in onClick, so a tab
                // tap updates the delete button only through this path.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentTabIndex = position

                    setDeleteBtnVisbible()
                    setTabStyle()


                }
            })


    }

    internal fun setDeleteBtnVisbible() {
        // For example, with currentTabIndex 1 the missed-calls fragment is read: a count of 3
        // shows the button, and a count of 0 hides it with GONE, so it takes no layout space.
        val fragment = callRecordPageAdapter.mFragments[this.currentTabIndex]
        if (fragment is CallRecordListFragment) {

            val callRecordList = fragment.getCallRecordLength()

            requireView().findViewById<ImageButton>(R.id.btDelete).visibility =
                if (callRecordList > 0) View.VISIBLE else View.GONE

        }

    }

   /**
    * Only 0 and 1 are handled, and any other index leaves both backgrounds as they were.
    */
   private fun setTabStyle() {
        when (currentTabIndex) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tabAllCaller)
                    .setBackgroundResource(R.drawable.te_fragment_tag_bg_focus)
                requireView().findViewById<TextView>(R.id.tabMissCaller)
                    .setBackgroundResource(R.drawable.te_fragment_tag_bg_normal)
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tabAllCaller)
                    .setBackgroundResource(R.drawable.te_fragment_tag_bg_normal)
                requireView().findViewById<TextView>(R.id.tabMissCaller)
                    .setBackgroundResource(R.drawable.te_fragment_tag_bg_focus)
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {

            requireView().findViewById<TextView>(R.id.tabAllCaller) -> {
                currentTabIndex = 0
                requireView().findViewById<ViewPager2>(R.id.vpContent).setCurrentItem(currentTabIndex)

                setTabStyle()

            }
            requireView().findViewById<TextView>(R.id.tabMissCaller) -> {
                currentTabIndex = 1
                requireView().findViewById<ViewPager2>(R.id.vpContent).setCurrentItem(currentTabIndex)

                setTabStyle()

            }

            requireView().findViewById<ImageButton>(R.id.btDelete) -> {

                showDeleteCallRecordDialog()
            }


        }

    }

    private fun showDeleteCallRecordDialog(){
        // Tab 0 gives isAllCall true, which picks the delete-all-calls message and deletes all
        // records; tab 1 picks the missed-calls message and deletion.
        val isAllCall = currentTabIndex == 0
        showTipsTwoDialog(getString(R.string.delete),
            getString(if (isAllCall) R.string.deleteallcall else R.string.deleteallmisscall),
            object : TipsTwoDialog.onConfirmClickListener {
                override fun comfirmClick() {
                    // The confirm callback only deletes from the database, and this fragment
                    // updates the delete button only on an UPDATE_DELETE_CALL_RECORD broadcast or
                    // a page change.
                    CallRecordDaoUtils.deleteRecordListByCallType(isAllCall)
                }
            })

    }


    /**********************************************************广播 */

    /**
     * 注册通知广播接收者
     */
    private fun registerUpdateRecordBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(updateRecordReceiver, actions)

    }

    /**
     * 解除通知广播接收者
     */
    private fun unRegisterUpdateRecordBroadcast() {

        LocalBroadcast.getInstance().unRegisterBroadcast(updateRecordReceiver, actions)
    }


    override fun initData(bundle: Bundle?) {
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }


}
