package com.selberen.library_business.config

class NetworkConfig {
    /**
     * Build switches and the server address. Both release flags are off in this build, so the
     * splash shows its debug marker.
     */
    companion object {
        const val IS_RELEASE = false
        const val IS_PACK_RELEASE = false

        /**
         * 服务器地址，以 / 结尾。A setting: the system property pbgj.server.url, or whatever the
         * start or a test assigns before the first request.
         */
        var BASE_URL: String = System.getProperty("pbgj.server.url", "http://localhost:8080/")
    }
}
