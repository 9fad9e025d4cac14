package com.selberen.stubs.calendar

import android.provider.CalendarContract
import org.robolectric.Robolectric

/**
 * Test helper: installs [CalendarProviderStub] as the device's calendar provider under Robolectric.
 */
object CalendarProviderStubs {

    @JvmStatic
    fun register(): CalendarProviderStub =
        Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
}
