/*
 * Declares the typed binding for fragment_search_contacts. The title layout and the list are final
 * public fields fixed at construction. The AddContactsViewModel lives in a protected field filled
 * by the abstract setter. Static inflate and bind factories end in inflateInternal or bind with
 * R.layout.fragment_search_contacts, using the default component unless one is given.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hw.baselibrary.widgets.CommonTitleLayout;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel;

/**
 * Binding for fragment_search_contacts: clTitle and rvList, plus an AddContactsViewModel variable.
 */
public abstract class FragmentSearchContactsBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitleLayout clTitle;

  @NonNull
  public final RecyclerView rvList;

  /**
   * Read back by getAddContactsViewModel; it stays null until the setter runs.
   */
  @Bindable
  protected AddContactsViewModel mAddContactsViewModel;

  /**
   * The view arguments are positional and must match the implementing class's call order.
   */
  protected FragmentSearchContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitleLayout clTitle, RecyclerView rvList) {
    // The implementing class passes 0 here, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.rvList = rvList;
  }

  /**
   * Abstract; the implementing class stores the value without scheduling a rebind.
   */
  public abstract void setAddContactsViewModel(@Nullable AddContactsViewModel addContactsViewModel);

  @Nullable
  public AddContactsViewModel getAddContactsViewModel() {
    return mAddContactsViewModel;
  }

  @NonNull
  public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated root is added to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchContactsBinding>inflateInternal(inflater, R.layout.fragment_search_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchContactsBinding>inflateInternal(inflater, R.layout.fragment_search_contacts, null, false, component);
  }

  @NonNull
  public static FragmentSearchContactsBinding bind(@NonNull View view) {
    // The lookup uses this layout's resource id, so view should come from
    // fragment_search_contacts.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchContactsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchContactsBinding)bind(component, view, R.layout.fragment_search_contacts);
  }
}
