/*
 * Concrete binding for the login layout. It maps view ids to array slots, collects the views once
 * in its constructor, and keeps a dirty-flag word that drives the base class's rebind cycle. The
 * layout has no variables or expressions, so a rebind only clears the flags.
 */
package com.selberen.module_account.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.library_common.ui.view.CustomCheckBox;
import com.selberen.library_common.ui.view.CustomEditText;
import com.selberen.module_account.R;

public class AccountActivityLoginBindingImpl extends AccountActivityLoginBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        // Keys are view ids and values are slots in the bindings array, with slot 0 left for the
        // root. The cast indices in the private constructor must match these slots:
        // account_btn_login is slot 6, so bindings[6] becomes accountBtnLogin.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.account_iv_back, 1);
        sViewsWithIds.put(R.id.account_tv_login_tip, 2);
        sViewsWithIds.put(R.id.account_edt_phone, 3);
        sViewsWithIds.put(R.id.account_edt_verify, 4);
        sViewsWithIds.put(R.id.account_tv_send_verify, 5);
        sViewsWithIds.put(R.id.account_btn_login, 6);
        sViewsWithIds.put(R.id.account_iv_wxlogin, 7);
        sViewsWithIds.put(R.id.account_ccb, 8);
        sViewsWithIds.put(R.id.account_tv_user_privacy, 9);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0 as the count), so there is
        // never a change to react to.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public AccountActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 10 is the root slot plus the nine mapped ids; mapBindings fills the array
        // by walking the view tree under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AccountActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomButton) bindings[6], (CustomCheckBox) bindings[8], (CustomEditText) bindings[3], (CustomEditText) bindings[4], (ImageView) bindings[1], (ImageView) bindings[7], (TextView) bindings[2], (TextView) bindings[5], (TextView) bindings[9]);
        this.mDirtyFlags = -1L;
        // The root LinearLayout from slot 0 has its tag cleared. setRootTag then records this
        // binding on root, so later binding lookups for that view return this object.
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, which schedules the first executeBindings.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // Every read and write of mDirtyFlags holds this object's monitor, so invalidation and
        // execution do not race on the flags.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = false;
            // True from an invalidateAll until the next executeBindings clears the flags to 0.
            if (this.mDirtyFlags != 0) {
                pending = true;
            }
        }
        return pending;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
