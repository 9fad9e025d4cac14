/*
 * Handles the outcome of a colleague deletion. It calls onSwitchColleague only when deleted is
 * true, and it shows the success toast whatever the flag is.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.library_common.util.ToastUtil

internal class ColleagueDeleteCallback(
    private val fragment: CalendarFragment,
) : (Boolean) -> Unit {

    override fun invoke(deleted: Boolean) {
        if (deleted) {
            fragment.onSwitchColleague()
        }
        ToastUtil.show("删除成功")
    }
}
