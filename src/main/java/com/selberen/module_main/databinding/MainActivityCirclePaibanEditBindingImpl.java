/*
 * Builds the circle-paiban-edit binding from an inflated tree. mapBindings fills a four-slot
 * array: the root goes in slot 0, and views with ids go in the slots that sViewsWithIds gives
 * them. The private constructor hands slots 1 to 3 to the base class. With no variables or
 * observed fields, invalidateAll and executeBindings only toggle mDirtyFlags.
 */
package com.selberen.module_main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selberen.module_main.R;

public class MainActivityCirclePaibanEditBindingImpl extends MainActivityCirclePaibanEditBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow the map, not the constructor order. main_btn_next is slot 3 yet is
    // passed first, as mainBtnNext.
    sViewsWithIds.put(R.id.main_cpv, 1);
    sViewsWithIds.put(R.id.main_fl_advert_banner, 2);
    sViewsWithIds.put(R.id.main_btn_next, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public MainActivityCirclePaibanEditBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The size of 4 covers the root and the three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private MainActivityCirclePaibanEditBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.selberen.library_common.ui.view.CustomButton) bindings[3]
        , (androidx.compose.ui.platform.ComposeView) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag the inflater left on the root. setRootTag then records this binding on
    // the root so it can be found from the view later.
    this.mboundView0.setTag(null);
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
    // No variables exist, so nothing is stored for any variableId.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
