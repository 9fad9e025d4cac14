/*
 * Implements press-back-twice-to-exit: a first back press sets a shared flag, shows a toast and
 * schedules a Timer task that clears the flag after 2000 ms, and a second press inside that window
 * finishes the activity and ends the process. Both methods share isExit and tExit, so presses
 * routed through either one count together; handleOnKeyUp acts only on the back key.
 */
package com.selberen.library_common.handler

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.selberen.library_common.util.ToastUtil
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmStatic
import kotlin.system.exitProcess

/**
 * App 退出提示
 */
class AppExitTipHandler {

    companion object {

        internal var isExit = false
        private var tExit: Timer? = null

        @JvmStatic
        fun handleOnKeyBack(activity: AppCompatActivity): Boolean {
            if (isExit) {
                activity.finish()
                exitProcess(0)
            }

            isExit = true
            // Cancelling the previous Timer drops its pending reset, so each press starts a fresh
            // two-second window instead of an older task clearing the flag early.
            if (tExit != null) {
                tExit!!.cancel() // 将原任务从队列中移除
            }
            tExit = Timer()
            val task1: TimerTask = object : TimerTask() {
                override fun run() {
                    isExit = false // 取消退出
                }
            }
            ToastUtil.show("再按一次退出程序")
            tExit?.schedule(task1, 2000) // 如果2秒钟内没有再次按下返回键，则取消退出状态
            return true
        }

        @JvmStatic
        fun handleOnKeyUp(
            activity: AppCompatActivity,
            keyCode: Int,
            block: () -> Boolean
        ): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isExit) {
                    activity.finish()
                    exitProcess(0)
                }
                isExit = true
                if (tExit != null) {
                    tExit!!.cancel() // 将原任务从队列中移除
                }
                tExit = Timer()
                val task1: TimerTask = object : TimerTask() {
                    override fun run() {
                        isExit = false // 取消退出
                    }
                }
                ToastUtil.show("再按一次退出程序")
                tExit?.schedule(task1, 2000) // 如果2秒钟内没有再次按下返回键，则取消退出状态
                return true
            }
            // Keys other than back are passed on, and the block's result becomes this method's
            // return value.
            return block.invoke()
        }
    }
}
