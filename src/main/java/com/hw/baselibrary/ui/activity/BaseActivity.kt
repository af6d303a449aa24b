/*
 * Gives each activity a lifecycle skeleton, a title-bar lookup and shared dialogs. initView
 * receives the root of the inflated layout, or the window's decor view when no layout was set. The
 * title bar is found either by id or by searching the layout, and it receives the immersive
 * status-bar treatment. onDestroy closes the dialogs and removes the activity from AppManager
 * before the framework's own teardown.
 */
package com.hw.baselibrary.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.R
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.common.IBaseView
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.hw.baselibrary.widgets.ProgressLoading
import com.hw.baselibrary.widgets.dialog.TipsOneDialog
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog

/**
 * 基础Activity: 记入 AppManager 的栈, 按 initData -> setRootLayout -> initView -> setListeners ->
 * doBusiness 的顺序初始化, 提供加载框和提示框
 */
abstract class BaseActivity : AppCompatActivity(), IBaseView {
    /**
     * The same object as this, typed as BaseActivity for subclasses.
     */
    protected lateinit var mActivity: BaseActivity
    private lateinit var mContentView: View
    protected var mTitleBar: CommonTitleLayout? = null
    /**
     * Created in onCreate before any hook runs, so every hook can already show loading.
     */
    var mLoadingDialog: ProgressLoading? = null
    /**
     * Set through setTitleId and read by initTitleBar and initImmersion; the default of 0 means
     * the layout is searched.
     */
    private var titleId = 0
    /**
     * Built on first use, whether that is a show or an isShowing check.
     */
    private val tipsOneDialog by lazy { TipsOneDialog(this) }
    private val tipsTwoDialog by lazy { TipsTwoDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        AppManager.instance.addActivity(this)
        mLoadingDialog = ProgressLoading.create(this)
        // extras is null when the activity was started without any.
        initData(intent.extras)
        // bindLayout is read only after initData, so the layout choice may depend on the data read
        // there.
        setRootLayout(bindLayout())
        // With bindLayout at 0 or below, and no call to setMContentView, the decor view is used.
        // This way initView never receives an uninitialized view.
        if (!::mContentView.isInitialized) mContentView = window.decorView
        initView(savedInstanceState, mContentView)
        setListeners()
        doBusiness()
    }

    override fun onDestroy() {
        // Dialogs are closed before super.onDestroy so that none outlives the window it is
        // attached to.
        mLoadingDialog?.dismiss()
        if (isShowTipsOneDialog()) tipsOneDialog.dismiss()
        if (isShowTipsTwoDialog()) tipsTwoDialog.dismiss()
        AppManager.instance.removeActivity(this)
        super.onDestroy()
    }

    /**
     * 布局文件id, 大于0时加载
     */
    abstract fun bindLayout(): Int

    abstract fun initData(bundle: Bundle?)

    abstract fun initView(savedInstanceState: Bundle?, contentView: View)

    abstract fun setListeners()

    abstract fun doBusiness()

    open fun setRootLayout(layoutId: Int) {
        if (layoutId <= 0) return
        setContentView(layoutId)
        // The first child of android.R.id.content is the root of the inflated layout. It must be
        // stored before initTitleBar, which searches it.
        setMContentView(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        initTitleBar()
        initImmersion()
    }

    open fun setMContentView(view: View) {
        mContentView = view
    }

    /**
     * 指定标题栏的id(在 bindLayout 中调用); 0 时在布局中查找, 小于0不要标题栏
     */
    fun setTitleId(id: Int) {
        titleId = id
    }

    open fun initTitleBar() {
        // A positive id is looked up directly. A negative id leaves mTitleBar null, and then
        // initImmersion pads nothing.
        if (titleId > 0) {
            // The as? cast leaves mTitleBar null when the id belongs to a view that is not a
            // CommonTitleLayout.
            mTitleBar = findViewById<View>(titleId) as? CommonTitleLayout
        } else if (titleId == 0) {
            mTitleBar = (mContentView as? ViewGroup)?.let { findTitleBar(it) }
        }
    }

    /**
     * 在 group 中(深度优先)查找第一个标题栏
     */
    fun findTitleBar(group: ViewGroup): CommonTitleLayout? {
        // Each ViewGroup child is searched fully before its next sibling, so the first match in
        // depth-first order wins.
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is CommonTitleLayout) return child
            if (child is ViewGroup) findTitleBar(child)?.let { return it }
        }
        return null
    }

    open fun initImmersion() {
        if (!isStatusBarEnabled()) return
        ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont()).keyboardEnable(true).init()
        // setTitleBar lays the given view out below the status bar. With an explicit id, the view
        // found is used even if it is not a CommonTitleLayout.
        if (titleId > 0) {
            findViewById<View>(titleId)?.let { ImmersionBar.setTitleBar(this, it) }
        } else mTitleBar?.let { ImmersionBar.setTitleBar(this, it) }
    }

    /**
     * 是否使用沉浸式状态栏, 默认使用
     */
    open fun isStatusBarEnabled(): Boolean = true

    /**
     * 状态栏是否深色字体, 默认是
     */
    open fun statusBarDarkFont(): Boolean = true

    override fun showLoading() {
        mLoadingDialog?.showLoading()
    }

    override fun showLoading(showText: String) {
        mLoadingDialog?.showLoading(showText)
    }

    override fun hideLoading() {
        mLoadingDialog?.hideLoading()
    }

    /**
     * A null loading dialog counts as not showing.
     */
    override fun isShowLoading(): Boolean = mLoadingDialog?.isShowing == true

    fun showTipsOneDialog(content: String, listener: TipsOneDialog.onConfirmClickListener? = null) {
        tipsOneDialog.show()
        tipsOneDialog.setHintContentAndTitle(content)
        // Replaces any earlier listener; passing null leaves the confirm button without one.
        tipsOneDialog.confirmClickListener = listener
    }

    fun isShowTipsOneDialog(): Boolean = tipsOneDialog.isShowing

    fun dismissTipsOneDialog() {
        tipsOneDialog.dismiss()
    }

    /**
     * 确认对话框; title 为 null 时用默认标题
     */
    fun showTipsTwoDialog(
        title: String? = getString(R.string.msg_tip), content: String,
        listener: TipsTwoDialog.onConfirmClickListener
    ) {
        // Uses R.string.ok as the confirm text.
        showTipsTwoDialog(title, content, getString(R.string.ok), listener)
    }

    fun showTipsTwoDialog(
        title: String? = getString(R.string.msg_tip), content: String, confirmText: String,
        listener: TipsTwoDialog.onConfirmClickListener
    ) {
        tipsTwoDialog.confirmClickListener = listener
        tipsTwoDialog.show()
        // An explicit null title still falls back to R.string.msg_tip here, since the parameter
        // default only covers an omitted argument.
        tipsTwoDialog.setHintContentAndTitle(content, title ?: getString(R.string.msg_tip), confirmText)
    }

    fun isShowTipsTwoDialog(): Boolean = tipsTwoDialog.isShowing

    fun dismissTipsTwoDialog() {
        tipsTwoDialog.dismiss()
    }
}
