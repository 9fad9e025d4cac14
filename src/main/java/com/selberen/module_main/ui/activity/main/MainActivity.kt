/*
 * Hosts the app's main screen: a pager of fragment pages plus a bottom navigation bar whose tabs
 * are built to match those pages one for one. initView starts a device-id login when no token is
 * stored, then builds pages and tabs through initTab, then registers for EventBus events;
 * onDestroy unregisters. The 测一测 page is included only when the personal_recommend preference or a
 * PersonalRecommendSwitchEvent allows it, and a switch rebuilds every page and tab.
 * BottomNavigationReInitEvent swaps single pages in place by tag, and the back key is routed to
 * the 测一测 page while it is away from its home.
 */
package com.selberen.module_main.ui.activity.main

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.selberen.library_base.base.BaseFragment
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.event.main.BottomNavigationReInitEvent
import com.selberen.library_business.proxy.main.ToHomeEvent
import com.selberen.library_business.proxy.main.ToMineEvent
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.handler.AppExitTipHandler
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.ui.view.BottomNavigationItemView
import com.selberen.library_common.ui.view.BottomNavigationView
import com.selberen.library_common.ui.view.MsgTipsView
import com.selberen.module_main.R
import com.selberen.module_main.databinding.MainActivityMainBinding
import com.selberen.module_main.event.OnTQAKeyBackEvent
import com.selberen.module_main.event.PersonalRecommendSwitchEvent
import com.selberen.module_main.holder.TQAHolder
import com.selberen.module_main.ui.fragment.alarm_clock_list.AlarmClockListFragment
import com.selberen.module_main.ui.fragment.calendar.CalendarFragment
import com.selberen.module_main.ui.fragment.mine.MineFragment
import com.selberen.module_main.ui.fragment.tqa.TQAFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registered with ARouter under this path so other modules can open the screen by route.
 */
@Route(path = "/main/MainActivity")
class MainActivity : BaseMvvmActivity<MainViewModel, MainActivityMainBinding>(),
    BottomNavigationView.IOnBottomNavigationItemChangeListener {

    /**
     * Pages in display order: index i is shown by the pager and paired with tab i. The same list
     * instance lives as long as the activity. initTab clears and refills it, and
     * onBottomNavigationReInit replaces entries in place, so the adapter always reads the current
     * contents.
     */
    private val mFragments: MutableList<BaseFragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.main_activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initLogin()

        // The preference defaults to true, so the 测一测 page appears until it is switched off. This
        // first build is also the only one that asks the calendar page to load its advert.
        initTab(
            SharedPreferenceHelper.getBoolean(
                "personal_recommend",
                "state",
                true
            ),
            true
        )

        // Registration comes after initTab, so no re-init or switch event is handled before
        // mFragments is filled; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    private fun initLogin() {
        // Device-id login runs only when no token is stored; MainViewModel saves the token it gets
        // back.
        if (UserInfoManager.loginToken.isEmpty()) {
            viewModel.loginByDeviceId()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null bundle means the system is recreating this activity; instead of restoring its
        // state, the activity reopens the splash screen and closes itself.
        if (savedInstanceState != null) {
            BusinessJumpUtil.toSplashActivity(this, false)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    private fun initTab(isShowTQA: Boolean, isLoadAdvert: Boolean) {
        // Cleared first so that a rebuild from onPersonalRecommendSwitch does not append to the
        // old pages.
        mFragments.clear()
        //映入日历
        mFragments.add(CalendarFragment().apply {
            // is_load_advert is true only for the first build from initView.
            arguments = Bundle().apply {
                putBoolean("is_load_advert", isLoadAdvert)
            }
        })
        //闹钟列表
        mFragments.add(AlarmClockListFragment())
        //测一测
        if (isShowTQA) {
            mFragments.add(TQAFragment().apply {
                arguments = Bundle().apply {
                    // The 测一测 page gets its address as the url argument.
                    putString("url", VarConfig.TQA_URL)
                }
            })
        }
        //我的
        mFragments.add(MineFragment())

        if (intent != null) {
            val isExit = intent.getBooleanExtra("is_exit", false)
            // A closing activity builds no pages.
            if (isExit) {
                finish()
                return
            }
        }
        val nsvp = databinding.mainNsvp
        // A new adapter is created on every build, so a rebuild replaces all pages at once.
        nsvp.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            // A page no longer in mFragments (replaced by a re-init) is rebuilt from it.
            override fun getItemPosition(`object`: Any): Int {
                return if (`object` in mFragments) POSITION_UNCHANGED else POSITION_NONE
            }
        }

        // Tabs are added in the same order and under the same isShowTQA condition as mFragments,
        // so both lists have equal size. With isShowTQA false there are three of each (calendar,
        // alarm list, mine); with it true there are four.
        val tabs: MutableList<BottomNavigationItemView> = ArrayList()

        //排班
        tabs.add(BottomNavigationItemView(context = this,
            onDelDefault =
                fun(linearLayout: LinearLayout, isSelect: Boolean, v: View?): View {
                    return getBottomTabView(
                        linearLayout,
                        isSelect,
                        v,
                        "排班",
                        R.mipmap.main_icon_bottom_tab_paiban_normal,
                        R.mipmap.main_icon_bottom_tab_paiban_selected
                    )
                }
        ).apply {
            // Every tab wraps its content; the same params are repeated for each tab.
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        })

        //闹钟
        tabs.add(BottomNavigationItemView(context = this,
            onDelDefault =
                fun(linearLayout: LinearLayout, isSelect: Boolean, v: View?): View {
                    return getBottomTabView(
                        linearLayout,
                        isSelect,
                        v,
                        "闹钟",
                        R.mipmap.main_icon_bottom_tab_alarm_clock_normal,
                        R.mipmap.main_icon_bottom_tab_alarm_clock_selected
                    )
                }
        ).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        })

        //测一测
        if (isShowTQA) {
            tabs.add(BottomNavigationItemView(context = this,
                onDelDefault =
                    fun(linearLayout: LinearLayout, isSelect: Boolean, v: View?): View {
                        return getBottomTabView(
                            linearLayout,
                            isSelect,
                            v,
                            "测一测",
                            R.mipmap.main_icon_bottom_tab_tqa_normal,
                            R.mipmap.main_icon_bottom_tab_tqa_selected
                        )
                    }
            ).apply {
                layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            })
        }

        //我的
        tabs.add(BottomNavigationItemView(context = this,
            onDelDefault =
                fun(linearLayout: LinearLayout, isSelect: Boolean, v: View?): View {
                    return getBottomTabView(
                        linearLayout,
                        isSelect,
                        v,
                        "我的",
                        R.mipmap.main_icon_bottom_tab_mine_normal,
                        R.mipmap.main_icon_bottom_tab_mine_selected
                    )
                }
        ).apply {
            layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
        })
        // Old tabs are removed so that a rebuild does not leave the previous set in the bar.
        databinding.mainBnv.removeAllViews()
        val size = mFragments.size
        // The loop is sized by mFragments and indexes tabs with the same index. Adding a page
        // without a matching tab would make tabs[i] throw.
        for (i in 0 until size) {
            val fragment = mFragments[i]
            val tab = tabs[i]
            // Each tab is given its page's TAG, so a tab and its page share one identifier.
            tab.setTAG(fragment.TAG)
            databinding.mainBnv.addView(tab)
        }
        databinding.mainBnv.setOnBottomNavigationItemChangeListener(this)
        // The pager is attached last, after all tabs and the listener are in place.
        databinding.mainBnv.viewPager = nsvp
    }

    /**
     * 获取底部Tab视图
     *
     * @param isSelect 是否选中
     * @param v        原先的视图
     * @return 底部Tab视图
     */
    private fun getBottomTabView(
        linearLayout: LinearLayout,
        isSelect: Boolean,
        v: View?,
        title: String,
        iconNormalResId: Int,
        iconSelectedResId: Int
    ): View {
        var view = v
        // Used only when an existing view is updated; a freshly inflated tab keeps the layout's
        // own text colour until its first update.
        val colorSelect = Color.parseColor("#FF4DC3AE")
        val colorNormal = Color.parseColor("#B3999999")
        // With no earlier view, the tab is inflated in its unselected look. Otherwise the existing
        // view is updated in place, so repeated calls do not inflate again.
        if (view == null) {
            val inflate = LayoutInflater.from(linearLayout.context)
                .inflate(R.layout.main_bottom_tab_item, linearLayout, false)
            val mainTvTitle = inflate.findViewById<TextView>(R.id.main_tv_title)
            val iconView = inflate.findViewById<ImageView>(R.id.main_iv_icon)
            mainTvTitle.text = title
            iconView.setImageResource(iconNormalResId)
            val msgTipsView = inflate.findViewById<MsgTipsView>(R.id.main_mtv)
            // The tip marker shows only on the 测一测 tab, and only until the stored click_tqa flag
            // becomes true.
            val hasClicked = SharedPreferenceHelper.getBoolean(
                "bottom_tab",
                "click_tqa",
                false
            )
            ViewHelper.setVisibility(
                "测一测" == title && !hasClicked,
                msgTipsView
            )
            view = inflate
        } else {
            // The cast requires the root of main_bottom_tab_item to be a FrameLayout; any other
            // root would throw ClassCastException here.
            val flContent = view as FrameLayout
            val mainTvTitle = flContent.findViewById<TextView>(R.id.main_tv_title)
            val iconView = flContent.findViewById<ImageView>(R.id.main_iv_icon)
            val msgTipsView = flContent.findViewById<MsgTipsView>(R.id.main_mtv)
            if (isSelect) {
                iconView.setImageResource(iconSelectedResId)
                mainTvTitle.setTextColor(colorSelect)
                ViewHelper.setVisibility(false, msgTipsView)
                // Selecting 测一测 once stores the flag, so its tip stays hidden on later updates and
                // inflates. The title text is the key here, so renaming the tab means changing
                // these checks too.
                if ("测一测" == title) {
                    SharedPreferenceHelper.setBoolean(
                        "bottom_tab",
                        "click_tqa",
                        true
                    )
                }
            } else {
                iconView.setImageResource(iconNormalResId)
                mainTvTitle.setTextColor(colorNormal)
                // Re-read on every update so that a flag stored by an earlier selection is seen.
                val hasClicked = SharedPreferenceHelper.getBoolean(
                    "bottom_tab",
                    "click_tqa",
                    false
                )
                ViewHelper.setVisibility(
                    "测一测" == title && !hasClicked,
                    msgTipsView
                )
            }
        }
        return view
    }

    @Subscribe
    fun onBottomNavigationReInit(event: BottomNavigationReInitEvent) {
        // Every page whose TAG equals the event's tag is replaced in place; if none match, nothing
        // changes. The tabs keep the tags they were given in initTab.
        val size = mFragments.size
        for (index in 0 until size) {
            val fragment = mFragments[index]
            if (fragment.TAG == event.tag) {
                mFragments[index] = event.fragment
            }
        }
        // Notifying after the swap makes the adapter call getItemPosition for each old page. The
        // replaced page is no longer in mFragments, so it gets POSITION_NONE and is rebuilt from
        // the new entry.
        databinding.mainNsvp.adapter?.notifyDataSetChanged()
    }

    @Subscribe
    fun onPersonalRecommendSwitch(event: PersonalRecommendSwitchEvent) {
        // Rebuilds all pages and tabs with advert loading off, unlike the first build.
        initTab(event.enabled, false)
    }

    override fun onKeyBack(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the tab tagged "TQAFragment" handles back itself. Away from its home it posts
        // OnTQAKeyBackEvent and consumes the key. At its home, and on every other tab,
        // AppExitTipHandler decides the result.
        val currentBottomNavigationTAG = databinding.mainBnv.currentTag
        return if ("TQAFragment" == currentBottomNavigationTAG) {
            if (TQAHolder.isInHome) {
                //处理重复按后退键关闭App的问题
                AppExitTipHandler.handleOnKeyBack(this)
            } else {
                //测一测切换到主页
                EventBus.getDefault().post(OnTQAKeyBackEvent())
                true
            }
        } else {
            //处理重复按后退键关闭App的问题
            AppExitTipHandler.handleOnKeyBack(this)
        }
    }

    override fun onBottomNavigationItemChange(position: Int, tag: String) {
        // Forwarded to every page that implements the listener, not just the selected one, so each
        // page also learns when it is left.
        for (fragment in mFragments) {
            if (fragment is BottomNavigationView.IOnBottomNavigationItemChangeListener) {
                fragment.onBottomNavigationItemChange(
                    position,
                    tag
                )
            }
        }
    }

    override fun isImmerseStatusBar(): Boolean {
        return true
    }

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    @Subscribe
    fun onToMine(event: ToMineEvent) {
    }

    @Subscribe
    fun onToHome(event: ToHomeEvent) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun getResources(): Resources {
        return super.getResources()
    }

    fun getMFragments(): MutableList<BaseFragment> {
        // Returns the live list, not a copy, so changes made by callers reach the pager's adapter.
        return mFragments
    }
}
