/*
 * Serializable alarm record that can travel in an Intent or Bundle, holding its ids, day settings,
 * hour and minute, text fields and an enabled flag.
 */
package com.selberen.module_main.bean

import java.io.Serializable

class AlarmClockSerialBean(val id: Long,
                           val userId: Int,
                           val type: Int,
                           val dayType: Int,
                           val day: String,
                           val hour: Int,
                           val minute: Int,
                           val paiban: String,
                           val mark: String,
                           val enabled: Boolean) : Serializable
