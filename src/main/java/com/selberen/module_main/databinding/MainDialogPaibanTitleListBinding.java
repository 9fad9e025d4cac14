/*
 * Wraps a dialog layout made of a FrameLayout root holding one ComposeView. inflate builds the
 * tree detached, optionally adds it to parent, and passes it to bind. bind requires the
 * ComposeView to be present and otherwise throws a NullPointerException naming main_cpv.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.module_main.R;

public final class MainDialogPaibanTitleListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView mainCpv;

  private MainDialogPaibanTitleListBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView mainCpv) {
    this.rootView = rootView;
    this.mainCpv = mainCpv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDialogPaibanTitleListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDialogPaibanTitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.main_dialog_paiban_title_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDialogPaibanTitleListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // With a single lookup, the only id the error can name is main_cpv.
    missingId: {
      id = R.id.main_cpv;
      ComposeView mainCpv = ViewBindings.findChildViewById(rootView, id);
      if (mainCpv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; another root type throws ClassCastException.
      return new MainDialogPaibanTitleListBinding((FrameLayout) rootView, mainCpv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
