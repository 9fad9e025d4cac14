/*
 * Builds the screen that adds or edits one alarm, with a shift alarm (type 2) and a normal alarm
 * (type 1). initView first copies any alarm passed in the intent into the ViewModel. It then hosts
 * two Compose trees in the layout's compose views and sets up three wheel pickers for day, hour
 * and minute. The wheels, the Compose controls and the LiveData observer all write to shared
 * ViewModel fields, and the save and delete handlers read those fields back. Both handlers do
 * their work only inside the granted callback of a calendar permission request.
 */
package com.selberen.module_main.ui.activity.alarm_clock_add

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selberen.library_base.mvvm.base.BaseMvvmActivity
import com.selberen.library_business.helper.permission.WriteCalendarPermissionHelper
import com.selberen.library_common.helper.ComposeGridLayout
import com.selberen.library_common.helper.ViewHelper
import com.selberen.library_common.ui.view.compose.ComposeImage
import com.selberen.library_common.ui.view.compose.InputField
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.library_picker.pickerview.adapter.ArrayWheelAdapter
import com.selberen.library_picker.wheelview.view.WheelView
import com.selberen.module_main.R
import com.selberen.module_main.bean.AlarmClockSerialBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.databinding.MainActivityAlarmClockAddBinding
import com.selberen.module_main.helper.AlarmClockHelper

/**
 * Activity bound to AlarmClockAddViewModel and the generated layout binding. The suppression
 * covers the deprecated getSerializableExtra call.
 */
@Suppress("DEPRECATION")
class AlarmClockAddActivity : BaseMvvmActivity<AlarmClockAddViewModel, MainActivityAlarmClockAddBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        intent?.apply {
            // The extra is read only under the key "alarm_clock". Without it the screen opens in
            // add mode and viewModel.bean stays unset.
            val serialBean = getSerializableExtra("alarm_clock")
            if (serialBean != null) {
                // The cast requires the extra to be an AlarmClockSerialBean. Any other
                // Serializable type throws ClassCastException here.
                val bean = serialBean as AlarmClockSerialBean
                // The ViewModel must be filled before setContent and initWheel. Both read type,
                // dayIdx and bean to build their first state.
                viewModel.type.value = bean.type
                // dayType is used directly as the day wheel's item index, so it must fall in 0..2
                // to match the three labels built in initWheel.
                viewModel.dayIdx = bean.dayType
                viewModel.remark.value = bean.mark
                viewModel.bean = bean
            }
        }
        // Each Compose tree is attached after the ViewModel is seeded, so its first composition
        // reads the edited alarm's type, remark and bean.
        databinding.mainCpv.setContent { ContentView() }
        databinding.mainCpvBtn.setContent { BtnView() }
        initWheel()
    }

    override fun getLayoutId() = R.layout.main_activity_alarm_clock_add

    override fun initObserver() {
        // Runs for each change of type, whether from the seeding in initView or from a tab tap.
        // The day wheel is passed with a flag that is true only for the shift type (2), because
        // only shift alarms carry a day offset.
        viewModel.type.observe(this, ObserverFunctionAdapter {
            ViewHelper.setVisibility(it == 2, databinding.mainWheelDay)
        })
    }

    @Suppress("DEPRECATION")
    private fun initWheel() {
        val day = viewModel.dayIdx
        // When nothing is being edited, the wheels start from the current clock time plus the
        // one-minute step below.
        var hour = DateUtil.getCurrentHour()
        var minute = DateUtil.getCurrentMinute()
        // The default time is one minute after now, carrying into the hour. For example, 10:59
        // becomes 11:00, 23:59 becomes 00:00 and 10:30 becomes 10:31.
        if (minute == 59) {
            hour = (hour + 1) % 24
            minute = 0
        } else {
            minute++
        }
        // An edited alarm's stored hour and minute replace the computed default.
        if (viewModel.bean != null) {
            hour = viewModel.bean!!.hour
            minute = viewModel.bean!!.minute
        }

        // The order of these three labels defines dayIdx. Index 0 is the first label and 2 is the
        // last, and dayType is saved with this same numbering.
        val mDays = ArrayList<String>()
        mDays.add("前一天")
        mDays.add("当天")
        mDays.add("后一天")

        val daysAdapter = ArrayWheelAdapter<String>(mDays)
        databinding.mainWheelDay.apply {
            adapter = daysAdapter
            setItemsVisibleCount(5)
            // Cyclic scrolling wraps from the last label back to the first.
            setCyclic(true)
            setDividerType(WheelView.DividerType.NONE)
            setTextColorCenter(android.graphics.Color.parseColor("#FF31A18E"))
            setTextColorOut(android.graphics.Color.parseColor("#FF666666"))
            setTextSize(15f)
            setLineSpacingMultiplier(2f)
            // Shows the seeded dayIdx. This is 0 in add mode unless the ViewModel starts it at
            // another value.
            currentItem = day
        }
        // dayIdx changes only through this listener after setup. If the user never scrolls, the
        // seeded value is saved.
        databinding.mainWheelDay.setOnItemSelectedListener { index ->
            viewModel.dayIdx = index
        }
        // Returns the ancestor six parent levels up. The hour and minute wheels use seven levels,
        // so these depths are tied to how deeply each wheel is nested in the layout. A change to
        // that nesting changes which view is returned.
        databinding.mainWheelDay.setOnWheelGetScrollViewListener { view ->
            view.parent.parent.parent.parent.parent.parent
        }

        //时
        val mHours = arrayListOf<String>()
        // Zero-padded labels keep index equal to value, so index 7 shows "07" and the selected
        // index can be stored directly as the hour.
        for (i in 0..23) {
            mHours.add(
                if (i < 10) {
                    "0$i"
                } else {
                    "$i"
                }
            )
        }
        //分
        val mMinutes = arrayListOf<String>()
        // Index equals minute in the same way, from "00" at 0 to "59" at 59.
        for (i in 0..59) {
            mMinutes.add(
                if (i < 10) {
                    "0$i"
                } else {
                    "$i"
                }
            )
        }
        // Seeds the indices before any scroll, so saving straight away uses the default or edited
        // time. For example, opening at 10:30 gives hourIdx 10 and minuteIdx 31.
        viewModel.hourIdx = hour
        viewModel.minuteIdx = minute
        databinding.mainWheelHour.apply {
            adapter = ArrayWheelAdapter(mHours)
            setItemsVisibleCount(5)
            setCyclic(true)
            setDividerType(WheelView.DividerType.NONE)
            setTextColorCenter(android.graphics.Color.parseColor("#FF31A18E"))
            setTextColorOut(android.graphics.Color.parseColor("#FF666666"))
            setTextSize(15f)
            setLineSpacingMultiplier(2f)
            // hour is already a valid index in 0..23, because it is wrapped with % 24 or taken
            // from the bean.
            currentItem = hour
        }
        // Stores the selected index, which equals the hour because of the label list above.
        databinding.mainWheelHour.setOnItemSelectedListener { index ->
            viewModel.hourIdx = index
        }
        databinding.mainWheelHour.setOnWheelGetScrollViewListener { view ->
            view.parent.parent.parent.parent.parent.parent.parent
        }
        databinding.mainWheelMinute.apply {
            adapter = ArrayWheelAdapter(mMinutes)
            setItemsVisibleCount(5)
            setCyclic(true)
            setDividerType(WheelView.DividerType.NONE)
            setTextColorCenter(android.graphics.Color.parseColor("#FF31A18E"))
            setTextColorOut(android.graphics.Color.parseColor("#FF666666"))
            setTextSize(15f)
            setLineSpacingMultiplier(2f)
            currentItem = minute
        }
        databinding.mainWheelMinute.setOnItemSelectedListener { index ->
            viewModel.minuteIdx = index
        }
        databinding.mainWheelMinute.setOnWheelGetScrollViewListener { view ->
            view.parent.parent.parent.parent.parent.parent.parent
        }
    }

    /**
     * Requests the shift list that fills paiBanTitleListState, which the grid in ContentView
     * collects.
     */
    override fun onGetData() {
        viewModel.getPaiBanTitleList()
    }

    @Composable
    private fun ContentView() {
        // type is LiveData and the other three are StateFlows. Any change to one of them
        // recomposes this tree.
        val dataList = viewModel.paiBanTitleListState.collectAsState()
        val type = viewModel.type.observeAsState()
        val mark = viewModel.remark.collectAsState()
        val paibanIdx = viewModel.paiBanIdx.collectAsState()

        Column(
            Modifier.padding(top = 10.dp, bottom = 10.dp).fillMaxWidth(),
            Arrangement.Top,
            Alignment.Start
        ) {
            Box(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp)).background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    Modifier.fillMaxWidth(),
                    Arrangement.Top,
                    Alignment.Start
                ) {
                    // Two tabs select the shift alarm (left, type 2) and the normal alarm (right,
                    // type 1). The selected tab gets a filled background and white text.
                    Row(Modifier.fillMaxWidth().height(72.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) {
                            Box(
                                modifier = Modifier.size(90.dp, 30.dp).clip(RoundedCornerShape(6.dp)).background(
                                        color = if (type.value == 2) { Color(0xFF4DC3AE) } else Color.Transparent
                                    ).clickable {
                                        // Setting type both recomposes this tree and fires the
                                        // observer in initObserver, which shows the day wheel.
                                        viewModel.type.value = 2
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "轮班闹钟",
                                    fontSize = 14.sp,
                                    color = if (type.value == 2) { Color.White } else Color(0x80333333),
                                )
                            }
                        }
                        Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) {
                            Box(
                                modifier = Modifier.size(90.dp, 30.dp).clip(RoundedCornerShape(6.dp)).background(
                                        color = if (type.value == 1) { Color(0xFF4DC3AE) } else Color.Transparent
                                    ).clickable {
                                        viewModel.type.value = 1
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "普通闹钟",
                                    fontSize = 14.sp,
                                    color = if (type.value == 1) { Color.White } else Color(0x80333333),
                                )
                            }
                        }
                    }
                    //排班列表
                    if (type.value == 2) {
                        Box(
                            Modifier.padding(start = 10.dp, end = 10.dp, top = 0.dp, bottom = 10.dp)
                                .fillMaxWidth().clip(RoundedCornerShape(2.dp)).background(Color(0xFFF1F1F1)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(Modifier.fillMaxWidth(), Arrangement.Top, Alignment.Start) {
                                Text(
                                    text = "点击选择响铃班次：",
                                    modifier = Modifier.padding(top = 15.dp, start = 17.dp),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color(0xFF333333)
                                )
                                // Lays out one cell for each entry of the collected shift list,
                                // passing each cell its index in that list.
                                ComposeGridLayout(
                                    Modifier.padding(horizontal = 12.dp, vertical = 15.dp).fillMaxWidth(),
                                    dataList.value,
                                    4,
                                    15.dp,
                                    10.dp
                                ) { index, item ->
                                    Box(
                                        modifier = Modifier.size(60.dp, 28.dp).clip(RoundedCornerShape(5.dp))
                                            .background(Color(android.graphics.Color.parseColor(item.color)))
                                            .clickable(onClick = PaiBanIdxAction(this@AlarmClockAddActivity, index)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            item.classesName,
                                            fontSize = 13.sp,
                                            color = Color.White
                                        )
                                        // The check mark appears only on the cell whose index
                                        // equals paiBanIdx. -1 marks no cell.
                                        if (paibanIdx.value == index) {
                                            ComposeImage(
                                                Modifier.align(Alignment.TopEnd).padding(top = 2.dp, end = 2.dp).size(12.dp),
                                                R.mipmap.main_icon_alarm_clock_paiban_selected
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Row(Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp).fillMaxWidth().height(52.dp).clip(RoundedCornerShape(10.dp)).background(Color.White), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "备注",
                    modifier = Modifier.padding(start = 14.dp),
                    fontSize = 14.sp,
                    color = Color(0xFF333333)
                )
                Spacer(Modifier.weight(1f))
                // Each edit is written to remark unchanged. Its length is checked only when
                // saving.
                InputField(
                    Modifier.padding(end = 10.dp).fillMaxHeight().width(180.dp),
                    mark.value,
                    { str -> viewModel.remark.value = str },
                    remarkHint,
                    alignment = Alignment.CenterEnd,
                )
            }
        }
    }

    @Composable
    private fun BtnView() {
        Row(Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp, bottom = 14.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Delete is offered only when editing an existing alarm. bean is not observable
            // state, so this is decided at first composition.
            if (viewModel.bean != null) {
                Box(
                    modifier = Modifier.padding(end = 10.dp).weight(1f).height(46.dp)
                        .clip(RoundedCornerShape(7.dp)).background(Color(0xFFDBDBDB)).clickable {
                            onDelBtnClick()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "删除",
                        fontSize = 14.sp,
                        color = Color(0xFFFF3434)
                    )
                }
            }
            Box(
                modifier = Modifier.weight(1f).height(46.dp)
                    .clip(RoundedCornerShape(7.dp)).background(Color(0xFF4DC3AE)).clickable {
                        onSaveBtnClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "保存",
                    fontSize = 14.sp,
                    color = Color.White
                )
            }
        }
    }

    /**
     * 保存按钮点击
     */
    private fun onSaveBtnClick() {
        // length counts UTF-16 chars, so a remark of 11 chars is rejected and 10 is accepted.
        if (viewModel.remark.value.length > 10) {
            ToastUtil.show("备注不能超过10个字符")
            return
        }
        // Any type other than 1 takes the shift branch.
        if (viewModel.type.value == 1) {
            //普通闹钟
            val bean = AlarmClockDBBean().apply {
                setType(1)
                setDay(DateUtil.calendar2YYMMDD(viewModel.curCalendar))
                setHour(viewModel.hourIdx)
                setMinute(viewModel.minuteIdx)
            }
            // The check uses <=, so a time equal to now is rejected as well as any earlier time.
            if (AlarmClockHelper.getAlarmClockTime(bean) <= TimeUtil.getCurrentTime()) {
                ToastUtil.show("闹钟时间不能小于当前时间")
                return
            }
        } else {
            //轮班闹钟
            if (viewModel.paiBanIdx.value == -1) {
                ToastUtil.show("请选择响铃班次")
                return
            }
            // paiBanIdx is an index into paiBanTitleListState as set by the grid. The list must not
            // have shrunk since the tap.
            val paibanBean = viewModel.paiBanTitleListState.value[viewModel.paiBanIdx.value]
            val paiban = paibanBean.classesName
            // Only the shift's classesName is passed on, so the check goes by name and not by list
            // position.
            val hasPaiban = viewModel.hasPaiBan(paiban)
            if (!hasPaiban) {
                ToastUtil.show("无当前排班")
                return
            }
            val bean = AlarmClockDBBean().apply {
                setType(2)
                // Only the shift alarm carries dayIdx. The normal alarm bean leaves dayType unset.
                setDayType(viewModel.dayIdx)
                setDay(DateUtil.calendar2YYMMDD(viewModel.curCalendar))
                setHour(viewModel.hourIdx)
                setMinute(viewModel.minuteIdx)
                setPaiban(paiban)
            }
            if (AlarmClockHelper.getAlarmClockTime(bean) <= TimeUtil.getCurrentTime()) {
                ToastUtil.show("闹钟时间不能小于当前时间")
                return
            }
        }
        // The second callback is passed for the case where permission is not granted. Nothing in
        // this method saves outside the first callback.
        WriteCalendarPermissionHelper.request(this, "我们需要获取您的日历读写权限，为您设置闹钟", {
            // saveAlarmClock is given no bean from here; the bean above only serves the time
            // check. The callback removes the pre-edit reminder and schedules the saved record.
            viewModel.saveAlarmClock(SaveAlarmClockCallback(this))
            // The toast and finish follow right after saveAlarmClock returns, in the same
            // callback.
            ToastUtil.show("保存成功")
            finish()
        }, OnSaveBtnClickNoop)
    }

    /**
     * 删除按钮点击
     */
    private fun onDelBtnClick() {
        // The record is deleted, its reminder removed and the screen closed only in the granted
        // callback. On denial nothing is deleted, and the screen stays open.
        WriteCalendarPermissionHelper.request(this, "我们需要获取您的日历读写权限，为您设置闹钟", {
            // Deletes through the ViewModel, which holds the edited bean. The delete button is
            // shown only when that bean is set.
            viewModel.delAlarmClock()
            ToastUtil.show("删除成功")
            // finish() only asks the activity to close, so the lines after it still run in this
            // callback.
            finish()
            // Leaves the callback without further work when there is no last bean.
            val bean = viewModel.getLastBean() ?: return@request
            // The bean is disabled first, and then the disabled state is passed to
            // setAlarmClockEnabled.
            bean.setEnabled(false)
            AlarmClockHelper.setAlarmClockEnabled(this, bean)
        }, OnDelBtnClickNoop)
    }

    /**
     * Opts this screen into the base class's immersive status bar.
     */
    override fun isImmerseStatusBar() = true
}
