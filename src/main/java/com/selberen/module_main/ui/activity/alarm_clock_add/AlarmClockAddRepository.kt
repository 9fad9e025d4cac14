/*
 * An empty repository that only gives AlarmClockAddViewModel its repository type.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import com.selberen.library_base.mvvm.base.BaseRepository

class AlarmClockAddRepository : BaseRepository() {

}
