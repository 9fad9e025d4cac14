/*
 * Binds the alarm-clock list fragment layout: a LinearLayout root holding a HeaderBarView and a
 * ComposeView, passed up as the fields of MainFragAlarmClockListBinding. With no variables
 * declared, one dirty bit is all the state. invalidateAll sets it under the lock and requests a
 * rebind, hasPendingBindings reports it, and executeBindings clears it without updating any view.
 */
package com.selberen.module_main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.HeaderBarView;
import com.selberen.module_main.R;

public class MainFragAlarmClockListBindingImpl extends MainFragAlarmClockListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 of the bindings array is the root, so the header bar takes slot 1 and the
        // ComposeView slot 2.
        sViewsWithIds.put(R.id.main_hbv, 1);
        sViewsWithIds.put(R.id.main_cpv, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public MainFragAlarmClockListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainFragAlarmClockListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ComposeView) bindings[2]
            , (HeaderBarView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done, then setRootTag stores this binding on
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty so the first executeBindings pass runs and clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the instance lock, the same lock hasPendingBindings and
        // executeBindings take, and requestRebind runs only after the lock is released.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
