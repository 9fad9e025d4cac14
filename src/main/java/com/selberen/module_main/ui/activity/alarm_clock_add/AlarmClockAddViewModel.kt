/*
 * Holds the form state for adding or editing an alarm clock and writes the result to the database.
 * The screen fills in the hour, minute, day, type, remark and shift fields. getPaiBanTitleList
 * loads the shift titles and, when an alarm is being edited, selects its shift. saveAlarmClock
 * then updates that alarm or adds a new one through AlarmClockDaoManager. It passes the saved bean
 * to a callback, along with a copy of the previous alarm when editing. Because bean decides
 * between edit and add, it must be set before the titles are loaded and before saving.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_business.proxy.database.AlarmClockDaoManager
import com.selberen.library_common.util.DateUtil
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.module_main.bean.AlarmClockSerialBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.holder.PaiBanTitleHolder

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow

class AlarmClockAddViewModel(app: Application) : BaseViewModel<AlarmClockAddRepository>(app) {

    var hourIdx = 0
    var minuteIdx = 0

    private val paiBanTitleList = MutableStateFlow<List<PaiBanTitleNetBean>>(emptyList())
    val paiBanTitleListState: MutableStateFlow<List<PaiBanTitleNetBean>> = paiBanTitleList

    /**
     * Starts at 2. Only when it is 2 does saveAlarmClock store the selected shift name.
     */
    val type = MutableLiveData(2)
    val remark = MutableStateFlow("")

    var curCalendar: Calendar

    /**
     * Saved as the alarm's dayType and starts at 1.
     */
    var dayIdx = 1

    /**
     * 排班在 paiBanTitleList 中的下标，-1 表示未选择
     */
    val paiBanIdx = MutableStateFlow(-1)

    /**
     * The alarm being edited, or null when adding. saveAlarmClock, getLastBean and delAlarmClock
     * all branch on it.
     */
    var bean: AlarmClockSerialBean? = null

    init {
        curCalendar = DateUtil.getCurrentDayCalendar()
    }

    fun getPaiBanTitleList() {
        // The list is set first because getPaiBanIdx searches it.
        paiBanTitleList.value = PaiBanTitleHolder.getPaiBanTitleList()

        bean?.let {
            paiBanIdx.value = getPaiBanIdx(it.paiban)
        }
    }

    fun saveAlarmClock(block: (curBean: AlarmClockDBBean, lastBean: AlarmClockDBBean?) -> Unit) {
        var paiban = ""
        // For any other type, or when nothing is selected (-1), the shift is saved as an empty
        // string.
        if (type.value == 2 && paiBanIdx.value > -1) {
            paiban = paiBanTitleList.value[paiBanIdx.value].classesName
        }

        //修改
        if (bean != null) {
            // The edit builds a fresh bean that keeps id and userId from the alarm being edited.
            // Other fields come from the form; a saved alarm is enabled, as its reminder is written.
            val bean = AlarmClockDBBean().apply {
                id = this@AlarmClockAddViewModel.bean!!.id
                userId = this@AlarmClockAddViewModel.bean!!.userId

                type = this@AlarmClockAddViewModel.type.value!!
                dayType = dayIdx
                day = DateUtil.calendar2YYMMDD(curCalendar)

                hour = hourIdx
                minute = minuteIdx

                this.mark = remark.value
                this.paiban = paiban
                enabled = true
            }
            AlarmClockDaoManager.updateList(listOf(bean))
            // getLastBean reads the view model's bean, not the local one that shadows it, so the
            // callback gets the alarm's values from before the edit.
            block(bean, getLastBean())
        }
        //添加
        else {
            val bean = AlarmClockDBBean().apply {
                id = null

                type = this@AlarmClockAddViewModel.type.value!!
                dayType = dayIdx
                day = DateUtil.calendar2YYMMDD(curCalendar)

                hour = hourIdx
                minute = minuteIdx

                this.mark = remark.value
                this.paiban = paiban
                enabled = true
            }
            AlarmClockDaoManager.addList(listOf(bean))

            // A newly added alarm has no earlier version, so no previous bean is passed.
            block(bean, null)
        }
    }

    /**
     * Returns a field-by-field copy of bean, or null when adding. Changes to the copy, such as the
     * save callback setting enabled to false, leave bean itself untouched.
     */
    fun getLastBean(): AlarmClockDBBean? {
        if (bean == null) {
            return null
        }

        return AlarmClockDBBean().apply {
            id = bean!!.id
            userId = bean!!.userId

            type = bean!!.type
            dayType = bean!!.dayType
            day = bean!!.day

            hour = bean!!.hour
            minute = bean!!.minute

            mark = bean!!.mark
            paiban = bean!!.paiban
            enabled = bean!!.enabled
        }
    }

    fun delAlarmClock() {
        if (bean == null) {
            return
        }
        // Deletes by the edited alarm's id. With no bean there is nothing to delete.
        AlarmClockDaoManager.delList(listOf(bean!!.id.toInt()))
    }

    /**
     * Finds the first title whose classesName equals paiban. For example, with titles [A, B] and
     * paiban B it returns 1.
     */
    private fun getPaiBanIdx(paiban: String): Int {
        for (i in 0 until paiBanTitleList.value.size) {
            if (paiban == paiBanTitleList.value[i].classesName) {
                return i
            }
        }
        // When no title matches, nothing is selected.
        return -1
    }

    /**
     * Checks the shift date list, not the title list, for an entry with this classesName.
     */
    fun hasPaiBan(title: String): Boolean {
        PaiBanDateHolder.getPaiBanDateList().forEach {
            if (it.classesName == title) {
                return true
            }
        }

        return false
    }
}
