/*
 * Receives the name of the colleague just made current, shows a toast naming them, then refreshes
 * the fragment through onSwitchColleague.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.library_common.util.ToastUtil

internal class ColleagueSwitchCallback(
    private val fragment: CalendarFragment,
) : (String) -> Unit {

    override fun invoke(name: String) {
        ToastUtil.show("已设置" + name + "为当前")
        fragment.onSwitchColleague()
    }
}
