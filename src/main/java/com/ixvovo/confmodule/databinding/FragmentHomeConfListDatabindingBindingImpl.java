/*
 * Keeps the list screen in step with its view model. Setters and the LiveData callback OR bits
 * into mDirtyFlags and request a rebind, and executeBindings later runs only the blocks those bits
 * select. Local field 0 observes confListViewModel.confListLiveData. It is re-registered on each
 * pass that touches the view model, so swapping view models moves the observer. A pass that needs
 * the data reads the LiveData value once. It then binds the pull/load-more listeners, feeds that
 * page to refreshLayout, installs the adapter and finally hands the same page to rvList.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

/**
 * Binds fragment_home_conf_list_databinding. rvList gets the adapter and the pages of
 * confListViewModel.confListLiveData; refreshLayout finishes its refresh/load-more from the same
 * LiveData and calls the view model on pull and load-more.
 */
public class FragmentHomeConfListDatabindingBindingImpl extends FragmentHomeConfListDatabindingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only titleBar is located by id. refreshLayout and rvList fill slots 1 and 2 through the
        // tags the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeConfListDatabindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root, 1 and 2 are refreshLayout and rvList, 3 is titleBar by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentHomeConfListDatabindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed LiveData: local id 0 is confListViewModel.confListLiveData.
        super(bindingComponent, root, 1
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        this.rvList.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first pass runs every block, even while both variables
        // are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: 0x8 alone already selects every block, since 0x8 & 0xd, 0x8 &
            // 0xc and 0x8 & 0xa are all nonzero.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.confListViewModel == variableId) {
            setConfListViewModel((com.ixvovo.confmodule.viewmodel.ConfListViewModel) variable);
        } else if (BR.confListAdapter == variableId) {
            setConfListAdapter((com.ixvovo.confmodule.adapter.ConfListAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setConfListViewModel(@Nullable com.ixvovo.confmodule.viewmodel.ConfListViewModel ConfListViewModel) {
        // Bit 0x4 selects both the listener block and the LiveData read. notifyPropertyChanged
        // tells observers of this binding, and requestRebind schedules the pass. A null view model
        // is accepted: the next pass unregisters local field 0 and passes null everywhere.
        this.mConfListViewModel = ConfListViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.confListViewModel);
        super.requestRebind();
    }

    @Override
    public void setConfListAdapter(@Nullable com.ixvovo.confmodule.adapter.ConfListAdapter ConfListAdapter) {
        // Bit 0x2 reruns only setAdapter. The page is not read again, so confAdapterList does not
        // run for an adapter change alone.
        this.mConfListAdapter = ConfListAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.confListAdapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is registered. Any other id is not observed here and reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeConfListViewModelConfListLiveData((androidx.lifecycle.MutableLiveData<com.hw.baselibrary.net.respone.ConfListBean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeConfListViewModelConfListLiveData(androidx.lifecycle.MutableLiveData<com.hw.baselibrary.net.respone.ConfListBean> ConfListViewModelConfListLiveData, int fieldId) {
        // A LiveData change arrives as BR._all. Returning true marks the binding for a rebind with
        // bit 0x1; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and zeroed under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.hw.baselibrary.net.respone.ConfListBean> confListViewModelConfListLiveData = null;
        com.hw.baselibrary.net.respone.ConfListBean confListViewModelConfListLiveDataGetValue = null;
        com.ixvovo.confmodule.viewmodel.ConfListViewModel ConfListViewModel = mConfListViewModel;
        com.ixvovo.confmodule.adapter.ConfListAdapter ConfListAdapter = mConfListAdapter;

        // 0xd is confListLiveData (0x1), the view model (0x4) and a full refresh (0x8).
        if ((dirtyFlags & 0xdL) != 0) {
            // With no view model, the LiveData and its value both stay null.
            if (ConfListViewModel != null) {
                // read confListViewModel.confListLiveData
                confListViewModelConfListLiveData = ConfListViewModel.getConfListLiveData();
            }
            // Registering on every such pass moves the observer to a new view model's LiveData.
            // With null, it drops the earlier observer.
            updateLiveDataRegistration(0, confListViewModelConfListLiveData);

            if (confListViewModelConfListLiveData != null) {
                // read confListViewModel.confListLiveData.getValue()
                confListViewModelConfListLiveDataGetValue = confListViewModelConfListLiveData.getValue();
            }
        }
        // 0xc is the view model (0x4) and a full refresh: the pull and load-more listeners.
        if ((dirtyFlags & 0xcL) != 0) {

            com.ixvovo.confmodule.view.databinding.SmartRefreshBindingKt.bindListener(this.refreshLayout, ConfListViewModel, (com.ixvovo.confmodule.viewmodel.ConfListViewModel) null);
        }
        // Worked case: a LiveData post sets only 0x1. 0x1 & 0xd is nonzero, but 0x1 & 0xc and 0x1
        // & 0xa are 0, so the listeners and adapter are left alone and only the page is pushed.
        if ((dirtyFlags & 0xdL) != 0) {

            // The same page, null when nothing was read, fills all three parameters of
            // bindSmartRefreshLayout.
            com.ixvovo.confmodule.view.databinding.SmartRefreshBindingKt.bindSmartRefreshLayout(this.refreshLayout, confListViewModelConfListLiveDataGetValue, confListViewModelConfListLiveDataGetValue, confListViewModelConfListLiveDataGetValue);
        }
        // 0xa is the adapter (0x2) and a full refresh. The adapter is set before the list below
        // so the first page finds it.
        if ((dirtyFlags & 0xaL) != 0) {

            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.setAdapter(this.rvList, ConfListAdapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Gets the value read once above, so the list and the refresh state come from one
            // snapshot.
            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.confAdapterList(this.rvList, confListViewModelConfListLiveDataGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confListViewModel.confListLiveData
        flag 1 (0x2L): confListAdapter
        flag 2 (0x4L): confListViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
