/*
 * Concrete binding for the user-info layout. It maps view ids to array slots and pulls the views
 * out of the tree once in its constructor. A dirty-flag word feeds the base class's rebind cycle,
 * and since the layout declares no variables or expressions, executing bindings only resets that
 * word.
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
import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.module_account.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountActivityUserinfoBindingImpl extends AccountActivityUserinfoBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        // View id to bindings-array slot, with slot 0 reserved for the root. The constructor's
        // casts depend on these numbers: account_btn_logout maps to 10, so bindings[10] is passed
        // as accountBtnLogout, and account_line2 maps to 8, so bindings[8] is passed as
        // accountLine2.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.account_ccl_modify_avatar, 1);
        sViewsWithIds.put(R.id.account_iv_avatar, 2);
        sViewsWithIds.put(R.id.account_iv_vip, 3);
        sViewsWithIds.put(R.id.account_ll_modify_nickname, 4);
        sViewsWithIds.put(R.id.account_tv_nickName, 5);
        sViewsWithIds.put(R.id.account_ll_modify_phone, 6);
        sViewsWithIds.put(R.id.account_tv_phone, 7);
        sViewsWithIds.put(R.id.account_line2, 8);
        sViewsWithIds.put(R.id.account_ll_unregister, 9);
        sViewsWithIds.put(R.id.account_btn_logout, 10);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields passed to the base class, there is no field whose change could
        // need a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public AccountActivityUserinfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots are the root plus the ten mapped ids; mapBindings fills them by walking the
        // tree under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AccountActivityUserinfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomButton) bindings[10], (CustomContainerLayout) bindings[1], (CircleImageView) bindings[2], (ImageView) bindings[3], (View) bindings[8], (LinearLayout) bindings[4], (LinearLayout) bindings[6], (LinearLayout) bindings[9], (TextView) bindings[5], (TextView) bindings[7]);
        this.mDirtyFlags = -1L;
        // The slot-0 LinearLayout root has its tag cleared, and setRootTag stores this binding on
        // root so later lookups for that view find this instance.
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests the first executeBindings.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        // mDirtyFlags is always read and written under this object's monitor, keeping
        // invalidateAll, hasPendingBindings and executeBindings consistent.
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
            // Any nonzero flag means an invalidation has not yet been executed.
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
