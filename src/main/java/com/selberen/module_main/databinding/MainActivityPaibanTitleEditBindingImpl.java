/*
 * Binds a screen layout whose root LinearLayout holds a HeaderBarView, a ComposeView and a
 * CustomButton, and hands the three views to the superclass constructor as typed fields. The
 * layout has no variables, so the binding cycle only tracks one dirty bit. invalidateAll sets it
 * and requests a rebind, hasPendingBindings reports whether it is set, and executeBindings clears
 * it without touching any view.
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

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.library_common.ui.view.HeaderBarView;
import com.selberen.module_main.R;

public class MainActivityPaibanTitleEditBindingImpl extends MainActivityPaibanTitleEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 belongs to the root, so the
        // three ids fill slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_hbv, 1);
        sViewsWithIds.put(R.id.main_cpv, 2);
        sViewsWithIds.put(R.id.main_btn_add, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public MainActivityPaibanTitleEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 counts the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainActivityPaibanTitleEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields means onFieldChange is never handed anything to react to.
        super(bindingComponent, root, 0
            , (CustomButton) bindings[3]
            , (ComposeView) bindings[2]
            , (HeaderBarView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, then setRootTag stores this binding on the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starting dirty makes the first executeBindings pass run and clear the flag.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
