/*
 * A callback that calls setSbsdPaiBan on the given activity when invoked.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

class SetSbsdPaiBanAction(
    private val activity: CirclePaiBanEditActivity
) : () -> Unit {
    override fun invoke() {
        activity.setSbsdPaiBan()
    }
}
