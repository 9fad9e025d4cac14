/*
 * Shows CustomDialog and ListDialog on an AppCompatActivity and clicks their views by visible
 * text. The confirm button closes the dialog only when its listener returns true. Tapping a list
 * row reports that row's index and closes the dialog.
 */
package com.selberen.library_common.ui.dialog

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_common.LibraryCommon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomDialogTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        LibraryCommon.init(ApplicationProvider.getApplicationContext())
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    /**
     * findViewsWithText matches text that contains the given string, ignoring case. single() fails
     * if no view or more than one view matches.
     */
    private fun CustomDialog.click(text: String) {
        val found = ArrayList<View>()
        window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    @Test
    fun confirmClosesOnlyWhenTheListenerReturnsTrue() {
        var handled = false
        // The confirm listener reads handled at each click, so the same dialog is tested with
        // false and then true.
        val dialog = CustomDialog.Companion.Builder(activity)
            .setDialogMsg("是否退出登录？")
            .setConfirmText("复制设备号")
            .setOnConfirmListener { handled }
            .create()
        dialog.show()

        dialog.click("复制设备号")
        assertTrue(dialog.isShowing)
        handled = true
        dialog.click("复制设备号")
        assertFalse(dialog.isShowing)
    }

    @Test
    fun listDialogReportsTheTappedIndexAndCloses() {
        val dialog = ListDialog(activity, mutableListOf("编辑", "删除"))
        var index = -1
        // Returning true from the item listener lets the dialog close after reporting the index.
        dialog.setOnListDialogItemClickListener { index = it; true }
        dialog.show()

        dialog.click("删除")
        assertEquals(1, index)
        assertFalse(dialog.isShowing)
    }
}
