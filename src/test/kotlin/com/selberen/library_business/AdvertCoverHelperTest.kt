/*
 * Calls AdvertCoverHelper.loadAdvertByCover on a fresh Activity and records each listener callback
 * as a "kind type" string in results, so each check compares the exact order of events. The ad
 * switches and app ids are global FunctionConfig and VarConfig fields, which each test sets before
 * loading; results is cleared between scenarios inside one test. The scenarios cover falling back
 * to another network, the circle_cover override, a rewarded video that outlasts its timeout, and
 * refusal when ads are off or a slot has nothing to serve.
 */
package com.selberen.library_business

import android.app.Activity
import android.os.Looper
import android.view.View
import com.selberen.library_business.bean.advert.AdvertInfoBean
import com.selberen.library_business.bean.advert.AdvertInfoBean.CodeId
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.helper.AdvertCoverHelper
import com.selberen.library_business.helper.AdvertHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdvertCoverHelperTest {

    /**
     * A new test instance gets a new list, but the config fields set below are global and carry
     * over to later tests.
     */
    private val results = ArrayList<String>()
    private val listener = object : AdvertHelper.ILoadAdvertCommonListener {
        override fun onSuccess(type: Int, height: Int, view: View?) { results.add("success $type") }
        override fun onError(type: Int, codeId: String, code: Int, msg: String) { results.add("error $type") }
        override fun onClose(type: Int) { results.add("close $type") }
    }

    /**
     * Each load builds its own Activity. Idling the main looper afterwards lets callbacks posted
     * there land in results before the asserts run.
     */
    private fun load(info: AdvertInfoBean, type: Int = 3) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdvertCoverHelper.loadAdvertByCover(activity, type, info, 0, null, 0f, listener)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFailingMainNetworkFallsBackAndReportsOneResult() {
        FunctionConfig.IS_ADVERT_ENABLED = true
        VarConfig.ADVERT_APP_ID_CSJ = "csj-app"
        VarConfig.ADVERT_APP_ID_GDT = "gdt-app"
        // The CSJ chain meets an empty id and fails; GDT (cover_type 2) serves the feed ad.
        load(AdvertInfoBean(type = 1, cover_type = 2,
            code_ids = AdvertInfoBean.CodeIds(csj = listOf(CodeId("")), gdt = listOf(CodeId("gdt-1")))))
        // The reported type is 2, the cover_type of the network that served, not the slot's type
        // 1.
        assertEquals(listOf("success 2"), results)

        // circle_cover picks "gdt,csj" for cover count 0 and overrides type and cover_type.
        results.clear()
        load(AdvertInfoBean(type = 1, cover_type = 1, circle_cover = listOf("gdt,csj"),
            code_ids = AdvertInfoBean.CodeIds(csj = listOf(CodeId("csj-1")), gdt = listOf(CodeId("")))))
        assertEquals(listOf("success 1"), results)

        // A circle entry without a fallback token reports the failed main chain.
        results.clear()
        load(AdvertInfoBean(type = 1, circle_cover = listOf("csj"),
            code_ids = AdvertInfoBean.CodeIds(csj = listOf(CodeId("")))))
        // A failure reports type 0 rather than the slot's type.
        assertEquals(listOf("error 0"), results)
    }

    @Test
    fun aRewardWatchedPastTheTimeoutIsRewarded() {
        FunctionConfig.IS_ADVERT_ENABLED = true
        VarConfig.ADVERT_APP_ID_CSJ = "csj-app"
        // Timeout 2 s fires after about 1 s; the video stays open longer than that.
        load(AdvertInfoBean(type = 1, timeout = 2, code_ids = AdvertInfoBean.CodeIds(csj = listOf(CodeId("csj-1")))), type = 4)
        // The timeout is 2 s and fires after about 1 s, so 1.5 s of real time lets it pass. idle()
        // then runs whatever has come due. Dismissing the reward dialog adds the "close 1" that
        // follows "success 1".
        Thread.sleep(1_500)
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success 1", "close 1"), results)
    }

    @Test
    fun switchedOffOrEmptySlotsAreRefusedAtOnce() {
        // Three refusals, each reported as "error 0": ads switched off, slot type 0, and no
        // code_ids at all. The switch is set back on before the other two loads.
        FunctionConfig.IS_ADVERT_ENABLED = false
        load(AdvertInfoBean(type = 1, code_ids = AdvertInfoBean.CodeIds(csj = listOf(CodeId("csj-1")))))
        FunctionConfig.IS_ADVERT_ENABLED = true
        load(AdvertInfoBean(type = 0, code_ids = AdvertInfoBean.CodeIds(csj = listOf(CodeId("csj-1")))))
        load(AdvertInfoBean(type = 1))
        assertEquals(listOf("error 0", "error 0", "error 0"), results)

        // KS ids alone are served.
        results.clear()
        // A KS app id is set so that a slot with only KS ids can be served.
        VarConfig.ADVERT_APP_ID_KS = "ks-app"
        load(AdvertInfoBean(type = 3, code_ids = AdvertInfoBean.CodeIds(ks = listOf(CodeId("ks-1")))))
        assertEquals(listOf("success 3"), results)
    }
}
