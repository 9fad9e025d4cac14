/*
 * View binding for the modify-nickname dialog layout, without the data-binding rebind cycle.
 * inflate builds the view tree, and bind looks up the cancel and confirm containers and the edit
 * text, throwing if any of them is absent. The resulting object holds those three views and the
 * FrameLayout root that getRoot returns.
 */
package com.selberen.module_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.library_common.ui.view.CustomEditText;
import com.selberen.module_account.R;

public final class AccountDialogModifyNicknameBinding implements ViewBinding {
    public final CustomContainerLayout accountBtnCancel;
    public final CustomContainerLayout accountBtnConfirm;
    public final CustomEditText accountEdt;
    private final FrameLayout rootView;

    public static AccountDialogModifyNicknameBinding inflate(LayoutInflater layoutInflater) {
        // Inflates detached, with no parent.
        return inflate(layoutInflater, null, false);
    }

    public static AccountDialogModifyNicknameBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The inflater is never asked to attach. When z is true the view is added here instead, so
        // viewGroup must be non-null in that case.
        View view = layoutInflater.inflate(R.layout.account_dialog_modify_nickname, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static AccountDialogModifyNicknameBinding bind(View view) {
        // Views are checked in the order cancel, confirm, edit text, and id tracks the one being
        // checked so the exception names the first missing view. For example, if cancel is found
        // but confirm is not, id becomes confirmId and the message ends with the resource name of
        // account_btn_confirm.
        int id = R.id.account_btn_cancel;
        CustomContainerLayout accountBtnCancel = ViewBindings.findChildViewById(view, id);
        if (accountBtnCancel != null) {
            int confirmId = R.id.account_btn_confirm;
            CustomContainerLayout accountBtnConfirm = ViewBindings.findChildViewById(view, confirmId);
            if (accountBtnConfirm != null) {
                int edtId = R.id.account_edt;
                CustomEditText accountEdt = ViewBindings.findChildViewById(view, edtId);
                if (accountEdt != null) {
                    // The root view must be a FrameLayout, or this cast throws ClassCastException.
                    return new AccountDialogModifyNicknameBinding((FrameLayout) view, accountBtnCancel, accountBtnConfirm, accountEdt);
                }
                id = edtId;
            } else {
                id = confirmId;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private AccountDialogModifyNicknameBinding(FrameLayout rootView, CustomContainerLayout accountBtnCancel, CustomContainerLayout accountBtnConfirm, CustomEditText accountEdt) {
        this.rootView = rootView;
        this.accountBtnCancel = accountBtnCancel;
        this.accountBtnConfirm = accountBtnConfirm;
        this.accountEdt = accountEdt;
    }
}
