package com.selberen.module_main.ui.activity.alarm_clock_add

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.provider.CalendarContract.Events
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_picker.wheelview.view.WheelView
import com.selberen.module_main.R
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.ui.activity.main.MainActivity
import com.selberen.module_main.ui.fragment.alarm_clock_list.AlarmClockListFragment
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.openMain
import com.selberen.module_main.ui.started
import com.selberen.module_main.ui.tap
import com.selberen.module_main.ui.texts
import com.selberen.module_main.ui.type
import com.selberen.module_main.ui.waitUntil
import com.selberen.stubs.calendar.CalendarProviderStubs
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration
import java.util.Calendar

/**
 * The alarm tab's screens with the calendar provider stand-in as the device's calendar. Each job's test
 * class opens the main screen once: in one JVM, a later main screen at times showed no shift titles.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AlarmScreens {

    protected val mApp = ApplicationProvider.getApplicationContext<Application>()
    protected val mPermissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    protected lateinit var mMain: MainActivity

    /** The reminders in the device's calendar: title, description, start. */
    protected fun reminders() = mApp.contentResolver.query(Events.CONTENT_URI, arrayOf(Events.TITLE, Events.DESCRIPTION, Events.DTSTART), null, null, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) listOf(c.getString(0), c.getString(1), c.getLong(2)) else null }.toList() }

    /** Main with the calendar permission granted and today's shift set to 夜班 on the calendar tab. */
    protected fun openAlarms() {
        CalendarProviderStubs.register()
        mMain = openMain()
        shadowOf(mApp).grantPermissions(*mPermissions)
        val calendar = mMain.supportFragmentManager.fragments.single { it is CalendarFragment } as CalendarFragment
        waitUntil { "夜班" in texts(calendar.requireView()) && calendar.viewModel.setPaiBanCompleted }
        tap(calendar.requireView(), "夜班")
        waitUntil { PaiBanDateHolder.getPaiBanDateList().any { it.classesName == "夜班" } }
    }

    /** The alarm tab, chosen after the calendar tab as a user comes back to it. */
    protected fun alarms(): View {
        val bar = mMain.findViewById<ViewGroup>(R.id.main_bnv)
        bar.getChildAt(0).performClick()
        bar.getChildAt(1).performClick()
        val page = mMain.supportFragmentManager.fragments.single { it is AlarmClockListFragment }.requireView()
        waitUntil { page.isShown }
        return page
    }

    protected fun WheelView.drag(items: Int) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10f, 300f - height / 5f * items, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10f, 300f - height / 5f * items, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Adds a 夜班 alarm for the day after the shift, two hours after the offered time, remark 早起; returns its ring time. */
    protected fun addAlarm(): Long {
        alarms().findViewById<HeaderBarView>(R.id.main_hbv).getButton(0)!!.performClick()
        val add = started<AlarmClockAddActivity>()
        waitUntil { texts(add.window.decorView).containsAll(listOf("夜班", "可添加闹钟备注，不超过10个字")) }
        tap(add.window.decorView, "夜班")
        add.findViewById<WheelView>(R.id.main_wheel_day).drag(1)
        val hour = add.findViewById<WheelView>(R.id.main_wheel_hour).apply { drag(2) }.currentItem
        val minute = add.findViewById<WheelView>(R.id.main_wheel_minute).currentItem
        type(add.window.decorView, "早起")
        tap(add.window.decorView, "保存")
        assertTrue(add.isFinishing)
        return Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /** Opens the 夜班 alarm from the list. */
    protected fun edit(): AlarmClockAddActivity {
        val page = alarms()
        waitUntil { "夜班" in texts(page) }
        tap(page, "夜班")
        return started<AlarmClockAddActivity>().also { waitUntil { "删除" in texts(it.window.decorView) } }
    }

    /** Answers the pending permission request as the system does (through the activity's own dispatch). */
    protected fun answer(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(mApp).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, data))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
