package com.selberen.module_account.api

import com.selberen.library_business.api.ApiManager

/**
 * AccountApiService on library_business's Retrofit (same client, headers and base URL).
 */
class AccountApiManager {
    companion object {

        @JvmStatic
        val api: AccountApiService by lazy { ApiManager.retrofit.create(AccountApiService::class.java) }
    }
}
