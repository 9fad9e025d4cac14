/*
 * Declares the typed views of the circle-paiban-edit layout: a CustomButton, a ComposeView and a
 * FrameLayout. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the main_activity_circle_paiban_edit layout id. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). The fields are final and set only by the
 * protected constructor, which a concrete subclass calls with views already found in the tree.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.module_main.R;

public abstract class MainActivityCirclePaibanEditBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton mainBtnNext;

  @NonNull
  public final ComposeView mainCpv;

  @NonNull
  public final FrameLayout mainFlAdvertBanner;

  /**
   * The parameter order here fixes which located view lands in which field, so subclasses must
   * pass them in this order.
   */
  protected MainActivityCirclePaibanEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton mainBtnNext, ComposeView mainCpv,
      FrameLayout mainFlAdvertBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBtnNext = mainBtnNext;
    this.mainCpv = mainCpv;
    this.mainFlAdvertBanner = mainFlAdvertBanner;
  }

  @NonNull
  public static MainActivityCirclePaibanEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCirclePaibanEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. A non-null root also provides its
    // layout params.
    return ViewDataBinding.<MainActivityCirclePaibanEditBinding>inflateInternal(inflater, R.layout.main_activity_circle_paiban_edit, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityCirclePaibanEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCirclePaibanEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainActivityCirclePaibanEditBinding>inflateInternal(inflater, R.layout.main_activity_circle_paiban_edit, null, false, component);
  }

  @NonNull
  public static MainActivityCirclePaibanEditBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, such as one set as an activity's content, without
    // inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCirclePaibanEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The caller's component is forwarded as is.
    return (MainActivityCirclePaibanEditBinding)bind(component, view, R.layout.main_activity_circle_paiban_edit);
  }
}
