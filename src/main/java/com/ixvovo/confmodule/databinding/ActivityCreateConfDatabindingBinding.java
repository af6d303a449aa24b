/*
 * Declares the views and bindable variables of the create-conference layout, plus static factories
 * that inflate or bind it. Every view field is final and set once, from the constructor arguments.
 * setCreateConfBean and setAdapter are abstract, while the getters return the protected fields.
 * The inflate and bind overloads that take no component pass DataBindingUtil.getDefaultComponent()
 * to the overloads that do.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.baselibrary.widgets.CommonTitleLayout;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.adapter.CreateConfAdapter;
import com.ixvovo.confmodule.viewmodel.CreateConfViewModel;

public abstract class ActivityCreateConfDatabindingBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleLayout clTitle;

  @NonNull
  public final LinearLayout confContactsLayout;

  @NonNull
  public final RelativeLayout conferencePasswordLayout;

  @NonNull
  public final EditText etChairPwd;

  @NonNull
  public final EditText etConfPwd;

  @NonNull
  public final EditText etConfTheme;

  @NonNull
  public final EditText etConfTime;

  @NonNull
  public final RelativeLayout rlConfType;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvChairPwdLable;

  @NonNull
  public final TextView tvConfPwdLable;

  @NonNull
  public final TextView tvConfThemeLable;

  @NonNull
  public final TextView tvConfType;

  @NonNull
  public final TextView tvSelectedNumber;

  @Bindable
  protected CreateConfViewModel mCreateConfBean;

  /**
   * Holds the list adapter, which getAdapter returns.
   */
  @Bindable
  protected CreateConfAdapter mAdapter;

  protected ActivityCreateConfDatabindingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonTitleLayout clTitle, LinearLayout confContactsLayout,
      RelativeLayout conferencePasswordLayout, EditText etChairPwd, EditText etConfPwd,
      EditText etConfTheme, EditText etConfTime, RelativeLayout rlConfType, RecyclerView rvList,
      TextView tvChairPwdLable, TextView tvConfPwdLable, TextView tvConfThemeLable,
      TextView tvConfType, TextView tvSelectedNumber) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.confContactsLayout = confContactsLayout;
    this.conferencePasswordLayout = conferencePasswordLayout;
    this.etChairPwd = etChairPwd;
    this.etConfPwd = etConfPwd;
    this.etConfTheme = etConfTheme;
    this.etConfTime = etConfTime;
    this.rlConfType = rlConfType;
    this.rvList = rvList;
    this.tvChairPwdLable = tvChairPwdLable;
    this.tvConfPwdLable = tvConfPwdLable;
    this.tvConfThemeLable = tvConfThemeLable;
    this.tvConfType = tvConfType;
    this.tvSelectedNumber = tvSelectedNumber;
  }

  public abstract void setCreateConfBean(@Nullable CreateConfViewModel createConfBean);

  @Nullable
  public CreateConfViewModel getCreateConfBean() {
    return mCreateConfBean;
  }

  public abstract void setAdapter(@Nullable CreateConfAdapter adapter);

  @Nullable
  public CreateConfAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ActivityCreateConfDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateConfDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_create_conf_databinding, adding it to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityCreateConfDatabindingBinding>inflateInternal(inflater, R.layout.activity_create_conf_databinding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateConfDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateConfDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root view stands alone.
    return ViewDataBinding.<ActivityCreateConfDatabindingBinding>inflateInternal(inflater, R.layout.activity_create_conf_databinding, null, false, component);
  }

  public static ActivityCreateConfDatabindingBinding bind(@NonNull View view) {
    // Delegates with the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateConfDatabindingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind creates the binding that matches activity_create_conf_databinding for this
    // view, and the cast narrows it to this type.
    return (ActivityCreateConfDatabindingBinding)bind(component, view, R.layout.activity_create_conf_databinding);
  }
}
