/*
 * Shows the about-us screen: an activity with an immersive status bar whose layout container gets
 * a new AboutUsFragment when its view is set up.
 */
package com.selberen.module_main.ui.activity.about_us

import android.os.Bundle

import com.selberen.library_base.base.BaseActivity
import com.selberen.module_main.R
import com.selberen.module_main.ui.fragment.about_us.AboutUsFragment

class AboutUsActivity : BaseActivity() {
    override fun isImmerseStatusBar() = true

    override fun getLayoutId() = R.layout.main_activity_about_us

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val ft = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment the container already holds.
        ft.replace(R.id.main_frag, AboutUsFragment())
        ft.commit()
    }
}
