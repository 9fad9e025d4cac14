/*
 * Click handler for a palette item. The "+" tile opens title editing, and any other item passes
 * its classesName to activity.onSetPaiBan.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

import com.selberen.module_main.bean.PaiBanTitleNetBean

class PaiBanListViewItemClickAction(
    private val item: PaiBanTitleNetBean,
    private val activity: CirclePaiBanEditActivity
) : () -> Unit {
    override fun invoke() {
        if (item.classesName == "+") {
            activity.toPaiBanTitleEditActivity()
        } else {
            activity.onSetPaiBan(item.classesName)
        }
    }
}
