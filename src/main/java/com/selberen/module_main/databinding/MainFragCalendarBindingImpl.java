/*
 * Concrete binding for main_frag_calendar: the public constructor collects the root and its
 * fifteen views with ids into an array, and the private constructor casts each slot into the
 * matching base-class field. No variables or expressions are declared, so the dirty flag only
 * tracks whether a rebind is pending: construction marks it dirty and requests a rebind, and
 * executeBindings just clears it.
 */
package com.selberen.module_main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selberen.module_main.R;

public class MainFragCalendarBindingImpl extends MainFragCalendarBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.main_hbv, 1);
    sViewsWithIds.put(R.id.main_iv_drawer, 2);
    sViewsWithIds.put(R.id.main_iv_circle_paiban_top, 3);
    sViewsWithIds.put(R.id.main_fl_pre_month, 4);
    sViewsWithIds.put(R.id.main_tv_current_date, 5);
    sViewsWithIds.put(R.id.main_fl_next_month, 6);
    sViewsWithIds.put(R.id.main_iv_paiban_title_edit, 7);
    sViewsWithIds.put(R.id.main_cldv, 8);
    sViewsWithIds.put(R.id.main_cpv_paiban_title, 9);
    sViewsWithIds.put(R.id.main_fl_advert_xxl, 10);
    sViewsWithIds.put(R.id.main_cpv_paiban_current, 11);
    sViewsWithIds.put(R.id.main_cpv_paiban_circle, 12);
    sViewsWithIds.put(R.id.main_iv_add_colleague, 13);
    sViewsWithIds.put(R.id.main_iv_colleague_paiban, 14);
    sViewsWithIds.put(R.id.main_cpv_colleague_paiban_list, 15);
  }
  /**
   * Starts at -1, every bit set, so hasPendingBindings is true before the first execution;
   * invalidateAll narrows it to the single bit 0x1 and executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1L;

  public MainFragCalendarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private MainFragCalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.selberen.library_calendar.calendarview.CalendarView) bindings[8]
        , (androidx.compose.ui.platform.ComposeView) bindings[15]
        , (androidx.compose.ui.platform.ComposeView) bindings[12]
        , (androidx.compose.ui.platform.ComposeView) bindings[11]
        , (androidx.compose.ui.platform.ComposeView) bindings[9]
        , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[4]
        , (com.selberen.library_common.ui.view.HeaderBarView) bindings[1]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        );
    // Clears the root's tag once mapping has read it, then setRootTag stores this binding on root
    // so it can be found from that view later.
    this.mainDrawer.setTag(null);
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
