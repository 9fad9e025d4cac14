/*
 * Builds the alarm-clock-add binding from an inflated tree. The public constructor walks the tree
 * once with mapBindings, which puts the root in slot 0 and each view with an id in the slot that
 * sIncludes and sViewsWithIds assign. The private constructor then passes slots 1 to 5 to the base
 * class as typed fields. The layout declares no variables or expressions, so the dirty-flag cycle
 * of invalidateAll, requestRebind and executeBindings only sets and clears a single bit.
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

public class MainActivityAlarmClockAddBindingImpl extends MainActivityAlarmClockAddBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps view ids to array slots. For example, main_cpv goes to slot 4, and the private
    // constructor passes bindings[4] as mainCpv.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_wheel_day, 1);
    sViewsWithIds.put(R.id.main_wheel_hour, 2);
    sViewsWithIds.put(R.id.main_wheel_minute, 3);
    sViewsWithIds.put(R.id.main_cpv, 4);
    sViewsWithIds.put(R.id.main_cpv_btn, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts as all ones so that hasPendingBindings reports true before invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public MainActivityAlarmClockAddBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // An array size of 6 covers the root plus the five mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MainActivityAlarmClockAddBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.compose.ui.platform.ComposeView) bindings[4]
        , (androidx.compose.ui.platform.ComposeView) bindings[5]
        , (com.selberen.library_picker.wheelview.view.WheelView) bindings[1]
        , (com.selberen.library_picker.wheelview.view.WheelView) bindings[2]
        , (com.selberen.library_picker.wheelview.view.WheelView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks the single binding as stale. requestRebind then schedules executeBindings, which
        // clears the mark.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No expressions exist to evaluate, so a rebind only clears the flags.
      mDirtyFlags = 0;
    }
  }
}
