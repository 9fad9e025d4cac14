/*
 * Adds a ViewModel and a data-binding layout to BaseActivity. initContentView creates both before
 * initView runs. After the base setup, initOnCreate registers observers and then fetches data,
 * unless isInitViewGetData returns false.
 */
package com.selberen.library_base.mvvm.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.selberen.library_base.base.BaseActivity

/**
 * ViewModel 由第一个类型参数创建（构造参数为 Application），布局用 DataBinding 设置
 */
abstract class BaseMvvmActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : BaseActivity() {

    lateinit var viewModel: VM

    lateinit var databinding: DB

    override fun initOnCreate(savedInstanceState: Bundle?) {
        super.initOnCreate(savedInstanceState)
        initObserver()
        if (isInitViewGetData()) {
            onGetData()
        }
    }

    override fun initContentView() {
        // This replaces the default setContentView with a binding, so getLayoutId must name a
        // data-binding layout.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[firstTypeArgument<VM>()]
        databinding = DataBindingUtil.setContentView(this, getLayoutId())
    }

    open fun initObserver() {}

    open fun onGetData() {}

    /**
     * initView、initObserver 之后是否马上 onGetData
     */
    open fun isInitViewGetData(): Boolean = true
}
