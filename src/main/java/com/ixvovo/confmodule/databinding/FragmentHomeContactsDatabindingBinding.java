/*
 * Declares the typed binding for fragment_home_contacts_databinding. etSearch, rvList and titleBar
 * are final public fields set once by the constructor. The view model and adapter sit in protected
 * fields that the implementing class fills through the abstract setters. Static inflate and bind
 * factories end in inflateInternal or bind with this layout's resource id, using the default
 * component unless one is passed.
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

import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.adapter.HomeContactsAdapter;
import com.ixvovo.confmodule.viewmodel.HomeContactsViewModel;

/**
 * Binding for fragment_home_contacts_databinding: etSearch, rvList and titleBar, plus HomeContactsViewModel
 * and HomeContactsAdapter variables.
 */
public abstract class FragmentHomeContactsDatabindingBinding extends ViewDataBinding {
  @NonNull
  public final TextView etSearch;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView titleBar;

  @Bindable
  protected HomeContactsViewModel mContactsViewModel;

  @Bindable
  protected HomeContactsAdapter mHomeContactsAdapter;

  /**
   * The view arguments are positional and must match the implementing class's call order.
   */
  protected FragmentHomeContactsDatabindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView etSearch, RecyclerView rvList, TextView titleBar) {
    // _localFieldCount sizes the parent's observed-field table. The implementing class passes 1,
    // for the userBeanList LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    // etSearch is typed TextView, so only TextView methods are reachable through this field.
    this.etSearch = etSearch;
    this.rvList = rvList;
    this.titleBar = titleBar;
  }

  public abstract void setContactsViewModel(@Nullable HomeContactsViewModel contactsViewModel);

  @Nullable
  public HomeContactsViewModel getContactsViewModel() {
    return mContactsViewModel;
  }

  /**
   * Abstract: the implementing class ORs in its own dirty bit and asks for a rebind.
   */
  public abstract void setHomeContactsAdapter(@Nullable HomeContactsAdapter homeContactsAdapter);

  @Nullable
  public HomeContactsAdapter getHomeContactsAdapter() {
    return mHomeContactsAdapter;
  }

  @NonNull
  public static FragmentHomeContactsDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot true adds the inflated root to the given
    // parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeContactsDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeContactsDatabindingBinding>inflateInternal(inflater, R.layout.fragment_home_contacts_databinding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeContactsDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeContactsDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the returned root is not attached and gets no layout params from a parent.
    return ViewDataBinding.<FragmentHomeContactsDatabindingBinding>inflateInternal(inflater, R.layout.fragment_home_contacts_databinding, null, false, component);
  }

  @NonNull
  public static FragmentHomeContactsDatabindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeContactsDatabindingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by this layout's resource id, and the cast expects a view inflated from
    // fragment_home_contacts_databinding.
    return (FragmentHomeContactsDatabindingBinding)bind(component, view, R.layout.fragment_home_contacts_databinding);
  }
}
