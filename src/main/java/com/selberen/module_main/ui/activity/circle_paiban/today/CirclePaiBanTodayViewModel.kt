/*
 * Builds a rotating shift schedule from the titles in circlePaiBanList. Each day from
 * startCalendar to endCalendar gets a title picked relative to today's index, and the days and the
 * circle record are then saved through the repository. generateCirclePaiBanData starts in
 * setPaiBanDateByTodayIdx. When an earlier range is stored in originStartCalendar and
 * originEndCalendar, that method first deletes the saved days of that range, and then
 * addCirclePaiBan builds and sends the new ones. The saves are chained: the circle record is
 * written only after the date rows succeed, and block runs only after both.
 */
package com.selberen.module_main.ui.activity.circle_paiban.today

import android.app.Application
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.bean.CirclePaiBanNetBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.holder.ColleagueHolder
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.holder.PaiBanTitleHolder
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 圆形排班活动的ViewModel类
 */
class CirclePaiBanTodayViewModel(application: Application) :
    BaseViewModel<CirclePaiBanTodayRepository>(application) {

    // 圆形排班日期，周期，开始时间，结束时间
    lateinit var startCalendar: Calendar
    /**
     * This is the inclusive last day of the range. Because it is lateinit, both calendars must be
     * set before generateCirclePaiBanData runs.
     */
    lateinit var endCalendar: Calendar

    // 原始开始, 结束安排时间
    var originStartCalendar: Calendar? = null
    /**
     * When both are null, there is no old range to delete, and generation goes straight to adding.
     */
    var originEndCalendar: Calendar? = null

    // 排班列表
    val circlePaiBanList: MutableStateFlow<List<String>> = MutableStateFlow(mutableListOf())

    // 今日对应的排班索引
    val todayIdx: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * 添加圆形排班
     */
    private fun addCirclePaiBan(block: () -> Unit){
        // The list is read once here and reused in the success callback, so the joined titles
        // stored in the circle record match the ones assigned to the days.
        val list = circlePaiBanList.value
        val paiBanDateNetList: MutableList<PaiBanDateNetBean> = mutableListOf()
        // 1、填入日期表
        var tempCalendar: Calendar
        var i = 0
        // 开始日期相对今天的天数，今天之前为负
        val startOffset = DateUtil.diffCalendarDay(startCalendar, DateUtil.getCurrentDayCalendar())
        while(true) {
            tempCalendar = DateUtil.calendarAddDay(startCalendar, i)
            // The loop stops after endCalendar, which is included. If there are no titles, or the
            // start is after the end, no rows are built and the method returns without sending any
            // request.
            if (DateUtil.diffCalendarDay(endCalendar, tempCalendar) < 0 || list.isEmpty()) break

            // Titles rotate from today, which gets list[todayIdx]. With 3 titles and todayIdx 2,
            // today gets list[2], the next days list[0], list[1], and the day before list[1].
            val title = list[Math.floorMod(todayIdx.value + startOffset + i, list.size)]
            val dateStr = DateUtil.calendar2YYMMDD(tempCalendar)
            // An existing row for the date is reused and keeps its id, so the save updates it.
            // Otherwise a new row is created with id 0 and time 00:00 for the current colleague.
            var paiBanDateNetBean = PaiBanDateHolder.getItemByDateStr(dateStr)
            val color = PaiBanTitleHolder.getPaiBanColorByTitle(title)
            if (paiBanDateNetBean != null) {
                paiBanDateNetBean.classesName = title
                paiBanDateNetBean.color = color
            } else {
                paiBanDateNetBean = PaiBanDateNetBean(
                    0,
                    title,
                    ColleagueHolder.curColleagueName,
                    color,
                    "$dateStr 00:00"
                )
            }

            paiBanDateNetList.add(paiBanDateNetBean)
            i++
        }
        if (paiBanDateNetList.isEmpty()) return

        // 1. 更新排班日期表
        handleApiDataObserver(
            repository.addOrUpdatePaiBanDate(paiBanDateNetList),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    // If there is no circle record, a new one is created with id 0. An existing
                    // record keeps its id and gets the new titles and period.
                    var circlePaiBanBean = PaiBanDateHolder.getCirclePaiBanBean()
                    // 用生成时的排班列表拼接字符串
                    val sb = StringBuilder()
                    for (j in 0 until list.size) {
                        sb.append(list[j])
                        if (j < list.size - 1) sb.append(",")
                    }
                    val startDateStr =
                        "${TimeUtil.formatTime(startCalendar.timeInMillis, "yyyy-MM-dd")} 00:00"
                    val endDateStr =
                        "${TimeUtil.formatTime(endCalendar.timeInMillis, "yyyy-MM-dd")} 00:00"
                    if (circlePaiBanBean == null) {
                        circlePaiBanBean = CirclePaiBanNetBean(
                            0,
                            sb.toString(),
                            ColleagueHolder.curColleagueName,
                            startDateStr,
                            endDateStr
                        )
                    } else {
                        circlePaiBanBean.classesName = sb.toString()
                        circlePaiBanBean.periodStart = startDateStr
                        circlePaiBanBean.periodEnd = endDateStr
                    }

                    // 2. 更新圆形排班表
                    handleApiDataObserver(
                        repository.addOrUpdateCirclePaiBan(circlePaiBanBean),
                        object : IApiResult<BaseBean> {
                            override fun onSuccess(bean: BaseBean) {
                                // The caller's block runs only after both the date rows and the
                                // circle record have been saved successfully.
                                block()
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * 以今日日期对应的排班作为第一个排班，获取排班日期数据
     */
    private fun setPaiBanDateByTodayIdx(block: () -> Unit){
        if (originStartCalendar == null && originEndCalendar == null) {
            addCirclePaiBan(block)
            return
        }

        // 1、删除需要更新的排班日期表
        val paiBanDateNetIds: MutableList<Int> = mutableListOf()
        var tempCalendar: Calendar
        var i = 0
        while(true) {
            // Walks the old range day by day, end included, and collects the ids of saved rows.
            // Days with no row, or with an id of 0 or below, are skipped.
            tempCalendar = DateUtil.calendarAddDay(originStartCalendar!!, i++)
            if (DateUtil.diffCalendarDay(originEndCalendar!!, tempCalendar) < 0) break

            val dateStr = DateUtil.calendar2YYMMDD(tempCalendar)
            val paiBanDateNetBean = PaiBanDateHolder.getItemByDateStr(dateStr)
            if (paiBanDateNetBean != null && paiBanDateNetBean.id > 0) {
                paiBanDateNetIds.add(paiBanDateNetBean.id)
            }
        }
        // The delete request is sent even when no ids were collected, and adding the new rows
        // waits until it succeeds.
        handleApiDataObserver(
            repository.delPaiBanDate(paiBanDateNetIds),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    // The deleted entries are sent again without their ids, as new days.
                    PaiBanDateHolder.getPaiBanDateList().forEach { if (it.id in paiBanDateNetIds) it.id = 0 }
                    addCirclePaiBan(block)
                }
            }
        )
    }

    /**
     * 获取圆形排班列表字符串
     */
    private fun getCirclePaiBanListStr(): String {
        // Joins the titles with commas and no spaces, so [A, B] gives "A,B".
        val str = StringBuilder()
        for (i in 0 until circlePaiBanList.value.size) {
            str.append(circlePaiBanList.value[i])
            if (i < circlePaiBanList.value.size - 1) str.append(",")
        }
        return str.toString()
    }


    /**
     * 按不同类型生成循环排班数据
     */
    fun generateCirclePaiBanData(block: () -> Unit) {
        // This is the public entry point. block is the callback that runs once both saves have
        // finished.
        setPaiBanDateByTodayIdx(block)
    }

    /**
     * 设置圆形排班数据库对象
     */
    private fun setCirclePaiBanDBBean() {

    }
}
