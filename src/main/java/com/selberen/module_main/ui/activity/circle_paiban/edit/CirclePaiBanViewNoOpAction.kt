/*
 * A shared function object that does nothing when invoked, usable as an empty callback.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

object CirclePaiBanViewNoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
