/*
 * Base activity that builds its content view through data binding. setRootLayout calls
 * initViewModel, then reads the subclass's DataBindingConfig, inflates the layout, binds the view
 * model and any extra variables, and then sets up the title bar and immersion. onDestroy unbinds
 * and drops the binding.
 */
package com.ixvovo.confmodule.actvity

import android.util.SparseArray

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.hw.baselibrary.common.IBaseView
import com.hw.baselibrary.databinding.DataBindingConfig

abstract class BaseDataBindingActivity : BaseConfActivity(), IBaseView {

    companion object {
        const val TAG = "BaseActivity"
    }

    protected var mBinding: ViewDataBinding? = null


    override fun setRootLayout(layoutId: Int) {
        // A zero or negative id skips everything, including initTitleBar and initImmersion.
        if (layoutId <= 0) return
        // This runs before getDataBindingConfig, so the config can use whatever initViewModel has
        // prepared.
        initViewModel()
        val dataBindingConfig: DataBindingConfig = getDataBindingConfig()
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        val contentView = mBinding!!.root
        setMContentView(contentView)
        mBinding?.let {
            // Makes LiveData in the bound variables update the views while this activity is alive.
            it.lifecycleOwner = this
            it.setVariable(dataBindingConfig.vmVariableId, dataBindingConfig.stateViewModel)
            //DataBinding 绑定的VM中的其它变量
            val bindingParams: SparseArray<Any> = dataBindingConfig.bindingParams
            // Each entry's key is a binding variable id and its value is the object bound to it.
            for (i in 0 until bindingParams.size()) {
                it.setVariable(bindingParams.keyAt(i), bindingParams.valueAt(i))
            }
        }
        initTitleBar()
        initImmersion()
    }

    /**
     * 部分初始化操作交给子类做
     */
    protected abstract fun initViewModel()

    /**
     * 提供DataBinding Layouts的相关配置信息
     */
    protected abstract fun getDataBindingConfig(): DataBindingConfig

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding and nulling the reference lets the views and bound objects be released once
        // the activity is gone.
        mBinding?.unbind()
        mBinding = null
    }


}
