/*
 * Loads the alarm list from the database and publishes it through a StateFlow. Before publishing,
 * it disables and saves every alarm whose time is not after now. hasPaiBan checks whether a title
 * appears in PaiBanDateHolder's list.
 */
package com.selberen.module_main.ui.fragment.alarm_clock_list

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_business.proxy.database.AlarmClockDaoManager
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.module_main.helper.AlarmClockHelper
import com.selberen.module_main.holder.PaiBanDateHolder
import kotlinx.coroutines.flow.MutableStateFlow

class AlarmClockListViewModel(
    app: Application
) : BaseViewModel<AlarmClockRepository>(app) {

    private val alarmClockList: MutableStateFlow<List<AlarmClockDBBean>> = MutableStateFlow(emptyList())

    val alarmClockListFlow get() = alarmClockList

    fun getAlarmClockList() {
        // Collectors see an empty list until the posted reload finishes.
        alarmClockList.value = emptyList()
        // The posted block runs on the main thread after this call returns, so the database reads
        // and writes happen there.
        Handler(Looper.getMainLooper()).post {
            AlarmClockDaoManager.getList().forEach { it ->
                if (AlarmClockHelper.getAlarmClockTime(it) <= TimeUtil.getCurrentTime()) {
                    // The check is <=, so an alarm due at this exact moment is also disabled. Each
                    // alarm is passed to AlarmClockHelper and written back on its own.
                    it.setEnabled(false)
                    AlarmClockHelper.setAlarmClockEnabled(getApplication(), it)
                    AlarmClockDaoManager.updateList(listOf(it))
                }
            }
            // The list is read again so that the flags set above appear in the published list.
            alarmClockList.value = AlarmClockDaoManager.getList()
        }
    }

    /**
     * Returns true at the first entry whose classesName equals title, and false for an empty list.
     */
    fun hasPaiBan(title: String): Boolean {
        PaiBanDateHolder.getPaiBanDateList().forEach {
            if (it.classesName == title) return true
        }
        return false
    }

}
