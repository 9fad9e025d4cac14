/*
 * Declares the typed views of the paiban-title-edit layout: a CustomButton, a ComposeView and a
 * HeaderBarView. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the main_activity_paiban_title_edit layout id. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the located
 * views through the protected constructor, which stores them in final fields.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.library_common.ui.view.HeaderBarView;
import com.selberen.module_main.R;

public abstract class MainActivityPaibanTitleEditBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton mainBtnAdd;

  @NonNull
  public final ComposeView mainCpv;

  @NonNull
  public final HeaderBarView mainHbv;

  /**
   * Views arrive in field order: mainBtnAdd, mainCpv, mainHbv. _localFieldCount sizes
   * ViewDataBinding's tracking of observable fields.
   */
  protected MainActivityPaibanTitleEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomButton mainBtnAdd, ComposeView mainCpv, HeaderBarView mainHbv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainBtnAdd = mainBtnAdd;
    this.mainCpv = mainCpv;
    this.mainHbv = mainHbv;
  }

  @NonNull
  public static MainActivityPaibanTitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityPaibanTitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot adds the inflated view to root. A non-null root also supplies layout params,
    // even when attachToRoot is false.
    return ViewDataBinding.<MainActivityPaibanTitleEditBinding>inflateInternal(inflater, R.layout.main_activity_paiban_title_edit, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityPaibanTitleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityPaibanTitleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainActivityPaibanTitleEditBinding>inflateInternal(inflater, R.layout.main_activity_paiban_title_edit, null, false, component);
  }

  @NonNull
  public static MainActivityPaibanTitleEditBinding bind(@NonNull View view) {
    // Binds an existing tree using the default component, which stays null unless set through
    // DataBindingUtil.setDefaultComponent.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityPaibanTitleEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Forwards the component as given, and casts the binding the library builds for this layout id
    // to this type.
    return (MainActivityPaibanTitleEditBinding)bind(component, view, R.layout.main_activity_paiban_title_edit);
  }
}
