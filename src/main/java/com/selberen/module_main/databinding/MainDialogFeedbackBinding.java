/*
 * Wraps the feedback dialog layout: a FrameLayout root with a CustomButton, a close ImageView and
 * a CustomEditText. Inflating delegates to bind, which resolves each child by id in the order
 * button, close icon, edit text. On the first absent child it throws a NullPointerException
 * carrying that id's resource name instead of returning a partial binding.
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
import com.selberen.library_common.ui.view.CustomEditText;
import com.selberen.module_main.R;

public final class MainDialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomButton mainBtnFeedback;

  @NonNull
  public final ImageView mainDialogIvClose;

  @NonNull
  public final CustomEditText mainEdtFeedback;

  private MainDialogFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull CustomButton mainBtnFeedback, @NonNull ImageView mainDialogIvClose,
      @NonNull CustomEditText mainEdtFeedback) {
    this.rootView = rootView;
    this.mainBtnFeedback = mainBtnFeedback;
    this.mainDialogIvClose = mainDialogIvClose;
    this.mainEdtFeedback = mainEdtFeedback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; when attachToParent is true the addView below does it, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.main_dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogFeedbackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If main_dialog_iv_close is missing, the button lookup has already succeeded and id now holds
    // the close icon's id, which the message then names.
    missingId: {
      id = R.id.main_btn_feedback;
      CustomButton mainBtnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (mainBtnFeedback == null) {
        break missingId;
      }

      id = R.id.main_dialog_iv_close;
      ImageView mainDialogIvClose = ViewBindings.findChildViewById(rootView, id);
      if (mainDialogIvClose == null) {
        break missingId;
      }

      id = R.id.main_edt_feedback;
      CustomEditText mainEdtFeedback = ViewBindings.findChildViewById(rootView, id);
      if (mainEdtFeedback == null) {
        break missingId;
      }

      return new MainDialogFeedbackBinding((FrameLayout) rootView, mainBtnFeedback,
          mainDialogIvClose, mainEdtFeedback);
    }
    // The resource name includes package and type, so when the edit text is absent the message
    // ends in id/main_edt_feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
