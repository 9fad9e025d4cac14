/*
 * Loads one advert of a given format (1 splash, 2 banner, 3 xxl, 4 reward, 5 insert screen) from
 * the CSJ, GDT or KS network, numbered 1, 2 and 3, with one fallback network. loadAdvertByCover
 * checks the gates, applies the network overrides and picks the main and fallback networks from a
 * circle_cover entry or from type and cover_type. Each network loader tries one id and, on a
 * failure callback, calls itself again with the next id, while initLoadTimeout bounds the whole
 * chain with a single timer. Ref flags shared by a loader, its retries and the SDK callbacks
 * settle the chain so that late callbacks are dropped. A main chain's error or timeout starts the
 * fallback with its own set of flags.
 */
package com.selberen.library_business.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.selberen.library_business.bean.advert.AdvertInfoBean
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.helper.AdvertHelper.IGDTNativeExpressADListener
import com.selberen.library_business.helper.AdvertHelper.IInsertScreenAdListener
import com.selberen.library_business.helper.AdvertHelper.ILoadAdvertCommonListener
import com.selberen.library_business.helper.AdvertHelper.IRewardVideoADListenerGDT
import com.selberen.library_business.helper.AdvertHelper.IRewardVideoADListenerKS
import com.selberen.library_business.helper.AdvertHelper.ISplashADListenerGDT
import com.selberen.library_business.helper.AdvertHelper.ISplashADListenerKS
import com.selberen.library_business.helper.AdvertHelper.IUnifiedBannerADListenerGDT
import com.selberen.library_business.helper.AdvertHelper.IXxlAdListenerKS
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.util.ScreenUtil
import com.selberen.library_common.util.dp2px
import com.selberen.library_common.util.px2dp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import me.jessyan.autosize.AutoSizeConfig

class AdvertCoverHelper {
    companion object{

        @Synchronized
        @JvmStatic
        fun loadAdvertByCover(
            activity: Activity, type: Int, advertInfo: AdvertInfoBean,
            coverCount: Int, adContainer: ViewGroup?, margin: Float, listener: ILoadAdvertCommonListener
        ) {

            //广告功能关闭时直接回调错误
            if (!FunctionConfig.IS_ADVERT_ENABLED) {
                // Gate errors use network 0 and code -1. They return before any timer or Ref is
                // created, so they go straight to the caller and never start a fallback.
                listener.onError(0, "", -1, "advert is dis enable")
                return
            }
            //广告类型为0，广告不开启
            if (advertInfo.type == VarConfig.ADVERT_TYPE_DIS_ENABLED) {
                // This check reads the bean's own type before the global and type2 overrides
                // below, so a bean disabled here stays disabled even when an override would give
                // it a network.
                listener.onError(0, "", -1, "advert is dis enable")
                return
            }
            //广告位id为空时直接回调错误
            if ((advertInfo.code_ids.csj.isEmpty()) && (advertInfo.code_ids.gdt.isEmpty()) && (advertInfo.code_ids.ks.isEmpty())) {
                // The load goes on if any one network has ids, even when the network picked below
                // has none. Example: type 1 with an empty CSJ list reaches the CSJ loader at index
                // 0, which is past the end of the list, so it ends at once with codeId empty, code
                // -1 and "unknow error", and that error then runs the fallback.
                listener.onError(0, "", -1, "advert ids is empty")
                return
            }

            //当前为VIP，则不展示广告
            if (UserInfoManager.isVip()) {
                // VIP users get an error rather than silence, so loadAdvertByCoverBanner and
                // loadAdvertByCoverXxl clear and hide their container here as well.
                listener.onError(0, "", -1, "vip has no advert")
                return
            }

            //如果广告全局通配广告类型，则使用全局配置替换广告类型
            if (VarConfig.ADVERT_ALL_TYPE > -1) {
                // These assignments write into the passed bean, so the replaced type and
                // cover_type stay on that object for any later call that reuses it. Order matters:
                // the global values are applied first and type2 after, so the per-bean value wins.
                // Example: ADVERT_ALL_TYPE 2 with type2 3 leaves type at 3; with type2 -1 it stays
                // at 2.
                advertInfo.type = VarConfig.ADVERT_ALL_TYPE
            }
            if (VarConfig.ADVERT_ALL_COVER_TYPE > -1) {
                advertInfo.cover_type = VarConfig.ADVERT_ALL_COVER_TYPE
            }
            if (advertInfo.type2 > -1) {
                advertInfo.type = advertInfo.type2
            }
            // The fallback follows the same order. Example: ADVERT_ALL_COVER_TYPE 1 with
            // cover_type2 -1 makes the fallback network 1, while cover_type2 2 makes it 2. None of
            // these overrides touch circle_cover, which, when it has entries, decides both
            // networks below.
            if (advertInfo.cover_type2 > -1) {
                advertInfo.cover_type = advertInfo.cover_type2
            }

            // These refs are shared by the main chain and every SDK callback of its ids.
            val loadAdvertDispose = Ref.ObjectRef<Disposable?>()
            // Set when a chain ends in error, either past the last id or at a disabled id. Success
            // callbacks check it, so a late fill after the error is dropped, and the timer checks
            // it, so no timeout follows.
            val isLoadAdvertError = Ref.BooleanRef()
            // Set by the first accepted success. Later success callbacks of the same chain then do
            // nothing, and the timer no longer reports a timeout.
            val isLoadAdvertSuccess = Ref.BooleanRef()
            // Set only by the timer. Once it is true, the retry step, the success handlers and the
            // close handlers of this chain all skip their work.
            val isLoadTimeout = Ref.BooleanRef()
            // Set by a close callback. It stops the timer from reporting a timeout, but the
            // success handlers do not check it, so a success that arrives after a close is still
            // reported.
            val isAdvertClose = Ref.BooleanRef()
            // The fallback chain has its own, so that a late callback of the timed-out or failed
            // main chain stays settled once the fallback starts.
            val coverDispose = Ref.ObjectRef<Disposable?>()
            val isCoverError = Ref.BooleanRef()
            val isCoverSuccess = Ref.BooleanRef()
            val isCoverTimeout = Ref.BooleanRef()
            val isCoverClose = Ref.BooleanRef()
            //处理轮播相关逻辑
            if (advertInfo.circle_cover.isNotEmpty()) {
                // coverCount picks the entry. A count past the end falls back to the first entry
                // rather than wrapping around. Example: with three entries, coverCount 2 uses
                // entry 2, while coverCount 3 or 7 uses entry 0. All the public helpers in this
                // class pass 0.
                val circleCount = if (coverCount > advertInfo.circle_cover.size - 1) 0 else coverCount
                // An entry names the main network and, after a comma, the fallback, each as a
                // number or a name. Example: "gdt,ks" loads GDT first and KS on failure, while
                // "csj" alone gives an empty fallback, which ends in "advert has no cover". Tokens
                // are not trimmed, so "gdt, ks" gives the fallback token " ks", which matches
                // nothing and ends in the same error.
                val arr = advertInfo.circle_cover[circleCount].split(",")
                if (arr.isEmpty()) {
                    return
                }
                // The try covers only exceptions thrown while the load is being started here. SDK
                // and timer callbacks that arrive later run outside it.
                try {
                    // A first token other than the six listed matches no branch. The method then
                    // returns with no timer started and no callback to listener.
                    when(arr[0]){
                        "1", "csj"-> itemMainLoadAdvertByCsj(listener, advertInfo, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type, activity, margin, isLoadAdvertSuccess, isAdvertClose) {
                            //主广告失败后，按轮播配置加载兜底广告；没有兜底时回调错误
                            itemWhileCoverStr(advertInfo, listener, isCoverTimeout, isCoverError, coverDispose, type,
                                activity, margin, isCoverSuccess, isCoverClose, adContainer, arr.getOrElse(1) { "" })
                        }
                        "2", "gdt" -> itemMainLoadAdvertByGdt(listener, advertInfo, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type, activity, margin, adContainer, isLoadAdvertSuccess, isAdvertClose) {
                            itemWhileCoverStr(advertInfo, listener, isCoverTimeout, isCoverError, coverDispose, type,
                                activity, margin, isCoverSuccess, isCoverClose, adContainer, arr.getOrElse(1) { "" })
                        }
                        "3", "ks" -> itemMainLoadAdvertByKs(listener, advertInfo, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type, activity, margin, isLoadAdvertSuccess, isAdvertClose) {
                            itemWhileCoverStr(advertInfo, listener, isCoverTimeout, isCoverError, coverDispose, type,
                                activity, margin, isCoverSuccess, isCoverClose, adContainer, arr.getOrElse(1) { "" })
                        }
                    }
                } catch (e: Exception) {
                    // A caught exception is only printed and listener is not told. If the timer
                    // had already started before the throw, it still reports a timeout later.
                    e.printStackTrace()
                }

                // The circle path returns here, so advertInfo.type and cover_type are not read at
                // all when circle_cover has entries.
                return
            } else {
                // Without circle entries, the integer type picks the main network and cover_type
                // picks the fallback. A type outside 1 to 3 matches nothing, and the call ends
                // with no callback.
                when (advertInfo.type) {
                    // Each branch passes the fallback as a lambda. It runs when the main chain
                    // reports an error of any kind, its timeout included, and it uses the second
                    // set of Refs.
                    1 -> itemMainLoadAdvertByCsj(listener, advertInfo, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                        activity, margin, isLoadAdvertSuccess, isAdvertClose) {
                        //主广告失败后，按兜底类型加载广告
                        itemWhileCover(advertInfo, listener, isCoverTimeout, isCoverError, coverDispose, type,
                            activity, margin, isCoverSuccess, isCoverClose, adContainer, advertInfo.cover_type)
                    }
                    // Only the GDT main load gets adContainer, because only its banner format
                    // draws into one; the CSJ and KS loaders take no container.
                    2 -> itemMainLoadAdvertByGdt(listener, advertInfo, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                        activity, margin, adContainer, isLoadAdvertSuccess, isAdvertClose) {
                        itemWhileCover(advertInfo, listener, isCoverTimeout, isCoverError, coverDispose, type,
                            activity, margin, isCoverSuccess, isCoverClose, adContainer, advertInfo.cover_type)
                    }
                    3 -> itemMainLoadAdvertByKs(listener, advertInfo, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                        activity, margin, isLoadAdvertSuccess, isAdvertClose) {
                        itemWhileCover(advertInfo, listener, isCoverTimeout, isCoverError, coverDispose, type,
                            activity, margin, isCoverSuccess, isCoverClose, adContainer, advertInfo.cover_type)
                    }
                }
                return
            }

        }

        /**
         * Starts the load timer for a chain and stores its Disposable in loadAdvertDispose, so the
         * success, error and close handlers can stop it. advertTye is the network number reported
         * with the timeout error. listener is the one the chain reports to, so a timeout in a main
         * chain runs its fallback lambda.
         */
        private fun initLoadTimeout(
            isLoadAdvertSuccess: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            isLoadTimeout: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            advertInfo: AdvertInfoBean,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            isResetTimeout: Boolean,
            advertTye: Int,
            idx: Int,
            listener: ILoadAdvertCommonListener
        ) {
            // The timer starts only for the first id or on an explicit reset. Retries pass false
            // with idx + 1, so all ids of one chain share a single timeout budget. A reset also
            // clears all four flags.
            if (idx == 0 || isResetTimeout) {
                isLoadAdvertSuccess.element = false
                isLoadAdvertError.element = false
                isLoadTimeout.element = false
                isAdvertClose.element = false
                // advertInfo.timeout is the number of one-second ticks. intervalRange emits 0 at
                // once and then one value per second, so the last value, time - 1, arrives time -
                // 1 seconds after the start. Example: timeout 5 emits 0 to 4 and the check fires
                // about 4 s in; timeout 1 fires on the first tick, right away; timeout 0 emits
                // nothing, so it never times out.
                val time = advertInfo.timeout
                Observable.intervalRange(
                    0,
                    time,
                    0,
                    1,
                    TimeUnit.SECONDS
                ).subscribeOn(Schedulers.computation()) //子线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Only the last tick can report; earlier ticks pass through. The timeout
                        // is reported only if no success, error or close was recorded by then.
                        if (it == (time - 1) && !isLoadAdvertSuccess.element && !isLoadAdvertError.element && !isAdvertClose.element) {
                            // The flag is set before the listener runs, so late SDK callbacks and
                            // any pending retry of this chain already see it as timed out.
                            isLoadTimeout.element = true
                            listener.onError(advertTye, "", -1, "load advert timeout")
                        }
                    }.also { loadAdvertDispose.element = it }
            }
        }

        /**
         * Fallback load on CSJ. Unlike the main load, it starts at the last CSJ id (size - 1) with
         * a fresh timer, so only that one id is tried. Example: ids [a, b, c] load c; if c fails,
         * the retry index 3 is past the end and the error carries codeId c. An empty list gives
         * index -1 and an immediate error.
         */
        private fun itemCoverLoadAdvertByCsj(
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef
        ) {
            // <editor-fold defaultstate="collapsed" desc="CSJ Cover">
            loadAdvertByCoverCsj(
                advertInfo,
                isLoadTimeout,
                isLoadAdvertError,
                loadAdvertDispose,
                type,
                activity,
                margin,
                isLoadAdvertSuccess,
                isAdvertClose,
                true,
                advertInfo.code_ids.csj.size - 1,
                object : ILoadAdvertCommonListener {
                    // The wrapper forwards each callback unchanged, so the caller sees the
                    // fallback's own network number, codeId, code and message.
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        listener.onSuccess(type, height, view)
                    }

                    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                        listener.onError(type, codeId, code, msg)
                    }

                    override fun onClose(type: Int) {
                        listener.onClose(type)
                    }
                })
            // </editor-fold defaultstate="collapsed">
        }

        /**
         * Fallback load on GDT, starting at the last GDT id in the same way as the CSJ fallback.
         * adContainer is passed on because the GDT banner format needs it.
         */
        private fun itemCoverLoadAdvertByGdt(
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            adContainer: ViewGroup?,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef
        ) {
            // <editor-fold defaultstate="collapsed" desc="GDT Cover">
            loadAdvertByCoverGdt(
                advertInfo,
                isLoadTimeout,
                isLoadAdvertError,
                loadAdvertDispose,
                type,
                activity,
                margin,
                adContainer,
                isLoadAdvertSuccess,
                isAdvertClose,
                true,
                advertInfo.code_ids.gdt.size - 1,
                object : ILoadAdvertCommonListener {
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        listener.onSuccess(type, height, view)
                    }

                    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                        listener.onError(type, codeId, code, msg)
                    }

                    override fun onClose(type: Int) {
                        listener.onClose(type)
                    }
                })
            // </editor-fold defaultstate="collapsed">
        }

        /**
         * Fallback load on KS, starting at the last KS id. KS has no banner format here, so a
         * banner fallback on KS ends with the error "ks can not support banner advert" and the
         * last KS id as codeId.
         */
        private fun itemCoverLoadAdvertByKs(
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef
        ) {
            // <editor-fold defaultstate="collapsed" desc="KS Cover">
            loadAdvertByCoverKs(
                advertInfo,
                isLoadTimeout,
                isLoadAdvertError,
                loadAdvertDispose,
                type,
                activity,
                margin,
                isLoadAdvertSuccess,
                isAdvertClose,
                true,
                advertInfo.code_ids.ks.size - 1,
                object : ILoadAdvertCommonListener {
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        listener.onSuccess(type, height, view)
                    }

                    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                        listener.onError(type, codeId, code, msg)
                    }

                    override fun onClose(type: Int) {
                        listener.onClose(type)
                    }
                })
            // </editor-fold defaultstate="collapsed">
        }

        /*
         * 按兜底广告类型（1:CSJ 2:GDT 3:KS）加载兜底广告
         */
        private fun itemWhileCover(
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            adContainer: ViewGroup?,
            coverType: Int
        ) {
            // The integer cover_type picks the fallback: 1, 2 or 3 choose the network. Any other
            // value, including 0 or -1, reports network 0 with "advert has no cover", so the
            // caller gets that error instead of the main chain's own reason.
            when (coverType) {
                1 -> itemCoverLoadAdvertByCsj(
                    advertInfo, listener, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                    activity, margin, isLoadAdvertSuccess, isAdvertClose
                )
                2 -> itemCoverLoadAdvertByGdt(
                    advertInfo, listener, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                    activity, margin, adContainer, isLoadAdvertSuccess, isAdvertClose
                )
                3 -> itemCoverLoadAdvertByKs(
                    advertInfo, listener, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                    activity, margin, isLoadAdvertSuccess, isAdvertClose
                )
                else -> listener.onError(0, "", -1, "advert has no cover")
            }
        }

        /*
         * 按轮播配置中的兜底广告标识加载兜底广告
         */
        private fun itemWhileCoverStr(
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            adContainer: ViewGroup?,
            coverType: String
        ) {
            // The same choice made from the circle entry's second token. An entry with no comma
            // arrives here as an empty string and takes the error branch.
            when (coverType) {
                "1", "csj" -> itemCoverLoadAdvertByCsj(
                    advertInfo, listener, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                    activity, margin, isLoadAdvertSuccess, isAdvertClose
                )
                "2", "gdt" -> itemCoverLoadAdvertByGdt(
                    advertInfo, listener, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                    activity, margin, adContainer, isLoadAdvertSuccess, isAdvertClose
                )
                "3", "ks" -> itemCoverLoadAdvertByKs(
                    advertInfo, listener, isLoadTimeout, isLoadAdvertError, loadAdvertDispose, type,
                    activity, margin, isLoadAdvertSuccess, isAdvertClose
                )
                else -> listener.onError(0, "", -1, "advert has no cover")
            }
        }

        /**
         * Main load on CSJ. It starts at the first id with a fresh timer and moves through the ids
         * on each failure. Success and close go straight to the caller. Every error, whether from
         * the end of the id list, a disabled id, a missing app id or the timer, instead runs block
         * to start the fallback.
         */
        private fun itemMainLoadAdvertByCsj(
            listener: ILoadAdvertCommonListener,
            advertInfo: AdvertInfoBean,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            block:() -> Unit
        ) {
            // <editor-fold defaultstate="collapsed" desc="CSJ Main">
            loadAdvertByCoverCsj(
                advertInfo = advertInfo,
                isLoadTimeout = isLoadTimeout,
                isLoadAdvertError = isLoadAdvertError,
                loadAdvertDispose = loadAdvertDispose,
                type = type,
                activity = activity,
                margin = margin,
                isLoadAdvertSuccess = isLoadAdvertSuccess,
                isAdvertClose = isAdvertClose,
                isResetTimeout = true,
                idx = 0,
                listener = object : ILoadAdvertCommonListener {
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        listener.onSuccess(type, height, view)
                    }

                    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                        // The network, codeId, code and message of the error are dropped here, and
                        // the caller sees only the fallback's outcome. Example: CSJ times out and
                        // cover_type is 2, so GDT loads next, and its success or error is what
                        // reaches the caller.
                        block()
                    }

                    // Closing the main advert does not start a fallback.
                    override fun onClose(type: Int) {
                        listener.onClose(type)
                    }
                })
            // </editor-fold defaultstate="collapsed">
        }

        /**
         * Main load on GDT, the same as the CSJ main load but with adContainer passed on for the
         * banner format.
         */
        private fun itemMainLoadAdvertByGdt(
            listener: ILoadAdvertCommonListener,
            advertInfo: AdvertInfoBean,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            adContainer: ViewGroup?,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            block: () -> Unit

        ) {
            // <editor-fold defaultstate="collapsed" desc="GDT Main">
            loadAdvertByCoverGdt(
                advertInfo = advertInfo,
                isLoadTimeout = isLoadTimeout,
                isLoadAdvertError = isLoadAdvertError,
                loadAdvertDispose = loadAdvertDispose,
                type = type,
                activity = activity,
                margin = margin,
                adContainer = adContainer,
                isLoadAdvertSuccess = isLoadAdvertSuccess,
                isAdvertClose = isAdvertClose,
                isResetTimeout = true,
                idx = 0,
                listener = object : ILoadAdvertCommonListener {
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        listener.onSuccess(type, height, view)
                    }

                    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                        block()
                    }

                    override fun onClose(type: Int) {
                        listener.onClose(type)
                    }
                })
            // </editor-fold defaultstate="collapsed">
        }

        /**
         * Main load on KS, the same as the CSJ main load. A banner request here fails through
         * every KS id and then runs block.
         */
        private fun itemMainLoadAdvertByKs(
            listener: ILoadAdvertCommonListener,
            advertInfo: AdvertInfoBean,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            block: () -> Unit
        ) {
            // <editor-fold defaultstate="collapsed" desc="KS Main">
            loadAdvertByCoverKs(
                advertInfo = advertInfo,
                isLoadTimeout = isLoadTimeout,
                isLoadAdvertError = isLoadAdvertError,
                loadAdvertDispose = loadAdvertDispose,
                type = type,
                activity = activity,
                margin = margin,
                isLoadAdvertSuccess = isLoadAdvertSuccess,
                isAdvertClose = isAdvertClose,
                isResetTimeout = true,
                idx = 0,
                listener = object : ILoadAdvertCommonListener {
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        listener.onSuccess(type, height, view)
                    }

                    override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                        block()
                    }

                    override fun onClose(type: Int) {
                        listener.onClose(type)
                    }
                })
            // </editor-fold defaultstate="collapsed">
        }

        // <editor-fold defaultstate="collapsed" desc="CSJ">
        /*
         * 加载CSJ广告
         */
        private fun loadAdvertByCoverCsj(
            advertInfo: AdvertInfoBean,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            isResetTimeout: Boolean,
            idx: Int,
            listener: ILoadAdvertCommonListener,
            code: Int = -1,
            msg: String = "unknow error"
        ) {
            // Without a CSJ app id nothing starts and the error goes to the listener, so a main
            // chain falls back.
            if (VarConfig.ADVERT_APP_ID_CSJ.isEmpty()) {
                // Loads the CSJ id at idx for the format type and reports with network 1.
                // loadAdvertByCoverCsjOnError calls it again with idx + 1 and the same Refs, so a
                // chain of ids is a chain of calls, each started from the failure callback of the
                // previous id. code and msg carry that failure forward into the final error.
                listener.onError(1, "", -1, "advert app id is empty")
                return
            }
            // A negative idx only comes from a fallback over an empty list. It returns before the
            // timer with an error.
            if (idx < 0 || advertInfo.code_ids.csj == null) {
                listener.onError(1, "", -1, "advert ids is empty")
                return
            }
            // <editor-fold defaultstate="collapsed" desc="初始化加载超时;广播到目标回调中">
            initLoadTimeout(
                isLoadAdvertSuccess,
                isLoadAdvertError,
                isLoadTimeout,
                isAdvertClose,
                advertInfo,
                loadAdvertDispose,
                isResetTimeout,
                1,
                idx,
                listener
            )
            // On a retry, the shared timer may already have fired. The chain then stops without a
            // further callback, because the timeout has already been reported.
            if (isLoadTimeout.element) {
                return
            }
            // </editor-fold>

            if (idx > advertInfo.code_ids.csj.size - 1 || advertInfo.code_ids.csj[idx].id.isEmpty()) {
                // <editor-fold defaultstate="collapsed" desc="加载到最后一个广告时，回调结果到目标回调中;并且广播到目标回调中">
                if (!isLoadTimeout.element) {
                    // Reached one step past the last id, or at an id that is empty. The error
                    // carries the code and message of the last failure passed down the retries, or
                    // -1 and "unknow error" if no id was tried. Example: with ids [a, b] both
                    // failing, index 2 reports codeId b with b's code; with ids [a, "", c] and a
                    // failing, the chain stops at index 1 with an empty codeId, and c is never
                    // tried.
                    isLoadAdvertError.element = true
                    // Disposing the timer here means the same chain cannot also report a timeout.
                    loadAdvertDispose.element?.dispose()
                    listener.onError(
                        1,
                        if (idx > advertInfo.code_ids.csj.size - 1 && advertInfo.code_ids.csj.isNotEmpty()) advertInfo.code_ids.csj.last().id else "",
                        code,
                        msg
                    )
                }
                // </editor-fold>
                return
            } else {
                // A disabled id ends the chain at this id and later ids are not tried. As at the
                // end of the chain, the error flag is set and the timer disposed.
                if (!advertInfo.code_ids.csj[idx].enabled) {
                    isLoadAdvertError.element = true
                    loadAdvertDispose.element?.dispose()
                    listener.onError(
                        1,
                        advertInfo.code_ids.csj[idx].id,
                        -1,
                        "advert is disabled"
                    )
                    return
                }
                val csjItem = advertInfo.code_ids.csj[idx]
                // type is the ad format. A value outside 1 to 5 starts no SDK load, and the chain
                // then ends only through the timer's timeout error, and only if timeout is
                // positive.
                when (type) {
                    1 -> {
                        // Splash height in px is the real screen height, scaled by ar when ar is
                        // positive. Example: 2400 px with ar 0.85 gives 2040, and ar 0 uses the
                        // full 2400. The same value goes to the SDK and is reported on success.
                        val splashCsjHeight = if (csjItem.ar > 0) {
                            (ScreenUtil.getScreenRealHeight() * csjItem.ar)
                        } else {
                            (ScreenUtil.getScreenRealHeight())
                        }
                        // One analytics event is logged per tried id, so a chain that fails over
                        // three ids records three load_advert events.
                        onUMLoadAdvertEvent(activity, "csj", "splash", csjItem.id)
                        AdvertHelper.loadSplashAd(activity,
                            csjItem.id,
                            splashCsjHeight.toInt(),
                            advertInfo.preload,
                            object : AdvertHelper.ICSJSplashAdListener {
                                // Success waits for the render. onSplashLoadSuccess below is left
                                // empty, so a splash that has loaded but not rendered does not
                                // count as a success.
                                override fun onSplashRenderSuccess() {
                                    loadAdvertByCoverCsjOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        splashCsjHeight.toInt(),
                                        null
                                    )
                                }

                                override fun onSplashAdClose() {
                                    loadAdvertByCoverCsjOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                // Load failures and render failures both move on to the next id,
                                // carrying the SDK's code and message.
                                override fun onSplashLoadFail(code: Int, msg: String) {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                override fun onSplashRenderFail(code: Int, msg: String) {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }
                                override fun onSplashLoadSuccess() {}
                            })
                    }
                    2 -> {
                        onUMLoadAdvertEvent(activity, "csj", "banner", csjItem.id)
                        // Width in dp as AutoSize's base density sees it: the screen width minus
                        // the margin converted to px, divided by initDensity. Example: a screen
                        // 1080 px wide, with dp2px giving 45 px for the margin and initDensity 3,
                        // gives (1080 - 45) / 3 = 345.
                        val widthBanner = (ScreenUtil.getScreenWidth() - (dp2px(margin))).toFloat() / AutoSizeConfig.getInstance().initDensity
                        // Here ar is read as width over height. Example: width 345 with ar 6.4
                        // gives a height near 53.9. An ar of 0 or less leaves the height at 0,
                        // which is passed to the SDK as is. The integer part of the height is
                        // reported on success.
                        val heightBanner = if (csjItem.ar > 0) {
                            widthBanner / csjItem.ar
                        } else {
                            0f
                        }
                        AdvertHelper.loadBannerAdvert(activity,
                            csjItem.id,
                            widthBanner,
                            heightBanner,
                            advertInfo.preload,
                            object : AdvertHelper.INativeExpressAdListener {
                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                override fun onNativeExpressAdLoad(adViews: List<Any>) {
                                    // An empty list returns with no error and no retry, so the
                                    // chain is left to end through the timer.
                                    if (adViews.isEmpty()) {
                                        return
                                    }
                                    // Only the first returned view is rendered, and its render
                                    // result decides between success and the next id.
                                    AdvertHelper.renderBannerAdvert_CSJ(activity,
                                        adViews[0],
                                        object : AdvertHelper.IAdvertRenderListener {
                                            override fun onRenderSuccess(view: View) {
                                                loadAdvertByCoverCsjOnSuccess(
                                                    isLoadTimeout,
                                                    isLoadAdvertError,
                                                    isLoadAdvertSuccess,
                                                    loadAdvertDispose,
                                                    listener,
                                                    heightBanner.toInt(),
                                                    view
                                                )
                                            }

                                            override fun onRenderFail(code: Int, msg: String) {
                                                loadAdvertByCoverCsjOnError(
                                                    isLoadTimeout,
                                                    idx,
                                                    listener,
                                                    advertInfo,
                                                    isLoadAdvertError,
                                                    loadAdvertDispose,
                                                    type,
                                                    activity,
                                                    margin,
                                                    isLoadAdvertSuccess,
                                                    isAdvertClose,
                                                    code,
                                                    msg
                                                )
                                            }
                                        }
                                    )
                                }
                            })
                    }
                    3 -> {
                        onUMLoadAdvertEvent(activity, "csj", "xxl", csjItem.id)
                        // Same width as the banner. The height argument is 0, and success reports
                        // height 0 together with the rendered view.
                        val widthXxl = (ScreenUtil.getScreenWidth() - (dp2px(margin))).toFloat() / AutoSizeConfig.getInstance().initDensity
                        AdvertHelper.loadXxlAdvert(activity,
                            csjItem.id,
                            widthXxl,
                            0f,
                            1,
                            advertInfo.preload,
                            object : AdvertHelper.INativeExpressAdListener {
                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                override fun onNativeExpressAdLoad(adViews: List<Any>) {
                                    // A load that arrives after the chain has already succeeded,
                                    // failed or timed out is not rendered.
                                    if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                                        if (adViews.isEmpty()) {
                                            return
                                        }
                                        AdvertHelper.renderXxlAdView_CSJ(activity,
                                            adViews[0],
                                            object : AdvertHelper.IAdvertRenderListener {
                                                override fun onRenderSuccess(view: View) {
                                                    loadAdvertByCoverCsjOnSuccess(
                                                        isLoadTimeout,
                                                        isLoadAdvertError,
                                                        isLoadAdvertSuccess,
                                                        loadAdvertDispose,
                                                        listener,
                                                        0,
                                                        view
                                                    )
                                                }

                                                override fun onRenderFail(code: Int, msg: String) {
                                                    loadAdvertByCoverCsjOnError(
                                                        isLoadTimeout,
                                                        idx,
                                                        listener,
                                                        advertInfo,
                                                        isLoadAdvertError,
                                                        loadAdvertDispose,
                                                        type,
                                                        activity,
                                                        margin,
                                                        isLoadAdvertSuccess,
                                                        isAdvertClose,
                                                        code,
                                                        msg
                                                    )
                                                }
                                            }
                                        )
                                    }
                                }
                            })
                    }
                    4 -> {
                        onUMLoadAdvertEvent(activity, "csj", "reward", csjItem.id)
                        // In the reward flow, the SDK first loads the video, the cached callback
                        // shows it, and the player's callbacks then report success, close or
                        // error.
                        AdvertHelper.loadRewardAdvert(activity,
                            csjItem.id,
                            advertInfo.preload,
                            object : AdvertHelper.IRewardVideoAdListener {
                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                override fun onRewardVideoCached() {
                                    // The video is shown only while the chain is still open, so a
                                    // cached video after a timeout or an error stays hidden. The
                                    // timeout covers loading only, not watching.
                                    if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                                        loadAdvertDispose.element?.dispose()
                                        AdvertHelper.showRewardVideoAd(activity)
                                    }
                                }

                                override fun onClose() {
                                    loadAdvertByCoverCsjOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                // Success counts only when the reward arrives, whatever
                                // isRewardValid says.
                                override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle?) {
                                    loadAdvertByCoverCsjOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        0,
                                        null
                                    )
                                }

                                // A playback error moves on to the next id with code -1 and the
                                // message videoError.
                                override fun onVideoError() {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        -1,
                                        "videoError"
                                    )
                                }
                            })
                    }
                    5 -> {
                        onUMLoadAdvertEvent(activity, "csj", "insert_screen", csjItem.id)
                        // For the insert screen, success reports csjItem.ar truncated to Int as
                        // the height, so an ar of 1.5 reports 1.
                        AdvertHelper.loadInsertScreenAdvert(
                            activity, csjItem.id, advertInfo.preload,
                            object : AdvertHelper.IInsertScreenAdListener {
                                override fun onAdShow() {

                                }

                                override fun onAdClose() {
                                    loadAdvertByCoverCsjOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                override fun onSuccess() {
                                    loadAdvertByCoverCsjOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        csjItem.ar.toInt(),
                                        null
                                    )
                                }

                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverCsjOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }

        /**
         * The retry step shared by every CSJ failure callback. If the chain has not timed out, it
         * calls the loader again with idx + 1 and isResetTimeout false, keeping the same Refs and
         * timer, and it passes the failure's code and message down so the final error can report
         * them.
         */
        private fun loadAdvertByCoverCsjOnError(
            isLoadTimeout: Ref.BooleanRef,
            idx: Int,
            listener: ILoadAdvertCommonListener,
            advertInfo: AdvertInfoBean,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            code: Int,
            msg: String
        ) {
            // Only the timeout flag is checked here. A chain that has timed out has already
            // reported, so no further id is tried.
            if (!isLoadTimeout.element) {
                loadAdvertByCoverCsj(
                    advertInfo,
                    isLoadTimeout,
                    isLoadAdvertError,
                    loadAdvertDispose,
                    type,
                    activity,
                    margin,
                    isLoadAdvertSuccess,
                    isAdvertClose,
                    false,
                    idx + 1,
                    listener,
                    code,
                    msg
                )
            }
        }

        /**
         * Accepts the first success of an open chain: it sets the success flag, stops the timer
         * and reports network 1 with the given height and view. A later success, or one that
         * follows an error or a timeout, is dropped.
         */
        private fun loadAdvertByCoverCsjOnSuccess(
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            isLoadAdvertSuccess: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            listener: ILoadAdvertCommonListener,
            height: Int,
            view: View?
        ) {
            if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                isLoadAdvertSuccess.element = true
                loadAdvertDispose.element?.dispose()
                listener.onSuccess(1, height, view)
            }
        }

        /**
         * A close is reported unless the chain has timed out. It records the close, so the timer
         * cannot report a timeout afterwards, and it stops the timer.
         */
        private fun loadAdvertByCoverCsjOnClose(
            isLoadTimeout: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            listener: ILoadAdvertCommonListener
        ) {
            if (!isLoadTimeout.element) {
                isAdvertClose.element = true
                loadAdvertDispose.element?.dispose()
                listener.onClose(1)
            }
        }
        // </editor-fold defaultstate="collapsed">

        // <editor-fold defaultstate="collapsed" desc="GDT">
        /*
       * 加载GDT广告
       */
        private fun loadAdvertByCoverGdt(
            advertInfo: AdvertInfoBean,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            adContainer: ViewGroup?,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            isResetTimeout: Boolean,
            idx: Int,
            listener: ILoadAdvertCommonListener,
            code: Int = -1,
            msg: String = "unknow error"
        ) {

            // Without a GDT app id nothing starts and the error goes to the listener.
            if (VarConfig.ADVERT_APP_ID_GDT.isEmpty()) {
                // Loads the GDT id at idx for the format type and reports with network 2. It
                // follows the same id chain, timer and end-of-list rules as the CSJ loader, and
                // loadAdvertByCoverGdtOnError re-enters it with idx + 1.
                listener.onError(2, "", -1, "advert app id is empty")
                return
            }
            // A negative idx only comes from a GDT fallback over an empty list. It returns with no
            // timer and an error.
            if (idx < 0 || advertInfo.code_ids.gdt == null) {
                listener.onError(2, "", -1, "advert ids is empty")
                return
            }
            // <editor-fold defaultstate="collapsed" desc="初始化加载超时">
            initLoadTimeout(
                isLoadAdvertSuccess,
                isLoadAdvertError,
                isLoadTimeout,
                isAdvertClose,
                advertInfo,
                loadAdvertDispose,
                isResetTimeout,
                2,
                idx,
                listener
            )
            if (isLoadTimeout.element) {
                return
            }
            // </editor-fold>

            if (idx > advertInfo.code_ids.gdt.size - 1 || advertInfo.code_ids.gdt[idx].id.isEmpty()) {
                // <editor-fold defaultstate="collapsed" desc="加载到最后一个广告时，回调结果到目标回调中;并且广播到目标回调中">
                if (!isLoadTimeout.element) {
                    // Same end-of-list rule as for CSJ: codeId is the last GDT id only when the
                    // index has run past the end, and an empty id reports an empty codeId.
                    isLoadAdvertError.element = true
                    loadAdvertDispose.element?.dispose()
                    listener.onError(
                        2,
                        if (idx > advertInfo.code_ids.gdt.size - 1 && advertInfo.code_ids.gdt.isNotEmpty()) advertInfo.code_ids.gdt.last().id else "",
                        code,
                        msg
                    )
                }
                // </editor-fold>
                return
            } else {
                // A disabled GDT id ends the chain at this id without trying later ids, setting the
                // error flag and disposing the timer.
                if (!advertInfo.code_ids.gdt[idx].enabled) {
                    isLoadAdvertError.element = true
                    loadAdvertDispose.element?.dispose()
                    listener.onError(
                        2,
                        advertInfo.code_ids.gdt[idx].id,
                        -1,
                        "advert is disabled"
                    )
                    return
                }
                val gdtItem = advertInfo.code_ids.gdt[idx]
                when (type) {
                    1 -> {
                        // Computed as for the CSJ splash, but it is not passed to the GDT splash
                        // call; it is used only as the height reported when onADLoaded arrives.
                        val splashGdtHeight = if (gdtItem.ar > 0) {
                            (ScreenUtil.getScreenRealHeight() * gdtItem.ar)
                        } else {
                            (ScreenUtil.getScreenRealHeight())
                        }
                        onUMLoadAdvertEvent(activity, "gdt", "splash", gdtItem.id)
                        // Unlike the CSJ splash, this call gets no preload flag.
                        AdvertHelper.loadSplashAd_GDT(
                            activity, gdtItem.id, object : ISplashADListenerGDT {
                                override fun onSplashRenderFail(code: Int, msg: String) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                override fun onADTick(millisUntilFinished: Long) {

                                }

                                override fun onADPresent() {

                                }

                                override fun onADClicked() {

                                }

                                override fun onADExposure() {

                                }

                                // Dismissal is the close event; ticks, presentation, clicks and
                                // exposure are ignored.
                                override fun onADDismissed() {
                                    loadAdvertByCoverGdtOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                override fun onNoAD(code: Int, msg: String) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                // A GDT splash counts as a success at load rather than at render,
                                // and it reports the computed height with no view.
                                override fun onADLoaded(expireTimestamp: Long) {
                                    loadAdvertByCoverGdtOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        splashGdtHeight.toInt(),
                                        null
                                    )
                                }
                            })
                    }
                    2 -> {
                        onUMLoadAdvertEvent(activity, "gdt", "banner", gdtItem.id)

                        // GDT banner sizes stay in px, with no division by initDensity. Example:
                        // 1080 px wide with a 45 px margin gives a width of 1035, and with ar 6.4
                        // a height near 161.7.
                        val widthBanner = (ScreenUtil.getScreenWidth() - (dp2px(margin))).toFloat()
                        val heightBanner = if (gdtItem.ar > 0) {
                            widthBanner / gdtItem.ar
                        } else {
                            0f
                        }
                        // Without a container the GDT banner is not requested, so every remaining
                        // id fails through the retry step with the same message. Example: ids [a,
                        // b] go through indexes 0, 1 and 2 and end with codeId b and "gdt banner
                        // ad container view cannot be null".
                        if (adContainer == null) {
                            loadAdvertByCoverGdtOnError(
                                isLoadTimeout,
                                idx,
                                listener,
                                advertInfo,
                                isLoadAdvertError,
                                loadAdvertDispose,
                                type,
                                activity,
                                margin,
                                adContainer,
                                isLoadAdvertSuccess,
                                isAdvertClose,
                                -1,
                                "gdt banner ad container view cannot be null"
                            )
                            // Returning here lets the compiler treat adContainer as non-null in
                            // the call below.
                            return
                        }
                        AdvertHelper.loadBannerAdvert_GDT(activity,
                            gdtItem.id,
                            adContainer,
                            widthBanner,
                            heightBanner,
                            object : IUnifiedBannerADListenerGDT {
                                // Success carries no view, because the banner call was given the
                                // container itself. loadAdvertByCoverBanner then removes only the
                                // old child it captured before the load.
                                override fun onADReceive() {
                                    loadAdvertByCoverGdtOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        heightBanner.toInt(),
                                        null
                                    )
                                }

                                override fun onADExposure() {

                                }

                                override fun onADClosed() {
                                    loadAdvertByCoverGdtOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                override fun onADClicked() {

                                }

                                override fun onADLeftApplication() {

                                }

                                override fun onNoAD(code: Int, msg: String) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }
                            })
                    }
                    3 -> {
                        onUMLoadAdvertEvent(activity, "gdt", "xxl", gdtItem.id)

                        // px2dpRatio is the device density divided by AutoSize's base density. The
                        // px width minus the margin is scaled by this ratio, passed through px2dp
                        // and truncated to Int. Example: density 3 with initDensity 3 gives a
                        // ratio of 1, so the px width goes to px2dp unchanged.
                        val px2dpRatio = ScreenUtil.getDensity() / AutoSizeConfig.getInstance().initDensity
                        val widthDpValue = px2dp((ScreenUtil.getScreenWidth() - (dp2px(margin))) * px2dpRatio)
                        AdvertHelper.loadXxlAdvert_GDT(activity,
                            gdtItem.id,
                            widthDpValue.toInt(),
                            1,
                            object : IGDTNativeExpressADListener {
                                override fun onADLoaded(adViews: List<View>) {
                                    // The same guard as for the CSJ xxl: a late load is not
                                    // rendered. The render result comes back through
                                    // onRenderSuccess or onRenderFail of this same listener.
                                    if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                                        if (adViews.isEmpty()) {
                                            return
                                        }
                                        AdvertHelper.renderXxlAdView_GDT(adViews[0])
                                    }
                                }

                                // Success reports the rendered view with height 0.
                                override fun onRenderSuccess(adView: View) {
                                    loadAdvertByCoverGdtOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        0,
                                        adView
                                    )
                                }

                                override fun onRenderFail(adView: View) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        -1,
                                        "onRenderFail"
                                    )
                                }

                                override fun onADExposure(adView: View) {

                                }

                                override fun onADClicked(adView: View) {

                                }

                                // Closing the xxl view reports close with network 2.
                                override fun onADClosed(adView: View) {
                                    loadAdvertByCoverGdtOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                override fun onADLeftApplication(adView: View) {

                                }

                                override fun onNoAD(code: Int, msg: String) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }
                            })
                    }
                    4 -> {
                        onUMLoadAdvertEvent(activity, "gdt", "reward", gdtItem.id)
                        AdvertHelper.loadRewardAdvert_GDT(
                            activity, gdtItem.id, object : IRewardVideoADListenerGDT {
                                override fun onADExpose() {

                                }

                                // GDT reward success is counted at reward time, not at load.
                                override fun onReward(rewardInfo: MutableMap<String, Any>) {
                                    loadAdvertByCoverGdtOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        0,
                                        null
                                    )
                                }

                                // The video is shown only while the chain is still open, and the
                                // timeout stops once it plays.
                                override fun onADLoad() {
                                    if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                                        loadAdvertDispose.element?.dispose()
                                        AdvertHelper.showRewardAdvert_GDT()
                                    }
                                }

                                // onVideoCached is ignored; the video is shown as soon as onADLoad
                                // arrives.
                                override fun onVideoCached() {

                                }

                                override fun onADShow() {

                                }

                                override fun onADClick() {

                                }

                                override fun onVideoComplete() {

                                }

                                override fun onADClose() {
                                    loadAdvertByCoverGdtOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverGdtOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        adContainer,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                            })
                    }
                    5 -> {
                        onUMLoadAdvertEvent(activity, "gdt", "insert_screen", gdtItem.id)
                        // ar > 0 is passed to the GDT insert screen call as a Boolean, while
                        // success below reports ar truncated to Int as the height.
                        AdvertHelper.loadInsertScreenAdvert_GDT(activity, gdtItem.id, gdtItem.ar > 0, object :
                            IInsertScreenAdListener{
                            override fun onAdShow() {
                            }

                            override fun onAdClose() {
                                loadAdvertByCoverGdtOnClose(
                                    isLoadTimeout,
                                    isAdvertClose,
                                    loadAdvertDispose,
                                    listener
                                )
                            }

                            override fun onSuccess() {
                                loadAdvertByCoverGdtOnSuccess(
                                    isLoadTimeout,
                                    isLoadAdvertError,
                                    isLoadAdvertSuccess,
                                    loadAdvertDispose,
                                    listener,
                                    gdtItem.ar.toInt(),
                                    null
                                )
                            }

                            override fun onError(code: Int, msg: String) {
                                loadAdvertByCoverGdtOnError(
                                    isLoadTimeout, idx, listener, advertInfo, isLoadAdvertError,
                                    loadAdvertDispose, type, activity, margin, adContainer,
                                    isLoadAdvertSuccess, isAdvertClose, code, msg
                                )
                            }
                        })
                    }
                }
            }
        }

        /**
         * The GDT retry step, the same as for CSJ: if the chain has not timed out, the loader runs
         * again with idx + 1, no timer reset and the same adContainer.
         */
        private fun loadAdvertByCoverGdtOnError(
            isLoadTimeout: Ref.BooleanRef,
            idx: Int,
            listener: ILoadAdvertCommonListener,
            advertInfo: AdvertInfoBean,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            adContainer: ViewGroup?,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            code: Int,
            msg: String
        ) {
            if (!isLoadTimeout.element) {
                loadAdvertByCoverGdt(
                    advertInfo,
                    isLoadTimeout,
                    isLoadAdvertError,
                    loadAdvertDispose,
                    type,
                    activity,
                    margin,
                    adContainer,
                    isLoadAdvertSuccess,
                    isAdvertClose,
                    false,
                    idx + 1,
                    listener,
                    code,
                    msg
                )
            }
        }

        /**
         * Accepts the first success of an open GDT chain and reports it with network 2; later
         * successes are dropped.
         */
        private fun loadAdvertByCoverGdtOnSuccess(
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            isLoadAdvertSuccess: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            listener: ILoadAdvertCommonListener,
            height: Int,
            view: View?
        ) {
            if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                isLoadAdvertSuccess.element = true
                loadAdvertDispose.element?.dispose()
                listener.onSuccess(2, height, view)
            }
        }

        /**
         * Reports a GDT close with network 2 unless the chain has timed out, and stops the timer.
         */
        private fun loadAdvertByCoverGdtOnClose(
            isLoadTimeout: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            listener: ILoadAdvertCommonListener
        ) {
            if (!isLoadTimeout.element) {
                isAdvertClose.element = true
                loadAdvertDispose.element?.dispose()
                listener.onClose(2)
            }
        }
        // </editor-fold defaultstate="collapsed">

        // <editor-fold defaultstate="collapsed" desc="KS">
        /*
       * 加载KS广告
       */
        private fun loadAdvertByCoverKs(
            advertInfo: AdvertInfoBean,
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            isResetTimeout: Boolean,
            idx: Int,
            listener: ILoadAdvertCommonListener,
            code: Int = -1,
            msg: String = "unknow error"
        ) {

            // Without a KS app id nothing starts and the error goes to the listener.
            if (VarConfig.ADVERT_APP_ID_KS.isEmpty()) {
                // Loads the KS id at idx for the format type and reports with network 3. It
                // follows the same id chain, timer and end-of-list rules as the CSJ loader, and
                // loadAdvertByCoverKsOnError re-enters it with idx + 1.
                listener.onError(3, "", -1, "advert app id is empty")
                return
            }
            // A negative idx only comes from a KS fallback over an empty list. It returns with no
            // timer and an error.
            if (idx < 0 || advertInfo.code_ids.ks == null) {
                listener.onError(3, "", -1, "advert ids is empty")
                return
            }
            // <editor-fold defaultstate="collapsed" desc="初始化加载超时">
            initLoadTimeout(
                isLoadAdvertSuccess,
                isLoadAdvertError,
                isLoadTimeout,
                isAdvertClose,
                advertInfo,
                loadAdvertDispose,
                isResetTimeout,
                3,
                idx,
                listener
            )
            if (isLoadTimeout.element) {
                return
            }
            // </editor-fold>

            if (idx > advertInfo.code_ids.ks.size - 1 || advertInfo.code_ids.ks[idx].id.isEmpty()) {
                // <editor-fold defaultstate="collapsed" desc="加载到最后一个广告时，回调结果到目标回调中;并且广播到目标回调中">
                if (!isLoadTimeout.element) {
                    // Same end-of-list rule: codeId is the last KS id when the index has run past
                    // the end, and it is empty when the chain stopped at an id that is empty.
                    isLoadAdvertError.element = true
                    loadAdvertDispose.element?.dispose()
                    listener.onError(
                        3,
                        if (idx > advertInfo.code_ids.ks.size - 1 && advertInfo.code_ids.ks.isNotEmpty()) advertInfo.code_ids.ks.last().id else "",
                        code,
                        msg
                    )
                }
                // </editor-fold>
                return
            } else {
                // A disabled KS id ends the chain at this id without trying later ids, setting the
                // error flag and disposing the timer.
                if (!advertInfo.code_ids.ks[idx].enabled) {
                    isLoadAdvertError.element = true
                    loadAdvertDispose.element?.dispose()
                    listener.onError(
                        3,
                        advertInfo.code_ids.ks[idx].id,
                        -1,
                        "advert is disabled"
                    )
                    return
                }
                val ksItem = advertInfo.code_ids.ks[idx]
                when (type) {
                    1 -> {
                        // Same splash height as for CSJ: the real screen height, scaled by ar when
                        // ar is positive.
                        val splashKsHeight = if (ksItem.ar > 0) {
                            (ScreenUtil.getScreenRealHeight() * ksItem.ar)
                        } else {
                            (ScreenUtil.getScreenRealHeight())
                        }
                        onUMLoadAdvertEvent(activity, "ks", "splash", ksItem.id)
                        AdvertHelper.loadSplashAd_KS(activity, ksItem.id, object : ISplashADListenerKS {
                            // Success arrives with the splash view and the computed height as soon
                            // as the splash loads.
                            override fun onSplashScreenAdLoad(view: View) {
                                loadAdvertByCoverKsOnSuccess(
                                    isLoadTimeout,
                                    isLoadAdvertError,
                                    isLoadAdvertSuccess,
                                    loadAdvertDispose,
                                    listener,
                                    splashKsHeight.toInt(),
                                    view
                                )
                            }

                            override fun onError(code: Int, msg: String) {
                                loadAdvertByCoverKsOnError(
                                    isLoadTimeout,
                                    idx,
                                    listener,
                                    advertInfo,
                                    isLoadAdvertError,
                                    loadAdvertDispose,
                                    type,
                                    activity,
                                    margin,
                                    isLoadAdvertSuccess,
                                    isAdvertClose,
                                    code,
                                    msg
                                )
                            }

                            override fun onRequestResult(code: Int) {

                            }

                            // A show error also moves on to the next id with the SDK's code and
                            // message.
                            override fun onAdShowError(code: Int, msg: String) {
                                loadAdvertByCoverKsOnError(
                                    isLoadTimeout,
                                    idx,
                                    listener,
                                    advertInfo,
                                    isLoadAdvertError,
                                    loadAdvertDispose,
                                    type,
                                    activity,
                                    margin,
                                    isLoadAdvertSuccess,
                                    isAdvertClose,
                                    code,
                                    msg
                                )
                            }

                            override fun onAdClicked() {

                            }

                            override fun onAdShowStart() {

                            }

                            override fun onAdShowEnd() {

                            }

                            // Skipping is the only close event for the KS splash, since
                            // onAdShowEnd is left empty.
                            override fun onSkippedAd() {
                                loadAdvertByCoverKsOnClose(
                                    isLoadTimeout,
                                    isAdvertClose,
                                    loadAdvertDispose,
                                    listener
                                )
                            }
                        })
                    }
                    2 -> {
                        // KS has no banner here: each id fails at once through the retry step,
                        // with no SDK call and no analytics event. Example: three KS ids go
                        // through indexes 0, 1, 2 and 3 and end with the third id as codeId and
                        // "ks can not support banner advert".
                        loadAdvertByCoverKsOnError(
                            isLoadTimeout,
                            idx,
                            listener,
                            advertInfo,
                            isLoadAdvertError,
                            loadAdvertDispose,
                            type,
                            activity,
                            margin,
                            isLoadAdvertSuccess,
                            isAdvertClose,
                            -1,
                            "ks can not support banner advert"
                        )
                    }
                    3 -> {
                        onUMLoadAdvertEvent(activity, "ks", "xxl", ksItem.id)

                        // Despite its name, this width is the px value of the screen width minus
                        // the margin, with no dp conversion, truncated to Int.
                        val widthDpValue = (ScreenUtil.getScreenWidth() - (dp2px(margin))).toInt()
                        AdvertHelper.loadXxlAdvert_KS(activity, ksItem.id, widthDpValue, object :
                            IXxlAdListenerKS {
                            override fun onAdShow() {

                            }

                            // A dislike is treated as a close.
                            override fun onDislikeClicked() {
                                loadAdvertByCoverKsOnClose(
                                    isLoadTimeout,
                                    isAdvertClose,
                                    loadAdvertDispose,
                                    listener
                                )
                            }

                            override fun onAdClicked() {

                            }

                            override fun onError(code: Int, msg: String) {
                                loadAdvertByCoverKsOnError(
                                    isLoadTimeout,
                                    idx,
                                    listener,
                                    advertInfo,
                                    isLoadAdvertError,
                                    loadAdvertDispose,
                                    type,
                                    activity,
                                    margin,
                                    isLoadAdvertSuccess,
                                    isAdvertClose,
                                    code,
                                    msg
                                )
                            }

                            // Success reports the rendered view with height 0.
                            override fun onAdRenderSuccess(adView: View) {
                                loadAdvertByCoverKsOnSuccess(
                                    isLoadTimeout,
                                    isLoadAdvertError,
                                    isLoadAdvertSuccess,
                                    loadAdvertDispose,
                                    listener,
                                    0,
                                    adView
                                )
                            }

                            override fun onAdRenderFailed(code: Int, msg: String) {
                                loadAdvertByCoverKsOnError(
                                    isLoadTimeout,
                                    idx,
                                    listener,
                                    advertInfo,
                                    isLoadAdvertError,
                                    loadAdvertDispose,
                                    type,
                                    activity,
                                    margin,
                                    isLoadAdvertSuccess,
                                    isAdvertClose,
                                    code,
                                    msg
                                )
                            }
                        })
                    }
                    4 -> {
                        onUMLoadAdvertEvent(activity, "ks", "reward", ksItem.id)
                        AdvertHelper.loadRewardAdvert_KS(
                            activity, ksItem.id, object : IRewardVideoADListenerKS {

                                // The timeout stops once the video plays.
                                override fun onVideoPlayStart() {
                                    loadAdvertDispose.element?.dispose()
                                }

                                // Success comes at the end of playback; no other callback grants
                                // the reward here.
                                override fun onVideoPlayEnd() {
                                    loadAdvertByCoverKsOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        0,
                                        null
                                    )
                                }

                                // 播放失败时回调播放器的错误码与附加码
                                override fun onVideoPlayError(code: Int, extra: Int) {
                                    // The player's extra code is folded into the message, so the
                                    // final error reads, for example, "videoError 7" with the
                                    // player's code as code.
                                    loadAdvertByCoverKsOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        "videoError $extra"
                                    )
                                }

                                // Skipping to the end reports close rather than success.
                                override fun onVideoSkipToEnd(playDuration: Long) {
                                    loadAdvertByCoverKsOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                // A page dismiss also reports close. The close handler does not
                                // check the close flag, so it reports each close callback it
                                // receives before a timeout.
                                override fun onPageDismiss() {
                                    loadAdvertByCoverKsOnClose(
                                        isLoadTimeout,
                                        isAdvertClose,
                                        loadAdvertDispose,
                                        listener
                                    )
                                }

                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverKsOnError(
                                        isLoadTimeout,
                                        idx,
                                        listener,
                                        advertInfo,
                                        isLoadAdvertError,
                                        loadAdvertDispose,
                                        type,
                                        activity,
                                        margin,
                                        isLoadAdvertSuccess,
                                        isAdvertClose,
                                        code,
                                        msg
                                    )
                                }

                            })
                    }
                    5 -> {
                        onUMLoadAdvertEvent(activity, "ks", "insert_screen", ksItem.id)
                        AdvertHelper.loadInsertScreenAdvert_KS(
                            activity, ksItem.id, object : IInsertScreenAdListener {
                                override fun onAdShow() {

                                }

                                override fun onAdClose() {
                                    loadAdvertByCoverKsOnClose(
                                        isLoadTimeout, isAdvertClose, loadAdvertDispose, listener
                                    )
                                }

                                override fun onSuccess() {
                                    // Success reports ksItem.ar truncated to Int as the height,
                                    // the same as for the other networks' insert screens.
                                    loadAdvertByCoverKsOnSuccess(
                                        isLoadTimeout,
                                        isLoadAdvertError,
                                        isLoadAdvertSuccess,
                                        loadAdvertDispose,
                                        listener,
                                        ksItem.ar.toInt(),
                                        null
                                    )
                                }

                                override fun onError(code: Int, msg: String) {
                                    loadAdvertByCoverKsOnError(
                                        isLoadTimeout, idx, listener, advertInfo,
                                        isLoadAdvertError, loadAdvertDispose, type, activity,
                                        margin, isLoadAdvertSuccess, isAdvertClose, code, msg
                                    )
                                }
                            })
                    }
                }
            }
        }

        /**
         * The KS retry step: if the chain has not timed out, the loader runs again with idx + 1,
         * no timer reset and the same Refs.
         */
        private fun loadAdvertByCoverKsOnError(
            isLoadTimeout: Ref.BooleanRef,
            idx: Int,
            listener: ILoadAdvertCommonListener,
            advertInfo: AdvertInfoBean,
            isLoadAdvertError: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            type: Int,
            activity: Activity,
            margin: Float,
            isLoadAdvertSuccess: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            code: Int,
            msg: String
        ) {
            if (!isLoadTimeout.element) {
                loadAdvertByCoverKs(
                    advertInfo,
                    isLoadTimeout,
                    isLoadAdvertError,
                    loadAdvertDispose,
                    type,
                    activity,
                    margin,
                    isLoadAdvertSuccess,
                    isAdvertClose,
                    false,
                    idx + 1,
                    listener,
                    code,
                    msg
                )
            }
        }

        /**
         * Accepts the first success of an open KS chain and reports it with network 3.
         */
        private fun loadAdvertByCoverKsOnSuccess(
            isLoadTimeout: Ref.BooleanRef,
            isLoadAdvertError: Ref.BooleanRef,
            isLoadAdvertSuccess: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            listener: ILoadAdvertCommonListener,
            height: Int,
            view: View?
        ) {
            if (!isLoadTimeout.element && !isLoadAdvertError.element && !isLoadAdvertSuccess.element) {
                isLoadAdvertSuccess.element = true
                loadAdvertDispose.element?.dispose()
                listener.onSuccess(3, height, view)
            }
        }

        /**
         * Reports a KS close with network 3 unless the chain has timed out, and stops the timer.
         */
        private fun loadAdvertByCoverKsOnClose(
            isLoadTimeout: Ref.BooleanRef,
            isAdvertClose: Ref.BooleanRef,
            loadAdvertDispose: Ref.ObjectRef<Disposable?>,
            listener: ILoadAdvertCommonListener
        ) {
            if (!isLoadTimeout.element) {
                isAdvertClose.element = true
                loadAdvertDispose.element?.dispose()
                listener.onClose(3)
            }
        }
        // </editor-fold defaultstate="collapsed">

        // <editor-fold defaultstate="collapsed" desc="Banner">
        /*
         * 加载Banner广告
         */
        @JvmStatic
        fun loadAdvertByCoverBanner(
            activity: Activity,
            advertInfo: AdvertInfoBean,
            adContainer: ViewGroup?,
            margin: Float
        ) {
            // Captures the container's current first child before loading, so a success without a
            // view can remove just that old advert and keep whatever the load placed in the
            // container.
            val nativeObj = Ref.ObjectRef<View?>()
            if(adContainer!=null&&adContainer.childCount>0){
                nativeObj.element = adContainer.getChildAt(0)
            }
            // Loads the banner format (2) with coverCount 0, so a circle_cover list always uses
            // its first entry.
            loadAdvertByCover(activity, 2, advertInfo, 0, adContainer, margin, object : ILoadAdvertCommonListener {
                override fun onSuccess(type: Int, height: Int, view: View?) {
                    // With a null container, a CSJ banner can still load and succeed, but nothing
                    // is shown; the GDT banner fails over its ids instead.
                    if (adContainer == null) {
                        return
                    }
                    //展示新广告，并移除容器中原有的广告
                    if (view != null) {
                        // A view returned by the SDK replaces all the children of the container.
                        adContainer.removeAllViews()
                        adContainer.addView(view)
                    } else {
                        // With no view, as from the GDT banner, only the child captured before the
                        // load is removed.
                        nativeObj.element?.let { adContainer.removeView(it) }
                    }
                    ViewHelper.setVisibility(true, adContainer)
                }

                override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                    // Any error, gate errors included, empties and hides the container.
                    adContainer?.let { clearAdvert(it) }
                }

                override fun onClose(type: Int) {
                    // A close also empties and hides the container.
                    adContainer?.let { clearAdvert(it) }
                }
            })
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Xxl">
        /*
         * 加载Xxl广告
         */
        @JvmStatic
        fun loadAdvertByCoverXxl(
            activity: Activity,
            advertInfo: AdvertInfoBean,
            adContainer: ViewGroup?,
            margin: Float
        ) {
            // Same flow as the banner helper, for the xxl format (3). The xxl loaders of all three
            // networks report success with a rendered view, which replaces the container's
            // children.
            val nativeObj = Ref.ObjectRef<View?>()
            if(adContainer!=null&&adContainer.childCount>0){
                nativeObj.element = adContainer.getChildAt(0)
            }
            loadAdvertByCover(activity, 3, advertInfo, 0, adContainer, margin, object : ILoadAdvertCommonListener {
                override fun onSuccess(type: Int, height: Int, view: View?) {
                    if (adContainer == null) {
                        return
                    }
                    //展示新广告，并移除容器中原有的广告
                    if (view != null) {
                        adContainer.removeAllViews()
                        adContainer.addView(view)
                    } else {
                        nativeObj.element?.let { adContainer.removeView(it) }
                    }
                    ViewHelper.setVisibility(true, adContainer)
                }

                override fun onError(type: Int, codeId: String, code: Int, msg: String) {
                    adContainer?.let { clearAdvert(it) }
                }

                override fun onClose(type: Int) {
                    adContainer?.let { clearAdvert(it) }
                }
            })
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="InsertScreen">
        /*
          * 加载Insert Screen广告
          */
        @JvmStatic
        fun loadAdvertByCoverInsertScreen(
            activity: Activity,
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener
        ) {
            // Insert screen format (5), with no container and margin 0; results go to the caller's
            // listener.
            loadAdvertByCover(activity, 5, advertInfo, 0, null, 0f, listener)
        }

        /*
          * 加载Insert Screen广告
          */
        @JvmStatic
        fun loadAdvertByCoverInsertScreen(
            activity: Activity,
            advertInfo: AdvertInfoBean
        ) {
            // Variant that ignores its callbacks, so successes, failures and closes are silent to
            // the caller.
            loadAdvertByCover(activity, 5, advertInfo, 0, null, 0f, object : ILoadAdvertCommonListener {
                override fun onSuccess(type: Int, height: Int, view: View?) {}

                override fun onError(type: Int, codeId: String, code: Int, msg: String) {}

                override fun onClose(type: Int) {}
            })
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Reward">
        /*
         * 加载Reward广告
         */
        @JvmStatic
        fun loadAdvertByCoverReward(
            activity: Activity,
            advertInfo: AdvertInfoBean,
            listener: ILoadAdvertCommonListener
        ) {
            // Reward format (4). The caller learns of the reward through onSuccess, which CSJ
            // sends when the reward arrives, GDT on onReward and KS at the end of playback, rather
            // than at load.
            loadAdvertByCover(activity, 4, advertInfo, 0, null, 0f,listener)
        }

        /*
         * 加载Reward广告
         */
        @JvmStatic
        fun loadAdvertByCoverReward(
            activity: Activity,
            advertInfo: AdvertInfoBean
        ) {
            // Reward variant that ignores its callbacks, so the video is shown but no result
            // reaches the caller.
            loadAdvertByCover(activity, 4, advertInfo, 0, null, 0f, object : ILoadAdvertCommonListener {
                override fun onSuccess(type: Int, height: Int, view: View?) {}

                override fun onError(type: Int, codeId: String, code: Int, msg: String) {}

                override fun onClose(type: Int) {}
            })
        }
        // </editor-fold>

        /*
         * 上报加载广告事件
         */
        @JvmStatic
        fun onUMLoadAdvertEvent(context: Context, type: String, advertType: String, codeId: String) {
            // Builds three keys: type holds the network name, advert_type the format name and
            // code_id the tried id. It hands them to UMengHelper.onUMEvent under the event name
            // load_advert.
            val umMap = HashMap<String, String>()
            umMap["type"] = type
            umMap["advert_type"] = advertType
            umMap["code_id"] = codeId
            UMengHelper.onUMEvent(context, "load_advert", umMap)
        }

        /*
         *  清除容器中的广告并隐藏容器
         */
        @JvmStatic
        fun clearAdvert(advertContainer: ViewGroup) {
            // Removes every child and hides the container. The banner and xxl helpers call it on
            // error and on close.
            advertContainer.removeAllViews()
            ViewHelper.setVisibility(false, advertContainer)
        }

        /**
         * Vararg form that clears each given container in turn. A call with a single container
         * resolves to the single-argument overload above.
         */
        @JvmStatic
        fun clearAdvert(vararg advertContainers: ViewGroup) {
            advertContainers.forEach {
                clearAdvert(it)
            }
        }
    }
}
