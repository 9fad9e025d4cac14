package com.selberen.stubs.server

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress

/**
 * Android's numeric-address check (android.net.InetAddresses.isNumericAddress) for Robolectric,
 * whose own shadow resolves the name instead, so that a host name the JVM hosts file maps (the
 * replacement server's OSS storage) passed for an IP address and the OSS SDK refused https to it.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
class ShadowNumericAddress {
    companion object {
        private val IPV4 = Regex("""\d{1,3}(\.\d{1,3}){3}""")
        private val IPV6 = Regex("""[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*(%\w+)?""")

        @JvmStatic
        @Implementation
        fun parseNumericAddressNoThrow(address: String?): InetAddress? {
            if (address == null || !(address.matches(IPV4) || address.matches(IPV6))) return null
            // a literal: no name lookup happens
            return try {
                InetAddress.getByName(address)
            } catch (e: Exception) {
                null
            }
        }
    }
}
