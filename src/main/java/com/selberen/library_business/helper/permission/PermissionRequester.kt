package com.selberen.library_business.helper.permission

import androidx.fragment.app.FragmentActivity
import com.selberen.library_common.helper.PermissionTipHelper
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Asks for the permissions, showing the tip while the system dialog is up; already granted ones
 * call onGranted at once.
 */
internal object PermissionRequester {

    fun request(
        activity: FragmentActivity,
        tip: String,
        permissions: Array<String>,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ): Disposable? {
        val rxPermissions = RxPermissions(activity)
        if (permissions.all { rxPermissions.isGranted(it) }) {
            onGranted()
            return null
        }
        val tipDialog = PermissionTipHelper.showPermissionTip(activity, tip)
        return rxPermissions.request(*permissions).subscribe { granted ->
            tipDialog?.dismiss()
            if (granted) onGranted() else onDenied()
        }
    }
}
