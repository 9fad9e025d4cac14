/*
 * An action that asks the view model to make the colleague at index current.
 * ColleagueSwitchCallback then reports the new name and refreshes the fragment.
 */
package com.selberen.module_main.ui.fragment.calendar

import androidx.compose.runtime.State
import com.selberen.module_main.bean.ColleagueBean

internal class ColleagueItemSwitchAction(
    private val fragment: CalendarFragment,
    private val index: Int,
    private val colleagueList: State<List<ColleagueBean>?>,
) : () -> Unit {

    override fun invoke() {
        // The Compose State is read at click time. Fewer than two colleagues means nothing is
        // switched, and a null list throws.
        if (colleagueList.value!!.size < 2) {
            return
        }
        fragment.viewModel.switchCurrentColleague(
            index,
            ColleagueSwitchCallback(fragment),
        )
    }
}
