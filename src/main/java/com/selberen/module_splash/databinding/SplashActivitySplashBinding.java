package com.selberen.module_splash.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of the splash screen: it only exposes the included splash content.
 */
public abstract class SplashActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final SplashLayoutSplashBinding includeSplash;

  protected SplashActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SplashLayoutSplashBinding includeSplash
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeSplash = includeSplash;
  }
}
