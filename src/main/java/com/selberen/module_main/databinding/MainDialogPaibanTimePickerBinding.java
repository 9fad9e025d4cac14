/*
 * Wraps the time-picker dialog layout, whose root is a CustomContainerLayout rather than a
 * FrameLayout. It exposes three TextViews (title, cancel, confirm), a LinearLayout named
 * timepicker, and six WheelViews: year, month, day, hour, min and second. Inflation ends in bind,
 * which resolves all ten children by id. bind either returns a binding with every field set or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.library_picker.wheelview.view.WheelView;
import com.selberen.module_main.R;

public final class MainDialogPaibanTimePickerBinding implements ViewBinding {
  /**
   * Typed as CustomContainerLayout, so getRoot hands callers that type without a cast.
   */
  @NonNull
  private final CustomContainerLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final TextView mainTvCancel;

  @NonNull
  public final TextView mainTvConfirm;

  @NonNull
  public final TextView mainTvTitle;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final WheelView year;

  private MainDialogPaibanTimePickerBinding(@NonNull CustomContainerLayout rootView,
      @NonNull WheelView day, @NonNull WheelView hour, @NonNull TextView mainTvCancel,
      @NonNull TextView mainTvConfirm, @NonNull TextView mainTvTitle, @NonNull WheelView min,
      @NonNull WheelView month, @NonNull WheelView second, @NonNull LinearLayout timepicker,
      @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.mainTvCancel = mainTvCancel;
    this.mainTvConfirm = mainTvConfirm;
    this.mainTvTitle = mainTvTitle;
    this.min = min;
    this.month = month;
    this.second = second;
    this.timepicker = timepicker;
    this.year = year;
  }

  @Override
  @NonNull
  public CustomContainerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogPaibanTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogPaibanTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.main_dialog_paiban_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogPaibanTimePickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups follow the order of the ids below, not the on-screen order of the wheels; with both
    // hour and year missing, hour is checked first and is the one named.
    missingId: {
      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.main_tv_cancel;
      TextView mainTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (mainTvCancel == null) {
        break missingId;
      }

      id = R.id.main_tv_confirm;
      TextView mainTvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mainTvConfirm == null) {
        break missingId;
      }

      id = R.id.main_tv_title;
      TextView mainTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTvTitle == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.timepicker;
      // The wheels are found by id anywhere under the root, so whether they sit inside timepicker
      // does not affect their lookup.
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // A layout whose root is not a CustomContainerLayout fails this cast with
      // ClassCastException.
      return new MainDialogPaibanTimePickerBinding((CustomContainerLayout) rootView, day, hour,
          mainTvCancel, mainTvConfirm, mainTvTitle, min, month, second, timepicker, year);
    }
    // getResourceName turns the saved id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
