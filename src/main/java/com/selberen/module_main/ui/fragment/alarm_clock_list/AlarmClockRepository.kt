/*
 * An empty repository that supplies the type parameter for AlarmClockListViewModel's
 * BaseViewModel.
 */
package com.selberen.module_main.ui.fragment.alarm_clock_list

import com.selberen.library_base.mvvm.base.BaseRepository

class AlarmClockRepository : BaseRepository() {

}
