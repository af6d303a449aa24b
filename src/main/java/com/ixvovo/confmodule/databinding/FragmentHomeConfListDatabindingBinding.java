/*
 * Declares the typed binding for fragment_home_conf_list_databinding. The three views are final
 * fields fixed at construction. The view model and adapter live in protected fields that a
 * subclass fills through the abstract setters. Static inflate and bind factories all end in
 * ViewDataBinding.inflateInternal or bind with this layout's resource id. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). Getters return whatever the subclass last
 * stored, which is null before the first set.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.adapter.ConfListAdapter;
import com.ixvovo.confmodule.viewmodel.ConfListViewModel;

/**
 * Binding for fragment_home_conf_list_databinding: refreshLayout, rvList and titleBar, plus ConfListViewModel
 * and ConfListAdapter variables.
 */
public abstract class FragmentHomeConfListDatabindingBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView titleBar;

  @Bindable
  protected ConfListViewModel mConfListViewModel;

  @Bindable
  protected ConfListAdapter mConfListAdapter;

  /**
   * The view arguments are positional and must match the implementing class's call order.
   */
  protected FragmentHomeConfListDatabindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvList, TextView titleBar) {
    // _localFieldCount sizes the parent's table of observed fields. The implementing class passes
    // 1, for its one LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.titleBar = titleBar;
  }

  /**
   * Abstract so the implementing class decides whether a new value marks bits dirty and schedules
   * a rebind.
   */
  public abstract void setConfListViewModel(@Nullable ConfListViewModel confListViewModel);

  @Nullable
  public ConfListViewModel getConfListViewModel() {
    return mConfListViewModel;
  }

  public abstract void setConfListAdapter(@Nullable ConfListAdapter confListAdapter);

  @Nullable
  public ConfListAdapter getConfListAdapter() {
    return mConfListAdapter;
  }

  @NonNull
  public static FragmentHomeConfListDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component, which is null when none was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeConfListDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeConfListDatabindingBinding>inflateInternal(inflater, R.layout.fragment_home_conf_list_databinding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeConfListDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeConfListDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeConfListDatabindingBinding>inflateInternal(inflater, R.layout.fragment_home_conf_list_databinding, null, false, component);
  }

  @NonNull
  public static FragmentHomeConfListDatabindingBinding bind(@NonNull View view) {
    // The lookup below goes by this layout's resource id, so view should be the root inflated from
    // fragment_home_conf_list_databinding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeConfListDatabindingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeConfListDatabindingBinding)bind(component, view, R.layout.fragment_home_conf_list_databinding);
  }
}
