/*
 * Holds typed references to the icon, the MsgTipsView and the title of a bottom-tab item whose
 * root is a FrameLayout. Both inflate overloads inflate the layout detached and end in bind. bind
 * looks up each required child by id and throws a NullPointerException naming the first one not
 * found; otherwise it builds the binding from the views it found.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.library_common.ui.view.MsgTipsView;
import com.selberen.module_main.R;

public final class MainBottomTabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mainIvIcon;

  @NonNull
  public final MsgTipsView mainMtv;

  @NonNull
  public final TextView mainTvTitle;

  private MainBottomTabItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView mainIvIcon,
      @NonNull MsgTipsView mainMtv, @NonNull TextView mainTvTitle) {
    this.rootView = rootView;
    this.mainIvIcon = mainIvIcon;
    this.mainMtv = mainMtv;
    this.mainTvTitle = mainTvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below handles attachToParent, and with true
    // and a null parent that call throws NullPointerException.
    View root = inflater.inflate(R.layout.main_bottom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomTabItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Every failed lookup leaves the block with id still holding that view's id, so with the icon
    // present and the tips view absent the message names main_mtv.
    missingId: {
      id = R.id.main_iv_icon;
      ImageView mainIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainIvIcon == null) {
        break missingId;
      }

      id = R.id.main_mtv;
      MsgTipsView mainMtv = ViewBindings.findChildViewById(rootView, id);
      if (mainMtv == null) {
        break missingId;
      }

      id = R.id.main_tv_title;
      TextView mainTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTvTitle == null) {
        break missingId;
      }

      return new MainBottomTabItemBinding((FrameLayout) rootView, mainIvIcon, mainMtv,
          mainTvTitle);
    }
    // getResourceName turns the numeric id into its full name, package and type included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
