/*
 * Inflates getLayoutId's layout, keeps it in mRootView and calls initView once the view exists.
 * TAG defaults to the runtime subclass's simple name.
 */
package com.selberen.library_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    /**
     * 页面标识，底部导航的 tab 也用它
     */
    var TAG: String = javaClass.simpleName

    var mRootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}
}
