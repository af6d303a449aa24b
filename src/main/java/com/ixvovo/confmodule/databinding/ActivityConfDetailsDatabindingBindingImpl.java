/*
 * Binds a conference-details screen to three variables: a details view model, a click handler and
 * a conference bean. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the object's lock, then updates
 * only the views whose inputs changed. The view model's toast LiveData is observed as local field
 * 0, so a change to it sets bit 0x1 through onFieldChange and reruns the toast binding. A click on
 * the join button goes through mCallback1 to _internalCallbackOnClick, which calls joinClick on
 * the click handler when one is set.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

public class ActivityConfDetailsDatabindingBindingImpl extends ActivityConfDetailsDatabindingBinding implements com.ixvovo.confmodule.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are used, so mapBindings gets null here.
        sIncludes = null;
        // Maps view ids to slots 10–13 of the bindings array for views that have ids but no
        // expressions; slots 0–9 are filled from view tags, which the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 10);
        sViewsWithIds.put(R.id.ll_pwd, 11);
        sViewsWithIds.put(R.id.llChairPwd, 12);
        sViewsWithIds.put(R.id.llAttendee, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @NonNull
    private final android.view.View.OnClickListener mCallback1;

    public ActivityConfDetailsDatabindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 14 slots, indices 0 through 13,
        // matching the highest index read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityConfDetailsDatabindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single LiveData slot 0 handled
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (com.hw.baselibrary.widgets.CommonTitleLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        // The tags that located these views during mapping are cleared once the views are held in
        // fields.
        this.btnJoin.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAttendeeName.setTag(null);
        this.tvChairPwd.setTag(null);
        this.tvMeettingId.setTag(null);
        this.tvMeettingPwd.setTag(null);
        this.tvMeettingStatus.setTag(null);
        this.tvMeettingTheme.setTag(null);
        this.tvMeettingTime.setTag(null);
        this.tvSelectedNumber.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ixvovo.confmodule.generated.callback.OnClickListener(this, 1);
        // Sets the 0x10 bit so the first executeBindings runs every block, including the one that
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x10 alone already selects every block in
                // executeBindings: 0x10 & 0x13 and 0x10 & 0x18 are both nonzero.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means some input changed since the last executeBindings cleared
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the BR id and returns false for an id this layout does not declare; a value of
     * the wrong type fails on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.confDetailsViewModel == variableId) {
            setConfDetailsViewModel((com.ixvovo.confmodule.viewmodel.ConfDetailsViewModel) variable);
        }
        else if (BR.confDetailsClick == variableId) {
            setConfDetailsClick((com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity.ConfDetailsClick) variable);
        }
        else if (BR.confBean == variableId) {
            setConfBean((com.hw.baselibrary.net.respone.ConfBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfDetailsViewModel(@Nullable com.ixvovo.confmodule.viewmodel.ConfDetailsViewModel ConfDetailsViewModel) {
        this.mConfDetailsViewModel = ConfDetailsViewModel;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x13 mask, so the next pass re-reads the toast LiveData
            // from the new view model and moves the slot-0 observation to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.confDetailsViewModel);
        super.requestRebind();
    }
    public void setConfDetailsClick(@Nullable com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity.ConfDetailsClick ConfDetailsClick) {
        this.mConfDetailsClick = ConfDetailsClick;
        synchronized(this) {
            // No mask in executeBindings tests 0x4, because the click handler is read only when a
            // click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.confDetailsClick);
        super.requestRebind();
    }
    public void setConfBean(@Nullable com.hw.baselibrary.net.respone.ConfBean ConfBean) {
        this.mConfBean = ConfBean;
        synchronized(this) {
            // Bit 0x8 falls inside the 0x18 mask, so every text, the enabled state and the
            // attendee count are rebuilt from the new bean.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.confBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered by updateLiveDataRegistration(0, ...); any
        // other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeConfDetailsViewModelToastLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfDetailsViewModelToastLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ConfDetailsViewModelToastLiveData, int fieldId) {
        // Only a whole-object change marks bit 0x1; returning true asks for a rebind, while false
        // leaves the bindings as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that sets a bit after this point
        // triggers its own rebind instead of having its bit wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixvovo.confmodule.viewmodel.ConfDetailsViewModel confDetailsViewModel = mConfDetailsViewModel;
        com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity.ConfDetailsClick confDetailsClick = mConfDetailsClick;
        com.hw.baselibrary.net.respone.ConfBean confBean = mConfBean;
        int confBeanAttendeeSize = 0;
        java.lang.String confDetailsViewModelToastLiveDataGetValue = null;
        java.lang.String confBeanName = null;
        boolean confBeanIsStart = false;
        java.lang.String confBeanAccessCode = null;
        java.lang.String confBeanConfPwd = null;
        java.lang.String confBeanConfTime = null;
        java.lang.String confBeanConfStateString = null;
        java.lang.String confBeanAttendees = null;
        java.lang.String confBeanChairmanPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> confDetailsViewModelToastLiveData = null;
        java.lang.String tvSelectedNumberAndroidStringSelectedPeopleNumberConfBeanAttendeeSize = null;

        // Mask 0x13 covers a toast LiveData change (0x1), a new view model (0x2) or a full
        // invalidate (0x10).
        if ((dirtyFlags & 0x13L) != 0) {



                if (confDetailsViewModel != null) {
                    // read confDetailsViewModel.toastLiveData
                    confDetailsViewModelToastLiveData = confDetailsViewModel.getToastLiveData();
                }
                // Points observed slot 0 at the current LiveData, or drops the observation when
                // the view model or its LiveData is null.
                updateLiveDataRegistration(0, confDetailsViewModelToastLiveData);


                if (confDetailsViewModelToastLiveData != null) {
                    // read confDetailsViewModel.toastLiveData.getValue()
                    confDetailsViewModelToastLiveDataGetValue = confDetailsViewModelToastLiveData.getValue();
                }
        }
        // Mask 0x18 covers a new bean (0x8) or a full invalidate (0x10). With a null bean, the
        // texts stay null, the count stays 0 and isStart stays false, so the button is disabled
        // and the selected-number text is formatted with 0.
        if ((dirtyFlags & 0x18L) != 0) {


                if (confBean != null) {
                    // read confBean.name
                    confBeanName = confBean.getName();
                    // read confBean.attendeeSize()
                    confBeanAttendeeSize = confBean.attendeeSize();
                    // read confBean.isStart()
                    confBeanIsStart = confBean.isStart();
                    // read confBean.accessCode
                    confBeanAccessCode = confBean.getAccessCode();
                    // read confBean.confPwd
                    confBeanConfPwd = confBean.getConfPwd();
                    // read confBean.confTime
                    confBeanConfTime = confBean.getConfTime();
                    // read confBean.confStateString
                    confBeanConfStateString = confBean.getConfStateString();
                    // read confBean.attendees
                    confBeanAttendees = confBean.getAttendees();
                    // read confBean.chairmanPassword
                    confBeanChairmanPassword = confBean.getChairmanPassword();
                }


                // read @string/selected_people_number
                tvSelectedNumberAndroidStringSelectedPeopleNumberConfBeanAttendeeSize = tvSelectedNumber.getResources().getString(R.string.selected_people_number, confBeanAttendeeSize);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Passes the current toast value, which is null when there is no view model or
            // LiveData.
            com.ixvovo.confmodule.view.databinding.ViewBindingKt.bindToast(this.btnJoin, confDetailsViewModelToastLiveDataGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The join button is enabled only while the bean reports the conference as started.
            this.btnJoin.setEnabled(confBeanIsStart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAttendeeName, confBeanAttendees);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChairPwd, confBeanChairmanPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeettingId, confBeanAccessCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeettingPwd, confBeanConfPwd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeettingStatus, confBeanConfStateString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeettingTheme, confBeanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMeettingTime, confBeanConfTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectedNumber, tvSelectedNumberAndroidStringSelectedPeopleNumberConfBeanAttendeeSize);
        }
        // The listener is attached only on a full invalidate, since mCallback1 is created once and
        // never replaced.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btnJoin.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // confDetailsClick != null
        boolean confDetailsClickJavaLangObjectNull = false;
        // confDetailsClick
        com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity.ConfDetailsClick confDetailsClick = mConfDetailsClick;


        // Reads mConfDetailsClick at click time, so a handler set later takes effect without a
        // rebind, and a click before any handler is set does nothing.
        confDetailsClickJavaLangObjectNull = (confDetailsClick) != (null);
        if (confDetailsClickJavaLangObjectNull) {



            confDetailsClick.joinClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): confDetailsViewModel.toastLiveData
        flag 1 (0x2L): confDetailsViewModel
        flag 2 (0x4L): confDetailsClick
        flag 3 (0x8L): confBean
        flag 4 (0x10L): null
    flag mapping end*/
}
