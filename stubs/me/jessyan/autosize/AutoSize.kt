/*
 * Stand-in for AndroidAutoSize (me.jessyan:autosize, not served): it scales the density so that
 * the screen width equals the design width in dp.
 */
package me.jessyan.autosize

import android.app.Activity
import android.util.DisplayMetrics

object AutoSize {

    @JvmStatic
    fun autoConvertDensityOfGlobal(activity: Activity) {
        val config = AutoSizeConfig.getInstance()
        val metrics = activity.resources.displayMetrics
        val density = metrics.widthPixels.toFloat() / config.getDesignWidthInDp(activity)
        val scaledDensity = density * (config.initScaledDensity / config.initDensity)
        listOf(metrics, activity.application.resources.displayMetrics).forEach {
            it.density = density
            it.scaledDensity = scaledDensity
            it.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
        }
    }
}
