/*
 * A callback that passes one fixed cycle index to the activity's onDelCirclePaiBanClick.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

class DelCirclePaiBanAction(
    private val activity: CirclePaiBanEditActivity,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        activity.onDelCirclePaiBanClick(index)
    }
}
