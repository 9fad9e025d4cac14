/*
 * Lets the user build a repeating shift cycle for a date range and hands it to
 * CirclePaiBanTodayActivity. The user picks start and end dates, then fills an ordered list of
 * shift titles by tapping existing titles or by applying one of two presets. The activity hosts a
 * Compose tree inside its data-binding layout, and all editable state lives in
 * CirclePaiBanEditViewModel as flows that the composables collect. Click handlers here write new
 * values into those flows, and the UI redraws from them. The title list reloads on every onStart,
 * and the screen listens on the default EventBus so that a GenerateCirclePaiBanEvent closes it.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.helper.AdvertCoverHelper
import com.selberen.library_common.helper.ComposeGridLayout
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.compose.ComposeImage
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.JumpUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.module_main.R
import com.selberen.module_main.bean.CirclePaiBanEditSerialBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.databinding.MainActivityCirclePaibanEditBinding
import com.selberen.module_main.event.GenerateCirclePaiBanEvent
import com.selberen.module_main.helper.PaiBanTimePickerDialogHelper
import com.selberen.module_main.holder.PaiBanTitleHolder
import com.selberen.module_main.ui.activity.circle_paiban.today.CirclePaiBanTodayActivity
import com.selberen.module_main.ui.activity.paiban.edit.PaiBanTitleEditActivity
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The generic arguments tie the base class to the view model whose flows back every composable
 * below, and to the binding generated from the layout that getLayoutId returns.
 */
class CirclePaiBanEditActivity :
    BaseMvvmActivity<CirclePaiBanEditViewModel, MainActivityCirclePaibanEditBinding>() {

    override fun getLayoutId() = R.layout.main_activity_circle_paiban_edit

    /**
     * Builds the screen once. The Compose content goes into mainCpv, the next button is a plain
     * view listener outside the Compose tree, and the advert banner fills mainFlAdvertBanner.
     * EventBus registration here is paired with the unregister call in onDestroy.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        databinding.mainCpv.setContent {
            ContentView()
        }
        databinding.mainBtnNext.setOnClickListener {
            onNextBtnClick()
        }
        initAdvert()
        EventBus.getDefault().register(this)
    }

    private fun initAdvert() {
        AdvertCoverHelper.loadAdvertByCoverBanner(
            this,
            VarConfig.ADVERT_CIRCLE_PAIBAN_BANNER_INFO,
            databinding.mainFlAdvertBanner,
            0f
        )
    }

    override fun onGetData() {

    }

    /**
     * Reloads the title list each time the screen becomes visible. Titles created or edited in
     * PaiBanTitleEditActivity therefore appear when the user comes back, without any result
     * callback.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getPaiBanTitleList()
    }

    @Composable
    private fun ContentView() {
        // The three sections share one vertical scroll state, so the whole page scrolls as a
        // single column. rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            TimeSelectView()
            CirclePaiBanView()
            PaiBanListView()
        }
    }

    @Composable
    private fun TimeSelectView() {
        // collectAsState subscribes to the view model's date flows. Reading .value below makes
        // this composable recompose whenever a picker stores a new Calendar.
        val startCalendar = viewModel.startCalendar.collectAsState()
        val endCalendar = viewModel.endCalendar.collectAsState()
        Column(
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 0.dp)
                .fillMaxWidth()
                .height(100.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color(0xFFF5F5F5))
        ) {
            // Each row takes weight 1f of the fixed 100dp card. With the 0.5dp divider between
            // them, each clickable row ends up about 49.75dp tall.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable { onStartTimeClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "开始日期",
                    modifier = Modifier.padding(start = 10.dp),
                    color = Color(0xCC333333),
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = TimeUtil.formatTimeYYYYMMDD(startCalendar.value.timeInMillis),
                    color = Color(0xFF31A18E),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                ComposeImage(
                    modifier = Modifier
                        .padding(start = 2.dp, end = 10.dp)
                        .size(14.dp),
                    drawableId = com.selberen.library_common.R.mipmap.common_icon_arrow_right_gray
                )
            }
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(Color(0xFFD1D1D1))
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable { onEndTimeClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "结束日期",
                    modifier = Modifier.padding(start = 10.dp),
                    color = Color(0xCC333333),
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = TimeUtil.formatTimeYYYYMMDD(endCalendar.value.timeInMillis),
                    color = Color(0xFF31A18E),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                ComposeImage(
                    modifier = Modifier
                        .padding(start = 2.dp, end = 10.dp)
                        .size(14.dp),
                    drawableId = com.selberen.library_common.R.mipmap.common_icon_arrow_right_gray
                )
            }
        }
    }

    private fun onStartTimeClick() {
        // The picker opens on the current start date. Its callback ignores the first argument and
        // replaces the flow value with a new Calendar built by DateUtil from year, month and day.
        // Assigning a new object, rather than mutating the old Calendar, is what makes the
        // StateFlow emit so the row redraws.
        PaiBanTimePickerDialogHelper.showTimePickerDialog(this, viewModel.startCalendar.value) { _, year, month, day ->
            viewModel.startCalendar.value = DateUtil.yearMonthDay2Calendar(year, month, day)
        }
    }

    private fun onEndTimeClick() {
        // Works the same way for the end date. The order of the two dates is not checked here,
        // only later in onNextBtnClick.
        PaiBanTimePickerDialogHelper.showTimePickerDialog(this, viewModel.endCalendar.value) { _, year, month, day ->
            viewModel.endCalendar.value = DateUtil.yearMonthDay2Calendar(year, month, day)
        }
    }

    @Composable
    fun CirclePaiBanView() {
        // circlePaiBanList holds the cycle as ordered title strings. recommendPaiBanIdx marks
        // which preset button, if any, is highlighted.
        val circlePaiBanList = viewModel.circlePaiBanList.collectAsState()
        val recommendPaiBanIdx = viewModel.recommendPaiBanIdx.collectAsState()
        Column(
            modifier = Modifier
                .padding(start = 14.dp, top = 10.dp, end = 14.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color(0xFFF5F5F5))
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "设置班次",
                    modifier = Modifier.padding(start = 10.dp),
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(width = 44.dp, height = 18.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .border(0.5.dp, Color(0x99666666), RoundedCornerShape(3.dp))
                        .clickable { onResetBtnClick() },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "重置",
                        color = Color(0xB3666666),
                        fontSize = 10.sp
                    )
                    ComposeImage(
                        modifier = Modifier
                            .padding(start = 2.dp)
                            .size(7.dp),
                        drawableId = R.mipmap.main_icon_circle_paiban_setting_reset
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "当前日期",
                    color = Color(0xFF666666),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                // The count shown is simply the list size, so a cycle with four entries reads 4.
                Text(
                    text = "${circlePaiBanList.value.size}",
                    modifier = Modifier.padding(horizontal = 2.dp, vertical = 0.dp),
                    color = Color(0xFF31A18E),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "天",
                    modifier = Modifier.padding(end = 14.dp),
                    color = Color(0xFF666666),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // This Box neither scrolls nor grows, so any content taller than 202dp is clipped. The
            // 15-entry cap in onSetPaiBan limits how much the grid has to hold.
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                    .fillMaxWidth()
                    .height(202.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color(0xFFEEEEEE)),
                contentAlignment = Alignment.TopStart
            ) {
                ComposeGridLayout(
                    modifier = Modifier
                        .padding(
                            start = 10.dp,
                            top = 15.dp,
                            end = 10.dp,
                            bottom = 15.dp
                        )
                        .fillMaxWidth(),
                    list = circlePaiBanList.value,
                    rowCount = 4,
                    verticalSpace = 8.dp,
                    horizontalSpace = 12.dp
                ) { i, circlePaiBan ->
                    Box(modifier = Modifier.size(width = 66.dp, height = 34.dp)) {
                        // Each 66x34 cell holds a 60x28 chip padded 6dp from the top and end. The
                        // 12dp delete icon sits at TopEnd, spanning x 54–66 and y 0–12, so it
                        // overlaps the chip's top-right corner by 6dp each way. The chip colour is
                        // parsed from the title's colour string by Color.parseColor, which throws
                        // IllegalArgumentException on a string it cannot read.
                        Box(
                            modifier = Modifier
                                .padding(top = 6.dp, end = 6.dp)
                                .size(width = 60.dp, height = 28.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(
                                    color = Color(
                                        android.graphics.Color.parseColor(
                                            PaiBanTitleHolder.getPaiBanColorByTitle(circlePaiBan)
                                        )
                                    )
                                )
                                .clickable(onClick = CirclePaiBanViewNoOpAction),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = circlePaiBan,
                                color = Color.White,
                                fontSize = 13.sp
                            )
                        }
                        // The delete action receives the grid index i, not the title. This keeps
                        // repeated titles in the cycle apart, because the deletion targets a
                        // position.
                        ComposeImage(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(12.dp)
                                .clickable(onClick = DelCirclePaiBanAction(this@CirclePaiBanEditActivity, i)),
                            drawableId = R.mipmap.main_icon_circle_paiban_setting_del
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 14.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "推荐班次：",
                    modifier = Modifier.padding(start = 14.dp),
                    color = Color(0xCC333333),
                    fontSize = 12.sp
                )
                // The highlight depends only on recommendPaiBanIdx. A value of 0 fills this
                // button, 1 fills the next one, and any other value leaves both outlined.
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(width = 65.dp, height = 25.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .border(0.5.dp, Color(0xFF31A18E), RoundedCornerShape(5.dp))
                        .background(
                            color = if (recommendPaiBanIdx.value == 0) Color(
                                0xFF31A18E
                            ) else Color.Transparent
                        )
                        .clickable(onClick = SetSbsdPaiBanAction(this@CirclePaiBanEditActivity)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "四班三倒",
                        color = if (recommendPaiBanIdx.value == 0) Color.White else Color(
                            0xFF31A18E
                        ),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Box(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(width = 65.dp, height = 25.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .border(0.5.dp, Color(0xFF31A18E), RoundedCornerShape(5.dp))
                        .background(
                            color = if (recommendPaiBanIdx.value == 1) Color(
                                0xFF31A18E
                            ) else Color.Transparent
                        )
                        .clickable(onClick = SetLbdPaiBanAction(this@CirclePaiBanEditActivity)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "两班倒",
                        color = if (recommendPaiBanIdx.value == 1) Color.White else Color(
                            0xFF31A18E
                        ),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    /**
     * Applies the first preset. It rewinds todayIdx to 0, highlights index 0 and replaces the
     * cycle with sbsdPaiBan. The same index 0 is passed to getNotExistPaiBanList so the
     * missing-title check matches the preset being applied.
     */
    internal fun setSbsdPaiBan() {
        fun setPaiBan() {
            viewModel.todayIdx = 0
            viewModel.recommendPaiBanIdx.value = 0
            // toMutableList makes a new list, so later adds or deletes on the cycle leave the
            // preset list itself unchanged.
            viewModel.circlePaiBanList.value = viewModel.sbsdPaiBan.toMutableList()
        }

        // The preset names shifts that may not exist as titles yet. Missing ones must be created
        // first, and the preset is applied only in block after creation. If the dialog is not
        // confirmed, the current cycle stays as it is.
        val notExistPaiBanList = viewModel.getNotExistPaiBanList(0)
        if (notExistPaiBanList.isNotEmpty()) {
            CustomDialog(this).apply {
                setDialogTitle("提示")
                // The list is joined in through its toString, so the message shows the names
                // bracketed and comma-separated, for example [A, B].
                setDialogMsg("是否创建缺少的排班:" + notExistPaiBanList)
                setOnConfirmListener {
                    viewModel.addNotExistPaiBanTitle(
                        list = notExistPaiBanList,
                        block = {
                            setPaiBan()
                        }
                    )
                    // The listener returns true right after handing the list to
                    // addNotExistPaiBanTitle, whatever the creation later yields.
                    true
                }
                show()
            }
        } else {
            setPaiBan()
        }
    }

    /**
     * Mirrors setSbsdPaiBan for preset index 1 with lbdPaiBan. getNotExistPaiBanList,
     * recommendPaiBanIdx and the highlighted button all use 1, so the highlight matches the preset
     * that was applied.
     */
    internal fun setLbdPaiBan() {
        fun setPaiBan() {
            viewModel.todayIdx = 0
            viewModel.recommendPaiBanIdx.value = 1
            viewModel.circlePaiBanList.value = viewModel.lbdPaiBan.toMutableList()
        }

        val notExistPaiBanList = viewModel.getNotExistPaiBanList(1)
        if (notExistPaiBanList.isNotEmpty()) {
            CustomDialog(this).apply {
                setDialogTitle("提示")
                setDialogMsg("是否创建缺少的排班:" + notExistPaiBanList)
                setOnConfirmListener {
                    viewModel.addNotExistPaiBanTitle(
                        list = notExistPaiBanList,
                        block = {
                            setPaiBan()
                        }
                    )
                    true
                }
                show()
            }
        } else {
            setPaiBan()
        }
    }

    /**
     * Delegates entirely to the view model. Whatever resetPaiBan writes into the flows is what the
     * cycle grid and the preset highlight show next.
     */
    private fun onResetBtnClick() {
        viewModel.resetPaiBan()
    }

    /**
     * Declared internal rather than private, so other classes in this module can call it. The
     * index is a grid position, not a title.
     */
    internal fun onDelCirclePaiBanClick(index: Int) {
        viewModel.delCirclePaiBanListByIdx(index)
    }

    @Composable
    private fun PaiBanListView() {
        // The titles come from getPaiBanTitleList, called in onStart. Each tile is coloured from
        // its own colour string, and a tap goes through PaiBanListViewItemClickAction, which
        // receives both the title bean and this activity.
        val paiBanTitleList = viewModel.paiBanTitleList.collectAsState()
        Box(
            modifier = Modifier
                .padding(start = 14.dp, top = 10.dp, end = 14.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color(0xFFFFF1F1F1)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = "设置排班",
                    modifier = Modifier.padding(start = 10.dp, top = 15.dp),
                    color = Color(0xFFFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                ComposeGridLayout(
                    modifier = Modifier
                        .padding(
                            start = 10.dp,
                            top = 15.dp,
                            end = 10.dp,
                            bottom = 15.dp,
                        )
                        .fillMaxWidth(),
                    list = paiBanTitleList.value,
                    rowCount = 4,
                    verticalSpace = 8.dp,
                    horizontalSpace = 12.dp
                ) { i, paiBanTitle: PaiBanTitleNetBean ->
                    Box(
                        modifier = Modifier
                            .width(width = 72.dp)
                            .height(33.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(Color(android.graphics.Color.parseColor(paiBanTitle.color)))
                            .clickable(onClick = PaiBanListViewItemClickAction(paiBanTitle, this@CirclePaiBanEditActivity)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = paiBanTitle.classesName,
                            color = Color.White,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }

    internal fun onSetPaiBan(title: String) {
        // Caps the cycle at 15 entries. With 14 entries the title is appended, making 15. At 15 or
        // more, a toast refuses the add and the list is left untouched.
        if (viewModel.circlePaiBanList.value.size >= 15) {
            ToastUtil.show("最多只能设置15个排班")
        } else {
            viewModel.addCirclePaiBan(title)
        }
    }

    /**
     * Opens the title editor without expecting a result. Refreshing the list on return relies on
     * onStart.
     */
    internal fun toPaiBanTitleEditActivity() {
        JumpUtil.toActivity(this, PaiBanTitleEditActivity::class.java)
    }

    @Composable
    private fun NexBtnView() {
        Box(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 14.dp)
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(Color(0xFF4DC3AE))
                .clickable { onNextBtnClick() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "下一步",
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }

    /**
     * Validates in a fixed order: span limit, end after start, then a non-empty cycle. The first
     * failure shows its toast and returns, so only one message appears at a time.
     */
    private fun onNextBtnClick() {
        val diffCalendarDay = DateUtil.diffCalendarDay(
            viewModel.endCalendar.value,
            viewModel.startCalendar.value
        )
        // abs makes the 92-day cap hold whichever sign DateUtil gives the difference: 92 passes,
        // while 93 or -93 fails.
        if (abs(diffCalendarDay) > 92) {
            ToastUtil.show("周期排班不能超过三个月")
            return
        }
        // Any result below 1 is refused, so a difference of 0 fails here as well as every negative
        // one.
        if (DateUtil.diffCalendarDay(
                viewModel.endCalendar.value,
                viewModel.startCalendar.value
            ) < 1
        ) {
            ToastUtil.show("结束时间不能小于开始时间")
            return
        }
        if (viewModel.circlePaiBanList.value.isEmpty()) {
            ToastUtil.show("请添加排班周期")
            return
        }
        // Packs the original range, the edited range, a copy of the cycle and todayIdx into one
        // bean under the key circle_paiban, which the receiving screen must read with the same
        // key. The cycle is copied with toMutableList, so further edits on this screen do not
        // change what was passed on.
        val intent = Intent(this, CirclePaiBanTodayActivity::class.java)
        intent.putExtra(
            "circle_paiban", CirclePaiBanEditSerialBean(
                originStartCalendar = viewModel.originStartCalendar,
                originEndCalendar = viewModel.originEndCalendar,
                startCalendar = viewModel.startCalendar.value,
                endCalendar = viewModel.endCalendar.value,
                circlePaiBanList = viewModel.circlePaiBanList.value.toMutableList(),
                todayIdx = viewModel.todayIdx
            )
        )
        startActivity(intent)
    }

    /**
     * Finishes this screen whenever a GenerateCirclePaiBanEvent is posted on the default bus while
     * it is registered. The event's content is not read.
     */
    @Subscribe
    fun onGenerateCirclePaiBan(generateCirclePaiBanEvent: GenerateCirclePaiBanEvent) {
        finish()
    }

    /**
     * Unregisters after super.onDestroy, matching the register call in initView. Without this, the
     * bus would keep a reference to the destroyed activity and still deliver events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isImmerseStatusBar() = true
}
