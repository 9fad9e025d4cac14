/*
 * Shows the user's alarm clocks as a Compose list inside a data-binding layout, with a header
 * button that opens AlarmClockAddActivity. The list comes from the view model's
 * alarmClockListFlow. It is reloaded through getAlarmClockList in onStart, after each switch
 * change, and when the bottom navigation reports this page's tag. Tapping a row opens the add
 * screen with a serializable copy of that alarm. Tapping the switch shows a confirmation dialog,
 * then asks for calendar permission, then runs onSetAlarmClock. That method flips the enabled
 * flag, schedules the change through AlarmClockHelper, saves it through AlarmClockDaoManager and
 * reloads the list.
 */
package com.selberen.module_main.ui.fragment.alarm_clock_list

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import com.selberen.library_base.mvvm.base.BaseMvvmFragment
import com.selberen.library_business.helper.permission.WriteCalendarPermissionHelper
import com.selberen.library_business.proxy.database.AlarmClockDaoManager
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.view.BottomNavigationView
import com.selberen.library_common.ui.view.compose.ComposeImage
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.JumpUtil
import com.selberen.library_common.util.dp2px
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.module_main.R
import com.selberen.module_main.bean.AlarmClockSerialBean
import com.selberen.module_main.databinding.MainFragAlarmClockListBinding
import com.selberen.module_main.helper.AlarmClockHelper
import com.selberen.module_main.ui.activity.alarm_clock_add.AlarmClockAddActivity

/**
 * Alarm list page that also listens for bottom-navigation changes, so it can refresh when its own
 * tab is chosen.
 */
class AlarmClockListFragment : BaseMvvmFragment<AlarmClockListViewModel, MainFragAlarmClockListBinding>(),
    BottomNavigationView.IOnBottomNavigationItemChangeListener {
    
    init {
        // TAG is compared with the tag passed to onBottomNavigationItemChange, so it has to equal
        // the tag the navigation sends for this page or tab refreshes never happen.
        TAG = "AlarmClockListFragment"
    }
    
    override fun getLayoutId(): Int = R.layout.main_frag_alarm_clock_list

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        //compose
        databinding.mainCpv.setContent {
            // The Compose tree is set once here, and later list changes reach it through the flow
            // collected in ContentView, not by calling setContent again.
            ContentView()
        }

        // 首页的标签页，没有返回键
        databinding.mainHbv.showBackIcon(false)

        //添加闹钟按钮
        databinding.mainHbv.addImageButton(
            R.mipmap.main_icon_alarm_clock_add,
            dp2px(22),
            dp2px(22),
            dp2px(21),
        ) {
            JumpUtil.toActivity(requireContext(), AlarmClockAddActivity::class.java)
        }
    }

    override fun onStart() {
        super.onStart()

        // Reloading on every onStart makes the list show the stored state again after the user
        // comes back from another screen, such as the add or edit activity.
        viewModel.getAlarmClockList()
    }

    @Composable
    private fun ContentView() {
        // collectAsState subscribes to the flow, so each new list the view model emits recomposes
        // this content with the latest value.
        val list: List<AlarmClockDBBean> = viewModel.alarmClockListFlow.collectAsState().value

        Column(modifier = Modifier.fillMaxSize()) {
            //排班提示
            Box(
                modifier = Modifier
                    .padding(top = 24.dp, start = 14.dp, end = 14.dp)
                    .fillMaxWidth()
                    .height(72.dp)
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(Color(0xffedfffc))
                    .clip(shape = RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .fillMaxWidth(),
                    text = "可对您已设置好的排班设置闹钟进行提醒\n" +
                           "设置班次和提醒时间后，默认针对最近一次班次提醒",
                    fontSize = 13.sp,
                    color = Color(0xff31a18e),
                    lineHeight = 20.sp,
                )
            }
            // An empty list shows the placeholder image and text, and any other list shows the
            // scrollable rows, so only one of the two blocks is ever composed.
            if (list.isEmpty()) {
                //没有数据
                Column(
                    modifier = Modifier
                        .padding(top = 139.dp)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ComposeImage(
                        modifier = Modifier.size(257.dp, 104.dp),
                        drawableId = R.mipmap.main_bg_alarm_clock_list_nodata
                    )

                    Text(
                        modifier = Modifier.padding(top = 60.dp),
                        text = "没有闹钟~",
                        fontSize = 12.sp,
                        color = Color(0xff999999),
                    )
                }
            } else {
                //有数据
                Column(
                    modifier = Modifier
                        .padding(top = 38.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Each bean becomes one 72dp row whose whole area opens the editor, and the
                    // switch image inside it has its own clickable, so taps on the switch go to
                    // onItemSwitchClick instead.
                    list.forEach { bean ->
                        Box(
                            modifier = Modifier
                                .padding(start = 14.dp, end = 14.dp, bottom = 10.dp)
                                .fillMaxWidth()
                                .height(72.dp)
                                .clip(shape = RoundedCornerShape(10.dp))
                                .background(Color(0xfff1f1f1))
                                .clickable { onItemClick(bean) },
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(vertical = 0.dp, horizontal = 20.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Column {
                                    //时间
                                    Row(
                                        verticalAlignment = Alignment.Bottom,
                                    ) {
                                        //班次
                                        if (bean.paiban.isNotEmpty()) {
                                            // The shift label is drawn only for a non-empty paiban
                                            // and sits on the same baseline as the larger time
                                            // text beside it.
                                            Text(
                                                modifier = Modifier
                                                    .padding(end = 5.dp)
                                                    .alignByBaseline(),
                                                text = bean.paiban,
                                                fontSize = 13.sp,
                                                color = Color(0xff333333),
                                                fontWeight = FontWeight.Bold,
                                            )
                                        }

                                        //时间
                                        Text(
                                            modifier = Modifier.alignByBaseline(),
                                            text = "${DateUtil.formatNum(bean.hour)}:${DateUtil.formatNum(bean.minute)}",
                                            fontSize = 22.sp,
                                            color = Color(0xff333333),
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }

                                    //提醒
                                    Text(
                                        modifier = Modifier.padding(top = 4.dp),
                                        text = AlarmClockHelper.getAlarmClockRingDiffTime(bean),
                                        fontSize = 12.sp,
                                        color = Color(0xff666666),
                                    )
                                }

                                //占位符
                                Spacer(modifier = Modifier.weight(1F))

                                //设置开关
                                ComposeImage(
                                    modifier = Modifier
                                        .size(34.dp, 17.dp)
                                        .clickable {
                                            onItemSwitchClick(bean)
                                        },
                                    drawableId = if (bean.enabled) {
                                        R.mipmap.main_icon_alarm_clock_enabled
                                    } else {
                                        R.mipmap.main_icon_alarm_clock_disenabled
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置闹钟
     */
    private fun onSetAlarmClock(bean: AlarmClockDBBean) {
        // Disabling never checks the time or the shift. Each branch uses the same order: change
        // the flag, let AlarmClockHelper schedule or cancel from the new flag, save the bean, then
        // reload so the list and icons match the database.
        if (bean.enabled) {
            bean.enabled = false
            AlarmClockHelper.setAlarmClockEnabled(requireContext(), bean)
            //保存开启状态
            AlarmClockDaoManager.updateList(listOf(bean))
            viewModel.getAlarmClockList()

            ToastUtil.show("闹钟已关闭")
        } else {
            // Enabling is refused when the computed ring time is not after the current time.
            // Because the test uses <=, a ring time equal to now is refused too, and the bean
            // stays unchanged.
            if (AlarmClockHelper.getAlarmClockTime(bean) <= TimeUtil.getCurrentTime()) {
                ToastUtil.show("闹钟时间不能小于当前时间")
                return
            }

            // Type 1 alarms are enabled straight away, while any other type first needs
            // viewModel.hasPaiBan to confirm that the stored shift name still exists.
            when (bean.type) {
                1 -> {
                    bean.enabled = true
                    AlarmClockHelper.setAlarmClockEnabled(requireContext(), bean)
                    //保存开启状态
                    AlarmClockDaoManager.updateList(listOf(bean))
                    viewModel.getAlarmClockList()

                }

                else -> {
                    //判断是否有班次
                    if (!viewModel.hasPaiBan(bean.paiban)) {
                        // Returning here keeps enabled false, so nothing is scheduled or saved and
                        // the success toast below is skipped.
                        ToastUtil.show("无当前排班")
                        return
                    } else {
                        bean.enabled = true

                        AlarmClockHelper.setAlarmClockEnabled(requireContext(), bean)
                        //保存开启状态
                        AlarmClockDaoManager.updateList(listOf(bean))
                        viewModel.getAlarmClockList()
                    }
                }
            }
            // Only the two successful enable paths reach this toast, because every failed check
            // returns earlier.
            ToastUtil.show("闹钟已开启")
        }
    }

    /**
     * 闹钟开关点击
     */
    private fun onItemSwitchClick(item: AlarmClockDBBean) {
        // The dialog text is built from the flag at the time of the click, so it asks to turn the
        // alarm off when it is on and on when it is off.
        val dialog = CustomDialog(requireContext())
        dialog.setDialogTitle("提示")
        dialog.setDialogMsg("是否${if (item.enabled) "关闭" else "开启"}该闹钟")
        // The confirm action does not change the alarm itself; it only starts the permission
        // request, and onSetAlarmClock runs later from the grant callback.
        dialog.setOnConfirmListener {
            //检查写日历权限
            WriteCalendarPermissionHelper.request(this,
                "我们需要获取您的日历读写权限，为您设置闹钟",
                {
                    // Runs only after calendar permission is granted; the denial callback is
                    // empty, so a refused request leaves the alarm unchanged.
                    onSetAlarmClock(item)
                },
                {})

            true
        }

        dialog.show()
    }

    /**
     * 闹钟item点击
     */
    private fun onItemClick(item: AlarmClockDBBean) {
        // The row's fields are copied into a new AlarmClockSerialBean under the "alarm_clock"
        // extra, so edits on the next screen do not touch this bean, and this list only updates on
        // the reload in onStart.
        val intent = Intent(requireContext(), AlarmClockAddActivity::class.java)
        intent.putExtra(
            "alarm_clock", AlarmClockSerialBean(
                id = item.id,
                userId = item.userId,
                type = item.type,
                dayType = item.dayType,
                day = item.day,
                hour = item.hour,
                minute = item.minute,
                paiban = item.paiban,
                mark = item.mark,
                enabled = item.enabled,
            )
        )
        startActivity(intent)
    }

    override fun onBottomNavigationItemChange(
        position: Int,
        tag: String
    ) {
        // Navigation changes for other tabs are ignored, and choosing this tab fetches the list
        // again.
        if (tag == TAG) {
            viewModel.getAlarmClockList()
        }
    }
}
