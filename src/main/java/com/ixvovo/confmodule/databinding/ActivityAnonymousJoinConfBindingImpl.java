/*
 * Keeps the conference-id and display-name edit fields in two-way sync with the view model's two
 * MutableLiveData strings. Setting the view model stores it, raises dirty bit 0x4 and requests a
 * rebind, and LiveData changes arrive through onFieldChange and raise bit 0x1 or 0x2.
 * executeBindings later snapshots and clears mDirtyFlags under the object lock, re-reads the
 * LiveData, re-registers observers and pushes text into the fields. In the other direction, text
 * watchers call the two InverseBindingListener instances, which write the typed text back with
 * setValue. The shared state is mDirtyFlags, guarded by synchronized(this).
 */
package com.ixvovo.confmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

//匿名入会
public class ActivityAnonymousJoinConfBindingImpl extends ActivityAnonymousJoinConfBinding  {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array built by mapBindings; slots 0 to 2 (the root and the
        // two edit fields) are not listed here, and the constructor clears their tags after
        // reading them from the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flTitle, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.ivSetting, 5);
        sViewsWithIds.put(R.id.ivTopBg, 6);
        sViewsWithIds.put(R.id.tvMicLable, 7);
        sViewsWithIds.put(R.id.toggleMic, 8);
        sViewsWithIds.put(R.id.tvCameraLable, 9);
        sViewsWithIds.put(R.id.toggleCamera, 10);
        sViewsWithIds.put(R.id.btJoinConf, 11);
        sViewsWithIds.put(R.id.btStartStore, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etConfIdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher on etConfId after its text changes; copies the current text
        // into confIdLiveData, and does nothing when the view model or its LiveData is null, so
        // text typed before a view model is set is not stored.
        @Override
        public void onChange() {
            // Inverse of anonymousJoinConfViewModel.confIdLiveData
            //         is anonymousJoinConfViewModel.confIdLiveData.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etConfId);
            // localize variables for thread safety
            // anonymousJoinConfViewModel != null
            boolean anonymousJoinConfViewModelJavaLangObjectNull = false;
            // anonymousJoinConfViewModel.getConfIdLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> anonymousJoinConfViewModelConfIdLiveData = null;
            // anonymousJoinConfViewModel.getConfIdLiveData() != null
            boolean anonymousJoinConfViewModelConfIdLiveDataJavaLangObjectNull = false;
            // anonymousJoinConfViewModel
            com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel anonymousJoinConfViewModel = mAnonymousJoinConfViewModel;



            anonymousJoinConfViewModelJavaLangObjectNull = (anonymousJoinConfViewModel) != (null);
            if (anonymousJoinConfViewModelJavaLangObjectNull) {


                anonymousJoinConfViewModelConfIdLiveData = anonymousJoinConfViewModel.getConfIdLiveData();

                anonymousJoinConfViewModelConfIdLiveDataJavaLangObjectNull = (anonymousJoinConfViewModelConfIdLiveData) != (null);
                if (anonymousJoinConfViewModelConfIdLiveDataJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread; the new value then returns
                    // through onFieldChange and executeBindings to setText on this same field.
                    anonymousJoinConfViewModelConfIdLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener etDisplayNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as for etConfId, targeting displayNameLiveData.
        @Override
        public void onChange() {
            // Inverse of anonymousJoinConfViewModel.displayNameLiveData
            //         is anonymousJoinConfViewModel.displayNameLiveData.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etDisplayName);
            // localize variables for thread safety
            // anonymousJoinConfViewModel.getDisplayNameLiveData() != null
            boolean anonymousJoinConfViewModelDisplayNameLiveDataJavaLangObjectNull = false;
            // anonymousJoinConfViewModel != null
            boolean anonymousJoinConfViewModelJavaLangObjectNull = false;
            // anonymousJoinConfViewModel
            com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel anonymousJoinConfViewModel = mAnonymousJoinConfViewModel;
            // anonymousJoinConfViewModel.getDisplayNameLiveData()
            androidx.lifecycle.MutableLiveData<java.lang.String> anonymousJoinConfViewModelDisplayNameLiveData = null;



            anonymousJoinConfViewModelJavaLangObjectNull = (anonymousJoinConfViewModel) != (null);
            if (anonymousJoinConfViewModelJavaLangObjectNull) {


                anonymousJoinConfViewModelDisplayNameLiveData = anonymousJoinConfViewModel.getDisplayNameLiveData();

                anonymousJoinConfViewModelDisplayNameLiveDataJavaLangObjectNull = (anonymousJoinConfViewModelDisplayNameLiveData) != (null);
                if (anonymousJoinConfViewModelDisplayNameLiveDataJavaLangObjectNull) {




                    anonymousJoinConfViewModelDisplayNameLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public ActivityAnonymousJoinConfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills 13 slots: 0 for the root, 1 and 2 for
        // the edit fields, and 3 to 12 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAnonymousJoinConfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields, matching slots 0 and 1 used by
        // updateLiveDataRegistration and onFieldChange; the arguments follow the superclass
        // constructor's order, so slot numbers jump, e.g. btJoinConf is slot 11 and etConfId slot
        // 1.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.ixvovo.confmodule.view.CustomToggleButton) bindings[10]
            , (com.ixvovo.confmodule.view.CustomToggleButton) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // These views were located through their tags during mapBindings; clearing the tags leaves
        // them null afterwards.
        this.etConfId.setTag(null);
        this.etDisplayName.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full pass, which installs the text watchers and fills both fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits; 0x8 alone passes both masks
                // used in executeBindings (0x8 & 0xd = 0x8, 0x8 & 0xe = 0x8), so every block runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags count, since sIncludes is null and there are no child
            // bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.anonymousJoinConfViewModel == variableId) {
            setAnonymousJoinConfViewModel((com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnonymousJoinConfViewModel(@Nullable com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel AnonymousJoinConfViewModel) {
        // The field is written outside the lock; only the dirty bit below is guarded.
        this.mAnonymousJoinConfViewModel = AnonymousJoinConfViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new view model makes executeBindings re-read
            // and re-register both LiveData objects.
            mDirtyFlags |= 0x4L;
        }
        // Tells callbacks registered on this binding as an Observable that the bindable property
        // changed.
        notifyPropertyChanged(BR.anonymousJoinConfViewModel);
        // requestRebind schedules executeBindings rather than running it here, so several changes
        // in a row can share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for confIdLiveData, 1
        // for displayNameLiveData; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeAnonymousJoinConfViewModelConfIdLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeAnonymousJoinConfViewModelDisplayNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnonymousJoinConfViewModelConfIdLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> AnonymousJoinConfViewModelConfIdLiveData, int fieldId) {
        // LiveData changes arrive with BR._all, so any change sets bit 0x1; returning true makes
        // the superclass request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnonymousJoinConfViewModelDisplayNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> AnonymousJoinConfViewModelDisplayNameLiveData, int fieldId) {
        // Same as for the conf id, setting bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits that are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnonymousJoinConfViewModelConfIdLiveadData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> anonymousJoinConfViewModelDisplayNameLiveData = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnonymousJoinConfViewModelDisplayNameLiveadData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> anonymousJoinConfViewModelConfIdLiveData = null;
        com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel anonymousJoinConfViewModel = mAnonymousJoinConfViewModel;

        // 0xd is 0x1 | 0x4 | 0x8: the conf id LiveData changed, the view model was replaced, or
        // everything was invalidated; e.g. dirtyFlags 0x2 gives 0x2 & 0xd = 0, so this block is
        // skipped and only the display-name block runs.
        if ((dirtyFlags & 0xdL) != 0) {



                // read anonymousJoinConfViewModel.confIdLiveData
                if (anonymousJoinConfViewModel != null) {
                    anonymousJoinConfViewModelConfIdLiveData = anonymousJoinConfViewModel.getConfIdLiveData();
                }
                // Called even with null, which drops the observer from the LiveData previously in
                // slot 0; a non-null LiveData is observed so its changes reach onFieldChange.
                updateLiveDataRegistration(0, anonymousJoinConfViewModelConfIdLiveData);


                if (anonymousJoinConfViewModelConfIdLiveData != null) {
                    // read anonymousJoinConfViewModel.confIdLiveData.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxAnonymousJoinConfViewModelConfIdLiveadData = anonymousJoinConfViewModelConfIdLiveData.getValue();
                }
        }
        // 0xe is 0x2 | 0x4 | 0x8, the display-name counterpart of the mask above.
        if ((dirtyFlags & 0xeL) != 0) {



                // read anonymousJoinConfViewModel.displayNameLiveData
                if (anonymousJoinConfViewModel != null) {
                    anonymousJoinConfViewModelDisplayNameLiveData = anonymousJoinConfViewModel.getDisplayNameLiveData();
                }
                updateLiveDataRegistration(1, anonymousJoinConfViewModelDisplayNameLiveData);


                if (anonymousJoinConfViewModelDisplayNameLiveData != null) {
                    // read anonymousJoinConfViewModel.displayNameLiveData.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxAnonymousJoinConfViewModelDisplayNameLiveadData = anonymousJoinConfViewModelDisplayNameLiveData.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConfId, androidxDatabindingViewDataBindingSafeUnboxAnonymousJoinConfViewModelConfIdLiveadData);
        }
        // Watchers are set only when bit 0x8 is set, which comes from invalidateAll and the
        // initial all-ones flags; the listeners read mAnonymousJoinConfViewModel when called, so
        // they follow later view model changes without being reinstalled.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfIdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDisplayName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etDisplayNameandroidTextAttrChanged);
        }
        // The text is null when the view model, its LiveData or the LiveData's value is null.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etDisplayName, androidxDatabindingViewDataBindingSafeUnboxAnonymousJoinConfViewModelDisplayNameLiveadData);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): anonymousJoinConfViewModel.confIdLiveData
        flag 1 (0x2L): anonymousJoinConfViewModel.displayNameLiveData
        flag 2 (0x4L): anonymousJoinConfViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
