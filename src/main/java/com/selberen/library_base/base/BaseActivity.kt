/*
 * Routes all of onCreate through the overridable initOnCreate, which calls super.onCreate, sets
 * the content view, applies the status bar flags and then calls initView. Subclasses can insert
 * steps by overriding initOnCreate or initContentView. The back key goes to onKeyBack, which by
 * default hands it to the back-press dispatcher.
 */
package com.selberen.library_base.base

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.selberen.library_common.util.StatusBarUtil

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is not called here, so an override of initOnCreate must call
        // BaseActivity's version or call super.onCreate itself.
        initOnCreate(savedInstanceState)
    }

    /**
     * onCreate 的全部流程；要在内容视图之前做的事（如安装 SplashScreen）放在 super 调用之前
     */
    open fun initOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        if (isImmerseStatusBar()) {
            StatusBarUtil.immerseStatusBar(this)
        }
        StatusBarUtil.setStatusBarStyle(this, isDarkStatusBar())
        initView(savedInstanceState)
    }

    /**
     * 设置内容视图
     */
    protected open fun initContentView() {
        setContentView(getLayoutId())
    }

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    open fun isImmerseStatusBar(): Boolean = false

    /**
     * 状态栏文字与图标为深色
     */
    open fun isDarkStatusBar(): Boolean = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onKeyBack(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 返回键，默认按返回处理（关闭页面）
     */
    open fun onKeyBack(keyCode: Int, event: KeyEvent?): Boolean {
        // The dispatcher runs any registered OnBackPressedCallback first, and returning true
        // consumes the key event.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
