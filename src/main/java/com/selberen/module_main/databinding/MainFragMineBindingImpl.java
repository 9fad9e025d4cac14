/*
 * Concrete binding for main_frag_mine that gathers the root and thirteen views with ids into an
 * array, casts each slot into the base class's fields and keeps the root ScrollView in a private
 * field. With no variables or expressions, its dirty flag only says whether a rebind is pending;
 * the constructor sets it and requests a rebind, and executeBindings clears it.
 */
package com.selberen.module_main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selberen.module_main.R;

public class MainFragMineBindingImpl extends MainFragMineBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.main_ll_user, 1);
    sViewsWithIds.put(R.id.main_iv_avatar, 2);
    sViewsWithIds.put(R.id.main_iv_vip_flag, 3);
    sViewsWithIds.put(R.id.main_tv_nick_name, 4);
    sViewsWithIds.put(R.id.main_fl_vip, 5);
    sViewsWithIds.put(R.id.main_tv_vip_expire_time, 6);
    sViewsWithIds.put(R.id.main_ll_gxtj, 7);
    sViewsWithIds.put(R.id.main_iv_gxtj_switch, 8);
    sViewsWithIds.put(R.id.main_ll_yjfk, 9);
    sViewsWithIds.put(R.id.main_ll_yszc, 10);
    sViewsWithIds.put(R.id.main_ll_yhxy, 11);
    sViewsWithIds.put(R.id.main_ll_gywm, 12);
    sViewsWithIds.put(R.id.main_fl_advert_xxl, 13);
  }
  @NonNull
  private final android.widget.ScrollView rootScrollView;
  private long mDirtyFlags = -1L;

  public MainFragMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private MainFragMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[13]
        , (android.widget.FrameLayout) bindings[5]
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        );
    this.rootScrollView = (android.widget.ScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is registered (the local field count is 0), so no change ever requests a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
