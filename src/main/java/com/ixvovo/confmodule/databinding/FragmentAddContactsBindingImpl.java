/*
 * Keeps the add-contacts list, the select-all label and the selected-count label in step with an
 * AddContactsViewModel and an AllPeopleAdapter. Three LiveData fields are observed, each with its
 * own dirty bit: allPeopleList, selectedPeopleList and isAllCheck. Setting either variable sets
 * another bit, and all changes go through requestRebind into executeBindings. That method
 * snapshots and clears mDirtyFlags, re-reads only the LiveData whose masks match, and then pushes
 * values to rvList, tvAllSelect and tvSelectNumber. The constructor ends with invalidateAll, so
 * the first pass runs every branch.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

public class FragmentAddContactsBindingImpl extends FragmentAddContactsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots for views found by id. The root takes slot 0, and the tagged views rvList,
        // tvAllSelect and tvSelectNumber take slots 1 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 4);
        sViewsWithIds.put(R.id.viewSpace, 5);
        sViewsWithIds.put(R.id.rlSelectPeopleBottomControl, 6);
        sViewsWithIds.put(R.id.btConfirm, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public FragmentAddContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root, three tagged views and four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentAddContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed LiveData fields, matching ids 0 (allPeopleList), 1 (selectedPeopleList) and 2
        // (isAllCheck) in onFieldChange and executeBindings.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[7]
                , (com.hw.baselibrary.widgets.CommonTitleLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[5]
        );
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.rvList.setTag(null);
        this.tvAllSelect.setTag(null);
        this.tvSelectNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x20 is set, and it belongs to every mask in executeBindings (0x2c, 0x29,
            // 0x2a, 0x30), so every view update runs once.
            mDirtyFlags = 0x20L;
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
        // Two variable ids are recognised; any other id returns false.
        boolean variableSet = true;
        if (BR.addContactsViewModel == variableId) {
            setAddContactsViewModel((com.ixvovo.confmodule.viewmodel.AddContactsViewModel) variable);
        } else if (BR.allPeopleAdapter == variableId) {
            setAllPeopleAdapter((com.ixvovo.confmodule.adapter.AllPeopleAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddContactsViewModel(@Nullable com.ixvovo.confmodule.viewmodel.AddContactsViewModel AddContactsViewModel) {
        // Bit 0x8 is in masks 0x2c, 0x29 and 0x2a. A new view model therefore re-reads all three
        // LiveData and moves the observers to its objects, but it does not reapply the adapter.
        this.mAddContactsViewModel = AddContactsViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.addContactsViewModel);
        super.requestRebind();
    }

    @Override
    public void setAllPeopleAdapter(@Nullable com.ixvovo.confmodule.adapter.AllPeopleAdapter AllPeopleAdapter) {
        // Bit 0x10 appears only in mask 0x30, so a new adapter re-runs just setRecyclerAdapter on
        // rvList.
        this.mAllPeopleAdapter = AllPeopleAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.allPeopleAdapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateLiveDataRegistration calls, and returning true schedules a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeAddContactsViewModelAllPeopleList((androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>>) object, fieldId);
            case 1:
                return onChangeAddContactsViewModelSelectedPeopleList((androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>>) object, fieldId);
            case 2:
                return onChangeAddContactsViewModelIsAllCheck((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAddContactsViewModelAllPeopleList(androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> AddContactsViewModelAllPeopleList, int fieldId) {
        // Only BR._all sets the bit; any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAddContactsViewModelSelectedPeopleList(androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> AddContactsViewModelSelectedPeopleList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAddContactsViewModelIsAllCheck(androidx.lifecycle.MutableLiveData<java.lang.Boolean> AddContactsViewModelIsAllCheck, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so changes arriving mid-pass set bits
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean tvSelVMIsAllCheckGetValueBoolean = false;
        java.util.List<com.hw.baselibrary.net.respone.UserBean> addContactsViewModelAllPeopleListGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> addContactsViewModelIsAllCheck = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> addContactsViewModelAllPeopleList = null;
        int addContactsViewModelSelectedPeopleListGetSizeTvSelectNumberAndroidDBooleanViewGONEViewVISIBLE = 0;
        java.lang.String addContactsViewModelSelectedPeopleListGetSizeTvSelectNumberGetResourcesGetStringRStringSelectedAddContactsViewModelSelectedPeopleListGetSize = null;
        java.util.List<com.hw.baselibrary.net.respone.UserBean> addContactsViewModelSelectedPeopleListGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> addContactsViewModelSelectedPeopleList1 = null;
        int addContactsViewModelSelectedPeopleListGetSize = 0;
        // Both variables are read once into locals, so a setter running during the pass cannot
        // change which objects this pass uses.
        com.ixvovo.confmodule.viewmodel.AddContactsViewModel AddContactsViewModel = mAddContactsViewModel;
        com.ixvovo.confmodule.adapter.AllPeopleAdapter AllPeopleAdapter = mAllPeopleAdapter;

        // Runs for an isAllCheck change, a new view model or the first pass. Example: after
        // isAllCheck changes, mDirtyFlags is 0x4. 0x4 & 0x2c is nonzero while 0x4 & 0x29, 0x4 &
        // 0x2a and 0x4 & 0x30 are zero, so only tvAllSelect is refreshed.
        if ((dirtyFlags & 0x2cL) != 0) {
            if (AddContactsViewModel != null) {
                // read addContactsViewModel.isAllCheck
                addContactsViewModelIsAllCheck = AddContactsViewModel.isAllCheck();
            }
            updateLiveDataRegistration(2, addContactsViewModelIsAllCheck);

            // safeUnbox turns a null Boolean into false. A missing view model, LiveData or value
            // therefore all pass false to setAllCheckRes.
            if (addContactsViewModelIsAllCheck != null) {
                // read addContactsViewModel.isAllCheck.getValue()
                tvSelVMIsAllCheckGetValueBoolean = ViewDataBinding.safeUnbox(addContactsViewModelIsAllCheck.getValue());
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            if (AddContactsViewModel != null) {
                // read addContactsViewModel.allPeopleList
                addContactsViewModelAllPeopleList = AddContactsViewModel.getAllPeopleList();
            }
            // A null LiveData drops any earlier observer on id 0.
            updateLiveDataRegistration(0, addContactsViewModelAllPeopleList);


            if (addContactsViewModelAllPeopleList != null) {
                // read addContactsViewModel.allPeopleList.getValue()
                addContactsViewModelAllPeopleListGetValue = addContactsViewModelAllPeopleList.getValue();
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            if (AddContactsViewModel != null) {
                // read addContactsViewModel.selectedPeopleList
                addContactsViewModelSelectedPeopleList1 = AddContactsViewModel.getSelectedPeopleList();
            }
            updateLiveDataRegistration(1, addContactsViewModelSelectedPeopleList1);


            if (addContactsViewModelSelectedPeopleList1 != null) {
                // read addContactsViewModel.selectedPeopleList.getValue()
                addContactsViewModelSelectedPeopleListGetValue = addContactsViewModelSelectedPeopleList1.getValue();
            }


            // A null list leaves the size at 0. Example: 3 selected gives size 3, so the label is
            // VISIBLE and its text comes from R.string.selected formatted with 3. A size of 0
            // gives GONE, and the string is still built with 0.
            if (addContactsViewModelSelectedPeopleListGetValue != null) {
                // read addContactsViewModel.selectedPeopleList.getValue().size()
                addContactsViewModelSelectedPeopleListGetSize = addContactsViewModelSelectedPeopleListGetValue.size();
            }


            // read addContactsViewModel.selectedPeopleList.getValue().size() > 0
            boolean addContactsViewModelSelectedPeopleListGetSizeGT0 = (addContactsViewModelSelectedPeopleListGetSize) > (0);
            if ((dirtyFlags & 0x2aL) != 0) {
                if (addContactsViewModelSelectedPeopleListGetSizeGT0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            // read addContactsViewModel.selectedPeopleList.getValue().size() > 0 ? View.VISIBLE : View.GONE
            addContactsViewModelSelectedPeopleListGetSizeTvSelectNumberAndroidDBooleanViewGONEViewVISIBLE = ((addContactsViewModelSelectedPeopleListGetSizeGT0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // read tvSelectNumber.getResources().getString(R.string.selected, addContactsViewModel.selectedPeopleList.getValue().size())
            addContactsViewModelSelectedPeopleListGetSizeTvSelectNumberGetResourcesGetStringRStringSelectedAddContactsViewModelSelectedPeopleListGetSize = tvSelectNumber.getResources().getString(R.string.selected, addContactsViewModelSelectedPeopleListGetSize);
        }

        if ((dirtyFlags & 0x29L) != 0) {

            // Receives null when the view model, its LiveData or the list is null.
            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.setAllUserAdapterList(this.rvList, addContactsViewModelAllPeopleListGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Both this and the list call target rvList; in a pass where both run, the list is
            // handed over first.
            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.setRecyclerAdapter(this.rvList, AllPeopleAdapter);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            com.ixvovo.confmodule.view.databinding.ViewBindingKt.setAllCheckRes(this.tvAllSelect, tvSelVMIsAllCheckGetValueBoolean);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            // Visibility and text share mask 0x2a, so they are always set from the same size.
            this.tvSelectNumber.setVisibility(addContactsViewModelSelectedPeopleListGetSizeTvSelectNumberAndroidDBooleanViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectNumber, addContactsViewModelSelectedPeopleListGetSizeTvSelectNumberGetResourcesGetStringRStringSelectedAddContactsViewModelSelectedPeopleListGetSize);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addContactsViewModel.allPeopleList
        flag 1 (0x2L): addContactsViewModel.selectedPeopleList
        flag 2 (0x4L): addContactsViewModel.isAllCheck
        flag 3 (0x8L): addContactsViewModel
        flag 4 (0x10L): allPeopleAdapter
        flag 5 (0x20L): null
        flag 6 (0x40L): addContactsViewModel.selectedPeopleList.getValue().size() > 0 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): addContactsViewModel.selectedPeopleList.getValue().size() > 0 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
