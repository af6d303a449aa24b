/*
 * Gives typed access to the views of the activity_anonymous_join_conf layout and to one bindable
 * view-model slot, plus static factories that create the binding. The inflate overloads build the
 * view tree from that layout, while bind wraps a view already inflated from it. Each overload
 * without a component argument forwards DataBindingUtil.getDefaultComponent() to the deprecated
 * variant that takes the component as Object. Storing the view model and pushing its values into
 * the views is left to the abstract setter's implementation, so callers obtain a binding first and
 * then set the view model.
 */
package com.ixvovo.confmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.view.CustomToggleButton;
import com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel;

//匿名入会
public abstract class ActivityAnonymousJoinConfBinding extends ViewDataBinding {
  @NonNull
  public final TextView btJoinConf;

  @NonNull
  public final TextView btStartStore;

  @NonNull
  public final EditText etConfId;

  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final CustomToggleButton toggleCamera;

  @NonNull
  public final CustomToggleButton toggleMic;

  @NonNull
  public final TextView tvCameraLable;

  @NonNull
  public final TextView tvMicLable;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read by the implementation each time it rebinds; stays null until a view model is set, and the
   * getter returns it as is.
   */
  @Bindable
  protected AnonymousJoinConfViewModel mAnonymousJoinConfViewModel;

  /**
   * Receives views the subclass has already found in the inflated tree; _localFieldCount is the
   * number of observable fields the subclass tracks and is passed straight to ViewDataBinding.
   */
  protected ActivityAnonymousJoinConfBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btJoinConf, TextView btStartStore, EditText etConfId,
      EditText etDisplayName, FrameLayout flTitle, ImageView ivSetting, ImageView ivTopBg,
      CustomToggleButton toggleCamera, CustomToggleButton toggleMic, TextView tvCameraLable,
      TextView tvMicLable, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btJoinConf = btJoinConf;
    this.btStartStore = btStartStore;
    this.etConfId = etConfId;
    this.etDisplayName = etDisplayName;
    this.flTitle = flTitle;
    this.ivSetting = ivSetting;
    this.ivTopBg = ivTopBg;
    this.toggleCamera = toggleCamera;
    this.toggleMic = toggleMic;
    this.tvCameraLable = tvCameraLable;
    this.tvMicLable = tvMicLable;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the view model and schedule a rebind; null is allowed.
   */
  public abstract void setAnonymousJoinConfViewModel(@Nullable AnonymousJoinConfViewModel anonymousJoinConfViewModel);

  @Nullable
  public AnonymousJoinConfViewModel getAnonymousJoinConfViewModel() {
    return mAnonymousJoinConfViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view to a parent itself.
   */
  @NonNull
  public static ActivityAnonymousJoinConfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityAnonymousJoinConfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout by its resource id and returns the binding for the new tree, typed by
    // the explicit type argument.
    return ViewDataBinding.<ActivityAnonymousJoinConfBinding>inflateInternal(inflater, R.layout.activity_anonymous_join_conf, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false.
   */
  @NonNull
  public static ActivityAnonymousJoinConfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityAnonymousJoinConfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAnonymousJoinConfBinding>inflateInternal(inflater, R.layout.activity_anonymous_join_conf, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from activity_anonymous_join_conf, since the
   * lookup is keyed by that layout id.
   */
  public static ActivityAnonymousJoinConfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityAnonymousJoinConfBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAnonymousJoinConfBinding)bind(component, view, R.layout.activity_anonymous_join_conf);
  }
}
