/*
 * The fragment counterpart of BaseMvvmActivity. onCreateView creates the ViewModel and inflates
 * the binding in place of BaseFragment's plain inflation, keeping its root in mRootView.
 * onViewCreated then runs initView, initObserver and onGetData in that order.
 */
package com.selberen.library_base.mvvm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.selberen.library_base.base.BaseFragment

/**
 * ViewModel 由第一个类型参数创建（构造参数为 Application），布局用 DataBinding 填充
 */
abstract class BaseMvvmFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : BaseFragment() {

    lateinit var viewModel: VM

    lateinit var databinding: DB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The owner is the fragment, so the ViewModel is scoped to it rather than to the activity,
        // even though the factory uses the activity's Application.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )[firstTypeArgument<VM>()]
        databinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mRootView = databinding.root
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        // This runs on every view creation, such as a return from the back stack, while the
        // ViewModel survives.
        onGetData()
    }

    open fun initObserver() {}

    open fun onGetData() {}
}
