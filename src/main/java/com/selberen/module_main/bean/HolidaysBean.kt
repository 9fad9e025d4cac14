/*
 * Nests a list of holidays two levels deep under data fields and extends BaseBean.
 */
package com.selberen.module_main.bean

import com.selberen.library_network.bean.BaseBean

data class HolidaysBean(val data: DataBean): BaseBean() {

    data class DataBean(val data: List<HolidayBean>) {

        /**
         * Dates and day lists are kept as raw strings.
         */
        data class HolidayBean(val inverse_days: List<String>, val holiday_remark: String, val begin: String, val end: String, val holiday: String)
    }
}
