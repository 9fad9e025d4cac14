/*
 * Gives typed access to the views of the main_frag_mine layout through data binding, one final
 * public field per view with an id. The inflate overloads create the hierarchy, with or without a
 * parent, and bind wraps one that already exists; the versions without a component argument add
 * DataBindingUtil's default component and call the deprecated overloads, which pass
 * R.layout.main_frag_mine to ViewDataBinding's helpers. MainFragMineBindingImpl supplies the views
 * to the protected constructor.
 */
package com.selberen.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.module_main.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class MainFragMineBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFlAdvertXxl;

  @NonNull
  public final FrameLayout mainFlVip;

  /**
   * A CircleImageView from the hdodenhof library, so callers get that class's API rather than a
   * plain ImageView.
   */
  @NonNull
  public final CircleImageView mainIvAvatar;

  @NonNull
  public final ImageView mainIvGxtjSwitch;

  @NonNull
  public final ImageView mainIvVipFlag;

  @NonNull
  public final LinearLayout mainLlGxtj;

  @NonNull
  public final LinearLayout mainLlGywm;

  @NonNull
  public final LinearLayout mainLlUser;

  @NonNull
  public final LinearLayout mainLlYhxy;

  @NonNull
  public final LinearLayout mainLlYjfk;

  @NonNull
  public final LinearLayout mainLlYszc;

  @NonNull
  public final TextView mainTvNickName;

  @NonNull
  public final TextView mainTvVipExpireTime;

  /**
   * Fields are assigned by argument position; the six LinearLayouts and the two TextViews share
   * types, so a wrong order in the subclass call would compile yet bind the wrong views. The root
   * is not among the arguments: the subclass keeps it as its own private ScrollView field.
   */
  protected MainFragMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainFlAdvertXxl, FrameLayout mainFlVip, CircleImageView mainIvAvatar,
      ImageView mainIvGxtjSwitch, ImageView mainIvVipFlag, LinearLayout mainLlGxtj,
      LinearLayout mainLlGywm, LinearLayout mainLlUser, LinearLayout mainLlYhxy,
      LinearLayout mainLlYjfk, LinearLayout mainLlYszc, TextView mainTvNickName,
      TextView mainTvVipExpireTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainFlAdvertXxl = mainFlAdvertXxl;
    this.mainFlVip = mainFlVip;
    this.mainIvAvatar = mainIvAvatar;
    this.mainIvGxtjSwitch = mainIvGxtjSwitch;
    this.mainIvVipFlag = mainIvVipFlag;
    this.mainLlGxtj = mainLlGxtj;
    this.mainLlGywm = mainLlGywm;
    this.mainLlUser = mainLlUser;
    this.mainLlYhxy = mainLlYhxy;
    this.mainLlYjfk = mainLlYjfk;
    this.mainLlYszc = mainLlYszc;
    this.mainTvNickName = mainTvNickName;
    this.mainTvVipExpireTime = mainTvVipExpireTime;
  }

  @NonNull
  public static MainFragMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainFragMineBinding>inflateInternal(inflater, R.layout.main_frag_mine, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static MainFragMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainFragMineBinding>inflateInternal(inflater, R.layout.main_frag_mine, null, false, component);
  }

  /**
   * view must be the root of a main_frag_mine hierarchy; the layout id passed below selects which
   * binding is made.
   */
  @NonNull
  public static MainFragMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainFragMineBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainFragMineBinding)bind(component, view, R.layout.main_frag_mine);
  }
}
