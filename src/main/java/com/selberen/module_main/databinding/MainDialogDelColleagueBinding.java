/*
 * Wraps the delete-colleague dialog layout: a FrameLayout root, cancel and confirm
 * CustomContainerLayouts, and a TextView for the message. inflate builds the view tree detached,
 * attaches it on request, and hands it to bind. bind resolves the three children by id and throws
 * a NullPointerException naming the first absent one.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.module_main.R;

public final class MainDialogDelColleagueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomContainerLayout mainBtnCancel;

  @NonNull
  public final CustomContainerLayout mainBtnConfirm;

  @NonNull
  public final TextView mainTvMsg;

  private MainDialogDelColleagueBinding(@NonNull FrameLayout rootView,
      @NonNull CustomContainerLayout mainBtnCancel,
      @NonNull CustomContainerLayout mainBtnConfirm, @NonNull TextView mainTvMsg) {
    this.rootView = rootView;
    this.mainBtnCancel = mainBtnCancel;
    this.mainBtnConfirm = mainBtnConfirm;
    this.mainTvMsg = mainTvMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogDelColleagueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogDelColleagueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; a null parent with attachToParent true makes the
    // addView call throw NullPointerException.
    View root = inflater.inflate(R.layout.main_dialog_del_colleague, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogDelColleagueBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The label lets any failed lookup skip the constructor and reach the throw with id set to the
    // missing view, so the message names main_tv_msg when only that view is missing.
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

      id = R.id.main_tv_msg;
      TextView mainTvMsg = ViewBindings.findChildViewById(rootView, id);
      if (mainTvMsg == null) {
        break missingId;
      }

      // The binding is built only after all three lookups succeed, with the root cast to
      // FrameLayout.
      return new MainDialogDelColleagueBinding((FrameLayout) rootView, mainBtnCancel,
          mainBtnConfirm, mainTvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
