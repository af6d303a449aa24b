/*
 * Abstract data-binding type for a conference-details layout: it holds final references to 13
 * views and three bindable variables, a click handler, a ConfBean and a ConfDetailsViewModel.
 * Subclasses implement the three setters and read the protected fields when binding; the getters
 * simply return those fields. The static inflate and bind methods create instances for
 * R.layout.activity_conf_details_databinding and fall back to DataBindingUtil's default component
 * when none is given.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hw.baselibrary.net.respone.ConfBean;
import com.hw.baselibrary.widgets.CommonTitleLayout;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity;
import com.ixvovo.confmodule.viewmodel.ConfDetailsViewModel;

/**
 * Callers reach the views through the public final fields once an instance is inflated or bound.
 */
public abstract class ActivityConfDetailsDatabindingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnJoin;

  @NonNull
  public final CommonTitleLayout clTitle;

  @NonNull
  public final ConstraintLayout llAttendee;

  @NonNull
  public final FrameLayout llChairPwd;

  @NonNull
  public final LinearLayout llPwd;

  @NonNull
  public final TextView tvAttendeeName;

  @NonNull
  public final TextView tvChairPwd;

  @NonNull
  public final TextView tvMeettingId;

  @NonNull
  public final TextView tvMeettingPwd;

  @NonNull
  public final TextView tvMeettingStatus;

  @NonNull
  public final TextView tvMeettingTheme;

  @NonNull
  public final TextView tvMeettingTime;

  @NonNull
  public final TextView tvSelectedNumber;

  /**
   * Written only through the abstract setters, so a subclass can mark its own dirty bits and
   * schedule a rebind.
   */
  @Bindable
  protected ConfDetailsDataBindingActivity.ConfDetailsClick mConfDetailsClick;

  @Bindable
  protected ConfBean mConfBean;

  @Bindable
  protected ConfDetailsViewModel mConfDetailsViewModel;

  protected ActivityConfDetailsDatabindingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnJoin, CommonTitleLayout clTitle, ConstraintLayout llAttendee,
      FrameLayout llChairPwd, LinearLayout llPwd, TextView tvAttendeeName, TextView tvChairPwd,
      TextView tvMeettingId, TextView tvMeettingPwd, TextView tvMeettingStatus,
      TextView tvMeettingTheme, TextView tvMeettingTime, TextView tvSelectedNumber) {
    // _localFieldCount sizes the base class's table of observed fields for the concrete subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnJoin = btnJoin;
    this.clTitle = clTitle;
    this.llAttendee = llAttendee;
    this.llChairPwd = llChairPwd;
    this.llPwd = llPwd;
    this.tvAttendeeName = tvAttendeeName;
    this.tvChairPwd = tvChairPwd;
    this.tvMeettingId = tvMeettingId;
    this.tvMeettingPwd = tvMeettingPwd;
    this.tvMeettingStatus = tvMeettingStatus;
    this.tvMeettingTheme = tvMeettingTheme;
    this.tvMeettingTime = tvMeettingTime;
    this.tvSelectedNumber = tvSelectedNumber;
  }

  /**
   * Each setter is implemented by the concrete binding; the matching getter returns whatever value
   * was last stored, which may be null.
   */
  public abstract void setConfDetailsClick(@Nullable ConfDetailsDataBindingActivity.ConfDetailsClick confDetailsClick);

  @Nullable
  public ConfDetailsDataBindingActivity.ConfDetailsClick getConfDetailsClick() {
    return mConfDetailsClick;
  }

  public abstract void setConfBean(@Nullable ConfBean confBean);

  @Nullable
  public ConfBean getConfBean() {
    return mConfBean;
  }

  public abstract void setConfDetailsViewModel(@Nullable ConfDetailsViewModel confDetailsViewModel);

  @Nullable
  public ConfDetailsViewModel getConfDetailsViewModel() {
    return mConfDetailsViewModel;
  }

  @NonNull
  public static ActivityConfDetailsDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the four-argument overload with no parent and no attaching, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConfDetailsDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConfDetailsDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every overload builds this layout and no other.
    return ViewDataBinding.<ActivityConfDetailsDatabindingBinding>inflateInternal(inflater, R.layout.activity_conf_details_databinding, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConfDetailsDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityConfDetailsDatabindingBinding>inflateInternal(inflater, R.layout.activity_conf_details_databinding, null, false, component);
  }

  public static ActivityConfDetailsDatabindingBinding bind(@NonNull View view) {
    // Expects a view already inflated from activity_conf_details_databinding and uses the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConfDetailsDatabindingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base bind returning the binding type registered for this layout id.
    return (ActivityConfDetailsDatabindingBinding)bind(component, view, R.layout.activity_conf_details_databinding);
  }
}
