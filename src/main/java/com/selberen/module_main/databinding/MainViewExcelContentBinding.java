/*
 * Holds typed references to the main_view_excel_content layout through view binding: a FrameLayout
 * root with a CustomContainerLayout and a TextView. inflate builds the views and hands the root to
 * bind, which finds both children by id and throws if either is missing.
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

public final class MainViewExcelContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomContainerLayout mainCcl;

  @NonNull
  public final TextView mainTv;

  private MainViewExcelContentBinding(@NonNull FrameLayout rootView,
      @NonNull CustomContainerLayout mainCcl, @NonNull TextView mainTv) {
    this.rootView = rootView;
    this.mainCcl = mainCcl;
    this.mainTv = mainTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainViewExcelContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainViewExcelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout parameters; attaching is done separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.main_view_excel_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainViewExcelContentBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // A missing child breaks to the throw with id still set to that child, so getResourceName can
    // report it; mainCcl is checked before mainTv.
    missingId: {
      id = R.id.main_ccl;
      CustomContainerLayout mainCcl = ViewBindings.findChildViewById(rootView, id);
      if (mainCcl == null) {
        break missingId;
      }

      id = R.id.main_tv;
      TextView mainTv = ViewBindings.findChildViewById(rootView, id);
      if (mainTv == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, the declared type of the root field.
      return new MainViewExcelContentBinding((FrameLayout) rootView, mainCcl, mainTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
