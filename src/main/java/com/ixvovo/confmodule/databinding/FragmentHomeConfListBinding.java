/*
 * Declares the views and bindable variables of the home conference-list layout: a
 * SmartRefreshLayout, a RecyclerView and a title TextView. It also offers the static inflate and
 * bind entry points for R.layout.fragment_home_conf_list. Setters for the view model and adapter
 * are left to a subclass, while the getters return the protected fields that the subclass assigns.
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

public abstract class FragmentHomeConfListBinding extends ViewDataBinding {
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
   * Receives views the subclass has already located. _localFieldCount is the number of observed
   * fields it tracks.
   */
  protected FragmentHomeConfListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvList, TextView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.titleBar = titleBar;
  }

  /**
   * Left abstract so the implementation can set a dirty bit and request a rebind along with
   * storing the value.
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
  public static FragmentHomeConfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component registered through DataBindingUtil, which is null if
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeConfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the new view is returned unattached and root only informs its
    // layout parameters.
    return ViewDataBinding.<FragmentHomeConfListBinding>inflateInternal(inflater, R.layout.fragment_home_conf_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeConfListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeConfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<FragmentHomeConfListBinding>inflateInternal(inflater, R.layout.fragment_home_conf_list, null, false, component);
  }

  @NonNull
  public static FragmentHomeConfListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeConfListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from fragment_home_conf_list.
    return (FragmentHomeConfListBinding)bind(component, view, R.layout.fragment_home_conf_list);
  }
}
