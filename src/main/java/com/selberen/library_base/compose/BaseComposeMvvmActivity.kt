/*
 * Gives a Compose screen its ViewModel and content. BaseActivity's initOnCreate calls
 * initContentView, which creates the ViewModel through the Android factory from the subclass's
 * first type argument and then sets ComposeRootView as content. onGetData runs after the whole
 * base setup, including initView.
 */
package com.selberen.library_base.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import com.selberen.library_base.base.BaseActivity
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_base.mvvm.base.firstTypeArgument

/**
 * 内容为 ComposeRootView；ViewModel 由第一个类型参数创建（构造参数为 Application）
 */
abstract class BaseComposeMvvmActivity<VM : BaseViewModel<*>> : BaseActivity() {

    lateinit var viewModel: VM

    /**
     * 不用布局文件
     */
    override fun getLayoutId(): Int = 0

    override fun initOnCreate(savedInstanceState: Bundle?) {
        super.initOnCreate(savedInstanceState)
        onGetData()
    }

    override fun initContentView() {
        // This must come before setContent so that ComposeRootView can read viewModel.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[firstTypeArgument<VM>()]
        setContent { ComposeRootView() }
    }

    @Composable
    abstract fun ComposeRootView()

    open fun onGetData() {}
}
