/*
 * Shows a loaded advert view inside an optional container and decides what fills that container
 * when loading fails or the advert closes. The fallback view is held in a shared object reference
 * that is read only when an error arrives, so the caller may set its element after creating this
 * listener.
 */
package com.selberen.library_business.helper

import android.view.View
import android.view.ViewGroup
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.helper.ViewHelper
import kotlin.jvm.internal.Ref

class CoverXxlAdvertListener(
    private val adContainer: ViewGroup?,
    private val child: Ref.ObjectRef<View?>,
) : AdvertHelper.ILoadAdvertCommonListener {
    override fun onSuccess(type: Int, height: Int, view: View?) {
        ViewHelper.setVisibility(true, adContainer)
        adContainer?.apply {
            // Clearing first stops an earlier advert or fallback view from staying beside the new
            // one.
            removeAllViews()
            addView(view)
        }
    }

    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
        adContainer ?: return
        // Fall back to the provided child view for non-VIP users when the ad fails
        if (child.element != null && !UserInfoManager.isVip()) {
            ViewHelper.setVisibility(true, adContainer)
            adContainer.apply {
                removeAllViews()
                addView(child.element)
            }
        } else {
            // VIP users, or a missing fallback view, get a hidden and emptied container.
            ViewHelper.setVisibility(false, adContainer)
            adContainer.removeAllViews()
        }
    }

    override fun onClose(type: Int) {
        ViewHelper.setVisibility(false, adContainer)
        adContainer?.removeAllViews()
    }
}
