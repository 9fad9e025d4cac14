/*
 * Shows a month's shift schedule as a table with a locked header row and first column: days down
 * the side, colleagues across the top, and each cell holding that colleague's shift name for that
 * day. The view model loads data in onGetData and again after each month button press. The
 * activity observes curDate to update the month title and paibanList to rebuild the table.
 * initExcel reads the view model's rows and columns, which are filled by the same load that
 * publishes paibanList.
 */
package com.selberen.module_main.ui.activity.colleague_paiban

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.ui.view.CustomContainerLayout
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_excel.locktableview.LockTableView
import com.selberen.library_excel.locktableview.UnLockColumnAdapter
import com.selberen.module_main.R
import com.selberen.module_main.databinding.MainActivityColleaguePaibanBinding
import com.selberen.module_main.holder.PaiBanTitleHolder

/**
 * 同事-排班表
 */
class ColleaguePaiBanActivity : BaseMvvmActivity<ColleaguePaiBanViewModel, MainActivityColleaguePaibanBinding>(),
    View.OnClickListener {

    override fun getLayoutId() = R.layout.main_activity_colleague_paiban

    override fun isImmerseStatusBar() = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Both month buttons share this activity as their listener, and onClick tells them apart
        // by view id.
        databinding.mainFlPreMonth.setOnClickListener(this)
        databinding.mainFlNextMonth.setOnClickListener(this)
    }

    override fun initObserver() {
        viewModel.curDate.observe(this) {
            // The pattern gives the year and an unpadded month, each followed by its Chinese
            // suffix.
            databinding.mainTvCurDate.text = TimeUtil.formatTime(it.timeInMillis, "yyyy年M月")
        }
        viewModel.paibanList.observe(this) {
            // paibanList starts as an empty list, so this skips the first emission instead of
            // building an empty table.
            if (it.isEmpty()) {
                return@observe
            }
            initExcel(viewModel.rows, viewModel.columns, it)
        }
    }

    override fun onGetData() {
        viewModel.getMonthColleaguesPaiBanDates()
    }


    private fun initExcel(
        rows: List<String>,
        columns: List<String>,
        paibanList: List<List<String>>
    ) {
        // All three lists must be non-empty, or the table currently shown is left unchanged.
        if (rows.isEmpty() || columns.isEmpty() || paibanList.isEmpty()) {
            return
        }
        // A new table is built over mainFlExcel for every published schedule. Each paibanList
        // entry lines up with a row title, and its cells line up with the column titles.
        val lockTableView =
            LockTableView(this, databinding.mainFlExcel, paibanList)
        lockTableView.setLockFirstColumn(true) // 是否锁定第一列
            .setLockFirstRow(true) // 是否锁定第一行
            .setTitle("日期")
            .setRowTitles(rows)
            .setColumnTitles(columns)
            .setColumnWidth(90) // 设置列宽
            .setRowHeight(60) // 设置行高
            .setTextViewSize(16) // 设置表格内容字体大小
            .setFirstRowBackGroundColor(R.color.excel_first_row) // 设置第一行背景颜色
            .setTableHeadTextColor(R.color.excel_first_row_text_color) // 设置表头字体颜色
            .setTableContentTextColor(R.color.excel_content_text_color) // 设置内容字体颜色
            .setNullableString("") // 设置空值默认显示字符串
        lockTableView.setOnGetExcelContentViewListener(object : UnLockColumnAdapter.IOnGetExcelContentViewListener {
            // Runs once for each content cell. Color.parseColor runs before the empty check, so
            // getPaiBanColorByTitle must return a parseable colour even for an empty cell, or
            // parseColor throws IllegalArgumentException.
            override fun onGetExcelContentView(parent: FrameLayout, rowIndex: Int, columnIndex: Int, content: String) {
                val layoutInflater = LayoutInflater.from(this@ColleaguePaiBanActivity)
                val view =
                    layoutInflater.inflate(R.layout.main_view_excel_content, parent, false)
                val mainCcl = view.findViewById<CustomContainerLayout>(R.id.main_ccl)
                val mainContentTv = view.findViewById<TextView>(R.id.main_tv)
                mainContentTv.text = content
                mainCcl.setContainerBackgroundColor(
                    Color.parseColor(PaiBanTitleHolder.getPaiBanColorByTitle(content))
                )
                // Empty cells still get a view, and ViewHelper sets its visibility from whether
                // the content is non-empty.
                ViewHelper.setVisibilityInvisible(content.isNotEmpty(), mainCcl)
                parent.addView(view)
            }
        })
        lockTableView.show()
        // Applied after show(). With pull refresh and load-more off, only the month buttons reload
        // the table.
        lockTableView.tableScrollView.setPullRefreshEnabled(false)
        lockTableView.tableScrollView.setLoadingMoreEnabled(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A delta of -1 or 1 moves curDate by one month and starts a fresh load.
            R.id.main_fl_pre_month -> viewModel.addMonth(-1)
            R.id.main_fl_next_month -> viewModel.addMonth(1)
        }
    }
}
