/*
 * When invoked, selects the shift at index in the activity's view model.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

internal class PaiBanIdxAction(private val activity: AlarmClockAddActivity, private val index: Int) : () -> Unit {
    override operator fun invoke() {
        activity.viewModel.paiBanIdx.value = index
    }
}
