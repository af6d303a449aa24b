/*
 * Gives typed access to twenty views of the activity_book_conf_data_binding layout and holds two
 * bindable variables: a CreateConfViewModel exposed as createConfBean and a CreateConfAdapter
 * exposed as adapter. The static inflate overloads build the view tree from that layout, and bind
 * wraps a view already inflated from it. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated Object-typed variants. Both setters are
 * abstract, so storing the variables and applying them to the views is left to an implementation;
 * the getters return whatever was last stored, or null.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Unlike the anonymous-join binding, this one carries two bindable variables, and this class
 * itself never hands the adapter to rvList.
 */
public abstract class ActivityBookConfDataBindingBinding extends ViewDataBinding {
  /**
   * Stored under the setter name createConfBean though its type is CreateConfViewModel; null until
   * set.
   */
  @Bindable
  protected CreateConfViewModel mCreateConfBean;

  /**
   * Only stored here; nothing in this class attaches it to rvList or any other view.
   */
  @Bindable
  protected CreateConfAdapter mAdapter;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View centerView;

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
  public final ImageView ivStartLable;

  @NonNull
  public final RelativeLayout rlConfType;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvChairPwdLable;

  @NonNull
  public final TextView tvConfDuration;

  @NonNull
  public final TextView tvConfDurationLable;

  @NonNull
  public final TextView tvConfPwdLable;

  @NonNull
  public final TextView tvConfThemeLable;

  @NonNull
  public final TextView tvConfType;

  @NonNull
  public final TextView tvSelectedNumber;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStartTimeLable;

  /**
   * The view arguments come from an implementation that located them in the inflated tree;
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivityBookConfDataBindingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View centerView, CommonTitleLayout clTitle, LinearLayout confContactsLayout,
      RelativeLayout conferencePasswordLayout, EditText etChairPwd, EditText etConfPwd,
      EditText etConfTheme, EditText etConfTime, ImageView ivStartLable, RelativeLayout rlConfType,
      RecyclerView rvList, TextView tvChairPwdLable, TextView tvConfDuration,
      TextView tvConfDurationLable, TextView tvConfPwdLable, TextView tvConfThemeLable,
      TextView tvConfType, TextView tvSelectedNumber, TextView tvStartTime,
      TextView tvStartTimeLable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerView = centerView;
    this.clTitle = clTitle;
    this.confContactsLayout = confContactsLayout;
    this.conferencePasswordLayout = conferencePasswordLayout;
    this.etChairPwd = etChairPwd;
    this.etConfPwd = etConfPwd;
    this.etConfTheme = etConfTheme;
    this.etConfTime = etConfTime;
    this.ivStartLable = ivStartLable;
    this.rlConfType = rlConfType;
    this.rvList = rvList;
    this.tvChairPwdLable = tvChairPwdLable;
    this.tvConfDuration = tvConfDuration;
    this.tvConfDurationLable = tvConfDurationLable;
    this.tvConfPwdLable = tvConfPwdLable;
    this.tvConfThemeLable = tvConfThemeLable;
    this.tvConfType = tvConfType;
    this.tvSelectedNumber = tvSelectedNumber;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeLable = tvStartTimeLable;
  }

  /**
   * Has no body here; each implementation decides how the value is stored and applied to the
   * views.
   */
  public abstract void setCreateConfBean(@Nullable CreateConfViewModel createConfBean);

  @Nullable
  public CreateConfViewModel getCreateConfBean() {
    return mCreateConfBean;
  }

  /**
   * Abstract like setCreateConfBean; getAdapter only returns what an implementation stored in
   * mAdapter.
   */
  public abstract void setAdapter(@Nullable CreateConfAdapter adapter);

  @Nullable
  public CreateConfAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself.
   */
  @NonNull
  public static ActivityBookConfDataBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityBookConfDataBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by resource id and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<ActivityBookConfDataBindingBinding>inflateInternal(inflater, R.layout.activity_book_conf_data_binding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBookConfDataBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityBookConfDataBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the returned root has no parent and gets no layout
    // parameters from one.
    return ViewDataBinding.<ActivityBookConfDataBindingBinding>inflateInternal(inflater, R.layout.activity_book_conf_data_binding, null, false, component);
  }

  public static ActivityBookConfDataBindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBookConfDataBindingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a tree inflated from activity_book_conf_data_binding, as the
    // lookup is keyed by that layout id.
    return (ActivityBookConfDataBindingBinding)bind(component, view, R.layout.activity_book_conf_data_binding);
  }
}
