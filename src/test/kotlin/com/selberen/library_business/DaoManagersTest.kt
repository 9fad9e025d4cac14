/*
 * Exercises the DAO manager objects against the app database inside Robolectric. Alarm clocks are
 * added, updated, listed in insertion order and deleted by id. Titles are upserted next to the
 * rows the database already holds. Deletes on the date and circle tables are checked to touch only
 * their own table, even where ids match ids in other tables.
 */
package com.selberen.library_business

import com.selberen.library_business.proxy.database.AlarmClockDaoManager
import com.selberen.library_business.proxy.database.CirclePaiBanDaoManager
import com.selberen.library_business.proxy.database.PaiBanDateDaoManager
import com.selberen.library_business.proxy.database.PaiBanTitleDaoManager
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.library_database.bean.CirclePaiBanDBBean
import com.selberen.library_database.bean.PaiBanDateDBBean
import com.selberen.library_database.bean.PaiBanTitleDBBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoManagersTest {

    @Test
    fun alarmClocksAreAddedUpdatedListedAndDeleted() {
        val a = AlarmClockDBBean().apply { type = 1; day = "2025-03-01"; hour = 7; mark = "a" }
        val b = AlarmClockDBBean().apply { type = 2; paiban = "夜班"; hour = 20; mark = "b" }
        // The later delete uses a.id, so addList must write the generated ids back into the beans.
        assertTrue(AlarmClockDaoManager.addList(listOf(a, b)))
        a.hour = 8
        assertTrue(AlarmClockDaoManager.updateList(listOf(a)))
        // The updated hour (7 becomes 8) shows that updateList matched the row by its id.
        assertEquals(listOf(8 to "a", 20 to "b"), AlarmClockDaoManager.getList().map { it.hour to it.mark })

        assertTrue(AlarmClockDaoManager.delList(listOf(a.id.toInt())))
        assertEquals(listOf("b"), AlarmClockDaoManager.getList().map { it.mark })
        // An empty id list makes delList return false.
        assertFalse(AlarmClockDaoManager.delList(emptyList()))
    }

    @Test
    fun titlesAreUpdatedInPlaceAndEachTableDeletesOnlyItsOwnRows() {
        // Relies on the title table holding at least one row before the test; first() throws on an
        // empty list.
        val seeded = PaiBanTitleDaoManager.getList()
        val first = seeded.first().apply { color = "#FF000001" }
        // The first bean keeps its id and is updated; the new bean has a null id and is inserted,
        // so the count rises by exactly one.
        assertTrue(PaiBanTitleDaoManager.addOrUpdateList(listOf(first, PaiBanTitleDBBean(null, "加班", "#FF123456", 0))))
        val titles = PaiBanTitleDaoManager.getList()
        assertEquals(seeded.size + 1, titles.size)
        assertEquals("#FF000001", PaiBanTitleDaoManager.getColorByTitle(titles, first.title))
        // The title "无" gives the lowercase "#ff000000", unlike the colours stored above.
        assertEquals("#ff000000", PaiBanTitleDaoManager.getColorByTitle(titles, "无"))

        // Rows of the other tables share ids with the titles; deleting id 1 of one table
        // leaves the others whole.
        PaiBanDateDaoManager.addList(listOf(PaiBanDateDBBean(), PaiBanDateDBBean()))
        // Each table starts empty here, so both rows get ids 1 and 2.
        CirclePaiBanDaoManager.addList(listOf(CirclePaiBanDBBean(), CirclePaiBanDBBean()))
        assertTrue(CirclePaiBanDaoManager.delList(listOf(1)))
        assertEquals(listOf(2L), CirclePaiBanDaoManager.getList().map { it.id })
        assertTrue(PaiBanDateDaoManager.delList(listOf(2)))
        // After deleting id 1 from the circle table and id 2 from the date table, each keeps its
        // other row, and the title count is unchanged.
        assertEquals(listOf(1L), PaiBanDateDaoManager.getList().map { it.id })
        assertEquals(seeded.size + 1, PaiBanTitleDaoManager.getList().size)
    }
}
