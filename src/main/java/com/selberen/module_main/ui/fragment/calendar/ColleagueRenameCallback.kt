/*
 * Receives a new name and saves it through addOrUpdateColleague, keeping the colleague's id and
 * current flag.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.module_main.bean.ColleagueBean

internal class ColleagueRenameCallback(
    private val fragment: CalendarFragment,
    private val item: ColleagueBean,
) : (String) -> Unit {

    override fun invoke(name: String) {
        fragment.addOrUpdateColleague(item.id, name, item.current)
    }
}
