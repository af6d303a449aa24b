/*
 * Base binding for the join-conference screen, holding final references to thirteen views and the
 * JoinConfViewModel layout variable. A concrete subclass passes the located views into the
 * constructor and implements the setter that refreshes them. The static inflate and bind methods
 * resolve R.layout.activity_join_conf through ViewDataBinding and DataBindingUtil. The overloads
 * without a component use the default binding component.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hw.baselibrary.widgets.CommonTitleLayout;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.view.CustomToggleButton;
import com.ixvovo.confmodule.viewmodel.JoinConfViewModel;

public abstract class ActivityJoinConfBinding extends ViewDataBinding {
    @NonNull
    public final CommonTitleLayout clTitle;
    @NonNull
    public final EditText etConfId;
    @NonNull
    public final EditText etConfPwd;
    @NonNull
    public final FrameLayout flVideoJoin;
    @NonNull
    public final FrameLayout flVoiceJoin;
    @NonNull
    public final CustomToggleButton toggleCamera;
    @NonNull
    public final CustomToggleButton toggleMic;
    @NonNull
    public final TextView tvCameraLable;
    @NonNull
    public final TextView tvConfPwdLable;
    @NonNull
    public final TextView tvMicLable;
    @NonNull
    public final TextView tvVideoCall;
    @NonNull
    public final TextView tvVideoJoin;
    @NonNull
    public final TextView tvVoiceCall;
    /**
     * Holds the current view model. It is assigned by the subclass's setter and read back through
     * getJoinConfViewModel, which returns null until one is set.
     */
    @Bindable
    protected JoinConfViewModel mJoinConfViewModel;

    /**
     * _localFieldCount goes to the base class, which reserves that many slots for observable
     * fields. The view arguments are stored in the same order they are declared.
     */
    protected ActivityJoinConfBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CommonTitleLayout clTitle, EditText etConfId, EditText etConfPwd, FrameLayout flVideoJoin
            , FrameLayout flVoiceJoin, CustomToggleButton toggleCamera, CustomToggleButton toggleMic
            , TextView tvCameraLable, TextView tvConfPwdLable, TextView tvMicLable, TextView tvVideoCall
            , TextView tvVideoJoin, TextView tvVoiceCall) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTitle = clTitle;
        this.etConfId = etConfId;
        this.etConfPwd = etConfPwd;
        this.flVideoJoin = flVideoJoin;
        this.flVoiceJoin = flVoiceJoin;
        this.toggleCamera = toggleCamera;
        this.toggleMic = toggleMic;
        this.tvCameraLable = tvCameraLable;
        this.tvConfPwdLable = tvConfPwdLable;
        this.tvMicLable = tvMicLable;
        this.tvVideoCall = tvVideoCall;
        this.tvVideoJoin = tvVideoJoin;
        this.tvVoiceCall = tvVoiceCall;
    }

    /**
     * The subclass implements this to store the model and schedule a rebind of the views that
     * depend on it.
     */
    public abstract void setJoinConfViewModel(@Nullable JoinConfViewModel JoinConfViewModel);

    @Nullable
    public JoinConfViewModel getJoinConfViewModel() {
        return mJoinConfViewModel;
    }

    @NonNull
    public static ActivityJoinConfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityJoinConfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityJoinConfBinding>inflateInternal(inflater, R.layout.activity_join_conf, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityJoinConfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityJoinConfBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the resulting root view is not attached anywhere.
        return ViewDataBinding.<ActivityJoinConfBinding>inflateInternal(inflater, R.layout.activity_join_conf, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityJoinConfBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityJoinConfBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks up a binding for an already inflated view, which is expected to come from
        // R.layout.activity_join_conf, and casts the result to this type.
        return (ActivityJoinConfBinding) bind(bindingComponent, view, R.layout.activity_join_conf);
    }
}
