/*
 * Turns layout resource ids and view tags into this module's generated binding objects, and turns
 * binding variable numbers and layout tags back the other way. Two static tables drive the forward
 * path. INTERNAL_LAYOUT_ID_LOOKUP maps each R.layout id to a small local number that getDataBinder
 * switches on, and InnerLayoutIdLookup maps each layout tag string to its R.layout id for
 * getLayoutId. InnerBrLookup gives the name for each BR number. collectDependencies lists the
 * mappers of the libraries this module builds on.
 */
package com.ixvovo.confmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.databinding.ActivityAnonymousJoinConfBindingImpl;
import com.ixvovo.confmodule.databinding.ActivityBookConfDataBindingBindingImpl;
import com.ixvovo.confmodule.databinding.ActivityConfDetailsDatabindingBindingImpl;
import com.ixvovo.confmodule.databinding.ActivityCreateConfDatabindingBindingImpl;
import com.ixvovo.confmodule.databinding.ActivityJoinConfBindingImpl;
import com.ixvovo.confmodule.databinding.FragmentAddContactsBindingImpl;
import com.ixvovo.confmodule.databinding.FragmentHomeConfListBindingImpl;
import com.ixvovo.confmodule.databinding.FragmentHomeConfListDatabindingBindingImpl;
import com.ixvovo.confmodule.databinding.FragmentHomeContactsDatabindingBindingImpl;
import com.ixvovo.confmodule.databinding.FragmentSearchContactsBindingImpl;
import com.ixvovo.confmodule.databinding.FragmentSelectedContactsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a key it lacks, so 0
   * can only mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYANONYMOUSJOINCONF = 1;

  private static final int LAYOUT_ACTIVITYBOOKCONFDATABINDING = 2;

  private static final int LAYOUT_ACTIVITYCONFDETAILSDATABINDING = 3;

  private static final int LAYOUT_ACTIVITYCREATECONFDATABINDING = 4;

  private static final int LAYOUT_ACTIVITYJOINCONF = 5;

  private static final int LAYOUT_FRAGMENTADDCONTACTS = 6;

  private static final int LAYOUT_FRAGMENTHOMECONFLIST = 7;

  private static final int LAYOUT_FRAGMENTHOMECONFLISTDATABINDING = 8;

  private static final int LAYOUT_FRAGMENTHOMECONTACTSDATABINDING = 9;

  private static final int LAYOUT_FRAGMENTSEARCHCONTACTS = 10;

  private static final int LAYOUT_FRAGMENTSELECTEDCONTACTS = 11;

  /**
   * Sized for the 11 layouts registered below. A layout added to the switch must also be put here,
   * or getDataBinder will never reach its case.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_anonymous_join_conf, LAYOUT_ACTIVITYANONYMOUSJOINCONF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_book_conf_data_binding, LAYOUT_ACTIVITYBOOKCONFDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conf_details_databinding, LAYOUT_ACTIVITYCONFDETAILSDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_conf_databinding, LAYOUT_ACTIVITYCREATECONFDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_join_conf, LAYOUT_ACTIVITYJOINCONF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_contacts, LAYOUT_FRAGMENTADDCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_conf_list, LAYOUT_FRAGMENTHOMECONFLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_conf_list_databinding, LAYOUT_FRAGMENTHOMECONFLISTDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_contacts_databinding, LAYOUT_FRAGMENTHOMECONTACTSDATABINDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_contacts, LAYOUT_FRAGMENTSEARCHCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_selected_contacts, LAYOUT_FRAGMENTSELECTEDCONTACTS);
  }

  /**
   * Single-view path: turns a layout id plus its inflated root view into the matching generated
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Looks up the local number. For example, R.layout.activity_join_conf gives 5, while a layout
    // not registered here gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A layout this mapper owns must come with a tag on its view, and a null tag is thrown as an
      // error rather than returned as null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout, ending in _0. Any other tag on
      // a known layout throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYANONYMOUSJOINCONF: {
          if ("layout/activity_anonymous_join_conf_0".equals(tag)) {
            return new ActivityAnonymousJoinConfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_anonymous_join_conf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOOKCONFDATABINDING: {
          if ("layout/activity_book_conf_data_binding_0".equals(tag)) {
            return new ActivityBookConfDataBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_book_conf_data_binding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONFDETAILSDATABINDING: {
          if ("layout/activity_conf_details_databinding_0".equals(tag)) {
            return new ActivityConfDetailsDatabindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_conf_details_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATECONFDATABINDING: {
          if ("layout/activity_create_conf_databinding_0".equals(tag)) {
            return new ActivityCreateConfDatabindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_conf_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOINCONF: {
          if ("layout/activity_join_conf_0".equals(tag)) {
            return new ActivityJoinConfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_join_conf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDCONTACTS: {
          if ("layout/fragment_add_contacts_0".equals(tag)) {
            return new FragmentAddContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECONFLIST: {
          if ("layout/fragment_home_conf_list_0".equals(tag)) {
            return new FragmentHomeConfListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_conf_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECONFLISTDATABINDING: {
          if ("layout/fragment_home_conf_list_databinding_0".equals(tag)) {
            return new FragmentHomeConfListDatabindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_conf_list_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMECONTACTSDATABINDING: {
          if ("layout/fragment_home_contacts_databinding_0".equals(tag)) {
            return new FragmentHomeContactsDatabindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_contacts_databinding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHCONTACTS: {
          if ("layout/fragment_search_contacts_0".equals(tag)) {
            return new FragmentSearchContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTEDCONTACTS: {
          if ("layout/fragment_selected_contacts_0".equals(tag)) {
            return new FragmentSelectedContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_selected_contacts is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in INTERNAL_LAYOUT_ID_LOOKUP, because all eleven local numbers
    // have a case that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup. Otherwise only the first view's tag is
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view ends at the null
      // return below. Only a missing tag changes the outcome, by throwing.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Maps a full tag such as layout/fragment_add_contacts_0 to R.layout.fragment_add_contacts. A
    // null tag, or a tag not in InnerLayoutIdLookup, gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for a BR number; for example, 9 gives confListViewModel. A number
    // with no entry gives null, because SparseArray.get returns null for missing keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the data-binding library's base-adapters mapper
    // and the base library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hw.baselibrary.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so its table is built only when convertBrIdToString first touches it,
   * not when DataBinderMapperImpl loads. Its keys and names must match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "addContactsViewModel");
      sKeys.put(3, "allPeopleAdapter");
      sKeys.put(4, "anonymousJoinConfViewModel");
      sKeys.put(5, "confBean");
      sKeys.put(6, "confDetailsClick");
      sKeys.put(7, "confDetailsViewModel");
      sKeys.put(8, "confListAdapter");
      sKeys.put(9, "confListViewModel");
      sKeys.put(10, "contactsViewModel");
      sKeys.put(11, "createConfBean");
      sKeys.put(12, "homeContactsAdapter");
      sKeys.put(13, "joinConfViewModel");
    }
  }

  /**
   * Built on first use by getLayoutId. Each key is the same tag string that getDataBinder compares
   * against, so a renamed layout needs its tag changed in both places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_anonymous_join_conf_0", R.layout.activity_anonymous_join_conf);
      sKeys.put("layout/activity_book_conf_data_binding_0", R.layout.activity_book_conf_data_binding);
      sKeys.put("layout/activity_conf_details_databinding_0", R.layout.activity_conf_details_databinding);
      sKeys.put("layout/activity_create_conf_databinding_0", R.layout.activity_create_conf_databinding);
      sKeys.put("layout/activity_join_conf_0", R.layout.activity_join_conf);
      sKeys.put("layout/fragment_add_contacts_0", R.layout.fragment_add_contacts);
      sKeys.put("layout/fragment_home_conf_list_0", R.layout.fragment_home_conf_list);
      sKeys.put("layout/fragment_home_conf_list_databinding_0", R.layout.fragment_home_conf_list_databinding);
      sKeys.put("layout/fragment_home_contacts_databinding_0", R.layout.fragment_home_contacts_databinding);
      sKeys.put("layout/fragment_search_contacts_0", R.layout.fragment_search_contacts);
      sKeys.put("layout/fragment_selected_contacts_0", R.layout.fragment_selected_contacts);
    }
  }
}
