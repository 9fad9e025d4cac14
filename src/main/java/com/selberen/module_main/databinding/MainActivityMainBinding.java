/*
 * Declares the typed views of the main layout: a LinearLayout container, a BottomNavigationView,
 * two FrameLayouts and a NoScrollViewPager. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the main_activity_main layout id.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). The protected
 * constructor stores the views a concrete subclass finds in the inflated tree.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.BottomNavigationView;
import com.selberen.library_common.ui.view.NoScrollViewPager;
import com.selberen.module_main.R;

public abstract class MainActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BottomNavigationView mainBnv;

  @NonNull
  public final FrameLayout mainCclBnv;

  @NonNull
  public final FrameLayout mainFrag;

  @NonNull
  public final NoScrollViewPager mainNsvp;

  /**
   * Fields are final and non-null, so each view must be present in the layout when a subclass
   * builds this binding.
   */
  protected MainActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, BottomNavigationView mainBnv, FrameLayout mainCclBnv,
      FrameLayout mainFrag, NoScrollViewPager mainNsvp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.mainBnv = mainBnv;
    this.mainCclBnv = mainCclBnv;
    this.mainFrag = mainFrag;
    this.mainNsvp = mainNsvp;
  }

  @NonNull
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides layout params. With attachToRoot true the inflated view is also
    // added to root.
    return ViewDataBinding.<MainActivityMainBinding>inflateInternal(inflater, R.layout.main_activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent, so the returned root has to be placed by the caller.
    return ViewDataBinding.<MainActivityMainBinding>inflateInternal(inflater, R.layout.main_activity_main, null, false, component);
  }

  @NonNull
  public static MainActivityMainBinding bind(@NonNull View view) {
    // Binds an already-inflated main layout using the default component, without inflating it
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, and the layout id decides which binding the library builds.
    return (MainActivityMainBinding)bind(component, view, R.layout.main_activity_main);
  }
}
