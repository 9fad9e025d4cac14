/*
 * A zero-argument action that forwards a colleague row's index and item to
 * CalendarFragment.onColleagueItemMoreClick.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.module_main.bean.ColleagueBean

internal class ColleagueItemMoreAction(
    private val fragment: CalendarFragment,
    private val index: Int,
    private val item: ColleagueBean,
) : () -> Unit {

    override fun invoke() {
        fragment.onColleagueItemMoreClick(index, item)
    }
}
