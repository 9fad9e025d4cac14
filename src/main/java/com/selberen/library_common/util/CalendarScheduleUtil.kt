package com.selberen.library_common.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.util.TimeZone
import kotlin.jvm.JvmStatic

/**
 * 系统日历的日程提醒：闹钟写成本应用日历账户下带提醒的日程，由系统日历响铃。
 * 需要 READ_CALENDAR / WRITE_CALENDAR 权限，没有权限时抛出 SecurityException，由调用方处理。
 */
class CalendarScheduleUtil {

    companion object {

        private const val CALENDARS_NAME = "pbgj"
        private const val CALENDARS_ACCOUNT_NAME = "pbgj@selberen.com"
        private const val CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL
        private const val CALENDARS_DISPLAY_NAME = "排班闹钟"

        /**
         * 本应用的日历账户 id，没有则创建；失败返回 -1
         */
        private fun checkAndAddCalendarAccount(context: Context): Long {
            val id = checkCalendarAccount(context)
            return if (id >= 0) id else addCalendarAccount(context)
        }

        private fun checkCalendarAccount(context: Context): Long {
            context.contentResolver.query(
                Calendars.CONTENT_URI,
                arrayOf(Calendars._ID),
                "${Calendars.ACCOUNT_NAME} = ? AND ${Calendars.ACCOUNT_TYPE} = ?",
                arrayOf(CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE),
                null
            )?.use {
                if (it.moveToFirst()) {
                    return it.getLong(0)
                }
            }
            return -1
        }

        private fun addCalendarAccount(context: Context): Long {
            val values = ContentValues().apply {
                put(Calendars.NAME, CALENDARS_NAME)
                put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
                put(Calendars.VISIBLE, 1)
                put(Calendars.CALENDAR_COLOR, Color.BLUE)
                put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
                put(Calendars.SYNC_EVENTS, 1)
                put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
                put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            }
            // 只有同步适配器能建日历账户，本地账户以自身名义写入
            val uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build()
            val result: Uri = context.contentResolver.insert(uri, values) ?: return -1
            return ContentUris.parseId(result)
        }

        /**
         * 添加日程，isRemind 为 true 时再加一条提前 remindMinutes 分钟的提醒；
         * callback 收到是否成功
         */
        @JvmStatic
        fun addCalendarEventRemind(
            context: Context,
            title: String,
            description: String,
            startMillis: Long,
            endMillis: Long,
            remindMinutes: Int,
            isRemind: Boolean,
            callback: ((Boolean) -> Unit)?
        ) {
            val calendarId = checkAndAddCalendarAccount(context)
            if (calendarId < 0) {
                callback?.invoke(false)
                return
            }
            val event = ContentValues().apply {
                put(Events.CALENDAR_ID, calendarId)
                put(Events.TITLE, title)
                put(Events.DESCRIPTION, description)
                put(Events.DTSTART, startMillis)
                put(Events.DTEND, endMillis)
                put(Events.HAS_ALARM, if (isRemind) 1 else 0)
                put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            val eventUri = context.contentResolver.insert(Events.CONTENT_URI, event)
            if (eventUri == null) {
                callback?.invoke(false)
                return
            }
            if (isRemind) {
                val reminder = ContentValues().apply {
                    put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
                    put(Reminders.MINUTES, remindMinutes)
                    put(Reminders.METHOD, Reminders.METHOD_ALERT)
                }
                if (context.contentResolver.insert(Reminders.CONTENT_URI, reminder) == null) {
                    callback?.invoke(false)
                    return
                }
            }
            callback?.invoke(true)
        }

        /**
         * 按标题、描述和开始时间删除日程，日历同时删去它的提醒；
         * callback 收到是否删到了日程
         */
        @JvmStatic
        fun deleteCalendarEventRemind(
            context: Context,
            title: String,
            description: String,
            startMillis: Long,
            callback: ((Boolean) -> Unit)?
        ) {
            val rows = context.contentResolver.delete(
                Events.CONTENT_URI,
                "${Events.TITLE} = ? AND ${Events.DESCRIPTION} = ? AND ${Events.DTSTART} = ?",
                arrayOf(title, description, startMillis.toString())
            )
            callback?.invoke(rows > 0)
        }
    }
}
