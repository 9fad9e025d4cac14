/*
 * Serializable carrier for the cycle being edited: its date range, the previous range when
 * editing, the cycle entries and today's position.
 */
package com.selberen.module_main.bean

import java.io.Serializable
import java.util.Calendar

class CirclePaiBanEditSerialBean(
    val originStartCalendar: Calendar?,//开始日期(编辑时使用)
    val originEndCalendar: Calendar?,//结束日期(编辑时使用)
    val startCalendar: Calendar,//开始日期
    val endCalendar: Calendar,//结束日期
    val circlePaiBanList: MutableList<String>,//循环排版数据
    val todayIdx: Int//今日索引
) : Serializable
