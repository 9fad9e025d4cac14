/*
 * A zero-argument action that asks the view model to delete the given colleague by id and current
 * flag, and passes the result to ColleagueDeleteCallback.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.module_main.bean.ColleagueBean

internal class ColleagueDeleteAction(
    private val fragment: CalendarFragment,
    private val item: ColleagueBean,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.delColleague(item.id, item.current, ColleagueDeleteCallback(fragment))
    }
}
