/*
 * Typed holder for the nine views of the account_activity_login layout, built on the data-binding
 * base class. Callers get an instance from the static inflate or bind factories. Each factory
 * without a component argument forwards to its overload with DataBindingUtil's default component.
 * That overload hands the layout id to the base class, which creates the concrete subclass. The
 * subclass finds the views and passes them to the protected constructor, which keeps them in
 * public final fields for the screen's code.
 */
package com.selberen.module_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.library_common.ui.view.CustomCheckBox;
import com.selberen.library_common.ui.view.CustomEditText;
import com.selberen.module_account.R;

public abstract class AccountActivityLoginBinding extends ViewDataBinding {
    public final CustomButton accountBtnLogin;
    public final CustomCheckBox accountCcb;
    public final CustomEditText accountEdtPhone;
    public final CustomEditText accountEdtVerify;
    public final ImageView accountIvBack;
    public final ImageView accountIvWxlogin;
    public final TextView accountTvLoginTip;
    public final TextView accountTvSendVerify;
    public final TextView accountTvUserPrivacy;

    /**
     * z is forwarded as attachToParent, so when it is true the inflated root is added to
     * viewGroup; a non-null viewGroup also supplies layout params for the root.
     */
    public static AccountActivityLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountActivityLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object dataBindingComponent) {
        return (AccountActivityLoginBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_activity_login, viewGroup, z, dataBindingComponent);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned binding's
     * root to a view tree itself.
     */
    public static AccountActivityLoginBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountActivityLoginBinding inflate(LayoutInflater layoutInflater, Object dataBindingComponent) {
        return (AccountActivityLoginBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_activity_login, null, false, dataBindingComponent);
    }

    /**
     * For a view already inflated from account_activity_login; the layout id passed down tells the
     * base class which binding to create for it.
     */
    public static AccountActivityLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountActivityLoginBinding bind(View view, Object dataBindingComponent) {
        return (AccountActivityLoginBinding) bind(dataBindingComponent, view, R.layout.account_activity_login);
    }

    /**
     * obj is the binding component, view is the layout root, and i is the number of observed local
     * fields; the subclass passes 0 for i.
     */
    protected AccountActivityLoginBinding(Object obj, View view, int i, CustomButton accountBtnLogin, CustomCheckBox accountCcb, CustomEditText accountEdtPhone, CustomEditText accountEdtVerify, ImageView accountIvBack, ImageView accountIvWxlogin, TextView accountTvLoginTip, TextView accountTvSendVerify, TextView accountTvUserPrivacy) {
        super(obj, view, i);
        this.accountBtnLogin = accountBtnLogin;
        this.accountCcb = accountCcb;
        this.accountEdtPhone = accountEdtPhone;
        this.accountEdtVerify = accountEdtVerify;
        this.accountIvBack = accountIvBack;
        this.accountIvWxlogin = accountIvWxlogin;
        this.accountTvLoginTip = accountTvLoginTip;
        this.accountTvSendVerify = accountTvSendVerify;
        this.accountTvUserPrivacy = accountTvUserPrivacy;
    }
}
