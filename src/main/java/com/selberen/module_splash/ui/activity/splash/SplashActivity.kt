/*
 * Runs the app's launch screen. Startup waits until the user accepts the privacy policy, then
 * initializes WeChat, Bugly and UMeng and asks the view model to log in by device and fetch
 * configuration. When the view model's advertState reports true, two ad SDKs are initialized one
 * after the other and a splash ad is loaded into the ad frame. A false state, an init or load
 * error, the skip button, the countdown reaching zero or an ad close all end in toMain, the single
 * exit, which runs at most once. The mForceGoMain flag is reset by onPause, set by onResume and
 * read by the type 2 close callback, so a close that arrives while the activity is paused is held
 * until the next resume.
 */
package com.selberen.module_splash.ui.activity.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_business.api.MyInterceptor
import com.selberen.library_business.config.NetworkConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.helper.AdvertCoverHelper
import com.selberen.library_business.helper.AdvertHelper
import com.selberen.library_business.helper.UMengHelper
import com.selberen.library_business.helper.WxHelper
import com.selberen.library_common.LibraryCommon
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_common.util.PackageUtil
import com.selberen.library_common.util.StatusBarUtil
import com.selberen.module_splash.R
import com.selberen.module_splash.databinding.SplashActivitySplashBinding
import com.selberen.module_splash.ui.dialog.UserPrivacyDialog
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.internal.CancelAdapt

@Route(path = "/splash/SplashActivity")
class SplashActivity :
    BaseMvvmActivity<SplashViewModel, SplashActivitySplashBinding>(),
    CancelAdapt
{
    /**
     * 当屏幕交互时强制跳转首页
     */
    private var mForceGoMain = false
    // Read from the intent extra "not_to_main"; when true, toMain only finishes this activity and
    // does not route to the main screen.
    private var mNotToMain = false
    private var mIsFirstOpen = true
    // Set only by onInitAdvertError; while true, neither onResume nor a type 2 ad close can
    // trigger toMain.
    private var mIsAdvertInitError = false
    private var mIsAgreeUserPolicy = false
    // Set once a splash ad load starts, so the resume and close shortcuts only apply after an ad
    // was requested.
    private var mIsShowAdvert = false
    // Read from the intent extra "cover_count" (0 if absent) and passed unchanged to
    // loadAdvertByCover.
    private var mCoverCount = 0
    // One-shot guard, so later callers of toMain do nothing once it has run.
    private var mIsToMain = false
    // Countdown subscription, kept so onDestroy can stop it from writing to the view model after
    // the screen is gone.
    private var mSkipDispose: Disposable? = null

    override fun getLayoutId() = R.layout.splash_activity_splash

    override fun initOnCreate(savedInstanceState: Bundle?) {
        // Installed before the base class setup, so the androidx splash screen is in place before
        // any content is shown.
        installSplashScreen()
        super.initOnCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        intent?.apply {
            mNotToMain = getBooleanExtra("not_to_main", false)
            mCoverCount = getIntExtra("cover_count", 0)
        }
        StatusBarUtil.fullScreen(this)

        // Only a stored int of 1 counts as agreed; any other value, including a missing one, shows
        // the privacy dialog and delays initializeApp until the user accepts.
        mIsAgreeUserPolicy = SharedPreferenceHelper.getInt("splash",
            "isAgreen") == 1
        mIsFirstOpen = !mIsAgreeUserPolicy
        if (!mIsAgreeUserPolicy) {
            // The activity implements CancelAdapt, so global density is converted here only when
            // the privacy dialog has to be shown.
            AutoSize.autoConvertDensityOfGlobal(this)
            // The dialog's callback runs on acceptance and sets the in-memory flag that the skip
            // button and the countdown check.
            UserPrivacyDialog(this) {
                mIsAgreeUserPolicy = true

                initializeApp()
                UMengHelper.onUMEvent(this@SplashActivity,
                    "splash_first_start")
            }.show()
        } else {
            initializeApp()
        }

        databinding.includeSplash.splashCclSkipCountdown.setOnClickListener {
            // Before the policy is accepted, taps on the skip view are ignored.
            if (mIsAgreeUserPolicy) {
                toMain()
            }
        }
        // The countdown emits 3, 2, 1, 0. At 0, toMain runs, but only once the policy has been
        // accepted.
        viewModel.skipCountDown.observe(this) { countDown: Int? ->
            databinding.includeSplash.splashTvSkipCountdown.text = "跳过 $countDown"
            if (countDown != null && countDown == 0 && mIsAgreeUserPolicy) {
                toMain()
            }
        }

        // A true value starts the ad SDK chain. Any other value goes straight to the main screen.
        viewModel.advertState.observe(this) { success: Boolean? ->
            if (success!!) {
                initAdvertSdk()
            } else {
                toMain()
            }
        }

        // The debug view stays visible unless both release flags are true.
        ViewHelper.setVisibility(!NetworkConfig.IS_RELEASE || !NetworkConfig.IS_PACK_RELEASE,
            databinding.includeSplash.splashCclDebug)
    }

    /**
     * 初始化广告sdk
     */
    private fun initAdvertSdk() {
        // The first SDK must succeed before the GDT SDK is initialized. The GDT result then goes
        // through AdvertInitSuccessListener, and an error at either step ends in
        // onInitAdvertError.
        AdvertHelper.initAdvert(this,
            VarConfig.ADVERT_APP_ID_CSJ,
            object : AdvertHelper.IOnAdvertInitListener {
                override fun onSuccess() {
                    AdvertHelper.initAdvert_GDT(this@SplashActivity,
                        VarConfig.ADVERT_APP_ID_GDT,
                        AdvertInitSuccessListener(this@SplashActivity))
                }

                override fun onError(
                    code: Int,
                    msg: String,
                )
                {
                    onInitAdvertError(this@SplashActivity)
                }
            })
    }

    /**
     * 通知服务器app开始运行
     */
    private fun notifyAppStart() {
        // 首次按设备登陆
        viewModel.firstLoginByDevice()

        // 获取系统配置
        viewModel.getSystemConfiguration()
    }

    /**
     * 初始化App
     */
    private fun initializeApp() {
        // Set before notifyAppStart sends its requests at the end of this method.
        MyInterceptor.getInstance().accessDeviceEnabled = true

        // 初始化微信
        WxHelper.initWxApi(application,
            application.resources.getString(com.selberen.library_business.R.string.wx_appid))
        // The same channel name is given to both Bugly and UMeng.
        val channelName = PackageUtil.getUmengChannelName(LibraryCommon.context)

        // 初始化bugly
        val strategy = CrashReport.UserStrategy(LibraryCommon.context)
        strategy.setAppChannel(channelName)
        strategy.deviceModel = DeviceUtil.getDeviceName()
        // The third argument is Bugly's debug switch, passed as false.
        CrashReport.initCrashReport(this,
            resources.getString(R.string.bugly_appid),
            false,
            strategy)

        // 初始化友盟
        UMConfigure.init(this,
            resources.getString(R.string.umeng_appkey),
            channelName,
            UMConfigure.DEVICE_TYPE_PHONE,
            "")
        // Logged after UMConfigure.init, so the event follows SDK setup.
        UMengHelper.onUMEvent(this, "splash_start")

        // 通知服务器app开始运行
        notifyAppStart()
    }

    /**
     * 显示开屏广告
     */
    private fun showSplashAdvert() {
        // The ad SDK init callbacks can arrive after the activity has started finishing.
        if (isFinishing) return

        // Set before loading, so a close or resume that happens while the ad is still loading can
        // trigger toMain.
        mIsShowAdvert = true
        // 加载开屏广告
        AdvertCoverHelper.loadAdvertByCover(this,
            1,
            VarConfig.ADVERT_SPLASH_INFO,
            mCoverCount,
            null,
            0f,
            object : AdvertHelper.ILoadAdvertCommonListener {
                override fun onSuccess(
                    type: Int,
                    height: Int,
                    adView: View?,
                )
                {
                    // The load result is asynchronous, so the activity may already be finishing.
                    if (isFinishing) return

                    val layoutParams: ViewGroup.LayoutParams
                    // Type 2 is shown by the GDT helper at full width and the reported height.
                    // Type 1 uses the helper's splash view with the activity's own countdown. Type
                    // 3 adds the returned view directly.
                    when (type) {
                        2 -> {
                            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
                            databinding.includeSplash.splashFlAdvert.layoutParams = layoutParams
                            databinding.includeSplash.splashFlAdvert.removeAllViews()
                            AdvertHelper.showSplashAd_GDT(databinding.includeSplash.splashFlAdvert)
                        }

                        1 -> {
                            // Keeps the frame's existing layout params and changes only the
                            // height.
                            layoutParams = databinding.includeSplash.splashFlAdvert.layoutParams
                            layoutParams.height = height
                            databinding.includeSplash.splashFlAdvert.layoutParams = layoutParams
                            databinding.includeSplash.splashFlAdvert.removeAllViews()
                            AdvertHelper.showSplashView(databinding.includeSplash.splashFlAdvert)
                            // The SDK's own skip button is hidden and replaced by the activity's
                            // countdown view. intervalRange(0, 4, 0, 1 s) emits ticks 0 to 3
                            // starting at once, so 3 - tick gives 3, 2, 1, 0, and the 0 triggers
                            // toMain through the skipCountDown observer.
                            AdvertHelper.hideSkipButton()
                            databinding.includeSplash.splashCclSkipCountdown.visibility =
                                View.VISIBLE
                            // 每秒更新跳过倒计时
                            mSkipDispose =
                                Observable
                                    .intervalRange(0,
                                        4,
                                        0,
                                        1,
                                        TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe { tick: Long ->
                                        viewModel.skipCountDown.value = (3 - tick).toInt()
                                    }
                        }

                        3 -> {
                            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
                            databinding.includeSplash.splashFlAdvert.layoutParams = layoutParams
                            databinding.includeSplash.splashFlAdvert.removeAllViews()
                            databinding.includeSplash.splashFlAdvert.addView(adView)
                        }
                    }
                }

                override fun onError(
                    type: Int,
                    codeId: String,
                    code: Int,
                    msg: String,
                )
                {
                    // A failed ad load goes to the main screen.
                    toMain()
                }

                override fun onClose(type: Int) {
                    when (type) {
                        // If the activity has resumed since its last pause (flag true), the close
                        // goes to main at once. If the close arrives while paused, it only arms
                        // the flag, and the next onResume does the navigation.
                        2 -> if (mForceGoMain
                            && mIsAgreeUserPolicy
                            && mIsShowAdvert
                            && !mIsAdvertInitError
                        ) {
                            toMain()
                        } else {
                            mForceGoMain = true
                        }

                        1 -> toMain()
                        3 -> toMain()
                    }
                }
            })
    }

    override fun onPause() {
        super.onPause()

        // After a pause, the resume check can only pass if a type 2 close has armed the flag in
        // between.
        mForceGoMain = false
    }

    override fun onResume() {
        super.onResume()

        // On the first resume the flag is still false, so no jump happens here.
        if (mForceGoMain
            && mIsAgreeUserPolicy
            && mIsShowAdvert
            && !mIsAdvertInitError
        ) {
            toMain()
        }
        // Armed after the check, so a type 2 close that arrives while in the foreground navigates
        // immediately.
        mForceGoMain = true
    }

    /**
     * 进入首页
     */
    private fun toMain() {
        // Many paths call toMain (countdown, skip, ad error, close, init failure, resume), so it
        // returns early once it has run or the activity is finishing.
        if (isFinishing || mIsToMain) return
        mIsToMain = true

        // Navigation is skipped when the intent's not_to_main is true, but the activity still
        // finishes.
        if (!mNotToMain) {
            ARouter
                .getInstance()
                .build("/main/MainActivity")
                .navigation()
        }
        // Finishing is posted 200 ms later on the main looper, and mIsToMain blocks repeat calls
        // in that window.
        Handler(Looper.getMainLooper())
            .postDelayed({ finish() }, 200L)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the ad helper, stops the countdown and empties the ad frame.
        AdvertHelper.destroy()
        mSkipDispose?.dispose()
        databinding.includeSplash.splashFlAdvert.removeAllViews()
    }

    override fun isImmerseStatusBar() = true

    // Shared entry points for the GDT listener and the first SDK's error callback.
    companion object {
        internal fun onInitAdvertSuccess(activity: SplashActivity) {
            activity.showSplashAdvert()
        }

        internal fun onInitAdvertError(activity: SplashActivity) {
            // The flag is set before toMain, so a later resume or type 2 close cannot re-enter the
            // navigation path.
            activity.mIsAdvertInitError = true
            activity.toMain()
        }
    }
}
