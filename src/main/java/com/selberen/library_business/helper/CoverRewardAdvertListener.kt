/*
 * Handles reward video advert callbacks by ignoring success and close, and showing a toast message
 * only when the advert fails to load.
 */
package com.selberen.library_business.helper

import android.view.View
import com.selberen.library_common.util.ToastUtil

class CoverRewardAdvertListener : AdvertHelper.ILoadAdvertCommonListener {
    override fun onSuccess(type: Int, height: Int, view: View?) {
    }

    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
        ToastUtil.show("加载视频广告失败")
    }

    override fun onClose(type: Int) {
    }
}
