/*
 * Holds typed references to the children of the splash content, found under a given root by bind.
 * bind returns only a complete binding, with every field set, or else throws, so the fields never
 * hold null. The root is cast to FrameLayout, and getRoot hands it back for callers that show or
 * attach the whole block.
 */
package com.selberen.module_splash.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.module_splash.R;

/**
 * View binding of the splash content included by splash_activity_splash: the ad container, the
 * skip countdown and the debug marker.
 */
public final class SplashLayoutSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomContainerLayout splashCclDebug;

  @NonNull
  public final CustomContainerLayout splashCclSkipCountdown;

  @NonNull
  public final FrameLayout splashFlAdvert;

  @NonNull
  public final TextView splashTvSkipCountdown;

  /**
   * Private: instances come only from bind, after each view has been found.
   */
  private SplashLayoutSplashBinding(@NonNull FrameLayout rootView,
      @NonNull CustomContainerLayout splashCclDebug,
      @NonNull CustomContainerLayout splashCclSkipCountdown, @NonNull FrameLayout splashFlAdvert,
      @NonNull TextView splashTvSkipCountdown) {
    this.rootView = rootView;
    this.splashCclDebug = splashCclDebug;
    this.splashCclSkipCountdown = splashCclSkipCountdown;
    this.splashFlAdvert = splashFlAdvert;
    this.splashTvSkipCountdown = splashTvSkipCountdown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashLayoutSplashBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing names itself in the exception.
    int id;
    // Labelled block: break skips the return and reaches the error path with id still set to the
    // lookup that failed.
    missingId: {
      id = R.id.splash_ccl_debug;
      // ViewBindings.findChildViewById searches rootView's descendants for the id; the view type
      // comes from the variable it is assigned to.
      CustomContainerLayout splashCclDebug = ViewBindings.findChildViewById(rootView, id);
      if (splashCclDebug == null) {
        break missingId;
      }

      id = R.id.splash_ccl_skip_countdown;
      CustomContainerLayout splashCclSkipCountdown = ViewBindings.findChildViewById(rootView, id);
      if (splashCclSkipCountdown == null) {
        break missingId;
      }

      id = R.id.splash_fl_advert;
      FrameLayout splashFlAdvert = ViewBindings.findChildViewById(rootView, id);
      if (splashFlAdvert == null) {
        break missingId;
      }

      id = R.id.splash_tv_skip_countdown;
      TextView splashTvSkipCountdown = ViewBindings.findChildViewById(rootView, id);
      if (splashTvSkipCountdown == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of any other type throws ClassCastException here.
      return new SplashLayoutSplashBinding((FrameLayout) rootView, splashCclDebug,
          splashCclSkipCountdown, splashFlAdvert, splashTvSkipCountdown);
    }
    // getResourceName returns the "package:id/entry" form, so the message ends in something like
    // "id/splash_fl_advert".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
