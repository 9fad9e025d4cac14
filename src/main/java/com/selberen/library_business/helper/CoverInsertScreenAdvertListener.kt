/*
 * Implements the common advert listener with empty callbacks, so success, error and close events
 * for this advert are all ignored.
 */
package com.selberen.library_business.helper

import android.view.View

class CoverInsertScreenAdvertListener : AdvertHelper.ILoadAdvertCommonListener {
    override fun onSuccess(type: Int, height: Int, view: View?) {
    }

    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
    }

    override fun onClose(type: Int) {
    }
}
