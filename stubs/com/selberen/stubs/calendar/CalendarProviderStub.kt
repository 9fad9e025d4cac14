package com.selberen.stubs.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CalendarContract

/**
 * Stand-in for the device's calendar provider (authority "com.android.calendar", CalendarContract),
 * which Robolectric does not have. Calendars, events and reminders live in an in-memory SQLite
 * database with the real table and column names; query, insert and delete take the selection and
 * its arguments as given, like the real provider. As there, only a sync adapter (caller_is_syncadapter
 * with account_name and account_type in the URI) may add a calendar, and deleting an event or a
 * calendar deletes what hangs on it. Tests register it; so will the app's start.
 */
class CalendarProviderStub : ContentProvider() {

    private lateinit var mDb: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null name makes the database in memory, gone with the provider
        mDb = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER, visible INTEGER, sync_events INTEGER, calendar_timezone TEXT, ownerAccount TEXT)")
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, title TEXT, description TEXT, dtstart INTEGER NOT NULL, dtend INTEGER, eventTimezone TEXT NOT NULL, hasAlarm INTEGER)")
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL, minutes INTEGER, method INTEGER)")
                db.execSQL("CREATE TRIGGER calendar_cleanup DELETE ON Calendars BEGIN DELETE FROM Events WHERE calendar_id = old._id; END")
                db.execSQL("CREATE TRIGGER events_cleanup_delete DELETE ON Events BEGIN DELETE FROM Reminders WHERE event_id = old._id; END")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return mDb.query(table, projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val (table, _, _) = target(uri, null, null)
        if (table == "Calendars") {
            require(uri.getBooleanQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, false)) {
                "Only sync adapters may write using $uri"
            }
            require(uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME) != null
                    && uri.getQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE) != null) {
                "Sync adapters must specify an account and account type: $uri"
            }
        }
        val id = mDb.insertOrThrow(table, null, values)
        return ContentUris.withAppendedId(Uri.parse("content://${CalendarContract.AUTHORITY}/${uri.pathSegments[0]}"), id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return mDb.delete(table, where, args)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        return mDb.update(table, values, where, args)
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Table of the URI, and the selection narrowed to its row when the URI ends in an id
     */
    private fun target(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Triple<String, String?, Array<String>?> {
        val match = MATCHER.match(uri)
        val table = when (match) {
            CALENDARS, CALENDAR_ID -> "Calendars"
            EVENTS, EVENT_ID -> "Events"
            REMINDERS, REMINDER_ID -> "Reminders"
            else -> throw IllegalArgumentException("Unknown URL $uri")
        }
        val args = selectionArgs?.map { it }?.toTypedArray()
        if (match != CALENDAR_ID && match != EVENT_ID && match != REMINDER_ID) {
            return Triple(table, selection, args)
        }
        val where = "_id = ?" + if (selection.isNullOrEmpty()) "" else " AND ($selection)"
        return Triple(table, where, arrayOf(uri.lastPathSegment!!) + (args ?: emptyArray()))
    }

    companion object {
        private const val CALENDARS = 1
        private const val CALENDAR_ID = 2
        private const val EVENTS = 3
        private const val EVENT_ID = 4
        private const val REMINDERS = 5
        private const val REMINDER_ID = 6

        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS)
            addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR_ID)
            addURI(CalendarContract.AUTHORITY, "events", EVENTS)
            addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID)
            addURI(CalendarContract.AUTHORITY, "reminders", REMINDERS)
            addURI(CalendarContract.AUTHORITY, "reminders/#", REMINDER_ID)
        }
    }
}
