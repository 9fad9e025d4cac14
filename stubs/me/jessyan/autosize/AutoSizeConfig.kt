/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan:autosize, not served): the system's
 * initial density and the design width the screens are drawn for.
 */
package me.jessyan.autosize

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources

class AutoSizeConfig private constructor() {

    /** 系统原始的 density，适配前 */
    val initDensity: Float = Resources.getSystem().displayMetrics.density
    val initScaledDensity: Float = Resources.getSystem().displayMetrics.scaledDensity

    /** 清单 meta-data design_width_in_dp，缺省 360 */
    fun getDesignWidthInDp(context: Context): Int {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getInt("design_width_in_dp", 360) ?: 360
    }

    companion object {
        private val INSTANCE by lazy { AutoSizeConfig() }

        @JvmStatic
        fun getInstance(): AutoSizeConfig = INSTANCE
    }
}
