/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hashCode come from the wrapped
 * function, so two wrappers of the same function compare equal when an observer is removed.
 */
package com.selberen.module_main.ui.fragment.calendar

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each change to [function].
 */
internal class CalendarObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else false

    override fun hashCode(): Int = function.hashCode()
}
