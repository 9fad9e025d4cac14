/*
 * Application entry for the main module. It keeps a static context and sets up routing, the common
 * module, user info, the network interceptor flag and the database, in that order. The provider
 * interface lets another Application pass itself in through initApplication instead.
 */
package com.selberen.module_main

import android.app.Application
import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.selberen.library_business.api.MyInterceptor
import com.selberen.library_business.provider.IApplicationInitProvider
import com.selberen.library_business.proxy.database.PaiBanTitleDaoManager
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.LibraryCommon
import com.selberen.library_database.LibraryDatabaseApplication

class ModuleMainApplication : Application(), IApplicationInitProvider {

    companion object {
        /**
         * Read through the companion. Reading it before onCreate or initApplication has set it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mContext: Context

        @JvmStatic
        fun init(application: Application) {
            mContext = application
        }
    }

    override fun onCreate() {
        // Explicitly calls the Application superclass's onCreate.
        super<Application>.onCreate()

        // Set first, so anything that reads mContext during the steps below already has a value.
        mContext = this

        ARouter.openLog()
        ARouter.openDebug()
        // Log and debug mode are switched on before init, so they apply from the moment routing
        // starts.
        ARouter.init(this)

        //init common module
        LibraryCommon.init(this)

        //init business module
        UserInfoManager.init()
        MyInterceptor.getInstance().accessDeviceEnabled = true

        //init database
        LibraryDatabaseApplication.init(this)
        // Runs last, after the database module has been initialised.
        PaiBanTitleDaoManager.initPaiBan()
    }

    /**
     * Only stores the given application as the shared context. None of the routing, module or
     * database setup in onCreate runs here.
     */
    override fun initApplication(application: Application) {
        Companion.init(application)
    }

    /**
     * Left empty, so this provider entry point does nothing.
     */
    override fun init(context: Context) {

    }
}
