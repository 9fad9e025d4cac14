/*
 * Typed holder for the ten views of the account_activity_userinfo layout: the profile rows, their
 * labels, the avatar and the logout button. The static inflate and bind factories without a
 * component argument forward to overloads that use DataBindingUtil's default component. Those
 * overloads give the layout id to the data-binding base class, which creates the concrete
 * subclass. The subclass locates each view and passes it to the protected constructor, which
 * stores it in a public final field.
 */
package com.selberen.module_account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selberen.library_common.ui.view.CustomButton;
import com.selberen.library_common.ui.view.CustomContainerLayout;
import com.selberen.module_account.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AccountActivityUserinfoBinding extends ViewDataBinding {
    public final CustomButton accountBtnLogout;
    public final CustomContainerLayout accountCclModifyAvatar;
    public final CircleImageView accountIvAvatar;
    public final ImageView accountIvVip;
    /**
     * Declared as a plain View, so callers get only View methods on it unless they cast.
     */
    public final View accountLine2;
    public final LinearLayout accountLlModifyNickname;
    public final LinearLayout accountLlModifyPhone;
    public final LinearLayout accountLlUnregister;
    public final TextView accountTvNickName;
    public final TextView accountTvPhone;

    /**
     * z becomes attachToParent: when it is true the root is added to viewGroup, and a non-null
     * viewGroup also provides layout params for the root.
     */
    public static AccountActivityUserinfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountActivityUserinfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object dataBindingComponent) {
        return (AccountActivityUserinfoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_activity_userinfo, viewGroup, z, dataBindingComponent);
    }

    /**
     * Inflates with a null parent and no attaching, so the caller is responsible for placing the
     * returned root in a view tree.
     */
    public static AccountActivityUserinfoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountActivityUserinfoBinding inflate(LayoutInflater layoutInflater, Object dataBindingComponent) {
        return (AccountActivityUserinfoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.account_activity_userinfo, null, false, dataBindingComponent);
    }

    /**
     * Expects a view already inflated from account_activity_userinfo; the layout id passed along
     * lets the base class choose this binding type.
     */
    public static AccountActivityUserinfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountActivityUserinfoBinding bind(View view, Object dataBindingComponent) {
        return (AccountActivityUserinfoBinding) bind(dataBindingComponent, view, R.layout.account_activity_userinfo);
    }

    /**
     * obj is the binding component and i the count of observed local fields, which the subclass
     * passes as 0; the ten views arrive in field order.
     */
    protected AccountActivityUserinfoBinding(Object obj, View view, int i, CustomButton accountBtnLogout, CustomContainerLayout accountCclModifyAvatar, CircleImageView accountIvAvatar, ImageView accountIvVip, View accountLine2, LinearLayout accountLlModifyNickname, LinearLayout accountLlModifyPhone, LinearLayout accountLlUnregister, TextView accountTvNickName, TextView accountTvPhone) {
        super(obj, view, i);
        this.accountBtnLogout = accountBtnLogout;
        this.accountCclModifyAvatar = accountCclModifyAvatar;
        this.accountIvAvatar = accountIvAvatar;
        this.accountIvVip = accountIvVip;
        this.accountLine2 = accountLine2;
        this.accountLlModifyNickname = accountLlModifyNickname;
        this.accountLlModifyPhone = accountLlModifyPhone;
        this.accountLlUnregister = accountLlUnregister;
        this.accountTvNickName = accountTvNickName;
        this.accountTvPhone = accountTvPhone;
    }
}
