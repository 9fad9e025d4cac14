/*
 * Sets up the splash screen's binding over a root that is already inflated. The constructor takes
 * the root FrameLayout and the include out of the mapBindings array, clears the root's plain tag,
 * links the binding to the root and schedules a first pass. With no variables or observed fields,
 * each later pass only clears mDirtyFlags and writes nothing to the views.
 */
package com.selberen.module_splash.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.selberen.module_splash.R;

/**
 * Binding for a layout with no variables or expressions. The include is a plain layout, so it is
 * found by id and bound with its view binding.
 */
public class SplashActivitySplashBindingImpl extends SplashActivitySplashBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nothing is passed as an IncludedLayouts entry, so the include is handled only through
        // sViewsWithIds.
        sIncludes = null;
        // Slot 0 is the root, so the include takes slot 1 and mapBindings is asked for 2 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_splash, 1);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public SplashActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SplashActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? SplashLayoutSplashBinding.bind((View) bindings[1]) : null
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The plain tag held the layout marker that the mapper checked. It is cleared here, and
        // setRootTag then links this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is this binding's only flag, and hasPendingBindings reports true until
                // executeBindings resets it.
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
        // There are no variables, so every id is reported as set and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to super, so no observed change ever requests a rebind.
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
