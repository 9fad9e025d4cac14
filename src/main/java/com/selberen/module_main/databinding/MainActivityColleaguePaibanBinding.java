/*
 * Declares the typed views of the colleague-paiban layout: three FrameLayouts and a TextView.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the main_activity_colleague_paiban layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass locates the views and hands them to
 * the protected constructor, which stores them in final fields.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.module_main.R;

public abstract class MainActivityColleaguePaibanBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFlExcel;

  @NonNull
  public final FrameLayout mainFlNextMonth;

  @NonNull
  public final FrameLayout mainFlPreMonth;

  @NonNull
  public final TextView mainTvCurDate;

  /**
   * The views arrive in field order: mainFlExcel, mainFlNextMonth, mainFlPreMonth, then
   * mainTvCurDate. A subclass passing them in another order would put the wrong view behind a
   * field, or fail its cast.
   */
  protected MainActivityColleaguePaibanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout mainFlExcel, FrameLayout mainFlNextMonth,
      FrameLayout mainFlPreMonth, TextView mainTvCurDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainFlExcel = mainFlExcel;
    this.mainFlNextMonth = mainFlNextMonth;
    this.mainFlPreMonth = mainFlPreMonth;
    this.mainTvCurDate = mainTvCurDate;
  }

  @NonNull
  public static MainActivityColleaguePaibanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityColleaguePaibanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params. attachToRoot decides whether the new view is also
    // added to root.
    return ViewDataBinding.<MainActivityColleaguePaibanBinding>inflateInternal(inflater, R.layout.main_activity_colleague_paiban, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityColleaguePaibanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityColleaguePaibanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller places the returned root
    // itself.
    return ViewDataBinding.<MainActivityColleaguePaibanBinding>inflateInternal(inflater, R.layout.main_activity_colleague_paiban, null, false, component);
  }

  @NonNull
  public static MainActivityColleaguePaibanBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityColleaguePaibanBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MainActivityColleaguePaibanBinding)bind(component, view, R.layout.main_activity_colleague_paiban);
  }
}
