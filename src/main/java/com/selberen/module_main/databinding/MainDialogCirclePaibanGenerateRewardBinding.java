/*
 * Wraps the layout main_dialog_circle_paiban_generate_reward: a FrameLayout root holding a
 * CustomButton as cancel and an ImageView as confirm. Both inflate overloads end in bind. bind
 * resolves the two views by id and throws a NullPointerException naming the first one missing, so
 * a returned binding never holds a null view.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.module_main.R;

public final class MainDialogCirclePaibanGenerateRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomButton mainBtnCancel;

  @NonNull
  public final ImageView mainBtnConfirm;

  private MainDialogCirclePaibanGenerateRewardBinding(@NonNull FrameLayout rootView,
      @NonNull CustomButton mainBtnCancel, @NonNull ImageView mainBtnConfirm) {
    this.rootView = rootView;
    this.mainBtnCancel = mainBtnCancel;
    this.mainBtnConfirm = mainBtnConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogCirclePaibanGenerateRewardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogCirclePaibanGenerateRewardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_dialog_circle_paiban_generate_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogCirclePaibanGenerateRewardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Cancel is looked up before confirm, so if both are missing the error names main_btn_cancel.
    missingId: {
      id = R.id.main_btn_cancel;
      CustomButton mainBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnCancel == null) {
        break missingId;
      }

      id = R.id.main_btn_confirm;
      ImageView mainBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnConfirm == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type throws ClassCastException
      // here.
      return new MainDialogCirclePaibanGenerateRewardBinding((FrameLayout) rootView, mainBtnCancel,
          mainBtnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
