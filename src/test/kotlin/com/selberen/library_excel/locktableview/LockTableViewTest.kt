/*
 * Builds a LockTableView over a shift grid of three rows and two columns inside a Robolectric
 * activity, then inspects what it laid out. The checks cover the locked corner title, the column
 * header, the locked row-title list, every content cell passed to the content-view listener, and
 * the size of a cell. The fluent setters and the listener are applied before show(). The main
 * looper is then idled so the RecyclerViews bind and measure before any view is read.
 */
package com.selberen.library_excel.locktableview

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selberen.library_excel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LockTableViewTest {

    private fun ViewGroup.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun buildsRowsAndColumnsFromData() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val cells = ArrayList<String>()
        // Driven as ColleaguePaiBanActivity drives it
        val table = LockTableView(activity, container, listOf(listOf("白班", ""), listOf("", "夜班"), listOf("休息", "白班")))
        table.setLockFirstColumn(true)
            .setLockFirstRow(true)
            .setTitle("日期")
            .setRowTitles(listOf("星期一 | 2-5", "星期二 | 2-6", "星期三 | 2-7"))
            .setColumnTitles(listOf("我的班表", "小王"))
            .setColumnWidth(90)
            .setRowHeight(60)
            .setTextViewSize(16)
            .setFirstRowBackGroundColor(android.R.color.white)
            .setTableHeadTextColor(android.R.color.black)
            .setTableContentTextColor(android.R.color.black)
            .setNullableString("-")
        table.setOnGetExcelContentViewListener(object : UnLockColumnAdapter.IOnGetExcelContentViewListener {
            override fun onGetExcelContentView(parent: FrameLayout, rowIndex: Int, columnIndex: Int, content: String) {
                cells.add("$rowIndex,$columnIndex $content")
                parent.addView(TextView(activity).apply { text = content })
            }
        })
        table.show()
        table.tableScrollView.setPullRefreshEnabled(false)
        table.tableScrollView.setLoadingMoreEnabled(false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("日期", container.findViewById<TextView>(R.id.lockHeadView_Text).text.toString())
        assertEquals(listOf("我的班表", "小王"), container.findViewById<ViewGroup>(R.id.unLockHeadView).texts())
        assertEquals(
            listOf("星期一 | 2-5", "星期二 | 2-6", "星期三 | 2-7"),
            container.findViewById<RecyclerView>(R.id.lock_recyclerview).texts()
        )
        // Cells arrive row by row, with columns in order. rowIndex and columnIndex count from zero
        // over the content only, leaving out the title row and title column.
        assertEquals(listOf("0,0 白班", "0,1 -", "1,0 -", "1,1 夜班", "2,0 休息", "2,1 白班"), cells)
        val rows = container.findViewById<RecyclerView>(R.id.main_recyclerview)
        // Every bound row holds one child per column, two for each of the three rows.
        assertEquals(listOf(2, 2, 2), (0 until rows.childCount).map { (rows.getChildAt(it) as ViewGroup).childCount })
        // Every cell is a column wide and a row high, so the row titles line up with the rows
        val density = activity.resources.displayMetrics.density
        val cell = (rows.getChildAt(0) as ViewGroup).getChildAt(0)
        // Width and height are given in dp. At density d the cell measures (90·d).toInt() by
        // (60·d).toInt(): 90 by 60 px at density 1, and 180 by 120 at density 2.
        assertEquals((90 * density).toInt() to (60 * density).toInt(), cell.width to cell.height)
    }
}
