/*
 * Keeps the contacts list in step with its view model. Setters and the LiveData callback OR bits
 * into mDirtyFlags and request a rebind, and executeBindings runs only the blocks those bits
 * select. Local field 0 observes contactsViewModel.userBeanList and is re-registered on each pass
 * that may see a new view model or list. The adapter is installed on rvList before the current
 * user list goes to homeContactsAdapterList. The bits differ from
 * FragmentHomeConfListDatabindingBindingImpl: here the view model is 0x2 and the adapter 0x4.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

/**
 * Binds fragment_home_contacts_databinding. rvList gets the contacts adapter and the rows of
 * contactsViewModel.userBeanList.
 */
public class FragmentHomeContactsDatabindingBindingImpl extends FragmentHomeContactsDatabindingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers for views reached by id. rvList takes slot 1 through its tag, and the root
        // is slot 0.
        sViewsWithIds.put(R.id.titleBar, 2);
        sViewsWithIds.put(R.id.etSearch, 3);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHomeContactsDatabindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root, 1 is rvList, 2 and 3 are titleBar and etSearch by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The parent takes etSearch, rvList and titleBar in that order, which here are slots 3, 1 and
     * 2.
     */
    private FragmentHomeContactsDatabindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed LiveData: local id 0 is contactsViewModel.userBeanList.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvList.setTag(null);
        setRootTag(root);
        // Ends with the full-refresh bit set, so the first pass runs every block even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone selects all three blocks, because 0x8 & 0xb and 0x8 & 0xc are both
            // nonzero.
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
        if (BR.contactsViewModel == variableId) {
            setContactsViewModel((com.ixvovo.confmodule.viewmodel.HomeContactsViewModel) variable);
        } else if (BR.homeContactsAdapter == variableId) {
            setHomeContactsAdapter((com.ixvovo.confmodule.adapter.HomeContactsAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContactsViewModel(@Nullable com.ixvovo.confmodule.viewmodel.HomeContactsViewModel ContactsViewModel) {
        // Bit 0x2 lies in mask 0xb, so the next pass re-reads userBeanList and moves the observer
        // but leaves the adapter untouched.
        this.mContactsViewModel = ContactsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.contactsViewModel);
        super.requestRebind();
    }

    @Override
    public void setHomeContactsAdapter(@Nullable com.ixvovo.confmodule.adapter.HomeContactsAdapter HomeContactsAdapter) {
        // Worked case: this sets 0x4. 0x4 & 0xc is nonzero and 0x4 & 0xb is 0, so only
        // setRecyclerAdapter runs and the rows are not handed over again in that pass.
        this.mHomeContactsAdapter = HomeContactsAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.homeContactsAdapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is registered, so other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeContactsViewModelUserBeanList((androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContactsViewModelUserBeanList(androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> ContactsViewModelUserBeanList, int fieldId) {
        // LiveData changes arrive as BR._all. True asks for a rebind with bit 0x1, which selects
        // only the read and row blocks.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock, so a bit set while this pass runs is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> contactsViewModelUserBeanList = null;
        java.util.List<com.hw.baselibrary.net.respone.UserBean> contactsViewModelUserBeanListGetValue = null;
        com.ixvovo.confmodule.viewmodel.HomeContactsViewModel ContactsViewModel = mContactsViewModel;
        com.ixvovo.confmodule.adapter.HomeContactsAdapter HomeContactsAdapter = mHomeContactsAdapter;

        // 0xb is userBeanList (0x1), the view model (0x2) and a full refresh (0x8).
        if ((dirtyFlags & 0xbL) != 0) {
            if (ContactsViewModel != null) {
                // read contactsViewModel.userBeanList
                contactsViewModelUserBeanList = ContactsViewModel.getUserBeanList();
            }
            // Registering local field 0 each time drops the observer of a replaced list. With a
            // null view model, it observes nothing.
            updateLiveDataRegistration(0, contactsViewModelUserBeanList);

            if (contactsViewModelUserBeanList != null) {
                // read contactsViewModel.userBeanList.getValue()
                contactsViewModelUserBeanListGetValue = contactsViewModelUserBeanList.getValue();
            }
        }
        // 0xc is the adapter (0x4) and a full refresh. It is set before the rows below.
        if ((dirtyFlags & 0xcL) != 0) {

            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.setRecyclerAdapter(this.rvList, HomeContactsAdapter);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The value is null when the view model, its LiveData or the LiveData's current value
            // is null.
            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.homeContactsAdapterList(this.rvList, contactsViewModelUserBeanListGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactsViewModel.userBeanList
        flag 1 (0x2L): contactsViewModel
        flag 2 (0x4L): homeContactsAdapter
        flag 3 (0x8L): null
    flag mapping end*/
}
