package com.selberen.module_main.api

import com.selberen.library_business.api.ApiManager

/**
 * MainApiService on library_business's Retrofit (same client, headers and base URL).
 */
class MainApiManager {
    companion object {

        @JvmStatic
        val api: MainApiService by lazy { ApiManager.retrofit.create(MainApiService::class.java) }
    }
}
