/*
 * A callback that calls setLbdPaiBan on the given activity when invoked.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

class SetLbdPaiBanAction(
    private val activity: CirclePaiBanEditActivity
) : () -> Unit {
    override fun invoke() {
        activity.setLbdPaiBan()
    }
}
