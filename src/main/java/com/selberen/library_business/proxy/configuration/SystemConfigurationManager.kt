/*
 * Fetches the server's system control entries and picks each needed setting by type code, matching
 * against this app's package name, version name and channel. The chosen values are written into
 * FunctionConfig and VarConfig as a side effect. getSystemConfiguration wraps the request in an
 * Observable whose map step picks each value with handleAppStartConfiguration and parses an
 * embedded advert JSON through getJsonObjString. The resulting SystemConfigurationResultBean is
 * cached in a shared volatile field on first success, and later callers get it directly. getResult
 * reads that cache without fetching, and quickGetSystemConfiguration offers the same flow with
 * plain callbacks.
 */
package com.selberen.library_business.proxy.configuration

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.selberen.library_business.api.ApiManager
import com.selberen.library_business.bean.advert.AdvertInfoBean
import com.selberen.library_business.bean.configuration.SystemConfigurationBean
import com.selberen.library_business.bean.configuration.SystemConfigurationResultBean
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_common.LibraryCommon
import com.selberen.library_common.util.PackageUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SystemConfigurationManager {

    companion object {

        @Volatile
        private var systemConfiguration: SystemConfigurationResultBean? = null

        /**
         * When the cache is set, returns it wrapped by Observable.just. Otherwise returns a cold
         * Observable that sends the request only when subscribed. The lock is held just while that
         * Observable is built, so two callers that both see null each get their own Observable,
         * and each subscription sends its own request.
         */
        @JvmStatic
        fun getSystemConfiguration(): Observable<SystemConfigurationResultBean> {
            if (systemConfiguration == null) {
                synchronized(SystemConfigurationManager::class.java) {
                    if (systemConfiguration == null) {
                        // The inner request is subscribed on io and observed on the main thread,
                        // so the map step and the cache write run on the main thread. Its outcome
                        // reaches the outer emitter through the anonymous Observer.
                        return Observable.create<SystemConfigurationResultBean> { emitter ->
                            ApiManager.api_timeout15.getSystemConfiguration()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { systemConfigurationBean ->
                                    systemConfigurationBean.data.systemControl.run {
                                        // toBoolean gives true only for the text true in any
                                        // letter case, so empty or malformed configuration text
                                        // reads as false instead of failing.
                                        val is_advert_enabled =
                                            handleAppStartConfiguration(this, 1, "false").toBoolean()
                                        // IS_VIP_ENABLED is written at once, whereas
                                        // is_advert_enabled and is_wx_login_enabled stay in locals
                                        // until the advert JSON has been handled.
                                        FunctionConfig.IS_VIP_ENABLED =
                                            handleAppStartConfiguration(this, 2, "false").toBoolean()
                                        val is_wx_login_enabled =
                                            handleAppStartConfiguration(this, 11, "true").toBoolean()
                                        val splash_ad = handleAppStartConfiguration(this, 100, "")
                                        val paiban_ad = handleAppStartConfiguration(this, 101, "")
                                        val xxl_ad = handleAppStartConfiguration(this, 102, "")
                                        VarConfig.TQA_URL =
                                            handleAppStartConfiguration(this, 230, "")
                                        // toInt throws NumberFormatException on blank or
                                        // non-numeric text, for example the "" produced by a
                                        // matching entry with a null configuration. Thrown inside
                                        // map, it ends the stream and reaches onError. Every
                                        // assignment after it, including the cache, is then
                                        // skipped.
                                        VarConfig.ADVERT_ALL_TYPE =
                                            handleAppStartConfiguration(this, 220, "-1").toInt()
                                        VarConfig.ADVERT_ALL_COVER_TYPE =
                                            handleAppStartConfiguration(this, 231, "-1").toInt()
                                        VarConfig.HOT_START_APP_TO_SPLASH_TIME =
                                            handleAppStartConfiguration(this, 229, "0").toInt()
                                        val advert_config =
                                            handleAppStartConfiguration(this, 218, "")
                                        VarConfig.VIP_CUSTOMER_SERVICE_URL =
                                            handleAppStartConfiguration(this, 237, "")
                                        // A blank advert configuration skips this block, so the
                                        // ADVERT_* fields keep whatever values they held before.
                                        // Line breaks are stripped before parsing.
                                        if (advert_config.isNotBlank()) {
                                            try {
                                                Gson().fromJson(
                                                    advert_config.replace("\r\n", "")
                                                        .replace("\n", ""),
                                                    JsonObject::class.java
                                                ).apply {
                                                    // Each app id is the string under appid for the
                                                    // given key, or "" when that key is absent.
                                                    VarConfig.ADVERT_APP_ID_CSJ =
                                                        getJsonObjString(this, "appid", "csj")
                                                    VarConfig.ADVERT_APP_ID_GDT =
                                                        getJsonObjString(this, "appid", "gdt")
                                                    VarConfig.ADVERT_APP_ID_KS =
                                                        getJsonObjString(this, "appid", "ks")
                                                    // Each placement section goes to Gson as JSON text.
                                                    // When the section is absent, getJsonObjString gives
                                                    // "", Gson returns null for it, and the matching
                                                    // VarConfig field becomes null.
                                                    VarConfig.ADVERT_SPLASH_INFO =
                                                        Gson().fromJson(
                                                            getJsonObjString(this, "splash"),
                                                            AdvertInfoBean::class.java
                                                        )
                                                    VarConfig.ADVERT_HOME_INSERT_SCREEN_INFO =
                                                        Gson().fromJson(
                                                            getJsonObjString(
                                                                this,
                                                                "home_insert_screen"
                                                            ),
                                                            AdvertInfoBean::class.java
                                                        )
                                                    VarConfig.ADVERT_HOME_XXL_INFO =
                                                        Gson().fromJson(
                                                            getJsonObjString(this, "home_xxl"),
                                                            AdvertInfoBean::class.java
                                                        )
                                                    VarConfig.ADVERT_TQA_INSERT_SCREEN_INFO =
                                                        Gson().fromJson(
                                                            getJsonObjString(
                                                                this,
                                                                "tqa_insert_screen"
                                                            ),
                                                            AdvertInfoBean::class.java
                                                        )
                                                    VarConfig.ADVERT_CIRCLE_PAIBAN_BANNER_INFO =
                                                        Gson().fromJson(
                                                            getJsonObjString(
                                                                this,
                                                                "circle_paiban_banner"
                                                            ),
                                                            AdvertInfoBean::class.java
                                                        )
                                                    VarConfig.ADVERT_CIRCLE_PAIBAN_GENERATE_REWARD_INFO =
                                                        Gson().fromJson(
                                                            getJsonObjString(
                                                                this,
                                                                "circle_paiban_generate_reward"
                                                            ),
                                                            AdvertInfoBean::class.java
                                                        )
                                                }
                                            } catch (e: Exception) {
                                                // A parse failure is only logged. Fields assigned
                                                // before the failing step keep their new values,
                                                // later ones keep their old values, and the fetch
                                                // still succeeds.
                                                e.printStackTrace()
                                            }
                                        }
                                        FunctionConfig.IS_ADVERT_ENABLED = is_advert_enabled
                                        FunctionConfig.IS_WX_LOGIN_ENABLED = is_wx_login_enabled
                                        // Only these four values travel in the result; everything
                                        // else reaches callers through FunctionConfig and
                                        // VarConfig.
                                        SystemConfigurationResultBean(
                                            is_advert_enabled,
                                            paiban_ad,
                                            splash_ad,
                                            xxl_ad
                                        )
                                    }
                                }
                                .subscribe(object : Observer<SystemConfigurationResultBean> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: SystemConfigurationResultBean) {
                                        // 缓存结果，后续直接返回
                                        systemConfiguration = t
                                        emitter.onNext(t)
                                    }

                                    override fun onError(e: Throwable) {
                                        emitter.onError(e)
                                    }

                                    override fun onComplete() {
                                        emitter.onComplete()
                                    }
                                })
                        }
                    }
                }
            }
            // Reached only when the cache was non-null at the check, so the !! holds because
            // nothing sets the field back to null.
            return Observable.just(systemConfiguration!!)
        }

        @JvmStatic
        fun getResult(): SystemConfigurationResultBean? {
            return systemConfiguration
        }

        /**
         * Chooses the configuration text for one type code by narrowing the entries in three
         * passes: package name, then version name, then channel. In each pass, an entry whose
         * field is non-empty but differs from this app's value is dropped. Exact matches are kept
         * in order, and entries with a null or empty field are appended after them. The first
         * survivor of the channel pass wins, so a channel match outranks a version match, which
         * outranks a package match. If nothing survives, the result is default; a winner with a
         * null configuration gives "" rather than default.
         */
        @JvmStatic
        private fun handleAppStartConfiguration(
            systemControls: List<SystemConfigurationBean.DataBean.SystemControlBean>,
            type: Int,
            default: String
        ): String {
            val umengChannelName = PackageUtil.getUmengChannelName(LibraryCommon.context)
            val packageVersionName = PackageUtil.getPackageVersionName(LibraryCommon.context)
            val filterByChannel = ArrayList<SystemConfigurationBean.DataBean.SystemControlBean>()
            val filterByChannelBlank =
                ArrayList<SystemConfigurationBean.DataBean.SystemControlBean>()
            val filterByVersionName = ArrayList<SystemConfigurationBean.DataBean.SystemControlBean>()
            val filterByVersionNameBlank =
                ArrayList<SystemConfigurationBean.DataBean.SystemControlBean>()
            val packageName = PackageUtil.getPackageName(LibraryCommon.context)
            val filterByPackageName = ArrayList<SystemConfigurationBean.DataBean.SystemControlBean>()
            val filterByPackageNameBlank = ArrayList<SystemConfigurationBean.DataBean.SystemControlBean>()
            for (it in systemControls) {
                if (it.type == type) {
                    if (it.packageName?.isNotEmpty() == true) {
                        if (it.packageName == packageName) {
                            filterByPackageName.add(it)
                        }
                    } else {
                        filterByPackageNameBlank.add(it)
                    }
                }
            }
            // Appending the blank-package entries after the exact matches puts a package-specific
            // entry first when both kinds exist.
            if (filterByPackageNameBlank.isNotEmpty()) {
                filterByPackageName.addAll(filterByPackageNameBlank)
            }
            for (it in filterByPackageName) {
                if (it.type == type) {
                    if (it.version?.isNotEmpty() == true) {
                        if (it.version == packageVersionName) {
                            filterByVersionName.add(it)
                        }
                    } else {
                        filterByVersionNameBlank.add(it)
                    }
                }
            }
            if (filterByVersionNameBlank.isNotEmpty()) {
                filterByVersionName.addAll(filterByVersionNameBlank)
            }
            for (it in filterByVersionName) {
                if (it.type == type) {
                    if (it.channel?.isNotEmpty() == true) {
                        if (it.channel == umengChannelName) {
                            filterByChannel.add(it)
                        }
                    } else {
                        filterByChannelBlank.add(it)
                    }
                }
            }
            // Example for type 1 with entry A (package matches, version and channel blank) and
            // entry B (channel matches, package and version blank). Pass one gives [A, B] and pass
            // two keeps [A, B]. Pass three puts B first as the exact channel match, giving [B, A],
            // so B's configuration is returned.
            if (filterByChannelBlank.isNotEmpty()) {
                filterByChannel.addAll(filterByChannelBlank)
            }
            // Empty here means no entry of this type survived, for example when every candidate
            // names a different channel.
            if (filterByChannel.isEmpty()) return default
            var result: String = ""
            try {
                // 根据过滤后的列表中是否有同类型的数据，选择最前面的那条数据，如果没有则返回默认值
                result = filterByChannel[0].configuration ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                result = default
            }
            return result
        }

        /**
         * Callback form of getSystemConfiguration: onSuccess and onError run on the main thread,
         * and no Disposable is returned to the caller.
         */
        @JvmStatic
        fun quickGetSystemConfiguration(
            onSuccess: (SystemConfigurationResultBean) -> Unit,
            onError: (Throwable) -> Unit
        ) {
            getSystemConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
        }

        /**
         * With key2 null, returns the object under key1 as JSON text; with key2, the string under
         * it, or "" when it is absent. A missing key1, or a key1 value that is not an object,
         * gives "".
         */
        @JvmStatic
        private fun getJsonObjString(json: JsonObject, key1: String, key2: String? = null): String {
            try {
                if (json.has(key1)) {
                    val obj = json.get(key1).asJsonObject
                    if (key2 != null) {
                        // If the value under key2 is a nested object, asString throws; this is
                        // caught as well and gives "". A number or boolean comes back as its text.
                        return if (obj.has(key2)) obj.get(key2).asString else ""
                    } else return obj.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
