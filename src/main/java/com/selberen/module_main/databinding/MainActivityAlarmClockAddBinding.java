/*
 * Declares the typed views of the alarm-clock-add layout: three WheelView pickers and two
 * ComposeView hosts. Every factory overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the main_activity_alarm_clock_add layout id. Overloads that take no
 * component fill in DataBindingUtil.getDefaultComponent(). The views reach these final fields only
 * through the protected constructor, which a concrete subclass calls after locating them in the
 * inflated tree.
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

import com.selberen.library_picker.wheelview.view.WheelView;
import com.selberen.module_main.R;

public abstract class MainActivityAlarmClockAddBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView mainCpv;

  @NonNull
  public final ComposeView mainCpvBtn;

  @NonNull
  public final WheelView mainWheelDay;

  @NonNull
  public final WheelView mainWheelHour;

  @NonNull
  public final WheelView mainWheelMinute;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track; a subclass that
   * observes nothing passes 0.
   */
  protected MainActivityAlarmClockAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView mainCpv, ComposeView mainCpvBtn, WheelView mainWheelDay, WheelView mainWheelHour,
      WheelView mainWheelMinute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainCpv = mainCpv;
    this.mainCpvBtn = mainCpvBtn;
    this.mainWheelDay = mainWheelDay;
    this.mainWheelHour = mainWheelHour;
    this.mainWheelMinute = mainWheelMinute;
  }

  @NonNull
  public static MainActivityAlarmClockAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityAlarmClockAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the inflated view. With attachToRoot true the
    // view is also added to root.
    return ViewDataBinding.<MainActivityAlarmClockAddBinding>inflateInternal(inflater, R.layout.main_activity_alarm_clock_add, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityAlarmClockAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityAlarmClockAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the inflated view gets no parent and no layout params
    // from one; the caller must add it to a container itself.
    return ViewDataBinding.<MainActivityAlarmClockAddBinding>inflateInternal(inflater, R.layout.main_activity_alarm_clock_add, null, false, component);
  }

  @NonNull
  public static MainActivityAlarmClockAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityAlarmClockAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the library builds for the view, and the result is cast
    // to this type.
    return (MainActivityAlarmClockAddBinding)bind(component, view, R.layout.main_activity_alarm_clock_add);
  }
}
