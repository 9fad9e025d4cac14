/*
 * Sends requests through MyInterceptor to a MockWebServer and reads back the headers the server
 * received. The token and the app headers are present from the start, but device-id stays empty
 * until accessDeviceEnabled is switched on.
 */
package com.selberen.library_business

import com.selberen.library_business.api.MyInterceptor
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.LibraryCommon
import android.provider.Settings
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyInterceptorTest {

    @Test
    fun addsAppHeadersAndTheTokenAndDeviceHeadersOnlyOnceEnabled() {
        // A new instance, as at process start before the splash turns device access on.
        val interceptor = MyInterceptor::class.java.getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance()
        // The interceptor instance is kept, so its flag can be flipped between the two requests.
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        MockWebServer().use { server ->
            fun send() = client.newCall(Request.Builder().url(server.url("/api/startClient")).build())
                .execute().close().let { server.takeRequest() }
            // One queued response for each of the two sends; each send then takes the request the
            // server recorded.
            repeat(2) { server.enqueue(MockResponse().setBody("{}")) }
            // The token and ANDROID_ID are both stored before the first send. The empty device-id
            // on that request therefore comes from the switch, not from a missing value.
            UserInfoManager.saveLogin("tok-1", false)
            Settings.Secure.putString(LibraryCommon.context.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")

            val before = send()
            assertEquals(listOf("tok-1", "com.selberen.pbgj", "selberen_pbgj", "android", ""),
                listOf("token", "packagename", "host-app-name", "device-platform", "device-id").map { before.getHeader(it) })

            interceptor.accessDeviceEnabled = true
            val after = send()
            assertEquals("dev-1", after.getHeader("device-id"))
            // This only checks that device-model differs from the empty string.
            assertNotEquals("", after.getHeader("device-model"))
        }
    }
}
