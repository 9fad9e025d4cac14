/*
 * Runs CalendarScheduleUtil against a stub calendar provider registered by CalendarProviderStubs,
 * then reads the Calendars, Events and Reminders tables through the resolver to check what was
 * written. Both adds share one local calendar, and each event gets a reminder with its minutes and
 * the alert method. Deleting by title, description and start removes the matching event and its
 * reminder, and repeating that delete reports false.
 */
package com.selberen.library_common.util

import android.app.Application
import android.content.ContentResolver
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_common.LibraryCommon
import com.selberen.stubs.calendar.CalendarProviderStubs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarScheduleUtilTest {

    /** Rows of [uri] matching the selection, each as the listed columns read as strings */
    private fun ContentResolver.rows(uri: Uri, columns: Array<String>, where: String? = null, vararg args: String) =
        query(uri, columns, where, args, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.map { c.getString(it) } else null }.toList()
        }

    @Test
    fun addWritesEventWithReminderInOwnCalendarAndDeleteRemovesBoth() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        LibraryCommon.init(app)
        // The stub provider must be registered before any add, because all reads and writes go
        // through the resolver.
        CalendarProviderStubs.register()
        val resolver = app.contentResolver
        // A fixed start instant; each event ends 60_000 ms, one minute, later.
        val start = 1_735_774_200_000L
        val results = mutableListOf<Boolean>()

        // The minutes arguments, 0 and 5, end up as Reminders.MINUTES in the rows checked below.
        CalendarScheduleUtil.addCalendarEventRemind(app, "夜班闹钟", "备注：早起", start, start + 60_000, 0, true) { results += it }
        CalendarScheduleUtil.addCalendarEventRemind(app, "白班闹钟", "备注：", start, start + 60_000, 5, true) { results += it }

        // one local calendar of the app's own account, found again on the second add
        val calendars = resolver.rows(Calendars.CONTENT_URI, arrayOf(Calendars._ID, Calendars.ACCOUNT_TYPE))
        assertEquals(listOf(CalendarContract.ACCOUNT_TYPE_LOCAL), calendars.map { it[1] })
        val events = resolver.rows(Events.CONTENT_URI,
            arrayOf(Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.DESCRIPTION, Events.DTSTART, Events.DTEND, Events.HAS_ALARM),
            "${Events.CALENDAR_ID} = ?", calendars[0][0])
        // drop(2) skips _ID and CALENDAR_ID; HAS_ALARM reads "1" because a reminder was added.
        assertEquals(listOf("夜班闹钟", "备注：早起", "$start", "${start + 60_000}", "1"), events[0].drop(2))
        // The reminder rows follow the event order: event 0 with 0 minutes, event 1 with 5.
        assertEquals(listOf(listOf(events[0][0], "0", "${Reminders.METHOD_ALERT}"), listOf(events[1][0], "5", "${Reminders.METHOD_ALERT}")),
            resolver.rows(Reminders.CONTENT_URI, arrayOf(Reminders.EVENT_ID, Reminders.MINUTES, Reminders.METHOD)))

        // the first alarm goes with its reminder, the other stays; a second delete finds nothing
        CalendarScheduleUtil.deleteCalendarEventRemind(app, "夜班闹钟", "备注：早起", start) { results += it }
        CalendarScheduleUtil.deleteCalendarEventRemind(app, "夜班闹钟", "备注：早起", start) { results += it }
        assertEquals(listOf("白班闹钟"), resolver.rows(Events.CONTENT_URI, arrayOf(Events.TITLE)).map { it[0] })
        assertEquals(listOf(events[1][0]), resolver.rows(Reminders.CONTENT_URI, arrayOf(Reminders.EVENT_ID)).map { it[0] })
        // Two successful adds, one successful delete, then false for the repeated delete that
        // found nothing.
        assertEquals(listOf(true, true, true, false), results)
    }
}
