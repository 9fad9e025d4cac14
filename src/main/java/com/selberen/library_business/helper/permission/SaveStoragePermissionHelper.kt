/*
 * Picks the image-read permissions for the running Android version and asks for them through
 * PermissionRequester. It keeps the returned subscription so that destroy can drop a request that
 * has not yet been answered.
 */
package com.selberen.library_business.helper.permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 存储权限（选择本地图片）
 */
class SaveStoragePermissionHelper {
    companion object {
        /**
         * Holds only the latest request's subscription. It is null when all permissions were
         * already granted, because PermissionRequester then returns null.
         */
        private var mDisposable: Disposable? = null

        @JvmStatic
        fun request(activity: FragmentActivity, tip: String, onGranted: () -> Unit, onDenied: () -> Unit) {
            // From Android 13 (TIRAMISU) images need READ_MEDIA_IMAGES; older versions ask for
            // both external storage permissions.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            mDisposable = PermissionRequester.request(activity, tip, permissions, onGranted, onDenied)
        }

        /**
         * 页面销毁时放弃未返回的请求
         */
        @JvmStatic
        fun destroy() {
            mDisposable?.dispose()
            mDisposable = null
        }
    }
}
