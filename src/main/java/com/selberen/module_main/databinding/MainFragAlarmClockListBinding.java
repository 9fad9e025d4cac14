/*
 * Declares the binding type for the alarm-clock list fragment layout, exposing its ComposeView and
 * HeaderBarView as final fields that subclasses set through the protected constructor. Every
 * static inflate and bind entry point resolves to the same layout resource. The overloads without
 * a component argument pass DataBindingUtil's default component to the deprecated overloads. Those
 * do the work through ViewDataBinding's inflateInternal and bind, and cast the result to this
 * type.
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

import com.selberen.library_common.ui.view.HeaderBarView;
import com.selberen.module_main.R;

public abstract class MainFragAlarmClockListBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView mainCpv;
  @NonNull
  public final HeaderBarView mainHbv;

  protected MainFragAlarmClockListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ComposeView mainCpv
        , HeaderBarView mainHbv
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainCpv = mainCpv;
    this.mainHbv = mainHbv;
  }

  @NonNull
  public static MainFragAlarmClockListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are forwarded unchanged, so attaching is left to the inflation call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MainFragAlarmClockListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ((MainFragAlarmClockListBinding)inflateInternal(inflater, R.layout.main_frag_alarm_clock_list, root, attachToRoot, bindingComponent));
  }
  @NonNull
  public static MainFragAlarmClockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MainFragAlarmClockListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent and no attaching, so the caller must add the root to a container.
    return ((MainFragAlarmClockListBinding)inflateInternal(inflater, R.layout.main_frag_alarm_clock_list, null, false, bindingComponent));
  }
  public static MainFragAlarmClockListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static MainFragAlarmClockListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id tells the data binding lookup which layout the view belongs to before the
    // result is cast to this type.
    return (MainFragAlarmClockListBinding)bind(bindingComponent, view, R.layout.main_frag_alarm_clock_list);
  }
}
