/*
 * Contract for a module's startup hooks: one receives the Application, the other a Context.
 */
package com.selberen.library_business.provider

import android.app.Application
import android.content.Context

/**
 * 模块的 Application 初始化入口
 */
interface IApplicationInitProvider {

    fun initApplication(application: Application)

    fun init(context: Context)
}
