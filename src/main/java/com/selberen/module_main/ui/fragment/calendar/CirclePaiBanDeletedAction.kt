/*
 * A callback that redraws the fragment's calendar view after a circle PaiBan is deleted, then
 * shows a deletion toast.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.library_common.util.ToastUtil

internal class CirclePaiBanDeletedAction(
    private val fragment: CalendarFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.databinding.mainCldv.update()
        ToastUtil.show("已删除该周期排班")
    }
}
