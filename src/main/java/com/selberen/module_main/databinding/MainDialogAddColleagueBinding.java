/*
 * Wraps the add-colleague dialog layout: a FrameLayout root with cancel and confirm
 * CustomContainerLayouts and a CustomEditText. Inflating always goes through bind, which finds
 * each required child by id in a fixed order and throws a NullPointerException naming the first
 * one it cannot find. The binding is built only when all three are present.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.library_common.ui.view.CustomEditText;
import com.selberen.module_main.R;

public final class MainDialogAddColleagueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomContainerLayout mainBtnCancel;

  @NonNull
  public final CustomContainerLayout mainBtnConfirm;

  @NonNull
  public final CustomEditText mainEdt;

  private MainDialogAddColleagueBinding(@NonNull FrameLayout rootView,
      @NonNull CustomContainerLayout mainBtnCancel,
      @NonNull CustomContainerLayout mainBtnConfirm, @NonNull CustomEditText mainEdt) {
    this.rootView = rootView;
    this.mainBtnCancel = mainBtnCancel;
    this.mainBtnConfirm = mainBtnConfirm;
    this.mainEdt = mainEdt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogAddColleagueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root carries no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogAddColleagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so attachToParent controls a single addView; passing true with a
    // null parent throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.main_dialog_add_colleague, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogAddColleagueBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run cancel, confirm, then the edit text; if both buttons were absent the message
    // would name main_btn_cancel, because the first break wins.
    missingId: {
      id = R.id.main_btn_cancel;
      CustomContainerLayout mainBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnCancel == null) {
        break missingId;
      }

      id = R.id.main_btn_confirm;
      CustomContainerLayout mainBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnConfirm == null) {
        break missingId;
      }

      id = R.id.main_edt;
      CustomEditText mainEdt = ViewBindings.findChildViewById(rootView, id);
      if (mainEdt == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException if the layout's root is
      // another type.
      return new MainDialogAddColleagueBinding((FrameLayout) rootView, mainBtnCancel, mainBtnConfirm,
          mainEdt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
