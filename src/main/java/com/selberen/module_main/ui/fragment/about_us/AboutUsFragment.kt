/*
 * Shows the about screen with the app version, links to the user agreement and privacy pages, and
 * a hidden version-info dialog. initView finds each view in mRootView and attaches its click
 * listener. onClickLogo counts logo taps that each come within CLICK_INTERVAL of the tap before.
 * It uses mLastClickTime and mContinuousClickCount, which keep their values from tap to tap. The
 * fifth tap in such a run opens a dialog with the package, name, channel, version and Android ID,
 * and its confirm button copies the ID.
 */
package com.selberen.module_main.ui.fragment.about_us

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.selberen.library_base.base.BaseFragment
import com.selberen.library_business.util.BusinessJumpUtil
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.util.ClipboardUtil
import com.selberen.library_common.util.DeviceUtil
import com.selberen.library_common.util.PackageUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.module_main.R

/**
 * desc: 关于我们
 */
class AboutUsFragment : BaseFragment() {

    /**
     * Time in milliseconds of the previous logo tap. Starting at 0 makes the first tap's gap far
     * above CLICK_INTERVAL, so a run always begins at 1.
     */
    private var mLastClickTime = 0L

    /**
     * Length of the current run of quick logo taps. It is reset to 0 once the dialog opens.
     */
    private var mContinuousClickCount = 0

    init {
        TAG = "AboutUsFragment"
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRootView?.apply {
            findViewById<TextView>(R.id.main_tv_current_version).run {
                text = "当前版本：" + PackageUtil.getPackageVersionName(context)
            }
            findViewById<TextView>(R.id.main_tv_user_protocol).setOnClickListener {
                // Both links open the same activity and differ only in the second argument.
                BusinessJumpUtil.toUserPrivacyActivity(requireContext(), 1)
            }
            findViewById<TextView>(R.id.main_tv_privacy_policy).setOnClickListener {
                BusinessJumpUtil.toUserPrivacyActivity(requireContext(), 2)
            }
            findViewById<ImageView>(R.id.main_iv_logo).setOnClickListener {
                onClickLogo()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.main_fragment_about_us

    private fun onClickLogo() {
        // The gap is measured from the previous tap, not from the start of the run, and a gap of
        // exactly 1000 still counts. Taps at 0, 900, 1800, 2700 and 3600 ms reach 5, while a 1001
        // ms gap drops the count back to 1.
        if ((System.currentTimeMillis() - mLastClickTime) <= CLICK_INTERVAL) {
            mContinuousClickCount++
        } else {
            mContinuousClickCount = 1
        }
        // After the reset to 0, the next quick tap counts as 1, so a further five taps are needed
        // to reopen the dialog.
        if (mContinuousClickCount >= 5) {
            mContinuousClickCount = 0
            // 显示版本信息
            CustomDialog.Companion.Builder(requireContext())
                .setDialogTitle("版本信息")
                .setDialogMsg(
                    "应用包名：${PackageUtil.getPackageName(requireContext())}\n"
                            + "应用名称：${PackageUtil.getAppName(requireContext())}\n"
                            + "渠道名称：${PackageUtil.getUmengChannelName(requireContext())}\n"
                            + "版本号：${PackageUtil.getPackageVersionName(requireContext())}\n"
                            + "设备号：${DeviceUtil.getAndroidId(requireContext())}"
                )
                .setMsgTextAlign(2)
                .setCancelText("取消")
                .setConfirmText("复制设备号")
                .setOnConfirmListener {
                    ClipboardUtil.copyText(requireContext(), DeviceUtil.getAndroidId(requireContext()))
                    ToastUtil.show("已复制设备号")
                    true
                }
                .create()
                .show()
        }
        // This runs after the check on every tap, including the one that opens the dialog.
        mLastClickTime = System.currentTimeMillis()
    }

    companion object {
        /**
         * Milliseconds, compared with differences of System.currentTimeMillis().
         */
        const val CLICK_INTERVAL = 1000
    }

}
