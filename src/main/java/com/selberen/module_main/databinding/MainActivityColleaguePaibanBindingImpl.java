/*
 * Builds the colleague-paiban binding from an inflated tree. mapBindings fills a five-slot array
 * with the root at slot 0 and the id'd views at the slots sViewsWithIds assigns. The private
 * constructor casts and passes them to the base class. The layout binds no data, so the dirty flag
 * is the only state that changes after construction.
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

public class MainActivityColleaguePaibanBindingImpl extends MainActivityColleaguePaibanBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // main_fl_pre_month takes slot 1, and the private constructor passes bindings[1] as
    // mainFlPreMonth. main_fl_excel takes slot 4, which becomes mainFlExcel.
    sViewsWithIds.put(R.id.main_fl_pre_month, 1);
    sViewsWithIds.put(R.id.main_tv_cur_date, 2);
    sViewsWithIds.put(R.id.main_fl_next_month, 3);
    sViewsWithIds.put(R.id.main_fl_excel, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public MainActivityColleaguePaibanBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Array size 5 is the root plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MainActivityColleaguePaibanBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the new binding stale and schedules a rebind so that hasPendingBindings and the rebind
    // cycle start in a consistent state.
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
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
