/*
 * Lets the user pick which shift in a cyclic roster falls on today, then writes the roster to the
 * calendar. initView copies the serialized roster from the intent into the view model, whose
 * circlePaiBanList and todayIdx flows drive the Compose grid and its "今" badge. Tapping the
 * confirm button either generates at once or first shows a reward dialog and loads a rewarded
 * advert. Generation is done by the view model; its callback shows a toast, posts
 * GenerateCirclePaiBanEvent on the default EventBus and finishes the activity.
 */
package com.selberen.module_main.ui.activity.circle_paiban.today

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.selberen.library_base.compose.BaseComposeMvvmActivity
import com.selberen.library_business.config.FunctionConfig
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.helper.AdvertCoverHelper
import com.selberen.library_business.helper.AdvertHelper
import com.selberen.library_business.proxy.userinfo.UserInfoManager
import com.selberen.library_common.helper.ComposeGridLayout
import com.selberen.library_common.ui.view.HeaderBarView
import com.selberen.library_common.util.dp2px
import com.selberen.library_common.util.ToastUtil
import com.selberen.module_main.bean.CirclePaiBanEditSerialBean
import com.selberen.module_main.event.GenerateCirclePaiBanEvent
import com.selberen.module_main.holder.PaiBanTitleHolder
import com.selberen.module_main.ui.dialog.CirclePaiBanGenerateRewardDialog
import org.greenrobot.eventbus.EventBus

/**
 * 周期排班选择今天班次
 */
class CirclePaiBanTodayActivity : BaseComposeMvvmActivity<CirclePaiBanTodayViewModel>() {

    // 是否已完成广告看完解锁
    private var mIsRewardWatchComplete = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        intent?.let {
            // The cast is to a non-null type, so a missing "circle_paiban" extra or one of another
            // type throws here instead of leaving the view model empty.
            val serialBean = it.getSerializableExtra("circle_paiban") as CirclePaiBanEditSerialBean
            viewModel.originStartCalendar = serialBean.originStartCalendar
            viewModel.originEndCalendar = serialBean.originEndCalendar
            viewModel.startCalendar = serialBean.startCalendar
            viewModel.endCalendar = serialBean.endCalendar
            // Only the list and today index are flows, so they alone are observed by
            // ComposeRootView; the four calendars are plain fields read later by generation.
            viewModel.circlePaiBanList.value = serialBean.circlePaiBanList
            viewModel.todayIdx.value = serialBean.todayIdx
        }
    }

    /**
     * Whenever the activity becomes visible again while the reward flag is true, generation is
     * started from here as well as from the advert's onSuccess.
     */
    override fun onStart() {
        super.onStart()
        if (mIsRewardWatchComplete) {
            generateCirclePaiBanData()
        }
    }

    @Composable
    override fun ComposeRootView() {
        // Both states are collected so that changing todayIdx recomposes the grid and moves the
        // badge to the newly chosen cell.
        val circlePaiBanList by viewModel.circlePaiBanList.collectAsState()
        val todayIdx by viewModel.todayIdx.collectAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            AndroidView(
                modifier = Modifier.fillMaxWidth(),
                factory = { context ->
                    HeaderBarView(context, "周期排班", false, dp2px(75), null, true, 3)
                }
            )
            Box(
                modifier = Modifier
                    .padding(start = 14.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF5F5F5)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 13.dp)
                        .fillMaxWidth(),
                    text = "选择今天班次",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF333333),
                )
            }
            Box(
                modifier = Modifier
                    .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF5F5F5)),
                contentAlignment = Alignment.TopStart
            ) {
                // Each list entry becomes one fixed 72x33 dp cell; the lambda receives the entry's
                // position, which is what todayIdx stores.
                ComposeGridLayout(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 20.dp)
                        .fillMaxWidth(),
                    list = circlePaiBanList,
                    rowCount = 4,
                    horizontalSpace = 8.dp,
                    verticalSpace = 12.dp
                ) { index, item ->
                    Box(
                        modifier = Modifier
                            .width(72.dp)
                            .height(33.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(android.graphics.Color.parseColor(PaiBanTitleHolder.getPaiBanColorByTitle(item))))
                            .clickable {
                                // Only the index is stored, so duplicate titles in the list stay
                                // separate choices; for example, picking the second of two "休"
                                // cells stores 1, not 0.
                                viewModel.todayIdx.value = index
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = item,
                            fontSize = 14.sp,
                            color = Color.White
                        )
                        // The badge is drawn in just the one cell whose index equals todayIdx; a
                        // todayIdx outside the list shows no badge.
                        if (todayIdx == index) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(start = 0.dp, top = 3.dp, end = 3.dp, bottom = 0.dp)
                                    .width(15.dp)
                                    .clip(RoundedCornerShape(15.dp / 2f))
                                    .background(Color.White),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "今",
                                    fontSize = 12.sp,
                                    color = Color(0xFF31A18E)
                                )
                            }
                        }
                    }
                }
            }

            // The weighted spacer takes up the height left over, so the confirm button sits at the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            ConfirmBtnView()
        }

    }

    @Composable
    fun ConfirmBtnView() {
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 14.dp)
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFF4DC3AE))
                .clickable {
                    onConfirmBtnClick()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "生成到日历",
                fontSize = 14.sp,
                color = Color.White
            )
        }
    }

    private fun onConfirmBtnClick() {
        // Generation skips the advert when adverts are off, when the reward config type is 0 (the
        // double negation reduces to type == 0), or when the user is VIP. For example, with
        // adverts on, type 2 and a non-VIP user, the dialog is shown instead.
        if (!FunctionConfig.IS_ADVERT_ENABLED ||
            !(VarConfig.ADVERT_CIRCLE_PAIBAN_GENERATE_REWARD_INFO.type != 0) ||
            UserInfoManager.isVip()) {
            generateCirclePaiBanData()
            return
        }
        CirclePaiBanGenerateRewardDialog(
            context = this,
            onConfirm = {
                // 看广告
                mIsRewardWatchComplete = false
                AdvertCoverHelper.loadAdvertByCoverReward(this, VarConfig.ADVERT_CIRCLE_PAIBAN_GENERATE_REWARD_INFO, object : AdvertHelper.ILoadAdvertCommonListener {
                    override fun onSuccess(type: Int, height: Int, view: View?) {
                        // Setting the flag before generating means that if the activity returns to
                        // the foreground, onStart will generate again.
                        mIsRewardWatchComplete = true
                        generateCirclePaiBanData()
                    }
                    // Closing the advert or a load error leaves the flag false, so nothing is
                    // generated and the user stays on this screen.
                    override fun onClose(type: Int) { }
                    override fun onError(type: Int, codeId: String, code: Int, msg: String) { }
                })
            },
            onCancel = { }
        ).show()
    }


    /**
     * The block runs as the view model's completion callback; finish() comes last, so the toast
     * and event are issued before the activity closes.
     */
    fun generateCirclePaiBanData() {
        viewModel.generateCirclePaiBanData(block = {
            ToastUtil.show("已生成到日历")
            EventBus.getDefault().post(GenerateCirclePaiBanEvent())
            finish()
        })
    }

    override fun isImmerseStatusBar(): Boolean {
        return true
    }

    /**
     * Nothing is fetched here because all the data this screen needs arrives through the intent in
     * initView.
     */
    override fun onGetData() { }
}
