package com.selberen.module_main.ui.fragment.calendar

/**
 * A singleton zero-argument callback that does nothing, for callers that require a () -> Unit.
 */
internal object GenerateCirclePaiBanNoOp : () -> Unit {

    override fun invoke() = Unit
}
