/*
 * Answers the data-binding lookups for the base library. It inflates no bindings: every layout
 * lookup returns null, and every tag maps to layout id 0. The only real lookup turns a BR id into
 * its name by indexing a fixed table. collectDependencies hands back the baseAdapters mapper, so a
 * caller that merges mappers can reach that library's lookups as well.
 */
package com.hw.baselibrary;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the base library: it has no binding layouts of its own, and names the BR
 * ids of com.hw.baselibrary.BR.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The array index is the BR id: id 0 gives "_all", id 1 gives "adapter", and so on.
   */
  private static final String[] BR_NAMES = {"_all", "adapter", "addContactsViewModel", "allPeopleAdapter", "anonymousJoinConfViewModel", "confBean", "confDetailsClick", "confDetailsViewModel", "confListAdapter", "confListViewModel", "contactsViewModel", "createConfBean", "homeContactsAdapter", "joinConfViewModel"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The table holds 14 names, so only ids 0 to 13 resolve; -1 or 14 give null.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
