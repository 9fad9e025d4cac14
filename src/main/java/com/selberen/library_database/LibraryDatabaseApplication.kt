/*
 * Sets up one process-wide greenDAO session on the "pbgj.db" database and exposes it with the
 * Application context through static accessors. init must run before either getter, because both
 * read lateinit fields that throw until init has assigned them.
 */
package com.selberen.library_database

import android.app.Application
import android.content.Context
import com.selberen.library_database.greendao.DaoMaster
import com.selberen.library_database.greendao.DaoSession
import com.selberen.library_database.helper.MyDaoOpenHelper
import kotlin.jvm.JvmStatic

class LibraryDatabaseApplication {

    companion object {
        /**
         * Stored as the Application so the context held here outlives any single activity.
         */
        private lateinit var mContext: Application
        private lateinit var mSession: DaoSession

        @JvmStatic
        fun init(context: Application) {
            mContext = context
            // Opening the writable database here makes any needed schema creation or upgrade run
            // inside init, on the calling thread.
            val daoMaster =
                DaoMaster(MyDaoOpenHelper(mContext, "pbgj.db").writableDatabase)
            mSession = daoMaster.newSession()
        }

        @JvmStatic
        fun getContext(): Context {
            return mContext
        }

        fun getDaoSession(): DaoSession {
            return mSession
        }
    }

}
