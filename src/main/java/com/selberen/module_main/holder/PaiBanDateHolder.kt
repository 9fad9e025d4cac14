/*
 * Caches schedule data shared across screens in companion fields: a list of dated shift entries
 * and a single cyclic schedule with its period bounds and comma-separated shift names. The dated
 * list is stored as given and searched by date prefix, and AlarmClockHelper reads it for
 * schedule-bound alarms. setCirclePaiBanDate and clearCirclePaiBanDate set the cyclic fields
 * together, so readers see either a loaded schedule or the cleared defaults.
 */
package com.selberen.module_main.holder

import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.module_main.bean.CirclePaiBanNetBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.JvmStatic

/**
 * desc   : 排班日期保存
 */
class PaiBanDateHolder {

    companion object{

        private var mPaiBanDateList: List<PaiBanDateNetBean> = ArrayList()

        private var mCirclePaiBanBean: CirclePaiBanNetBean? = null

        private var mCirclePaiBanDateId = 0

        private var mCirclePaiBanTodayIndex = 0

        private var mCirclePaiBanStartDate: Calendar? = null

        private var mCirclePaiBanEndDate: Calendar? = null

        /**
         * 循环排班的班次列表
         */
        private var mCirclePaiBanDateList: List<String> = ArrayList()

        @JvmStatic
        fun getPaiBanDateList(): List<PaiBanDateNetBean> {
            return mPaiBanDateList
        }

        @JvmStatic
        fun setPaiBanDateList(list: List<PaiBanDateNetBean>) {
            // Keeps the caller's list reference rather than a copy, so later changes to that list
            // show up here.
            mPaiBanDateList = list
        }

        @JvmStatic
        fun getCirclePaiBanDateId(): Int {
            return mCirclePaiBanDateId
        }

        @JvmStatic
        fun setCirclePaiBanDateId(id: Int) {
            mCirclePaiBanDateId = id
        }

        @JvmStatic
        fun getCirclePaiBanStartDate(): Calendar? {
            return mCirclePaiBanStartDate
        }

        @JvmStatic
        fun getCirclePaiBanEndDate(): Calendar? {
            return mCirclePaiBanEndDate
        }

        @JvmStatic
        fun getCirclePaiBanBean(): CirclePaiBanNetBean? {
            return mCirclePaiBanBean
        }

        @JvmStatic
        fun setCirclePaiBanDate(list: List<CirclePaiBanNetBean>) {
            if (list.isEmpty()) {
                clearCirclePaiBanDate()
                return
            }

            // Only the first cyclic schedule is used, and any further entries are ignored. Its
            // period bounds are parsed with the default format of dateString2Stamp.
            val bean = list[0]
            mCirclePaiBanBean = bean
            mCirclePaiBanDateId = bean.id
            mCirclePaiBanStartDate =
                DateUtil.timeStamp2Calendar(TimeUtil.dateString2Stamp(bean.periodStart))
            mCirclePaiBanEndDate =
                DateUtil.timeStamp2Calendar(TimeUtil.dateString2Stamp(bean.periodEnd))
            // Example: "A,B,C" becomes [A, B, C]. Names are not trimmed, so spaces after commas
            // stay part of the names.
            mCirclePaiBanDateList = bean.classesName.split(",")
        }

        @JvmStatic
        fun clearCirclePaiBanDate() {
            // Resets every cyclic field to the same values it holds before any load.
            mCirclePaiBanBean = null

            mCirclePaiBanDateId = 0

            mCirclePaiBanTodayIndex = 0

            mCirclePaiBanStartDate = null

            mCirclePaiBanEndDate = null

            mCirclePaiBanDateList = listOf<String>()
        }

        @JvmStatic
        fun getCirclePaiBanDateList(): List<String> {
            return mCirclePaiBanDateList
        }

        @JvmStatic
        fun getPaiBanDateByYmd(year: Int, month: Int, day: Int): PaiBanDateNetBean? {
            // The year, month and day are formatted into a string and matched exactly like a
            // direct call to getItemByDateStr; the result is null when no entry has that day.
            var calendar = DateUtil.yearMonthDay2Calendar(year, month, day)
            val dateTime = TimeUtil.formatTimeYYYYMMDD(calendar.timeInMillis)
            return getItemByDateStr(dateTime)
        }

        /**
         * 根据日期获取数据
         */
        @JvmStatic
        fun getItemByDateStr(date: String): PaiBanDateNetBean? {
            // Inputs of 10 or more characters are cut to their first 10, so a date-time compares
            // by its date part. Shorter inputs are compared whole, and items whose date is under
            // 10 characters never match.
            var searchDate = date
            if (date.length >= 10){
                searchDate = date.substring(0, 10)
            }

            // A linear scan that returns the first matching item when several share a date.
            for (item in mPaiBanDateList) {
                if (item.date.length >= 10){
                    if (item.date.substring(0, 10) == searchDate){
                        return item
                    }
                }
            }
            return null
        }

    }

}
