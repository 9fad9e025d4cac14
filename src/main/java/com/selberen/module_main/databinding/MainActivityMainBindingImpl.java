/*
 * Builds the main-layout binding. Its root is a FrameLayout, unlike the LinearLayout roots of the
 * other layouts. mapBindings fills a six-slot array, with the root at slot 0 and each id'd view at
 * its mapped slot. The private constructor casts slots 1 to 5 into the base class fields. No
 * variables are bound, so the binding lifecycle only flips mDirtyFlags.
 */
package com.selberen.module_main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selberen.module_main.R;

public class MainActivityMainBindingImpl extends MainActivityMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // main_frag takes slot 1 and becomes mainFrag. container takes slot 2 and is cast to
    // LinearLayout.
    sViewsWithIds.put(R.id.main_frag, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.main_nsvp, 3);
    sViewsWithIds.put(R.id.main_ccl_bnv, 4);
    sViewsWithIds.put(R.id.main_bnv, 5);
  }

  @NonNull
  private final FrameLayout mboundView0;

  private long mDirtyFlags = -1L;

  public MainActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MainActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (com.selberen.library_common.ui.view.BottomNavigationView) bindings[5]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[1]
        , (com.selberen.library_common.ui.view.NoScrollViewPager) bindings[3]
        );
    // The root cast requires main_activity_main to have a FrameLayout at its top; any other root
    // type throws ClassCastException.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
    // Reports true until executeBindings resets the flags to 0.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole rebind, because nothing is bound.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
