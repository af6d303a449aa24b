/*
 * Carries what a data-binding page needs. The layout id, the variable id for the state ViewModel
 * and the ViewModel itself are fixed when the object is built. Further variables are added by
 * chaining addBindingParam and are read back through getBindingParams.
 */
package com.hw.baselibrary.databinding;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

/**
 * DataBinding 页面的配置: 布局, 状态 ViewModel 的变量 id, 以及其它绑定变量
 */
public class DataBindingConfig {
    private final int layoutId;
    private final int vmVariableId;
    private final ViewModel stateViewModel;
    /**
     * Keyed by binding variable id and filled only through addBindingParam; the getter returns
     * this same array.
     */
    private final SparseArray<Object> bindingParams = new SparseArray<>();

    public DataBindingConfig(int layoutId, int vmVariableId, ViewModel stateViewModel) {
        this.layoutId = layoutId;
        this.vmVariableId = vmVariableId;
        this.stateViewModel = stateViewModel;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getVmVariableId() {
        return vmVariableId;
    }

    public ViewModel getStateViewModel() {
        return stateViewModel;
    }

    public SparseArray<Object> getBindingParams() {
        return bindingParams;
    }

    public DataBindingConfig addBindingParam(int variableId, Object object) {
        // The first value wins: adding the same id again is ignored. A null object leaves the slot
        // free for a later add.
        if (bindingParams.get(variableId) == null) {
            bindingParams.put(variableId, object);
        }
        return this;
    }
}
