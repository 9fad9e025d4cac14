/*
 * A singleton callback that only shows a success toast.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.library_common.util.ToastUtil

internal object ColleagueSavedToast : () -> Unit {

    override fun invoke() {
        ToastUtil.show("操作成功")
    }
}
