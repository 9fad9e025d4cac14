/*
 * Holds the displayed month and builds a day-by-colleague shift table for it. A load first
 * rebuilds the day labels, then fetches the colleagues, then fetches the shifts from the month's
 * first day to its last. It publishes paibanList only after both requests succeed. rows and
 * columns are plain lists that the activity reads when paibanList changes. Each callback drops its
 * result if curDate no longer holds the Calendar the load began with.
 */
package com.selberen.module_main.ui.activity.colleague_paiban

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.module_main.bean.ColleagueListBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.bean.PaiBanDateNetListBean
import java.util.Calendar

/**
 * 同事-排班表-视图 模型
 */
class ColleaguePaiBanViewModel(app: Application) : BaseViewModel<ColleaguePaiBanRepository>(app) {

    // 当前日期
    val curDate = MutableLiveData<Calendar>()

    /**
     * Day labels and colleague names in table order. They are cleared and refilled on each load
     * and are not observable.
     */
    val rows = mutableListOf<String>()
    val columns = mutableListOf<String>()
    val paibanList = MutableLiveData<List<List<String>>>(mutableListOf())

    init {
        val calendar = Calendar.getInstance()
        // Sets the first day of the current month at midnight. getCurrentMonth is reduced by one
        // to suit Calendar's zero-based month field.
        calendar.set(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth() - 1, 1, 0, 0, 0)
        curDate.value = calendar
    }

    /**
     * 获取指定月份同事排班日期
     */
    fun getMonthColleaguesPaiBanDates() {
        rows.clear()
        columns.clear()
        val monthDateList = mutableListOf<Calendar>()

        val curMonth = DateUtil.getMonth(curDate.value!!)
        val monthDateStartCalendar = curDate.value!!
        var monthDateEndCalendar = monthDateStartCalendar
        var dateCalendar = monthDateStartCalendar
        var dateMonth = DateUtil.getMonth(dateCalendar)
        // Steps day by day from the first until the month changes. A 30-day month thus gives 30
        // labels and 30 calendars, and monthDateEndCalendar stops on the last day.
        while (dateMonth == curMonth) {
            val dateDay = DateUtil.getDay(dateCalendar)
            val dayOfWeek = DateUtil.getDayOfWeekByCalendar(dateCalendar)
            rows.add("$dayOfWeek | $dateMonth-$dateDay")
            monthDateList.add(dateCalendar)
            monthDateEndCalendar = dateCalendar
            dateCalendar = DateUtil.calendarAddDay(dateCalendar, 1)
            dateMonth = DateUtil.getMonth(dateCalendar)
        }

        val paibanListTmp = mutableListOf<List<String>>()

        // 按日期和同事名查找班次名，找不到返回空串
        fun findPaiBan(paibanList: List<PaiBanDateNetBean>, date: String, colleagueName: String): String {
            for (bean in paibanList) {
                val beanDay = bean.date.substring(0, 10)
                val day = date.substring(0, 10)
                if (beanDay == day && bean.colleagueName == colleagueName) {
                    return bean.classesName
                }
            }
            return ""
        }

        handleApiDataObserver(repository.getColleagueList(), object : IApiResult<ColleagueListBean> {
            override fun onSuccess(bean: ColleagueListBean) {
                // A load overtaken by a later month switch leaves the lists to that load.
                if (curDate.value !== monthDateStartCalendar) return
                // Column order follows the order of the colleagues in the response, and each row's
                // cells are later built in that same order.
                for (colleagueBean in bean.data) {
                    columns.add(colleagueBean.colleagueName)
                }
                val paiBanDateListObservable = repository.getPaiBanDateList(
                    TimeUtil.formatTime(monthDateStartCalendar.timeInMillis, "yyyy-MM-dd"),
                    TimeUtil.formatTime(monthDateEndCalendar.timeInMillis, "yyyy-MM-dd"),
                )
                // Nested so that the shift request starts only after columns has been filled.
                handleApiDataObserver(paiBanDateListObservable, object : IApiResult<PaiBanDateNetListBean> {
                    override fun onSuccess(dateListBean: PaiBanDateNetListBean) {
                        if (curDate.value !== monthDateStartCalendar) return
                        // Builds one list per day with one shift name per colleague, using an
                        // empty string where nothing matches. For example, 31 days and 5
                        // colleagues give 31 lists of 5.
                        for (rowDate in monthDateList) {
                            val singleRow = mutableListOf<String>()
                            for (column in columns) {
                                singleRow.add(findPaiBan(dateListBean.data, TimeUtil.formatTime(rowDate.timeInMillis, "yyyy-MM-dd"), column))
                            }
                            paibanListTmp.add(singleRow)
                        }
                        paibanList.value = paibanListTmp
                    }
                })
            }
        })
    }

    /**
     * 月份前后增减
     */
    fun addMonth(delta: Int) {
        curDate.value = DateUtil.calendarAddMonth(curDate.value!!, delta)
        getMonthColleaguesPaiBanDates()
    }
}
