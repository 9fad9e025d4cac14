/*
 * Finds the four views with ids in the main_fragment_about_us layout through plain view binding
 * and holds them, with the LinearLayout root, as final fields. inflate creates the hierarchy and
 * passes it to bind, which looks each view up by id in turn and fails on the first one missing.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.module_main.R;

public final class MainFragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mainIvLogo;

  @NonNull
  public final TextView mainTvCurrentVersion;

  @NonNull
  public final TextView mainTvPrivacyPolicy;

  @NonNull
  public final TextView mainTvUserProtocol;

  private MainFragmentAboutUsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mainIvLogo, @NonNull TextView mainTvCurrentVersion,
      @NonNull TextView mainTvPrivacyPolicy, @NonNull TextView mainTvUserProtocol) {
    this.rootView = rootView;
    this.mainIvLogo = mainIvLogo;
    this.mainTvCurrentVersion = mainTvCurrentVersion;
    this.mainTvPrivacyPolicy = mainTvPrivacyPolicy;
    this.mainTvUserProtocol = mainTvUserProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its layout parameters, without attaching; the view is added
    // by hand below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentAboutUsBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it, so the four views
    // are checked in order and the error names the first missing one; if all are found the block
    // returns and the throw is skipped.
    missingId: {
      id = R.id.main_iv_logo;
      ImageView mainIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainIvLogo == null) {
        break missingId;
      }

      id = R.id.main_tv_current_version;
      TextView mainTvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (mainTvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.main_tv_privacy_policy;
      TextView mainTvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (mainTvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.main_tv_user_protocol;
      TextView mainTvUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (mainTvUserProtocol == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type fails here with a
      // ClassCastException.
      return new MainFragmentAboutUsBinding((LinearLayout) rootView, mainIvLogo,
          mainTvCurrentVersion, mainTvPrivacyPolicy, mainTvUserProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
