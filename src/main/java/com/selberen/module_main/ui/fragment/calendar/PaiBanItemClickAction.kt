/*
 * The click action for a PaiBanTitleNetBean. An item whose classesName is "+" opens the title edit
 * activity. Any other item passes its name and color to onSetPaiBan.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.module_main.bean.PaiBanTitleNetBean

internal class PaiBanItemClickAction(
    private val item: PaiBanTitleNetBean,
    private val fragment: CalendarFragment,
) : () -> Unit {

    override fun invoke() {
        if (item.classesName == "+") {
            fragment.toPaiBanTitleEditActivity()
        } else {
            fragment.onSetPaiBan(item.classesName, item.color)
        }
    }
}
