/*
 * Binds the main_week_bar layout, whose views are inflated straight into a caller's parent and
 * tracked only through that parent as root; no child views are held.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selberen.module_main.R;

public final class MainWeekBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MainWeekBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainWeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so the binding's root is parent
    // itself rather than a new view.
    inflater.inflate(R.layout.main_week_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static MainWeekBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainWeekBarBinding(rootView);
  }
}
