/*
 * Asks for calendar read and write together through PermissionRequester, from an activity or a
 * fragment. The subscription is not kept, so a pending request cannot be dropped from here.
 */
package com.selberen.library_business.helper.permission

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 日历读写权限（闹钟写入日历提醒）
 */
class WriteCalendarPermissionHelper {
    companion object {
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        @JvmStatic
        fun request(activity: FragmentActivity, tip: String, onGranted: () -> Unit, onDenied: () -> Unit) {
            PermissionRequester.request(activity, tip, PERMISSIONS, onGranted, onDenied)
        }

        @JvmStatic
        fun request(fragment: Fragment, tip: String, onGranted: () -> Unit, onDenied: () -> Unit) {
            // requireActivity throws when the fragment is not attached to an activity.
            request(fragment.requireActivity(), tip, onGranted, onDenied)
        }
    }
}
