/*
 * Checks that LibraryDatabaseApplication.init opens a pbgj.db file stamped with DaoMaster's schema
 * version, and that the DAOs GreenDaoManager hands out can store rows. The alarm and title rows
 * are inserted, the DAO's cache is cleared and the rows are read back, so each field is compared
 * as it came out of SQLite. The date and cycle beans are only shown to insert with their
 * no-argument constructors.
 */
package com.selberen.library_database

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.library_database.bean.CirclePaiBanDBBean
import com.selberen.library_database.bean.PaiBanDateDBBean
import com.selberen.library_database.bean.PaiBanTitleDBBean
import com.selberen.library_database.greendao.DaoMaster
import com.selberen.library_database.manager.GreenDaoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryDatabaseTest {

    @Test
    fun initOpensPbgjDbAndEachDaoStoresARow() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        LibraryDatabaseApplication.init(app)
        assertTrue(app.getDatabasePath("pbgj.db").exists())
        // The version is read off the underlying Android SQLiteDatabase, so this checks the file
        // itself carries DaoMaster's schema version.
        assertEquals(DaoMaster.SCHEMA_VERSION, LibraryDatabaseApplication.getDaoSession().database.let {
            (it.rawDatabase as android.database.sqlite.SQLiteDatabase).version
        })

        val daos = GreenDaoManager.getInstance()
        val alarm = AlarmClockDBBean(null, 3, 2, 0, "2025-01-02", 7, 30, "夜班", "早起", true)
        daos.alarmClockDao.insert(alarm)
        // detachAll empties the DAO's identity cache, so load builds a new object from the stored
        // columns instead of handing back alarm. insert has already filled alarm.id, which load
        // keys on.
        daos.alarmClockDao.detachAll()
        val readAlarm = daos.alarmClockDao.load(alarm.id)
        assertEquals(listOf(3, 2, 0, "2025-01-02", 7, 30, "夜班", "早起", true),
            with(readAlarm) { listOf(userId, type, dayType, day, hour, minute, paiban, mark, enabled) })

        val title = PaiBanTitleDBBean(null, "白班", "#FF00C8C3", 6L)
        daos.paiBanTitleDao.insert(title)
        daos.paiBanTitleDao.detachAll()
        // single() fails unless exactly one title row exists.
        val readTitle = daos.paiBanTitleDao.queryBuilder().list().single()
        assertEquals(listOf(title.id, "白班", "#FF00C8C3", 6L),
            listOf(readTitle.id, readTitle.title, readTitle.color, readTitle.createTime))

        // Default-constructed beans must insert, so these two tables accept every bean default.
        daos.paiBanDateDao.insert(PaiBanDateDBBean())
        daos.circlePaiBanDao.insert(CirclePaiBanDBBean())
        assertEquals(1, daos.paiBanDateDao.loadAll().size)
        assertEquals(1, daos.circlePaiBanDao.loadAll().size)
    }
}
