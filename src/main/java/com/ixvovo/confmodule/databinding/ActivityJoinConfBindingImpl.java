/*
 * Binds the join-conference screen to a JoinConfViewModel in both directions. The confId and
 * confPwd LiveData values are pushed into the two EditText views, and edits in those views are
 * written back into the same LiveData. Setting the view model, or a change in either observed
 * LiveData, ORs a bit into mDirtyFlags and schedules a rebind. executeBindings then takes and
 * clears the flags under the object lock and refreshes only the views whose bits are set. The
 * constructor ends with invalidateAll, so the first pass binds both texts and installs the text
 * watchers.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.viewmodel.JoinConfViewModel;

public class ActivityJoinConfBindingImpl extends ActivityJoinConfBinding {

    /**
     * No included layouts are bound here, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, and slots 1 and
        // 2, the two EditTexts, are not listed because they are located by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 3);
        sViewsWithIds.put(R.id.tvConfPwdLable, 4);
        sViewsWithIds.put(R.id.tvCameraLable, 5);
        sViewsWithIds.put(R.id.toggleCamera, 6);
        sViewsWithIds.put(R.id.tvMicLable, 7);
        sViewsWithIds.put(R.id.toggleMic, 8);
        sViewsWithIds.put(R.id.flVoiceJoin, 9);
        sViewsWithIds.put(R.id.flVideoJoin, 10);
        sViewsWithIds.put(R.id.tvVideoJoin, 11);
        sViewsWithIds.put(R.id.tvVideoCall, 12);
        sViewsWithIds.put(R.id.tvVoiceCall, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    // Inverse Binding Event Handlers
    private InverseBindingListener etConfIdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes etConfId's text back into joinConfViewModel.confId
            java.lang.String callbackArg = TextViewBindingAdapter.getTextString(etConfId);
            // Runs on each text change in etConfId and reads the view model at call time. Edits
            // made before a view model is set, or while getConfId returns null, are dropped.
            JoinConfViewModel joinConfViewModel = mJoinConfViewModel;
            if (joinConfViewModel != null) {
                MutableLiveData<java.lang.String> joinConfViewModelConfId = joinConfViewModel.getConfId();
                if (joinConfViewModelConfId != null) {
                    // Writing the LiveData leads to onChangeJoinConfViewModelConfId and a rebind.
                    // TextViewBindingAdapter.setText then finds the same text already shown and
                    // leaves the view alone, which keeps this round trip from looping.
                    joinConfViewModelConfId.setValue(callbackArg);
                }
            }
        }
    };
    /**
     * Mirror of the confId listener that feeds etConfPwd's text into confPwd.
     */
    private InverseBindingListener etConfPwdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes etConfPwd's text back into joinConfViewModel.confPwd
            java.lang.String callbackArg = TextViewBindingAdapter.getTextString(etConfPwd);
            JoinConfViewModel joinConfViewModel = mJoinConfViewModel;
            if (joinConfViewModel != null) {
                MutableLiveData<java.lang.String> joinConfViewModelConfPwd = joinConfViewModel.getConfPwd();
                if (joinConfViewModelConfPwd != null) {
                    joinConfViewModelConfPwd.setValue(callbackArg);
                }
            }
        }
    };

    public ActivityJoinConfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the number of binding slots: the root at 0, the two EditTexts at 1 and 2, and the
        // eleven id-mapped views at 3 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityJoinConfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed LiveData fields and matches ids 0 (confPwd) and 1 (confId)
        // used by updateLiveDataRegistration and onFieldChange. Each cast must match the view type
        // at that slot in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 2
            , (com.hw.baselibrary.widgets.CommonTitleLayout) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (com.ixvovo.confmodule.view.CustomToggleButton) bindings[6]
            , (com.ixvovo.confmodule.view.CustomToggleButton) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            );
        // The tags that located these views are no longer needed once the views sit in the
        // bindings array, so they are cleared.
        this.etConfId.setTag(null);
        this.etConfPwd.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Forces the first full pass; see invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than ORing replaces the all-ones starting value with only bit
                // 0x8. That bit alone matches both masks 0xe and 0xd in executeBindings, so both
                // texts are set, and it is the only bit that installs the text watchers.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change that has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than joinConfViewModel, so callers can tell that
        // this layout does not declare it.
        boolean variableSet = true;
            if (BR.joinConfViewModel == variableId) {
                setJoinConfViewModel((com.ixvovo.confmodule.viewmodel.JoinConfViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setJoinConfViewModel(@Nullable com.ixvovo.confmodule.viewmodel.JoinConfViewModel JoinConfViewModel) {
        // The field is written before the flag so the next pass sees the new model. Bit 0x4 makes
        // that pass re-read both confId and confPwd and move the LiveData observers to the new
        // model's objects.
        this.mJoinConfViewModel = JoinConfViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.joinConfViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration: 0 for confPwd, 1 for
        // confId. Returning true asks the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeJoinConfViewModelConfPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeJoinConfViewModelConfId((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeJoinConfViewModelConfPwd(androidx.lifecycle.MutableLiveData<java.lang.String> JoinConfViewModelConfPwd, int fieldId) {
        // Only BR._all, the id a LiveData change arrives with, marks confPwd dirty; any other id
        // is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeJoinConfViewModelConfId(androidx.lifecycle.MutableLiveData<java.lang.String> JoinConfViewModelConfId, int fieldId) {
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
        // The flags are copied and cleared under the lock. A change that lands while the views are
        // being updated then sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String joinConfViewModelConfIdGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> joinConfViewModelConfId = null;
        java.lang.String joinConfViewModelConfPwdGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> joinConfViewModelConfPwd = null;
        com.ixvovo.confmodule.viewmodel.JoinConfViewModel joinConfViewModel = mJoinConfViewModel;

        // 0xf covers all four flags, and the inner masks choose which LiveData to re-read.
        // Example: after a confId change mDirtyFlags is 0x2. Since 0x2 & 0xe is nonzero, confId is
        // read and etConfId updated; since 0x2 & 0xd is zero, etConfPwd is untouched.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {

                if (joinConfViewModel != null) {
                    // read joinConfViewModel.confId
                    joinConfViewModelConfId = joinConfViewModel.getConfId();
                }
                // Re-registers id 1 even when the view model or LiveData is null. A null argument
                // drops the earlier observer, and a null value leads to empty text below.
                updateLiveDataRegistration(1, joinConfViewModelConfId);


                if (joinConfViewModelConfId != null) {
                    // read joinConfViewModel.confId.getValue()
                    joinConfViewModelConfIdGet = joinConfViewModelConfId.getValue();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                if (joinConfViewModel != null) {
                    // read joinConfViewModel.confPwd
                    joinConfViewModelConfPwd = joinConfViewModel.getConfPwd();
                }
                updateLiveDataRegistration(0, joinConfViewModelConfPwd);


                if (joinConfViewModelConfPwd != null) {
                    // read joinConfViewModel.confPwd.getValue()
                    joinConfViewModelConfPwdGet = joinConfViewModelConfPwd.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConfId, joinConfViewModelConfIdGet);
        }
        // The watchers are attached only on the first pass (bit 0x8); later passes keep the same
        // listener instances.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfId, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfIdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfPwdandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConfPwd, joinConfViewModelConfPwdGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): joinConfViewModel.confPwd
        flag 1 (0x2L): joinConfViewModel.confId
        flag 2 (0x4L): joinConfViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
