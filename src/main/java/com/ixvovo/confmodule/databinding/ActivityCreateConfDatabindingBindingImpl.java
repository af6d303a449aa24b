/*
 * Binds the conference-creation screen's views to a CreateConfViewModel and a CreateConfAdapter by
 * tracking pending changes as bits in one mask. Setters and LiveData change callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the mask under the
 * object lock, re-reads only the LiveData whose bits are set, re-registers their observers and
 * pushes the values into the views. Three text listeners work the other way, writing text typed
 * into the conference theme, conference password and chair password fields back into the matching
 * LiveData. Bits 0x1 to 0x10 stand for the five LiveData, 0x20 for the view model, 0x40 for the
 * adapter and 0x80 for a full refresh.
 */
package com.ixvovo.confmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.baselibrary.widgets.CommonTitleLayout;
import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

/**
 * Concrete binding that fills the superclass's view fields from the bindings array and implements
 * the change-tracking and rebinding for the two layout variables.
 */
public class ActivityCreateConfDatabindingBindingImpl extends ActivityCreateConfDatabindingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout includes no other binding layouts, so there is nothing to map for includes.
        sIncludes = null;
        // Maps the ids of views that need a field but have no binding expression to their slots, 7
        // to 14. Slots 0 to 6 are the bound views, which mapBindings finds through their layout
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 7);
        sViewsWithIds.put(R.id.tv_conf_theme_lable, 8);
        sViewsWithIds.put(R.id.et_conf_time, 9);
        sViewsWithIds.put(R.id.rlConfType, 10);
        sViewsWithIds.put(R.id.conference_password_layout, 11);
        sViewsWithIds.put(R.id.tvConfPwdLable, 12);
        sViewsWithIds.put(R.id.tvChairPwdLable, 13);
        sViewsWithIds.put(R.id.conf_contacts_layout, 14);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as fully dirty before invalidateAll in the
     * constructor replaces the mask with 0x80.
     */
    private long mDirtyFlags = -1L;

    public ActivityCreateConfDatabindingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 15 slots because the highest slot used, in sViewsWithIds or in the
        // casts below, is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityCreateConfDatabindingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local fields and matches LiveData slots 0 to 4 in
        // onFieldChange. The casts must follow the superclass constructor's parameter order, so
        // the slot numbers here are not sorted.
        super(bindingComponent, root, 5
                , (CommonTitleLayout) bindings[7]
                , (LinearLayout) bindings[14]
                , (RelativeLayout) bindings[11]
                , (EditText) bindings[4]
                , (EditText) bindings[3]
                , (EditText) bindings[1]
                , (EditText) bindings[9]
                , (RelativeLayout) bindings[10]
                , (RecyclerView) bindings[6]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
        );
        // Clears the layout tags on the bound views once they have been located, along with the
        // root child and the other bound views below.
        this.etChairPwd.setTag(null);
        this.etConfPwd.setTag(null);
        this.etConfTheme.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvList.setTag(null);
        this.tvConfType.setTag(null);
        this.tvSelectedNumber.setTag(null);
        // Links this binding to the root view, then schedules the first complete bind through
        // invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs because 0x80 is part of every mask tested in executeBindings
            // (0xa1, 0xa2, 0xa4, 0xa8, 0xb0, 0xc0). One pass therefore refreshes every view and
            // also installs the text watchers, which run only under 0x80.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The read happens under the same lock the setters use, so a bit set on another thread
            // is not missed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.createConfBean == variableId) {
            setCreateConfBean((com.ixvovo.confmodule.viewmodel.CreateConfViewModel) variable);
        } else if (BR.adapter == variableId) {
            setAdapter((com.ixvovo.confmodule.adapter.CreateConfAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCreateConfBean(@Nullable com.ixvovo.confmodule.viewmodel.CreateConfViewModel CreateConfBean) {
        this.mCreateConfBean = CreateConfBean;
        synchronized (this) {
            // Every LiveData mask in executeBindings contains 0x20, so a new view model makes all
            // five LiveData be fetched again and their observers moved to the new instances.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.createConfBean);
        super.requestRebind();
    }

    @Override
    public void setAdapter(@Nullable com.ixvovo.confmodule.adapter.CreateConfAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            // 0x40 appears only in mask 0xc0, so changing the adapter reruns rvList.setAdapter and
            // nothing else.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings.
        // Returning true tells the base class the binding is dirty, and an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeCreateConfBeanConfTypeLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangeCreateConfBeanConfPwdLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeCreateConfBeanNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeCreateConfBeanUserBeanLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>>) object, fieldId);
            case 4:
                return onChangeCreateConfBeanChairPwdLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCreateConfBeanConfTypeLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> CreateConfBeanConfTypeLiveData, int fieldId) {
        // A change to a LiveData value arrives as BR._all. Any other field id leaves the mask
        // unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 1, the conference password, using bit 0x2.
     */
    private boolean onChangeCreateConfBeanConfPwdLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CreateConfBeanConfPwdLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 2, the conference name shown in the theme field, using bit 0x4.
     */
    private boolean onChangeCreateConfBeanNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CreateConfBeanNameLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 3, the user list, using bit 0x8.
     */
    private boolean onChangeCreateConfBeanUserBeanLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> CreateConfBeanUserBeanLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same pattern for slot 4, the chair password, using bit 0x10.
     */
    private boolean onChangeCreateConfBeanChairPwdLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CreateConfBeanChairPwdLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a change that arrives while the views
        // are updating sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their null or 0 defaults when the view model or a LiveData is absent.
        // The views then get null text, conference type 0 and an empty count.
        androidx.lifecycle.MutableLiveData<java.lang.Integer> createConfBeanConfTypeLiveData = null;
        int createConfBeanConfTypeLiveDataGetValueAndroidxLifecycleMutableLiveDataInteger0 = 0;
        java.util.List<com.hw.baselibrary.net.respone.UserBean> createConfBeanUserBeanLiveDataGetValue = null;
        java.lang.String createConfBeanConfPwdLiveDataGetValue = null;
        int createConfBeanUserBeanLiveDataGetValueInt23 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanChairPwdLiveData = null;
        boolean createConfBeanUserBeanLiveDataGetValueInt2GreaterThan1 = false;
        int createConfBeanUserBeanLiveDataGetValueGreaterThan1ViewVISIBLEViewGONE = 0;
        java.lang.String createConfBeanChairPwdLiveDataGetValue = null;
        java.lang.String createConfBeanNameLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanConfPwdLiveData = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> createConfBeanUserBeanLiveData = null;
        int createConfBeanUserBeanLiveDataGetValueInt2 = 0;
        com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
        androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanNameLiveData = null;
        com.ixvovo.confmodule.adapter.CreateConfAdapter adapter = mAdapter;
        java.lang.String userBeanSizeID = null;

        // 0xbf covers the five LiveData bits, the view model and a full refresh. A change to the
        // adapter alone (0x40) skips reading the view model.
        if ((dirtyFlags & 0xbfL) != 0) {
            // 0xa1 is full refresh, view model or the conference-type bit 0x1.
            if ((dirtyFlags & 0xa1L) != 0) {
                if (createConfBean != null) {
                    // read createConfBean.confTypeLiveData
                    createConfBeanConfTypeLiveData = createConfBean.getConfTypeLiveData();
                }
                // Moves the observer in slot 0 to the LiveData just read, or drops it when that is
                // null, so later changes reach onFieldChange case 0 from the right object.
                updateLiveDataRegistration(0, createConfBeanConfTypeLiveData);


                // safeUnbox turns a null Integer into 0, so an unset type still produces a plain
                // int.
                if (createConfBeanConfTypeLiveData != null) {
                    // read createConfBean.confTypeLiveData.getValue()
                    createConfBeanConfTypeLiveDataGetValueAndroidxLifecycleMutableLiveDataInteger0 = ViewDataBinding.safeUnbox(createConfBeanConfTypeLiveData.getValue());
                }
            }
            // 0xa2 is full refresh, view model or the conference-password bit 0x2.
            if ((dirtyFlags & 0xa2L) != 0) {
                if (createConfBean != null) {
                    // read createConfBean.confPwdLiveData
                    createConfBeanConfPwdLiveData = createConfBean.getConfPwdLiveData();
                }
                updateLiveDataRegistration(1, createConfBeanConfPwdLiveData);


                if (createConfBeanConfPwdLiveData != null) {
                    // read createConfBean.confPwdLiveData.getValue()
                    createConfBeanConfPwdLiveDataGetValue = createConfBeanConfPwdLiveData.getValue();
                }
            }
            // 0xa4 is full refresh, view model or the name bit 0x4.
            if ((dirtyFlags & 0xa4L) != 0) {
                if (createConfBean != null) {
                    // read createConfBean.nameLiveData
                    createConfBeanNameLiveData = createConfBean.getNameLiveData();
                }
                updateLiveDataRegistration(2, createConfBeanNameLiveData);


                if (createConfBeanNameLiveData != null) {
                    // read createConfBean.nameLiveData.getValue()
                    createConfBeanNameLiveDataGetValue = createConfBeanNameLiveData.getValue();
                }
            }
            // 0xa8 is full refresh, view model or the user-list bit 0x8. The list feeds the
            // recycler, the count text and the count's visibility.
            if ((dirtyFlags & 0xa8L) != 0) {
                if (createConfBean != null) {
                    // read createConfBean.userBeanLiveData
                    createConfBeanUserBeanLiveData = createConfBean.getUserBeanLiveData();
                }
                updateLiveDataRegistration(3, createConfBeanUserBeanLiveData);


                if (createConfBeanUserBeanLiveData != null) {
                    // read createConfBean.userBeanLiveData.getValue()
                    createConfBeanUserBeanLiveDataGetValue = createConfBeanUserBeanLiveData.getValue();
                }


                // A null list leaves the size at 0. For example, 3 users give size 3 > 1, the
                // string is formatted with 2 and the count is shown. One user formats 0 and hides
                // it, and a null list formats -1 but is hidden.
                if (createConfBeanUserBeanLiveDataGetValue != null) {
                    // read createConfBean.userBeanLiveData.getValue().size()
                    createConfBeanUserBeanLiveDataGetValueInt2 = createConfBeanUserBeanLiveDataGetValue.size();
                }


                // read createConfBean.userBeanLiveData.getValue().size() > 1
                createConfBeanUserBeanLiveDataGetValueInt2GreaterThan1 = (createConfBeanUserBeanLiveDataGetValueInt2) > (1);
                // read createConfBean.userBeanLiveData.getValue().size() - 1
                createConfBeanUserBeanLiveDataGetValueInt23 = (createConfBeanUserBeanLiveDataGetValueInt2) - (1);


                if ((dirtyFlags & 0xa8L) != 0) {
                    // Records the branch of the size test in bit 0x200 or 0x100 of the local copy
                    // only, leaving mDirtyFlags untouched.
                    if (createConfBeanUserBeanLiveDataGetValueInt2GreaterThan1) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read createConfBean.userBeanLiveData.getValue().size() > 1 ? View.VISIBLE : View.GONE
                createConfBeanUserBeanLiveDataGetValueGreaterThan1ViewVISIBLEViewGONE = (createConfBeanUserBeanLiveDataGetValueInt2GreaterThan1) ? View.VISIBLE : View.GONE;
                // read @string/selected_people_number with size() - 1
                userBeanSizeID = tvSelectedNumber.getResources().getString(R.string.selected_people_number, createConfBeanUserBeanLiveDataGetValueInt23);
            }
            // 0xb0 is full refresh, view model or the chair-password bit 0x10.
            if ((dirtyFlags & 0xb0L) != 0) {
                if (createConfBean != null) {
                    // read createConfBean.chairPwdLiveData
                    createConfBeanChairPwdLiveData = createConfBean.getChairPwdLiveData();
                }
                updateLiveDataRegistration(4, createConfBeanChairPwdLiveData);


                if (createConfBeanChairPwdLiveData != null) {
                    // read createConfBean.chairPwdLiveData.getValue()
                    createConfBeanChairPwdLiveDataGetValue = createConfBeanChairPwdLiveData.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xb0L) != 0) {
            // TextViewBindingAdapter.setText leaves the field alone when its text already matches.
            // This stops text written back by the inverse listener from being set again and moving
            // the cursor.
            TextViewBindingAdapter.setText(this.etChairPwd, createConfBeanChairPwdLiveDataGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Installed only on a full refresh. The last argument is the listener that copies each
            // edit back into the view model, and the other callbacks are unused.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etChairPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etChairPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfTheme, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfThemeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // Same guarded text update for the conference password field.
            TextViewBindingAdapter.setText(this.etConfPwd, createConfBeanConfPwdLiveDataGetValue);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            // The theme field shows the view model's name LiveData.
            TextViewBindingAdapter.setText(this.etConfTheme, createConfBeanNameLiveDataGetValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // Runs when the adapter bit 0x40 or a full refresh is set, and passes null through if
            // no adapter was set.
            this.rvList.setAdapter(adapter);
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            // Receives the list as read above, which may be null when the view model or its
            // LiveData is missing.
            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.createAdapterList(this.rvList, createConfBeanUserBeanLiveDataGetValue);
            TextViewBindingAdapter.setText(this.tvSelectedNumber, userBeanSizeID);
            this.tvSelectedNumber.setVisibility(createConfBeanUserBeanLiveDataGetValueGreaterThan1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // Receives 0 when the conference-type LiveData or its value is null.
            com.ixvovo.confmodule.view.databinding.ViewBindingKt.setConfType(this.tvConfType, createConfBeanConfTypeLiveDataGetValueAndroidxLifecycleMutableLiveDataInteger0);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etChairPwdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the chair password field's current text into chairPwdLiveData. mCreateConfBean is
        // read once into a local, so a concurrent setter cannot change it between the null check
        // and the use. If the model or LiveData is null, the edit is dropped. setValue then
        // triggers onFieldChange bit 0x10 and a rebind, which leaves the field as is because the
        // text already matches.
        @Override
        public void onChange() {
            // Inverse of createConfBean.chairPwdLiveData.getValue()
            //         is createConfBean.chairPwdLiveData.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etChairPwd);
            // localize variables for thread safety
            // createConfBean
            com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
            // createConfBean != null
            boolean createConfBeanJavaLangObjectNull = false;
            // createConfBean.chairPwdLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanChairPwdLiveData = null;
            // createConfBean.chairPwdLiveData != null
            boolean createConfBeanChairPwdLiveDataJavaLangObjectNull = false;



            createConfBeanJavaLangObjectNull = (createConfBean) != (null);
            if (createConfBeanJavaLangObjectNull) {


                createConfBeanChairPwdLiveData = createConfBean.getChairPwdLiveData();

                createConfBeanChairPwdLiveDataJavaLangObjectNull = (createConfBeanChairPwdLiveData) != (null);
                if (createConfBeanChairPwdLiveDataJavaLangObjectNull) {




                    createConfBeanChairPwdLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as the chair password listener, here from etConfPwd into confPwdLiveData.
     */
    private androidx.databinding.InverseBindingListener etConfPwdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of createConfBean.confPwdLiveData.getValue()
            //         is createConfBean.confPwdLiveData.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etConfPwd);
            // localize variables for thread safety
            // createConfBean.confPwdLiveData != null
            boolean createConfBeanConfPwdLiveDataJavaLangObjectNull = false;
            // createConfBean != null
            boolean createConfBeanJavaLangObjectNull = false;
            // createConfBean.confPwdLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanConfPwdLiveData = null;
            // createConfBean
            com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;



            createConfBeanJavaLangObjectNull = (createConfBean) != (null);
            if (createConfBeanJavaLangObjectNull) {


                createConfBeanConfPwdLiveData = createConfBean.getConfPwdLiveData();

                createConfBeanConfPwdLiveDataJavaLangObjectNull = (createConfBeanConfPwdLiveData) != (null);
                if (createConfBeanConfPwdLiveDataJavaLangObjectNull) {




                    createConfBeanConfPwdLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back, from etConfTheme into the view model's nameLiveData, so the theme field
     * edits the conference name.
     */
    private androidx.databinding.InverseBindingListener etConfThemeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of createConfBean.nameLiveData.getValue()
            //         is createConfBean.nameLiveData.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etConfTheme);
            // localize variables for thread safety
            // createConfBean != null
            boolean createConfBeanJavaLangObjectNull = false;
            // createConfBean.nameLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanNameLiveData = null;
            // createConfBean
            com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
            // createConfBean.nameLiveData != null
            boolean createConfBeanNameLiveDataJavaLangObjectNull = false;



            createConfBeanJavaLangObjectNull = (createConfBean) != (null);
            if (createConfBeanJavaLangObjectNull) {


                createConfBeanNameLiveData = createConfBean.getNameLiveData();

                createConfBeanNameLiveDataJavaLangObjectNull = (createConfBeanNameLiveData) != (null);
                if (createConfBeanNameLiveDataJavaLangObjectNull) {




                    createConfBeanNameLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
}
