/*
 * Binds a conference-booking form to a CreateConfViewModel and a CreateConfAdapter. Seven LiveData
 * values from the view model are shown in edit texts, text views and a recycler view. Text typed
 * into three of the edit texts is written back into the matching LiveData. Setters and LiveData
 * callbacks OR a bit into mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the lock, re-reads only the sources whose bits are set, re-registers their
 * observers and writes the affected views.
 */
package com.ixvovo.confmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvovo.confmodule.BR;
import com.ixvovo.confmodule.R;

/**
 * The view fields (etChairPwd, rvList, tvSelectedNumber and the rest) and the variables
 * mCreateConfBean and mAdapter are inherited, since this class only assigns and reads them.
 */
public class ActivityBookConfDataBindingBindingImpl extends ActivityBookConfDataBindingBinding  {

    /**
     * Stays null because no included layouts are mapped for this binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with an id but no bound expression, each mapped to a slot in the 21-entry bindings
     * array. This map fills slots 9 to 20; slots 0 to 8 hold the root and the views whose tags the
     * constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 9);
        sViewsWithIds.put(R.id.tv_conf_theme_lable, 10);
        sViewsWithIds.put(R.id.et_conf_time, 11);
        sViewsWithIds.put(R.id.rlConfType, 12);
        sViewsWithIds.put(R.id.centerView, 13);
        sViewsWithIds.put(R.id.ivStartLable, 14);
        sViewsWithIds.put(R.id.tvStartTimeLable, 15);
        sViewsWithIds.put(R.id.tvConfDurationLable, 16);
        sViewsWithIds.put(R.id.conference_password_layout, 17);
        sViewsWithIds.put(R.id.tvConfPwdLable, 18);
        sViewsWithIds.put(R.id.tvChairPwdLable, 19);
        sViewsWithIds.put(R.id.conf_contacts_layout, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etChairPwdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Two-way path for etChairPwd: takes the current text as a String and stores it in
        // chairPwdLiveData. If the view model or that LiveData is null, the edit is not stored
        // anywhere.
        @Override
        public void onChange() {
            // Inverse of createConfBean.chairPwdLiveData.getValue()
            //         is createConfBean.getChairPwdLiveData().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etChairPwd);
            // localize variables for thread safety
            // createConfBean
            com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
            // createConfBean.chairPwdLiveData != null
            boolean createConfBeanChairPwdLiveDataJavaLangObjectNull = false;
            // createConfBean != null
            boolean createConfBeanJavaLangObjectNull = false;
            // createConfBean.chairPwdLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanChairPwdLiveData = null;



            // The view model is copied into a local first, so both null checks and the write use
            // one reference even if setCreateConfBean runs meanwhile.
            createConfBeanJavaLangObjectNull = (createConfBean) != (null);
            if (createConfBeanJavaLangObjectNull) {


                createConfBeanChairPwdLiveData = createConfBean.getChairPwdLiveData();

                createConfBeanChairPwdLiveDataJavaLangObjectNull = (createConfBeanChairPwdLiveData) != (null);
                if (createConfBeanChairPwdLiveDataJavaLangObjectNull) {




                    // Storing the value fires onChangeCreateConfBeanChairPwdLiveData (bit 0x4),
                    // and the next rebind writes the same text back to etChairPwd.
                    // TextViewBindingAdapter.setText skips unchanged text, so this round trip does
                    // not loop.
                    createConfBeanChairPwdLiveData.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener etConfPwdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same two-way path as etChairPwd's listener, but from etConfPwd into confPwdLiveData; the
        // write-back comes through bit 0x20.
        @Override
        public void onChange() {
            // Inverse of createConfBean.confPwdLiveData.getValue()
            //         is createConfBean.getConfPwdLiveData().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etConfPwd);
            // localize variables for thread safety
            // createConfBean.confPwdLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanConfPwdLiveData = null;
            // createConfBean
            com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
            // createConfBean.confPwdLiveData != null
            boolean createConfBeanConfPwdLiveDataJavaLangObjectNull = false;
            // createConfBean != null
            boolean createConfBeanJavaLangObjectNull = false;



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
    private androidx.databinding.InverseBindingListener etConfThemeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same two-way path from etConfTheme into nameLiveData; the resulting rebind runs through
        // bit 0x1.
        @Override
        public void onChange() {
            // Inverse of createConfBean.nameLiveData.getValue()
            //         is createConfBean.getNameLiveData().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etConfTheme);
            // localize variables for thread safety
            // createConfBean != null
            boolean createConfBeanJavaLangObjectNull = false;
            // createConfBean
            com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
            // createConfBean.nameLiveData != null
            boolean createConfBeanNameLiveDataJavaLangObjectNull = false;
            // createConfBean.nameLiveData
            androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanNameLiveData = null;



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
    /**
     * Bits: 0x1 name, 0x2 user list, 0x4 chair password, 0x8 conference type, 0x10 duration, 0x20
     * conference password, 0x40 start time, 0x80 adapter, 0x100 view model, 0x200 full rebind. The
     * starting value of -1 is replaced with 0x200 by invalidateAll at the end of construction.
     */
    private long mDirtyFlags = -1L;

    public ActivityBookConfDataBindingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills 21 slots, using tags for bound views and
        // sViewsWithIds for the rest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityBookConfDataBindingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observed LiveData slots, matching local field ids 0 to 6 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 7
            , (android.view.View) bindings[13]
            , (com.hw.baselibrary.widgets.CommonTitleLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            );
        // Clears the tags that mapBindings used to locate bound views, so the views are left with
        // no tag.
        this.etChairPwd.setTag(null);
        this.etConfPwd.setTag(null);
        this.etConfTheme.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvList.setTag(null);
        this.tvConfDuration.setTag(null);
        this.tvConfType.setTag(null);
        this.tvSelectedNumber.setTag(null);
        this.tvStartTime.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings with the full-rebind bit; until then no view shows
        // view-model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough because every mask tested in executeBindings
                // includes 0x200, so this one bit makes every block run.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a change has been recorded but executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than adapter and createConfBean, and the value
        // is then ignored.
        boolean variableSet = true;
            if (BR.adapter == variableId) {
                setAdapter((com.ixvovo.confmodule.adapter.CreateConfAdapter) variable);
        }
        else if (BR.createConfBean == variableId) {
            setCreateConfBean((com.ixvovo.confmodule.viewmodel.CreateConfViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x80 reaches only the rvList.setAdapter step (mask 0x280); no LiveData is re-read.
     */
    public void setAdapter(@Nullable com.ixvovo.confmodule.adapter.CreateConfAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }
    /**
     * Bit 0x100 is part of every LiveData mask (0x301 to 0x340). Replacing the view model
     * therefore re-reads all seven LiveData and moves each observer to the new instances.
     */
    public void setCreateConfBean(@Nullable com.ixvovo.confmodule.viewmodel.CreateConfViewModel CreateConfBean) {
        this.mCreateConfBean = CreateConfBean;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.createConfBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, e.g. 3 for
        // confTypeLiveData. An unknown slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCreateConfBeanNameLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeCreateConfBeanUserBeanLiveData((androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>>) object, fieldId);
            case 2 :
                return onChangeCreateConfBeanChairPwdLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeCreateConfBeanConfTypeLiveData((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeCreateConfBeanConfDurationLiveData((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 5 :
                return onChangeCreateConfBeanConfPwdLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeCreateConfBeanStartTimeLiveData((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCreateConfBeanNameLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CreateConfBeanNameLiveData, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1 and returns true; a true result is what
        // makes the base class schedule a rebind. Any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCreateConfBeanUserBeanLiveData(androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> CreateConfBeanUserBeanLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCreateConfBeanChairPwdLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CreateConfBeanChairPwdLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCreateConfBeanConfTypeLiveData(androidx.lifecycle.MutableLiveData<java.lang.Integer> CreateConfBeanConfTypeLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCreateConfBeanConfDurationLiveData(androidx.lifecycle.MutableLiveData<java.lang.Long> CreateConfBeanConfDurationLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCreateConfBeanConfPwdLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> CreateConfBeanConfPwdLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCreateConfBeanStartTimeLiveData(androidx.lifecycle.MutableLiveData<java.lang.Long> CreateConfBeanStartTimeLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and zeroed in one locked step. A change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixvovo.confmodule.viewmodel.CreateConfViewModel createConfBean = mCreateConfBean;
        com.ixvovo.confmodule.adapter.CreateConfAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanNameLiveData = null;
        java.lang.String createConfBeanNameLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.hw.baselibrary.net.respone.UserBean>> createConfBeanUserBeanLiveData = null;
        java.util.List<com.hw.baselibrary.net.respone.UserBean> createConfBeanUserBeanLiveDataGetValue = null;
        int createConfBeanUserBeanLiveDataGetValueListSize = 0;
        int tvSelectedNumberVisibility = 0;
        java.lang.String tvSelectedNumberText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanChairPwdLiveData = null;
        java.lang.String createConfBeanChairPwdLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> createConfBeanConfTypeLiveData = null;
        java.lang.Integer createConfBeanConfTypeLiveDataGetValue = null;
        int safeUnboxCreateConfBeanConfType = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Long> createConfBeanConfDurationLiveData = null;
        java.lang.Long createConfBeanConfDurationLiveDataGetValue = null;
        long safeUnboxCreateConfBeanConfDuration = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> createConfBeanConfPwdLiveData = null;
        java.lang.String createConfBeanConfPwdLiveDataGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Long> createConfBeanStartTimeLiveData = null;
        java.lang.Long createConfBeanStartTimeLiveDataGetValue = null;
        long safeUnboxCreateConfBeanStartTime = 0;

        // Each read block runs when its own bit, the view-model bit 0x100 or the full-rebind bit
        // 0x200 is set; the other blocks keep their null or 0 defaults.
        if ((dirtyFlags & 0x301L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.nameLiveData
                    createConfBeanNameLiveData = createConfBean.getNameLiveData();
                }
                // Called even when the LiveData is null, so a slot left over from a previous view
                // model stops being observed.
                updateLiveDataRegistration(0, createConfBeanNameLiveData);


                if (createConfBeanNameLiveData != null) {
                    // read createConfBean.nameLiveData.getValue()
                    createConfBeanNameLiveDataGetValue = createConfBeanNameLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x302L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.userBeanLiveData
                    createConfBeanUserBeanLiveData = createConfBean.getUserBeanLiveData();
                }
                updateLiveDataRegistration(1, createConfBeanUserBeanLiveData);


                if (createConfBeanUserBeanLiveData != null) {
                    // read createConfBean.userBeanLiveData.getValue()
                    createConfBeanUserBeanLiveDataGetValue = createConfBeanUserBeanLiveData.getValue();
                }


                // A null list leaves the size at 0, which later gives GONE and a format argument
                // of -1.
                if (createConfBeanUserBeanLiveDataGetValue != null) {
                    // read createConfBean.userBeanLiveData.getValue().size()
                    createConfBeanUserBeanLiveDataGetValueListSize = createConfBeanUserBeanLiveDataGetValue.size();
                }

                // read createConfBean.userBeanLiveData.getValue().size() > 1 ? View.VISIBLE : View.GONE
                tvSelectedNumberVisibility = createConfBeanUserBeanLiveDataGetValueListSize > 1 ? View.VISIBLE : View.GONE;
                // read tvSelectedNumber.getResources().getString(R.string.selected_people_number, createConfBean.userBeanLiveData.getValue().size() - 1)
                tvSelectedNumberText = tvSelectedNumber.getResources().getString(R.string.selected_people_number, createConfBeanUserBeanLiveDataGetValueListSize - 1);
        }
        if ((dirtyFlags & 0x304L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.chairPwdLiveData
                    createConfBeanChairPwdLiveData = createConfBean.getChairPwdLiveData();
                }
                updateLiveDataRegistration(2, createConfBeanChairPwdLiveData);


                if (createConfBeanChairPwdLiveData != null) {
                    // read createConfBean.chairPwdLiveData.getValue()
                    createConfBeanChairPwdLiveDataGetValue = createConfBeanChairPwdLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x308L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.confTypeLiveData
                    createConfBeanConfTypeLiveData = createConfBean.getConfTypeLiveData();
                }
                updateLiveDataRegistration(3, createConfBeanConfTypeLiveData);


                if (createConfBeanConfTypeLiveData != null) {
                    // read createConfBean.confTypeLiveData.getValue()
                    createConfBeanConfTypeLiveDataGetValue = createConfBeanConfTypeLiveData.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(createConfBean.confTypeLiveData.getValue())
                safeUnboxCreateConfBeanConfType = androidx.databinding.ViewDataBinding.safeUnbox(createConfBeanConfTypeLiveDataGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.confDurationLiveData
                    createConfBeanConfDurationLiveData = createConfBean.getConfDurationLiveData();
                }
                updateLiveDataRegistration(4, createConfBeanConfDurationLiveData);


                if (createConfBeanConfDurationLiveData != null) {
                    // read createConfBean.confDurationLiveData.getValue()
                    createConfBeanConfDurationLiveDataGetValue = createConfBeanConfDurationLiveData.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(createConfBean.confDurationLiveData.getValue())
                safeUnboxCreateConfBeanConfDuration = androidx.databinding.ViewDataBinding.safeUnbox(createConfBeanConfDurationLiveDataGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.confPwdLiveData
                    createConfBeanConfPwdLiveData = createConfBean.getConfPwdLiveData();
                }
                updateLiveDataRegistration(5, createConfBeanConfPwdLiveData);


                if (createConfBeanConfPwdLiveData != null) {
                    // read createConfBean.confPwdLiveData.getValue()
                    createConfBeanConfPwdLiveDataGetValue = createConfBeanConfPwdLiveData.getValue();
                }
        }
        if ((dirtyFlags & 0x340L) != 0) {



                if (createConfBean != null) {
                    // read createConfBean.startTimeLiveData
                    createConfBeanStartTimeLiveData = createConfBean.getStartTimeLiveData();
                }
                updateLiveDataRegistration(6, createConfBeanStartTimeLiveData);


                if (createConfBeanStartTimeLiveData != null) {
                    // read createConfBean.startTimeLiveData.getValue()
                    createConfBeanStartTimeLiveDataGetValue = createConfBeanStartTimeLiveData.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(createConfBean.startTimeLiveData.getValue())
                safeUnboxCreateConfBeanStartTime = androidx.databinding.ViewDataBinding.safeUnbox(createConfBeanStartTimeLiveDataGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x304L) != 0) {

            // Writes happen only after every read is done, and each write is guarded by the same
            // mask as its read, so the views get the values of this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etChairPwd, createConfBeanChairPwdLiveDataGetValue);
        }
        // Only a full rebind attaches the three text watchers: once after construction, and again
        // on any later invalidateAll.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etChairPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etChairPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etConfTheme, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etConfThemeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConfPwd, createConfBeanConfPwdLiveDataGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConfTheme, createConfBeanNameLiveDataGetValue);
        }
        // The adapter is reapplied on its own change or a full rebind; a null adapter is passed
        // through unchanged.
        if ((dirtyFlags & 0x280L) != 0) {

            this.rvList.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // The list is passed as read, possibly null, together with the count text and
            // visibility computed above.
            com.ixvovo.confmodule.view.databinding.RecyclerDataBindingKt.createAdapterList(this.rvList, createConfBeanUserBeanLiveDataGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectedNumber, tvSelectedNumberText);
            this.tvSelectedNumber.setVisibility(tvSelectedNumberVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // Receives 0 when the view model, the LiveData or its value is null.
            com.ixvovo.confmodule.view.databinding.ViewBindingKt.setConfDuration(this.tvConfDuration, safeUnboxCreateConfBeanConfDuration);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            com.ixvovo.confmodule.view.databinding.ViewBindingKt.setConfType(this.tvConfType, safeUnboxCreateConfBeanConfType);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            com.ixvovo.confmodule.view.databinding.ViewBindingKt.setStartTime(this.tvStartTime, safeUnboxCreateConfBeanStartTime);
        }
    }
}
