/*
 * Hands out one shared holder of the four entity DAOs, all taken from the session that
 * LibraryDatabaseApplication creates. The instance is built lazily on first use. The application's
 * init must have run before that, or reading the session fails.
 */
package com.selberen.library_database.manager

import com.selberen.library_database.LibraryDatabaseApplication
import com.selberen.library_database.greendao.AlarmClockDBBeanDao
import com.selberen.library_database.greendao.CirclePaiBanDBBeanDao
import com.selberen.library_database.greendao.PaiBanDateDBBeanDao
import com.selberen.library_database.greendao.PaiBanTitleDBBeanDao
import kotlin.jvm.JvmStatic

class GreenDaoManager private constructor() {

    var alarmClockDao: AlarmClockDBBeanDao
    var paiBanTitleDao: PaiBanTitleDBBeanDao
    var paiBanDateDao: PaiBanDateDBBeanDao
    var circlePaiBanDao: CirclePaiBanDBBeanDao

    /**
     * All four DAOs come from the same DaoSession, so they share its identity scope and database.
     */
    init {
        alarmClockDao = LibraryDatabaseApplication.getDaoSession().alarmClockDBBeanDao
        paiBanTitleDao = LibraryDatabaseApplication.getDaoSession().paiBanTitleDBBeanDao
        paiBanDateDao = LibraryDatabaseApplication.getDaoSession().paiBanDateDBBeanDao
        circlePaiBanDao = LibraryDatabaseApplication.getDaoSession().circlePaiBanDBBeanDao
    }

    companion object {

        /**
         * Volatile makes a fully built instance visible to threads that skip the lock on the first
         * null check.
         */
        @Volatile
        private var instance: GreenDaoManager? = null

        @JvmStatic
        fun getInstance(): GreenDaoManager {
            if (null == instance) {
                synchronized(GreenDaoManager::class.java) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each building an instance.
                    if (null == instance) {
                        instance = GreenDaoManager()
                    }
                }
            }
            return instance!!
        }
    }
}
