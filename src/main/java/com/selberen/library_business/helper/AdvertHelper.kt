/*
 * Stand-in for the three ad SDKs behind this helper: CSJ (穿山甲), GDT (优量汇/广点通) and KS (快手).
 * The ad service is not to be had here, so no SDK is linked and nothing goes over the network.
 * Every load with a non-empty code id is served a plain placeholder view that shows, and its
 * listener hears the calls an SDK would make, posted to the main thread; an empty code id gets
 * the listener's error call.
 */
package com.selberen.library_business.helper

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

class AdvertHelper {

    interface IOnAdvertInitListener {
        fun onSuccess()
        fun onError(code: Int, msg: String)
    }

    /**
     * The result of AdvertCoverHelper's chains. type is the network: 1 CSJ, 2 GDT, 3 KS.
     */
    interface ILoadAdvertCommonListener {
        fun onSuccess(type: Int, height: Int, view: View?)
        fun onError(type: Int, codeId: String, code: Int, msg: String)
        fun onClose(type: Int)
    }

    // <editor-fold defaultstate="collapsed" desc="CSJ">
    interface ICSJSplashAdListener {
        fun onSplashRenderSuccess()
        fun onSplashAdClose()
        fun onSplashLoadFail(code: Int, msg: String)
        fun onSplashRenderFail(code: Int, msg: String)
        fun onSplashLoadSuccess()
    }

    interface INativeExpressAdListener {
        fun onError(code: Int, msg: String)
        fun onNativeExpressAdLoad(adViews: List<Any>)
    }

    interface IAdvertRenderListener {
        fun onRenderSuccess(view: View)
        fun onRenderFail(code: Int, msg: String)
    }

    interface IRewardVideoAdListener {
        fun onError(code: Int, msg: String)
        fun onRewardVideoCached()
        fun onClose()
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle?)
        fun onVideoError()
    }

    /**
     * Shared by the CSJ, GDT and KS insert-screen loads.
     */
    interface IInsertScreenAdListener {
        fun onAdShow()
        fun onAdClose()
        fun onSuccess()
        fun onError(code: Int, msg: String)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="GDT">
    interface ISplashADListenerGDT {
        fun onSplashRenderFail(code: Int, msg: String)
        fun onADTick(millisUntilFinished: Long)
        fun onADPresent()
        fun onADClicked()
        fun onADExposure()
        fun onADDismissed()
        fun onNoAD(code: Int, msg: String)
        fun onADLoaded(expireTimestamp: Long)
    }

    interface IUnifiedBannerADListenerGDT {
        fun onADReceive()
        fun onADExposure()
        fun onADClosed()
        fun onADClicked()
        fun onADLeftApplication()
        fun onNoAD(code: Int, msg: String)
        fun onError(code: Int, msg: String)
    }

    interface IGDTNativeExpressADListener {
        fun onADLoaded(adViews: List<View>)
        fun onRenderSuccess(adView: View)
        fun onRenderFail(adView: View)
        fun onADExposure(adView: View)
        fun onADClicked(adView: View)
        fun onADClosed(adView: View)
        fun onADLeftApplication(adView: View)
        fun onNoAD(code: Int, msg: String)
    }

    interface IRewardVideoADListenerGDT {
        fun onADExpose()
        fun onReward(rewardInfo: MutableMap<String, Any>)
        fun onADLoad()
        fun onVideoCached()
        fun onADShow()
        fun onADClick()
        fun onVideoComplete()
        fun onADClose()
        fun onError(code: Int, msg: String)
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="KS">
    interface ISplashADListenerKS {
        fun onSplashScreenAdLoad(view: View)
        fun onError(code: Int, msg: String)
        fun onRequestResult(code: Int)
        fun onAdShowError(code: Int, msg: String)
        fun onAdClicked()
        fun onAdShowStart()
        fun onAdShowEnd()
        fun onSkippedAd()
    }

    interface IXxlAdListenerKS {
        fun onAdShow()
        fun onDislikeClicked()
        fun onAdClicked()
        fun onError(code: Int, msg: String)
        fun onAdRenderSuccess(adView: View)
        fun onAdRenderFailed(code: Int, msg: String)
    }

    interface IRewardVideoADListenerKS {
        fun onVideoPlayStart()
        fun onVideoPlayEnd()
        fun onVideoPlayError(code: Int, extra: Int)
        fun onVideoSkipToEnd(playDuration: Long)
        fun onPageDismiss()
        fun onError(code: Int, msg: String)
    }
    // </editor-fold>

    companion object {
        private const val ERROR_CODE = -1
        private const val SPLASH_SECONDS = 5
        private const val PLACEHOLDER_COLOR = 0xFF5B7083.toInt()

        // Every callback goes through this handler, as an SDK calls back later on the main thread
        private val mHandler = Handler(Looper.getMainLooper())

        // Marks the splash countdown's messages, so that a skip or destroy removes only those
        private val SPLASH_TOKEN = Any()

        // The splash loaded and not yet shown, and the skip button of the last splash
        private var mSplashView: View? = null
        private var mSkipView: View? = null

        // Reward videos loaded and not yet shown
        private var mRewardListener: IRewardVideoAdListener? = null
        private var mRewardListenerGDT: IRewardVideoADListenerGDT? = null
        private var mRewardActivityGDT: Activity? = null

        // <editor-fold defaultstate="collapsed" desc="Init">
        /*
         * 初始化CSJ
         */
        @JvmStatic
        fun initAdvert(activity: Activity, appId: String, listener: IOnAdvertInitListener) {
            init(appId, listener)
        }

        /*
         * 初始化GDT
         */
        @JvmStatic
        fun initAdvert_GDT(activity: Activity, appId: String, listener: IOnAdvertInitListener) {
            init(appId, listener)
        }

        private fun init(appId: String, listener: IOnAdvertInitListener) {
            // Like a code id, an empty app id is refused
            load(appId, listener::onError) { listener.onSuccess() }
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="CSJ">
        /**
         * The splash waits in mSplashView until showSplashView puts it on screen.
         */
        @JvmStatic
        fun loadSplashAd(activity: Activity, codeId: String, heightPx: Int, preload: Boolean, listener: ICSJSplashAdListener) {
            load(codeId, listener::onSplashLoadFail) {
                // The skip button and the end of the countdown both close the splash
                mSplashView = splashView(activity, "广告 CSJ 开屏", heightPx,
                    onSkip = listener::onSplashAdClose, onEnd = listener::onSplashAdClose)
                listener.onSplashLoadSuccess()
                listener.onSplashRenderSuccess()
            }
        }

        /*
         * 展示CSJ开屏广告
         */
        @JvmStatic
        fun showSplashView(container: ViewGroup) {
            showSplash(container)
        }

        /*
         * 隐藏开屏广告的跳过按钮
         */
        @JvmStatic
        fun hideSkipButton() {
            mSkipView?.visibility = View.GONE
        }

        /**
         * One ad object is served; it is the view that renderBannerAdvert_CSJ hands back.
         */
        @JvmStatic
        fun loadBannerAdvert(activity: Activity, codeId: String, widthDp: Float, heightDp: Float, preload: Boolean, listener: INativeExpressAdListener) {
            load(codeId, listener::onError) {
                listener.onNativeExpressAdLoad(listOf(placeholder(activity, "广告 CSJ 横幅", dp(widthDp), dp(heightDp))))
            }
        }

        @JvmStatic
        fun renderBannerAdvert_CSJ(activity: Activity, ad: Any, listener: IAdvertRenderListener) {
            mHandler.post { listener.onRenderSuccess(ad as View) }
        }

        /**
         * count ad objects are served. A height of 0 means the height follows the content.
         */
        @JvmStatic
        fun loadXxlAdvert(activity: Activity, codeId: String, widthDp: Float, heightDp: Float, count: Int, preload: Boolean, listener: INativeExpressAdListener) {
            load(codeId, listener::onError) {
                listener.onNativeExpressAdLoad(List(count) { placeholder(activity, "广告 CSJ 信息流", dp(widthDp), dp(heightDp)) })
            }
        }

        @JvmStatic
        fun renderXxlAdView_CSJ(activity: Activity, ad: Any, listener: IAdvertRenderListener) {
            mHandler.post { listener.onRenderSuccess(ad as View) }
        }

        /**
         * The video waits in mRewardListener until showRewardVideoAd plays it.
         */
        @JvmStatic
        fun loadRewardAdvert(activity: Activity, codeId: String, preload: Boolean, listener: IRewardVideoAdListener) {
            load(codeId, listener::onError) {
                mRewardListener = listener
                listener.onRewardVideoCached()
            }
        }

        /**
         * Closing the video counts as watching it to the end: the reward arrives, then the close.
         */
        @JvmStatic
        fun showRewardVideoAd(activity: Activity) {
            val listener = mRewardListener ?: return
            mRewardListener = null
            showDialog(activity, "广告 CSJ 激励视频", true, {}) {
                listener.onRewardArrived(true, 0, null)
                listener.onClose()
            }
        }

        @JvmStatic
        fun loadInsertScreenAdvert(activity: Activity, codeId: String, preload: Boolean, listener: IInsertScreenAdListener) {
            loadInsertScreen(activity, codeId, "广告 CSJ 插屏", false, listener)
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="GDT">
        /**
         * The splash waits in mSplashView until showSplashAd_GDT puts it on screen. It ticks each
         * second while shown and is dismissed by its skip button or at the end of the countdown.
         */
        @JvmStatic
        fun loadSplashAd_GDT(activity: Activity, codeId: String, listener: ISplashADListenerGDT) {
            load(codeId, listener::onNoAD) {
                mSplashView = splashView(activity, "广告 GDT 开屏", ViewGroup.LayoutParams.MATCH_PARENT,
                    onShow = {
                        listener.onADPresent()
                        listener.onADExposure()
                    },
                    onTick = listener::onADTick,
                    onSkip = listener::onADDismissed,
                    onEnd = listener::onADDismissed)
                // 过期时间：加载后半小时
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L)
            }
        }

        /*
         * 展示GDT开屏广告
         */
        @JvmStatic
        fun showSplashAd_GDT(container: ViewGroup) {
            showSplash(container)
        }

        /**
         * The banner goes into container itself, after what is already there, and the receive
         * call carries no view.
         */
        @JvmStatic
        fun loadBannerAdvert_GDT(activity: Activity, codeId: String, container: ViewGroup, widthPx: Float, heightPx: Float, listener: IUnifiedBannerADListenerGDT) {
            load(codeId, listener::onNoAD) {
                val view = placeholder(activity, "广告 GDT 横幅", widthPx.toInt(), heightPx.toInt())
                onShown(view, listener::onADExposure)
                container.addView(view)
                listener.onADReceive()
            }
        }

        /**
         * Each ad view carries its listener as its tag, so renderXxlAdView_GDT reports through it.
         */
        @JvmStatic
        fun loadXxlAdvert_GDT(activity: Activity, codeId: String, widthDp: Int, count: Int, listener: IGDTNativeExpressADListener) {
            load(codeId, listener::onNoAD) {
                listener.onADLoaded(List(count) {
                    placeholder(activity, "广告 GDT 信息流", dp(widthDp.toFloat()), 0).also { view ->
                        view.tag = listener
                        onShown(view) { listener.onADExposure(view) }
                    }
                })
            }
        }

        @JvmStatic
        fun renderXxlAdView_GDT(adView: View) {
            mHandler.post { (adView.tag as IGDTNativeExpressADListener).onRenderSuccess(adView) }
        }

        /**
         * The video and its activity wait until showRewardAdvert_GDT plays it.
         */
        @JvmStatic
        fun loadRewardAdvert_GDT(activity: Activity, codeId: String, listener: IRewardVideoADListenerGDT) {
            load(codeId, listener::onError) {
                mRewardActivityGDT = activity
                mRewardListenerGDT = listener
                listener.onADLoad()
                listener.onVideoCached()
            }
        }

        /**
         * Closing the video counts as watching it to the end: complete, reward, then close.
         */
        @JvmStatic
        fun showRewardAdvert_GDT() {
            val activity = mRewardActivityGDT ?: return
            val listener = mRewardListenerGDT ?: return
            mRewardActivityGDT = null
            mRewardListenerGDT = null
            showDialog(activity, "广告 GDT 激励视频", true, {
                listener.onADShow()
                listener.onADExpose()
            }) {
                listener.onVideoComplete()
                listener.onReward(mutableMapOf())
                listener.onADClose()
            }
        }

        /**
         * isFullScreen (the caller's ar > 0) picks a full-screen ad over a half-screen one.
         */
        @JvmStatic
        fun loadInsertScreenAdvert_GDT(activity: Activity, codeId: String, isFullScreen: Boolean, listener: IInsertScreenAdListener) {
            loadInsertScreen(activity, codeId, "广告 GDT 插屏", isFullScreen, listener)
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="KS">
        /**
         * The KS splash comes to the caller as a view; it starts when it is put on screen and
         * ends by its skip button or at the end of the countdown.
         */
        @JvmStatic
        fun loadSplashAd_KS(activity: Activity, codeId: String, listener: ISplashADListenerKS) {
            load(codeId, listener::onError) {
                listener.onRequestResult(1)
                listener.onSplashScreenAdLoad(splashView(activity, "广告 KS 开屏", ViewGroup.LayoutParams.MATCH_PARENT,
                    onShow = listener::onAdShowStart, onSkip = listener::onSkippedAd, onEnd = listener::onAdShowEnd))
            }
        }

        @JvmStatic
        fun loadXxlAdvert_KS(activity: Activity, codeId: String, widthPx: Int, listener: IXxlAdListenerKS) {
            load(codeId, listener::onError) {
                val view = placeholder(activity, "广告 KS 信息流", widthPx, 0)
                onShown(view, listener::onAdShow)
                listener.onAdRenderSuccess(view)
            }
        }

        /**
         * KS has no separate show call: the video plays once loaded, and closing it counts as
         * watching it to the end.
         */
        @JvmStatic
        fun loadRewardAdvert_KS(activity: Activity, codeId: String, listener: IRewardVideoADListenerKS) {
            load(codeId, listener::onError) {
                showDialog(activity, "广告 KS 激励视频", true, listener::onVideoPlayStart) {
                    listener.onVideoPlayEnd()
                    listener.onPageDismiss()
                }
            }
        }

        @JvmStatic
        fun loadInsertScreenAdvert_KS(activity: Activity, codeId: String, listener: IInsertScreenAdListener) {
            loadInsertScreen(activity, codeId, "广告 KS 插屏", false, listener)
        }
        // </editor-fold>

        /*
         * 销毁广告：丢弃未展示的广告并停止开屏倒计时
         */
        @JvmStatic
        fun destroy() {
            mHandler.removeCallbacksAndMessages(SPLASH_TOKEN)
            mSplashView = null
            mSkipView = null
            mRewardListener = null
            mRewardListenerGDT = null
            mRewardActivityGDT = null
        }

        /**
         * Posts the answer to a load: onError with ERROR_CODE for an empty id, onLoad otherwise.
         */
        private fun load(id: String, onError: (Int, String) -> Unit, onLoad: () -> Unit) {
            mHandler.post {
                if (id.isEmpty()) {
                    onError(ERROR_CODE, "advert id is empty")
                } else {
                    onLoad()
                }
            }
        }

        private fun showSplash(container: ViewGroup) {
            mSplashView?.let { container.addView(it) }
            mSplashView = null
        }

        private fun loadInsertScreen(activity: Activity, codeId: String, label: String, isFullScreen: Boolean, listener: IInsertScreenAdListener) {
            load(codeId, listener::onError) {
                listener.onSuccess()
                showDialog(activity, label, isFullScreen, listener::onAdShow, listener::onAdClose)
            }
        }

        /**
         * The placeholder of every ad: its label on a solid colour. A size of 0 follows the
         * content.
         */
        private fun placeholder(context: Context, label: String, widthPx: Int, heightPx: Int): TextView {
            return TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    if (widthPx == 0) ViewGroup.LayoutParams.WRAP_CONTENT else widthPx,
                    if (heightPx == 0) ViewGroup.LayoutParams.WRAP_CONTENT else heightPx
                )
                text = label
                textSize = 16f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundColor(PLACEHOLDER_COLOR)
                val padding = dp(16f)
                setPadding(padding, padding, padding, padding)
            }
        }

        /**
         * A splash: the placeholder with a skip button at its top right. Once on screen it counts
         * SPLASH_SECONDS down, then ends; a skip stops the countdown.
         */
        private fun splashView(
            context: Context, label: String, heightPx: Int,
            onShow: () -> Unit = {}, onTick: (Long) -> Unit = {}, onSkip: () -> Unit, onEnd: () -> Unit
        ): View {
            val skip = TextView(context).apply {
                text = "跳过"
                setTextColor(Color.WHITE)
                setBackgroundColor(0x66000000)
                val padding = dp(8f)
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    mHandler.removeCallbacksAndMessages(SPLASH_TOKEN)
                    onSkip()
                }
            }
            mSkipView = skip
            val view = FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
                addView(placeholder(context, label, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                addView(skip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
            }
            onShown(view) {
                onShow()
                val start = SystemClock.uptimeMillis()
                for (second in SPLASH_SECONDS downTo 1) {
                    mHandler.postAtTime({
                        skip.text = "跳过 $second"
                        onTick(second * 1000L)
                    }, SPLASH_TOKEN, start + (SPLASH_SECONDS - second) * 1000L)
                }
                mHandler.postAtTime({ onEnd() }, SPLASH_TOKEN, start + SPLASH_SECONDS * 1000L)
            }
            return view
        }

        /**
         * Insert-screen and reward ads show over the activity as a dialog; a tap closes it.
         */
        private fun showDialog(activity: Activity, label: String, isFullScreen: Boolean, onShow: () -> Unit, onClose: () -> Unit) {
            val dialog = if (isFullScreen) {
                Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            } else {
                Dialog(activity)
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = if (isFullScreen) {
                placeholder(activity, "$label\n点击关闭", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                placeholder(activity, "$label\n点击关闭", dp(300f), dp(250f))
            }
            view.setOnClickListener { dialog.dismiss() }
            dialog.setContentView(view, view.layoutParams)
            dialog.setOnShowListener { onShow() }
            dialog.setOnDismissListener { onClose() }
            dialog.show()
        }

        /*
         * 广告第一次上屏时回调（曝光）
         */
        private fun onShown(view: View, block: () -> Unit) {
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    mHandler.post { block() }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

        /*
         * 按系统密度把dp换成px，与调用方按AutoSize初始密度换算的dp一致
         */
        private fun dp(value: Float): Int {
            return (value * Resources.getSystem().displayMetrics.density).toInt()
        }
    }
}
