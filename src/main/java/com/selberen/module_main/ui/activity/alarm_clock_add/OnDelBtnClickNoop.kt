/*
 * A delete-button click handler that does nothing when invoked.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

internal object OnDelBtnClickNoop : () -> Unit {
    override operator fun invoke() {
    }
}
