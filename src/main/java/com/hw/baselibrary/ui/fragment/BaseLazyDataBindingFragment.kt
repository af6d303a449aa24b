/*
 * Abstract fragment base that inflates a data-binding layout, binds a state view model and extra
 * variables to it, sets up a title bar and immersive status bar, and defers doLazyBusiness until
 * the view exists and the fragment is visible. onAttach takes the host BaseActivity and its
 * loading dialog, and onCreate re-applies the saved hidden state and calls initViewModel.
 * onCreateView builds the binding through setRootLayout, onViewCreated marks the view ready and
 * calls initData, and onActivityCreated runs initView, the title bar and status bar setup, then
 * loads if already visible. The visibility flags are shared by setUserVisibleHint, onHiddenChanged
 * and lazyLoad, and the loading and tips dialog methods delegate to the host activity.
 */
package com.hw.baselibrary.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.R
import com.hw.baselibrary.common.IBaseView
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.ui.activity.BaseActivity
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.hw.baselibrary.widgets.ProgressLoading
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog

/**
 *  基础Fragment类,使用本类可以实现懒加载的作用,在页面可见的时候才执行doLazyBusiness
 */
abstract class BaseLazyDataBindingFragment : Fragment(), IBaseView {

    companion object {
        private const val TAG = "BaseLazyFragment"
        private const val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }

    /**
     * A positive value is the id of a title view in this layout, and zero means the activity
     * searches the root view for a title bar. It must be set before onActivityCreated, which is
     * when initTitleBar and initImmersion read it.
     */
    private var titleId: Int = 0

    fun setTitleId(id: Int) {
        titleId = id
    }
    protected lateinit var mActivity: BaseActivity
    protected lateinit var mInflater: LayoutInflater
    protected lateinit var mContentView: View
    protected var mBinding: ViewDataBinding? = null
    protected var mTitleBar: CommonTitleLayout? = null

    /* Fragment当前状态是否可见*/
    private var isFragmentVisible = false

    /*标志位，View已经初始化完成。*/
    private var isViewPrepare = false

    /*是否调用过懒加载方法*/
    private var hasLoadData = false

    /* 强制加载标志位，*/
    protected var forceLoad = false
    protected var mLoadingDialog: ProgressLoading? = null
    private lateinit var mImmersionBar: ImmersionBar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a BaseActivity, so this
        // fragment can only be attached to one.
        mActivity = context as BaseActivity
        mLoadingDialog = mActivity.mLoadingDialog
        LogUtil.d(TAG, "onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Re-applies the hidden flag that onSaveInstanceState stored, so a recreated fragment
        // keeps its hidden or shown state. commitAllowingStateLoss keeps the commit from throwing
        // if state was already saved, and a null fragmentManager skips the step.
        savedInstanceState?.let { bundle ->
            val isHidden: Boolean = bundle.getBoolean(STATE_SAVE_IS_HIDDEN)
            fragmentManager?.beginTransaction()?.let {
                if (isHidden) {
                    it.hide(this@BaseLazyDataBindingFragment).commitAllowingStateLoss()
                } else {
                    it.show(this@BaseLazyDataBindingFragment).commitAllowingStateLoss()
                }
            }
        }
        // Runs before onCreateView, so whatever view model this prepares already exists when
        // setRootLayout reads getDataBindingConfig.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogUtil.d(TAG, "onCreateView")
        mInflater = inflater
        setRootLayout(inflater, container)

        // If bindLayout returned zero or less, setRootLayout assigned nothing, and reading the
        // lateinit mContentView here throws UninitializedPropertyAccessException.
        return mContentView
    }

    /**
     * DataBindingConfig数据
     */
    protected abstract fun getDataBindingConfig(): DataBindingConfig

    fun setRootLayout(inflater: LayoutInflater, container: ViewGroup?) {
        val xmlLayout = bindLayout()
        // bindLayout only gates inflation; the layout actually inflated is
        // dataBindingConfig.layoutId.
        if (xmlLayout <= 0) {
            return
        }
        val dataBindingConfig: DataBindingConfig = getDataBindingConfig()
        val layoutId: Int = dataBindingConfig.layoutId
        val mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false) as ViewDataBinding
        // With the fragment as lifecycle owner, LiveData used in binding expressions updates the
        // views while the fragment is active.
        mBinding.lifecycleOwner = this@BaseLazyDataBindingFragment
        mBinding.setVariable(dataBindingConfig.vmVariableId, dataBindingConfig.getStateViewModel())
        val bindingParams: SparseArray<Any?> = dataBindingConfig.getBindingParams()

        // Copies each key/value pair of the sparse array into the binding, with keys used as
        // binding variable ids. With size 2, indexes 0 and 1 are bound, and an empty array skips
        // the loop.
        var i = 0
        val size: Int = bindingParams.size()
        while (i < size) {
            mBinding.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            i += 1
        }

        // The local binding is published to the field only after every variable is set.
        this.mBinding = mBinding
        mContentView = mBinding.root
    }

    protected abstract fun initViewModel()

    /**
     * 布局文件id
     */
    abstract fun bindLayout(): Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogUtil.d(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // initView runs first so its views exist before the title bar lookup, and initTitleBar
        // runs before initImmersion because initImmersion uses mTitleBar.
        initView(savedInstanceState, mContentView)
        initTitleBar()
        initImmersion()
        // A fragment that is already visible once its view is ready loads now; later visibility
        // changes come through setUserVisibleHint and onHiddenChanged.
        if (!isHidden && userVisibleHint) onVisible()
    }

    /**
     * 初始化view
     */
    abstract fun initView(savedInstanceState: Bundle?, contentView: View)

    override fun onDestroyView() {
        LogUtil.d(TAG, "onDestroyView")
        // Removes the root from its parent before the view is torn down. The binding is then
        // unbound and cleared, but mContentView itself is kept.
        val parent = mContentView.parent
        (parent as? ViewGroup)?.removeView(mContentView)
        super.onDestroyView()
        mBinding?.unbind()
        mBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.d(TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }

    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy: ")
        super.onDestroy()
    }

    /**
     * 查找控件
     *
     * @param id 控件id
     */
    fun <T : View> findViewById(@IdRes id: Int): T {
        // T is an unchecked cast, so asking for the wrong view type fails with ClassCastException
        // at the caller.
        return mContentView.findViewById<T>(id)
    }

    override fun showLoading(showText: String) {
        // With no loading dialog borrowed from the activity, this and hideLoading do nothing,
        // while isShowLoading always asks the activity.
        mLoadingDialog?.showLoading(showText)

    }

    override fun showLoading() {
        mLoadingDialog?.showLoading()
    }

    override fun hideLoading() {
        mLoadingDialog?.hideLoading()

    }

    override fun isShowLoading(): Boolean {
        return mActivity.isShowLoading()
    }

    /**
     * 获取应用内的标题栏或者指定的标题栏
     */
    protected fun initTitleBar() {
        // A positive id is accepted only if it points to a CommonTitleLayout, otherwise mTitleBar
        // stays null. With zero, the activity searches the fragment's root view, and a negative id
        // sets nothing.
        if (titleId > 0) {
            val view = this@BaseLazyDataBindingFragment.findViewById<View>(titleId)
            if (view is CommonTitleLayout) {
                mTitleBar = view
            }
        } else if (titleId == 0 && view is ViewGroup) {
            mTitleBar = mActivity.findTitleBar(view as ViewGroup)
        }
    }

    /**
     * Fragment初始化沉侵式状态栏的逻辑
     */
    protected fun initImmersion() {
        // statusBarConfig is what assigns mImmersionBar, so if this returns false,
        // getStatusBarConfig throws on the uninitialized lateinit.
        if (isStatusBarEnabled()) {
            statusBarConfig().init() //初始化沉侵式状态栏
            if (titleId > 0) {
                // With a positive titleId, the view is passed by id even when initTitleBar
                // rejected it for not being a CommonTitleLayout.
                ImmersionBar.setTitleBar(this@BaseLazyDataBindingFragment, findViewById<View>(titleId))
            } else mTitleBar?.let {
                ImmersionBar.setTitleBar(this@BaseLazyDataBindingFragment, it)
            }
        }
    }

    /**
     * 如有需要改变状态栏相关的设置,使用此方法获取对象操作
     *
     * @return ImmersionBar
     */
    protected fun getStatusBarConfig(): ImmersionBar {
        return mImmersionBar
    }

    /**
     * 创建沉浸式状态栏配置
     *
     * @return ImmersionBar
     */
    private fun statusBarConfig(): ImmersionBar {
        val statusBarDarkFont: Boolean = statusBarDarkFont()
        // Builds the bar for this fragment with the chosen font shade and keyboard handling on,
        // and caches it for getStatusBarConfig.
        return ImmersionBar.with(this@BaseLazyDataBindingFragment)
            .statusBarDarkFont(statusBarDarkFont)
            .keyboardEnable(true)
            .also {
                mImmersionBar = it
            }
    }

    /**
     * 是否可以使用沉浸式状态栏,默认可以使用,不使用的界面重写本方法,返回false即可
     *
     */
    open fun isStatusBarEnabled(): Boolean {
        return true
    }

    /**
     * 是否深色状态栏字体/图标,默认启用
     *
     * @return 返回true黑色字体,返回false白色字体
     */
    open fun statusBarDarkFont(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Set before initData, so any later visibility event can pass the first check in lazyLoad.
        isViewPrepare = true
        initData(arguments)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        LogUtil.d(TAG, "setUserVisibleHint: $isVisibleToUser")
        super.setUserVisibleHint(isVisibleToUser)
        // Reads the hint after super has stored it. A hint that arrives before the view exists
        // sets isFragmentVisible, but lazyLoad returns early, and onActivityCreated loads later.
        if (userVisibleHint) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers show and hide done through FragmentManager, which do not change userVisibleHint.
        if (!hidden) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    protected fun onVisible() {
        isFragmentVisible = true
        lazyLoad()
    }

    /**
     * View已准备且Fragment可见时执行懒加载
     */
    protected fun lazyLoad() {
        // All three must hold. For example, a page created with hint false passes the first check
        // but stops here, then loads once the hint turns true.
        if (!isViewPrepare || !isFragmentVisible || !userVisibleHint) {
            return
        }

        /**
         * 执行各项耗时操作,比如网络请求,IO操作,开启定时器 等
         */
        if (forceLoad) {
            hasLoadData = true
            doLazyBusiness()
        } else {
            if (!hasLoadData) {
                hasLoadData = true
                doLazyBusiness()
            }
        }
    }

    /**
     * 初始化数据,放于lazyLoad方法之前调用
     *
     * @param bundle 参数
     */
    abstract fun initData(bundle: Bundle?)

    /**
     * 执行耗时操作,比如网络请求,io操作
     */
    abstract fun doLazyBusiness()

    protected fun onInvisible() {
        // Only clears the flag; no callback runs when the fragment becomes invisible.
        isFragmentVisible = false
    }

    /**
     * 提示对话框-提示Dialog
     *
     * @param hintContent 提示内容
     */
    fun showTipsOneDialog(hintContent: String) {
        // The dialog methods below all use the host activity's dialogs and state.
        mActivity.showTipsOneDialog(hintContent)
    }

    fun isShowTipsOneDialog(): Boolean {
        return mActivity.isShowTipsOneDialog()
    }

    /**
     * 隐藏提示对话框
     */
    fun dismissTipsOneDialog() {
        mActivity.dismissTipsOneDialog()
    }

    /**
     * 提示对话框-确认对话框
     *
     * @param title                提示
     * @param hintContent          提示内容
     * @param confirmClickListener 确认按钮点击事件
     * 不传递标题,则使用默认标题
     */
    fun showTipsTwoDialog(
        title: String = getString(R.string.msg_tip), hintContent: String,
        confirmClickListener: TipsTwoDialog.onConfirmClickListener
    ) {
        // The default title is read with getString, so calling without a title needs the fragment
        // to be attached.
        mActivity.showTipsTwoDialog(title, hintContent, confirmClickListener)
    }

    fun isShowTipsTwoDialog(): Boolean {
        return mActivity.isShowTipsTwoDialog()
    }

    /**
     * 隐藏对话框
     */
    fun dismissTipsTwoDialog() {
        mActivity.dismissTipsTwoDialog()
    }
}
