/*
 * Drives the account tab. It draws the user's name, avatar and VIP state from UserInfoManager, and
 * routes taps on its entries to dialogs, screens or the personal-recommend toggle. initView wires
 * every clickable view to onClick and sets the VIP entry's visibility. showUserInfo redraws from
 * UserInfoManager on each resume and when the bottom navigation reports this fragment's tag. The
 * shared toggle state is viewModel.gxtjState: onClick flips it and persists it, and the observer
 * in initObserver swaps the icon to match.
 */
package com.selberen.module_main.ui.fragment.mine

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.selberen.library_base.mvvm.base.BaseMvvmFragment
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.ui.view.BottomNavigationView
import com.selberen.library_common.util.GlideUtil
import com.selberen.library_common.util.JumpUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R
import com.selberen.module_main.databinding.MainFragMineBinding
import com.selberen.module_main.event.PersonalRecommendSwitchEvent
import com.selberen.module_main.ui.activity.about_us.AboutUsActivity
import com.selberen.module_main.ui.dialog.FeedbackDialog
import org.greenrobot.eventbus.EventBus

class MineFragment :
    BaseMvvmFragment<MineViewModel, MainFragMineBinding>(),
    View.OnClickListener,
    BottomNavigationView.IOnBottomNavigationItemChangeListener{

    init {
        // onBottomNavigationItemChange compares the navigation tag with this simple class name.
        // Navigation must use the same string, or tab switches will not refresh the view.
        TAG = MineFragment::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.main_frag_mine
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        databinding.mainLlYjfk.setOnClickListener(this)
        databinding.mainLlYszc.setOnClickListener(this)
        databinding.mainLlYhxy.setOnClickListener(this)
        databinding.mainLlGywm.setOnClickListener(this)
        databinding.mainIvGxtjSwitch.setOnClickListener(this)
        databinding.mainLlUser.setOnClickListener(this)
        databinding.mainFlVip.setOnClickListener(this)
        // The VIP entry is shown or hidden by FunctionConfig.IS_VIP_ENABLED only. The click
        // listener stays attached either way.
        ViewHelper.setVisibility(FunctionConfig.IS_VIP_ENABLED, databinding.mainFlVip)
    }

    override fun onResume() {
        super.onResume()
        // Re-reading UserInfoManager on every resume shows changes made on other screens while
        // this one was paused.
        showUserInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo() {

        // Leaves the views as last drawn when there is no user object. This check is also what
        // keeps the userInfo!! calls below from throwing.
        if (UserInfoManager.userInfo == null) {
            return
        }

        if (UserInfoManager.checkLogin()) {

            ViewHelper.setVisibility(true, databinding.mainTvNickName)
            databinding.mainTvNickName.text = UserInfoManager.userInfo!!.userNick
            GlideUtil.loadNetImage(databinding.mainIvAvatar, UserInfoManager.userInfo!!.avatar)

            val vipView = databinding.mainTvVipExpireTime
            // VIP users get 12sp normal text showing the expiry date as yyyy/MM/dd plus a fixed
            // suffix. The margins are 18 dp top and 20 dp right.
            if (UserInfoManager.isVip()) {
                vipView.textSize = 12.toFloat()
                vipView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                vipView.text = TimeUtil.formatTime(UserInfoManager.getVipExpireTime(),  "yyyy/MM/dd") + "到期"
                // The cast requires the parent of mainTvVipExpireTime to be a FrameLayout;
                // otherwise it throws ClassCastException.
                val fl = vipView.layoutParams as FrameLayout.LayoutParams
                fl.topMargin = dp2px(18)
                fl.rightMargin = dp2px(20)
            } else {
                // The non-VIP style is 16sp bold call-to-action text with margins of 15 dp top and
                // 32 dp right, the same as the guest branch below.
                vipView.textSize = 16.toFloat()
                vipView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                vipView.text = "立即开通"
                val fl = vipView.layoutParams as FrameLayout.LayoutParams
                fl.topMargin = dp2px(15)
                fl.rightMargin = dp2px(32)
            }

            ViewHelper.setVisibility(
                UserInfoManager.isVip(),
                databinding.mainIvVipFlag
            )
        } else {
            // For guests, the VIP flag is always hidden and the label always uses the
            // call-to-action style. The nickname gets a fixed prefix.
            ViewHelper.setVisibility(false, databinding.mainIvVipFlag)
            databinding.mainTvNickName.text = "游客-" + UserInfoManager.userInfo!!.userNick

            val vipView = databinding.mainTvVipExpireTime
            vipView.textSize = 16.toFloat()
            vipView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            vipView.text = "立即开通"
            val fl = vipView.layoutParams as FrameLayout.LayoutParams
            fl.topMargin = dp2px(15)
            fl.rightMargin = dp2px(32)

            GlideUtil.loadNetImage(databinding.mainIvAvatar, UserInfoManager.userInfo!!.avatar)
        }
    }

    override fun initObserver() {
        viewModel.feedbackState.observe(this) { t: Boolean ->
            if (t) {
                ToastUtil.show("感谢您的反馈")
            }
        }

        viewModel.gxtjState.observe(this) { t: Boolean ->
            if (t) {
                databinding.mainIvGxtjSwitch
                    .setImageResource(R.mipmap.main_icon_mine_gxtj_enabled)
            } else {
                databinding.mainIvGxtjSwitch
                    .setImageResource(R.mipmap.main_icon_mine_gxtj_disenabled)
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id

        if (id == R.id.main_ll_yjfk) {
            // The dialog passes the typed text to commitFeedback, and the outcome comes back
            // through feedbackState.
            FeedbackDialog(v.context) { content: String ->
                viewModel.commitFeedback(
                    content
                )
            }.show()
        } else if (id == R.id.main_ll_yszc) {
            // This entry and the next open the same screen, differing only in the integer
            // argument.
            BusinessJumpUtil.toUserPrivacyActivity(v.context, 2)
        } else if (id == R.id.main_ll_yhxy) {
            BusinessJumpUtil.toUserPrivacyActivity(v.context, 1)
        } else if (id == R.id.main_ll_gywm) {
            JumpUtil.toActivity(v.context, AboutUsActivity::class.java)
        } else if (id == R.id.main_iv_gxtj_switch) {
            // Throws if gxtjState has no value yet. For example, a value of true becomes false.
            val enabled = !viewModel.gxtjState.value!!
            viewModel.gxtjState.value = enabled
            // Persists the new value under file "personal_recommend", key "state", then broadcasts
            // it so other subscribers can react.
            SharedPreferenceHelper.setBoolean("personal_recommend", "state", enabled)
            EventBus.getDefault().post(PersonalRecommendSwitchEvent(enabled))
            if (enabled) {
                ToastUtil.show("已开启个性推荐")
            } else {
                ToastUtil.show("已关闭个性推荐")
            }
        } else if (id == R.id.main_ll_user) {
            // The user info screen opens only when checkJumpLogin returns true.
            if (UserInfoManager.checkJumpLogin()) {
                BusinessJumpUtil.toUserInfoActivity(v.context)
            }
        } else if (id == R.id.main_fl_vip) {
            // The VIP recharge screen is reached by its ARouter path string rather than by class.
            BusinessJumpUtil.toARouterActivity("/vip/VipRechargeActivity")
        }
    }

    override fun onBottomNavigationItemChange(position: Int, tag: String) {
        // Other tabs' changes are ignored; the view redraws only when this fragment's own tag is
        // selected.
        if (tag == TAG) {
            showUserInfo()
        }
    }
}
