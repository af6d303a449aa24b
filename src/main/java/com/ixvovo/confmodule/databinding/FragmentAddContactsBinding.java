/*
 * Declares the bound views and the two bindable variables of the add-contacts fragment layout. It
 * also offers the static inflate and bind entry points, which build the concrete binding through
 * ViewDataBinding. A subclass supplies the setters and keeps the views in step with the view model
 * and adapter.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvovo.confmodule.adapter.AllPeopleAdapter;
import com.ixvovo.confmodule.viewmodel.AddContactsViewModel;

public abstract class FragmentAddContactsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final CommonTitleLayout clTitle;

  @NonNull
  public final RelativeLayout rlSelectPeopleBottomControl;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAllSelect;

  @NonNull
  public final TextView tvSelectNumber;

  @NonNull
  public final View viewSpace;

  @Bindable
  protected AddContactsViewModel mAddContactsViewModel;

  @Bindable
  protected AllPeopleAdapter mAllPeopleAdapter;

  /**
   * Receives views the subclass has already located. _localFieldCount is the number of LiveData
   * fields that subclass observes.
   */
  protected FragmentAddContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btConfirm, CommonTitleLayout clTitle, RelativeLayout rlSelectPeopleBottomControl,
      RecyclerView rvList, TextView tvAllSelect, TextView tvSelectNumber, View viewSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btConfirm = btConfirm;
    this.clTitle = clTitle;
    this.rlSelectPeopleBottomControl = rlSelectPeopleBottomControl;
    this.rvList = rvList;
    this.tvAllSelect = tvAllSelect;
    this.tvSelectNumber = tvSelectNumber;
    this.viewSpace = viewSpace;
  }

  /**
   * Implemented by the subclass, which also sets a dirty bit and schedules a rebind besides
   * storing the value.
   */
  public abstract void setAddContactsViewModel(@Nullable AddContactsViewModel addContactsViewModel);

  @Nullable
  public AddContactsViewModel getAddContactsViewModel() {
    return mAddContactsViewModel;
  }

  public abstract void setAllPeopleAdapter(@Nullable AllPeopleAdapter allPeopleAdapter);

  @Nullable
  public AllPeopleAdapter getAllPeopleAdapter() {
    return mAllPeopleAdapter;
  }

  @NonNull
  public static FragmentAddContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent registered through DataBindingUtil, which is null when
    // none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_add_contacts and builds its binding. When
    // attachToRoot is false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentAddContactsBinding>inflateInternal(inflater, R.layout.fragment_add_contacts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated unattached and without a container's layout
    // parameters.
    return ViewDataBinding.<FragmentAddContactsBinding>inflateInternal(inflater, R.layout.fragment_add_contacts, null, false, component);
  }

  @NonNull
  public static FragmentAddContactsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddContactsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated from fragment_add_contacts.
    return (FragmentAddContactsBinding)bind(component, view, R.layout.fragment_add_contacts);
  }
}
