/*
 * Gives fragments the same hook sequence as BaseActivity, run from onViewCreated, and passes every
 * loading and tip-dialog call to the host activity. onAttach casts the context to BaseActivity, so
 * attaching to any other activity throws ClassCastException. The fragment's own immersive status
 * bar is set after the hooks have run.
 */
package com.hw.baselibrary.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.R
import com.hw.baselibrary.common.IBaseView
import com.hw.baselibrary.ui.activity.BaseActivity
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog

/**
 * 基础Fragment: 宿主必须是 BaseActivity, 加载框和提示框都交给宿主
 */
abstract class BaseFragment : Fragment(), IBaseView {
    protected lateinit var mActivity: BaseActivity
    /**
     * The same view that onViewCreated and initView receive.
     */
    protected lateinit var mContentView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view itself; container still
        // supplies the layout params.
        mContentView = inflater.inflate(bindLayout(), container, false)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments is null when the fragment was created without a Bundle.
        initData(arguments)
        initView(savedInstanceState, view)
        addListeners()
        if (isStatusBarEnabled()) {
            // Bound to this fragment, so its status-bar font can differ from the host's.
            ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont()).keyboardEnable(true).init()
        }
    }

    /**
     * 布局文件id
     */
    abstract fun bindLayout(): Int

    abstract fun initData(bundle: Bundle?)

    abstract fun initView(savedInstanceState: Bundle?, contentView: View)

    abstract fun addListeners()

    open fun isStatusBarEnabled(): Boolean = true

    /**
     * 是否深色状态栏字体, 默认是
     */
    open fun statusBarDarkFont(): Boolean = true

    override fun showLoading() {
        mActivity.showLoading()
    }

    override fun showLoading(showText: String) {
        mActivity.showLoading(showText)
    }

    override fun hideLoading() {
        mActivity.hideLoading()
    }

    /**
     * Asks about the host's single loading dialog, so loading shown by the activity or by another
     * fragment counts too.
     */
    override fun isShowLoading(): Boolean = mActivity.isShowLoading()

    fun showTipsOneDialog(hintContent: String) {
        mActivity.showTipsOneDialog(hintContent)
    }

    fun showTipsTwoDialog(
        title: String = getString(R.string.msg_tip), hintContent: String,
        confirmClickListener: TipsTwoDialog.onConfirmClickListener
    ) {
        // Always uses the host's default confirm text, R.string.ok.
        mActivity.showTipsTwoDialog(title, hintContent, confirmClickListener)
    }

    fun dismissTipsTwoDialog() {
        mActivity.dismissTipsTwoDialog()
    }
}
