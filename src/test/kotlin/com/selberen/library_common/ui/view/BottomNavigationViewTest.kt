/*
 * Wires a BottomNavigationView to a NoScrollViewPager with three plain pages and three
 * BottomNavigationItemViews, then taps the third tab. It checks that the pager moves, that the
 * listener gets the position and tag, and that the selected and unselected states are drawn. It
 * also checks that each tab's content view is created once and then updated in place.
 */
package com.selberen.library_common.ui.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import com.selberen.library_common.LibraryCommon
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomNavigationViewTest {

    @Test
    fun tabClickSwitchesThePageAndReportsItsTag() {
        LibraryCommon.init(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = NoScrollViewPager(activity, null)
        // Minimal adapter: each page is a TextView that is its own key object.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                TextView(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
                container.removeView(obj as View)
        }
        val bnv = BottomNavigationView(activity, null)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // The pager takes all height left over after the navigation bar.
            addView(pager, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(bnv)
        })

        // Built as MainActivity builds its tabs: a view made once, then updated in place
        val created = mutableListOf<View>()
        val tabs = (0 until 3).map { i ->
            BottomNavigationItemView(context = activity,
                onDelDefault = fun(linearLayout: LinearLayout, isSelect: Boolean, v: View?): View {
                    // The item passes back its existing view as v. A new TextView is made and
                    // counted only when v is null.
                    val tv = v as TextView? ?: TextView(linearLayout.context).also { created.add(it) }
                    tv.text = if (isSelect) "on" else "off"
                    return tv
                }
            ).apply {
                layoutParams = LinearLayout.LayoutParams(-2, -2)
                setTAG("T$i")
            }
        }
        // Clears any children the view added itself, so only the three test tabs remain.
        bnv.removeAllViews()
        tabs.forEach { bnv.addView(it) }
        val changes = mutableListOf<Pair<Int, String>>()
        // The listener is set before the pager, so the selection reported when the pager is
        // attached is recorded as 0 to "T0".
        bnv.setOnBottomNavigationItemChangeListener(object :
            BottomNavigationView.IOnBottomNavigationItemChangeListener {
            override fun onBottomNavigationItemChange(position: Int, tag: String) {
                changes.add(position to tag)
            }
        })
        bnv.viewPager = pager

        tabs[2].performClick()

        assertEquals(listOf(0 to "T0", 2 to "T2"), changes)
        assertEquals(2, pager.currentItem)
        assertEquals("T2", bnv.currentTag)
        assertEquals(listOf("off", "off", "on"), tabs.map { (it.getChildAt(0) as TextView).text })
        // Three views in total across the initial draw and the click means the click reused the
        // views instead of creating new ones.
        assertEquals(3, created.size)
    }
}
