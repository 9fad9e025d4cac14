/*
 * A companion object holds lazily built Retrofit services. api uses the shared 10-second retrofit,
 * while api_timeout15 builds its own 15-second instance. Each instance reads BASE_URL when it is
 * first used, so a later change to BASE_URL does not reach an instance that is already built.
 */
package com.selberen.library_business.api

import com.selberen.library_business.config.NetworkConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit on OkHttp with MyInterceptor's headers, Gson and RxJava2. Built on first use from
 * NetworkConfig.BASE_URL.
 */
class ApiManager {
    companion object {

        @JvmStatic
        val retrofit: Retrofit by lazy { createRetrofit(10) }

        @JvmStatic
        val api: ApiService by lazy { retrofit.create(ApiService::class.java) }

        /**
         * 15 秒超时的客户端
         */
        @JvmStatic
        val api_timeout15: ApiService by lazy { createRetrofit(15).create(ApiService::class.java) }

        /**
         * One value sets the connect, read and write timeouts. Every client goes through
         * MyInterceptor.getInstance() and uses Gson conversion with RxJava2 call adapters.
         */
        private fun createRetrofit(timeoutSeconds: Long): Retrofit {
            val client = OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(MyInterceptor.getInstance())
                .build()
            return Retrofit.Builder()
                .baseUrl(NetworkConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }
}
