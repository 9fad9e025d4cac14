/*
 * Drives the main schedule screen: a calendar view plus four Compose panels (the shift title grid,
 * the selected day's shift card, the repeating-cycle card and the colleague list), all drawn from
 * CalendarViewModel state. Selecting a day writes its year, month and day into
 * viewModel.currentDate, which the header text and the day card both read. Tapping a shift title
 * saves it for that day and then moves the selection one day forward. Colleague and cycle edits go
 * through dialogs that call the view model and refresh from its callbacks. Data loads in onGetData
 * and again on login, logout and cycle-generation events from EventBus, and shift titles reload on
 * every onResume.
 */
package com.selberen.module_main.ui.fragment.calendar

import android.graphics.Color as AndroidColor
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import com.selberen.library_base.mvvm.base.BaseMvvmFragment
import com.selberen.library_business.config.VarConfig
import com.selberen.library_business.event.account.LoginSuccessEvent
import com.selberen.library_business.event.account.LogoutEvent
import com.selberen.library_business.event.account.VipStateChangeEvent
import com.selberen.library_business.helper.AdvertCoverHelper
import com.selberen.library_calendar.calendarview.CalendarView
import com.selberen.library_common.helper.ComposeGridLayout
import com.selberen.library_common.ui.dialog.CustomDialog
import com.selberen.library_common.ui.dialog.ListDialog
import com.selberen.library_common.ui.view.BottomNavigationView
import com.selberen.library_common.ui.view.compose.ComposeImage
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.JumpUtil
import com.selberen.library_common.util.ScreenUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_common.util.ToastUtil
import com.selberen.library_common.util.dp2px
import com.selberen.module_main.R
import com.selberen.module_main.bean.ColleagueBean
import com.selberen.module_main.databinding.MainFragCalendarBinding
import com.selberen.module_main.event.GenerateCirclePaiBanEvent
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.ui.activity.circle_paiban.edit.CirclePaiBanEditActivity
import com.selberen.module_main.ui.activity.colleague_paiban.ColleaguePaiBanActivity
import com.selberen.module_main.ui.activity.paiban.edit.PaiBanTitleEditActivity
import com.selberen.module_main.ui.dialog.AddColleagueDialog
import com.selberen.module_main.ui.dialog.DelColleagueDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One onClick dispatches all header buttons by view id. The bottom navigation callback only
 * records whether this fragment's tab is the selected one.
 */
class CalendarFragment: BaseMvvmFragment<CalendarViewModel, MainFragCalendarBinding>(),
    View.OnClickListener, BottomNavigationView.IOnBottomNavigationItemChangeListener{

    /**
     * Set in onBottomNavigationItemChange. It is true only while the selected tab's tag equals
     * TAG.
     */
    private var mIsCurrentBottomTab = false

    init{
        // onBottomNavigationItemChange compares navigation tags against this value, so it must
        // match the tag this tab is registered under.
        TAG = CalendarFragment::class.java.simpleName
    }

    override fun getLayoutId(): Int {
        return R.layout.main_frag_calendar
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Missing arguments or a missing key both give false, so ads load only when the caller
        // passes true.
        val isLoadAdvert = arguments?.getBoolean("is_load_advert")?:false

        // 首页的标签页，没有返回键
        databinding.mainHbv.showBackIcon(false)

        // All eight views share this fragment as their listener, and onClick tells them apart by
        // id.
        databinding.mainFlPreMonth.setOnClickListener(this)
        databinding.mainFlNextMonth.setOnClickListener(this)
        databinding.mainTvCurrentDate.setOnClickListener(this)
        databinding.mainIvPaibanTitleEdit.setOnClickListener(this)
        databinding.mainIvCirclePaibanTop.setOnClickListener(this)
        databinding.mainIvDrawer.setOnClickListener(this)
        databinding.mainIvAddColleague.setOnClickListener(this)
        databinding.mainIvColleaguePaiban.setOnClickListener(this)

        // This must run before the posted block below, which reads the calendar's current year,
        // month and day back out.
        databinding.mainCldv.setCurrentCalendarTime(TimeUtil.getCurrentTime())

        // post defers this until the calendar view has handled the time set above, so curYear,
        // curMonth and curDay hold today's values. currentDate is set on the line before the
        // holiday fetch, which is why its value is non-null there. Index 0 is the year.
        databinding.mainCldv.post {
            viewModel.setCurrentDate(
                databinding.mainCldv.curYear,
                databinding.mainCldv.curMonth,
                databinding.mainCldv.curDay
            )

            viewModel.getHolidays(viewModel.currentDate.value!![0])
        }

        // Holidays are fetched per year: once for the starting year in the posted block, then
        // again each time the calendar moves into another year. The holidayState observer then
        // redraws the calendar.
        databinding.mainCldv.setOnYearChangeListener {
            viewModel.getHolidays(it)
        }

        databinding.mainCldv.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: com.selberen.library_calendar.calendarview.Calendar, isClick: Boolean) {
                // isClick is ignored, so any selection the calendar reports updates currentDate
                // the same way, whether or not it came from a tap.
                viewModel.setCurrentDate(calendar.year, calendar.month, calendar.day)
            }

            override fun onCalendarOutOfRange(calendar: com.selberen.library_calendar.calendarview.Calendar) {}
        })

        // Each ComposeView hosts one composable. These read view model flows or LiveData as state,
        // so they redraw on their own when those values change.
        databinding.mainCpvPaibanTitle.setContent {
            PaiBanListView()
        }

        databinding.mainCpvPaibanCurrent.setContent {
            CurrentPaiBanView()
        }

        databinding.mainCpvPaibanCircle.setContent {
            CirclePaiBanView()
        }

        databinding.mainCpvColleaguePaibanList.setContent {
            ColleaguePaibanListView()
        }

        if(isLoadAdvert) {
            initAdvert()
        }

        // Registered only after all views and listeners exist, and unregistered in onDestroy. The
        // @Subscribe handlers below therefore run only on a fully set-up fragment.
        EventBus.getDefault().register(this)
    }

    private fun loadAdvert(){
        // Fills the mainFlAdvertXxl container. onVipStateChange calls this again without the
        // interstitial, so only this container reloads when VIP state changes.
        AdvertCoverHelper.loadAdvertByCoverXxl(
            requireActivity(),
            VarConfig.ADVERT_HOME_XXL_INFO,
            databinding.mainFlAdvertXxl,
            20f
        )
    }

    /**
     * Reached only from initView when is_load_advert is true, so the insert-screen ad is requested
     * at most once per view setup.
     */
    private fun initAdvert(){
        AdvertCoverHelper.loadAdvertByCoverInsertScreen(
            requireActivity(),
            VarConfig.ADVERT_HOME_INSERT_SCREEN_INFO
        )
        loadAdvert()
    }

    @Composable
    private fun ColleaguePaibanListView() {
        // A null list means nothing has loaded yet. The early return then draws nothing, and
        // collecting the state recomposes this function once the list arrives.
        val colleagueState = viewModel.colleagueList.collectAsState()
        val colleagueList = colleagueState.value?: return
        Column(
            modifier = Modifier
                .padding(start = 26.dp, top = 0.dp, end = 26.dp, bottom = 0.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Draws one row per colleague, in list order, with no scrolling container of its own.
            for (i in colleagueList.indices) {
                // The list's state and the index are passed so the click handler reads the entry at
                // that index.
                ColleagueItemView(index = i, colleagueBean = colleagueList[i], colleagueList = colleagueState)
            }
        }
    }

    @Composable
    private fun ColleagueItemView(index: Int, colleagueBean: ColleagueBean, colleagueList: State<List<ColleagueBean>?>) {
        // A current value of 1 marks the active colleague. That row gets the accent color, a
        // larger bold font and the badge below.
        val isCurrent = colleagueBean.current == 1
        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 7.dp)
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color.White)
                // switch the displayed schedule to the tapped colleague
                .clickable(onClick = ColleagueItemSwitchAction(this, index, colleagueList)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = colleagueBean.colleagueName,
                modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                color = if(isCurrent) Color(0xff4DC3AE) else Color(0xcc333333),
                fontSize = if(isCurrent) 16.sp else 14.sp,
                fontWeight = if(isCurrent) FontWeight.Bold else FontWeight.Normal
            )

            // The badge appears only on the active colleague's row.
            if(isCurrent) {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(width = 30.dp, height = 18.dp)
                        .background(Color(0xffEE8F31)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "当前",
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }

            // The weighted spacer takes the leftover width, pushing the more icon to the end of
            // the row.
            Spacer(Modifier.weight(1f))
            // The icon has its own clickable inside the clickable row. A tap on the icon is
            // handled here rather than by the row's switch action.
            ComposeImage(modifier = Modifier
                .width(40.dp)
                .fillMaxHeight()
                .clickable(onClick = ColleagueItemMoreAction(this@CalendarFragment, index, colleagueBean)),
                drawableId = R.mipmap.main_icon_calendar_drawer_colleague_more
            )
        }
    }

    /**
     * An id of 0 means add (from the add button); any other id edits that
     * colleague (from the item menu). The duplicate check runs only on add, so renaming an entry
     * to its own name is allowed. length counts UTF-16 chars, so up to four Chinese characters
     * pass. An empty name is not rejected here.
     */
    fun addOrUpdateColleague(id:Int, name: String, isCurrent: Int) {
        if(id == 0 && viewModel.isColleagueExist(name)) {
            ToastUtil.show("该同事已存在")
            return
        }
        // The duplicate check runs before the length check. Adding a name that already exists
        // reports the duplicate even if that name is also too long, and a five-character name such
        // as "abcde" fails the length check.
        if (name.length > 4) {
            ToastUtil.show("名字不能超过4个字符")
            return
        }

        // The single bean is wrapped in a list because the view model call takes a list. The
        // trailing block is its completion callback.
        viewModel.addOrUpdateColleague(
            listOf(ColleagueBean(
                id,
                name,
                isCurrent
            ))
        ) {
            // setCurColleague lets the header and ColleagueHolder follow a rename of the current
            // colleague.
            viewModel.setCurColleague()
            ColleagueSavedToast()
        }

    }

    /**
     * This is internal rather than private, so code in the same module outside this class can call
     * it.
     */
    internal fun onColleagueItemMoreClick(index: Int, item: ColleagueBean) {
        // The own-schedule entry is matched by its literal name, not by id. The same literal
        // decides the header title in initObserver.
        if(item.colleagueName == "我的班表") {
            ToastUtil.show("我的班表不支持编辑")
            return
        }

        // The order of this list fixes the indices the click listener tests: 0 is edit, and any
        // other index is delete.
        val items = mutableListOf("编辑", "删除")
        val dialog = ListDialog(requireContext(), items)
        dialog.setRadius(
            floatArrayOf(
                dp2px(15f),
                dp2px(15f),
                0f,
                0f
            )
        )

        dialog.setDialogTitle("")
        dialog.setDialogMsg("")
        // Full screen width, bottom gravity and the slide animation make the list show as a sheet
        // along the bottom edge.
        dialog.setWidth(ScreenUtil.getScreenWidth())
        dialog.setGravity(Gravity.BOTTOM)
        dialog.setAnim(com.selberen.library_common.R.style.dialogBottomSlideWindowAnim)
        dialog.setOnListDialogItemClickListener {
            // Edit opens AddColleagueDialog pre-filled with the current name. Delete first asks
            // for confirmation in DelColleagueDialog, and the delete action runs only from its
            // callback.
            if(it == 0) {
                AddColleagueDialog(requireContext(), item.colleagueName, ColleagueRenameCallback(this, item)).show()
            } else {
                DelColleagueDialog(requireContext(), item.colleagueName) {
                    ColleagueDeleteAction(this, item)()
                }.show()
            }
            true
        }
        dialog.show()
    }

    /**
     * The first load and the login and logout handlers all share getData.
     */
    override fun onGetData() {
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so titles changed in PaiBanTitleEditActivity show as soon as the
        // user returns here.
        viewModel.getOrCreatePaiBanTitleList()
    }

    @Composable
    private fun CurrentPaiBanView() {
        // currentDate stays null until the block posted in initView sets it. Until then this card
        // draws nothing.
        val currentDate = viewModel.currentDate.observeAsState().value ?: return
        val curPaiban = viewModel.currentPaiBan.collectAsState()

        // The array's index order is year, month, day, the same as every other reader of
        // currentDate in this class.
        val year = currentDate[0]
        val month = currentDate[1]
        val day = currentDate[2]

        val calendar = DateUtil.yearMonthDay2Calendar(year, month, day)
        // The weekday is derived from the selected date, not from today, so it follows the
        // calendar selection.
        val dayOfWeek = DateUtil.getDayOfWeekByCalendar(calendar)
        Box(
            modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
                .fillMaxWidth()
                .height(72.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xffFFF1F1F1)),
            contentAlignment = Alignment.TopStart
        ){
            Row(modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ComposeImage(modifier = Modifier
                    .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .size(43.dp),
                    drawableId = R.mipmap.main_icon_calendar_today_paiban
                )

                Column(modifier = Modifier
                    .padding(start = 14.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An empty shift string shows the no-shift placeholder text instead of a blank
                    // line.
                    Text(
                        text = curPaiban.value.ifEmpty { "暂无班次" },
                        modifier = Modifier.padding(top = 20.dp),
                        color = Color(0xff333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        text = "${year}年${DateUtil.formatNum(month)}月${DateUtil.formatNum(day)}日 星期$dayOfWeek",
                        modifier = Modifier.padding(top = 5.dp),
                        color = Color(0xff666666),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    @Composable
    private fun NoCirclePaiBanView() {
        // The whole placeholder, including the decorative circle and the add icon, opens the cycle
        // editor.
        Box(modifier = Modifier
            .padding(start = 14.dp, top = 0.dp, end = 14.dp)
            .fillMaxWidth()
            .clickable {
                toCirclePaiBanActivity()
            }
        ) {
            // Box draws its children in order. The circle sits behind the row, which starts 13dp
            // lower, and the add icon is drawn last, on top of both.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 35.dp)
                    .size(50.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(Color(0xffFFF1F1F1))
            )

            Row(
                modifier = Modifier
                    .padding(top = 13.dp)
                    .fillMaxWidth()
                    .height(58.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xffFFF1F1F1)),
                verticalAlignment = Alignment.CenterVertically
            ){
                ComposeImage(modifier = Modifier
                    .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .size(43.dp),
                    drawableId = R.mipmap.main_icon_calendar_today_paiban
                )

                Text(
                    text = "设置周期排班",
                    modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    color = Color(0xff333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            ComposeImage(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 10.dp, end = 36.dp)
                    .size(46.dp),
                drawableId = R.mipmap.main_icon_calendar_circl_paiban_add
            )
        }
    }

    @Composable
    private fun CirclePaiBanView() {
        // The holder list is read with a plain call, not collected. It supplies the shift names in
        // the summary, while paibanDateList from the view model is used only in the emptiness test
        // below.
        val circlePaiBanDateList = PaiBanDateHolder.getCirclePaiBanDateList()
        val paibanDateList = viewModel.circlePaiBanDateList.collectAsState().value
        val startTime = viewModel.circlePaiBanStartDate.collectAsState().value
        val endTime = viewModel.circlePaiBanEndDate.collectAsState().value
        // The placeholder appears when there are no cycle entries, or while the date range the card
        // needs is incomplete (a new view model has none until its first load, even when the holder
        // still has the entries of a cycle).
        if((paibanDateList.isEmpty() && circlePaiBanDateList.isEmpty()) || startTime == null || endTime == null) {
            NoCirclePaiBanView()
            return
        }

        Box(
            modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 14.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xffFFF1F1F1)),
            contentAlignment = Alignment.TopStart
        ){
            Column(modifier = Modifier
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // The header row opens the cycle editor. The delete row nested inside it has its
                // own clickable, so a tap there opens the delete prompt instead.
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .clickable {
                        toCirclePaiBanActivity()
                    },
                    verticalAlignment = Alignment.CenterVertically
                ){
                    ComposeImage(modifier = Modifier
                        .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .size(43.dp),
                        drawableId = R.mipmap.main_icon_calendar_today_paiban
                    )

                    Text(
                        text = "设置周期排班",
                        modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                        color = Color(0xff333333),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.weight(1f))

                    Row(
                        modifier = Modifier
                            .padding(end = 18.dp)
                            .clickable {
                                onDelCirclePaiBanClick()
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "删除",
                            color = Color(0xff666666),
                            fontSize = 10.sp
                        )

                        ComposeImage(
                            modifier = Modifier
                                .padding(start = 5.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                                .size(17.dp),
                            drawableId = R.mipmap.main_icon_calendar_del_circle_paiban
                        )
                    }
                }

                Column(modifier = Modifier.
                    padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {
                    Row(
                        modifier = Modifier.padding(top = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                                .size(width = 4.dp, height = 50.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(Color(0xff4DC3AE))
                        )

                        Column(
                            modifier = Modifier
                                .padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = "开始时间: ${TimeUtil.formatTimeYYYYMMDD(startTime.timeInMillis)}",
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )

                            Text(
                                text = "结束时间: ${TimeUtil.formatTimeYYYYMMDD(endTime.timeInMillis)}",
                                modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 0.dp),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    // cycle length in days, both ends included
                    val diffDays = DateUtil.diffCalendarDay(endTime, startTime) + 1
                    // Joins the shift names with the 、 separator and leaves none after the last
                    // one. For example, the names A, B, C become "A、B、C".
                    val sb = StringBuilder()
                    for(i in circlePaiBanDateList.indices) {
                        sb.append(circlePaiBanDateList[i])
                        if(i < circlePaiBanDateList.size - 1) {
                            sb.append("、")
                        }
                    }

                    Text(
                        text = "周期：${diffDays}天    班次: $sb",
                        modifier = Modifier
                            .padding(start = 27.dp, top = 10.dp, end = 0.dp, bottom = 15.dp),
                        color = Color(0xff666666),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    private fun onDelCirclePaiBanClick() {
        // Deletion only starts from the confirm listener, so dismissing the dialog leaves the
        // cycle unchanged.
        val dialog = CustomDialog(requireContext())
        dialog.setDialogTitle("提示")
        dialog.setDialogMsg("是否删除该周期排班")
        dialog.setOnConfirmListener {
            // delCirclePaiBan reloads both the per-day list and the cycle list so the calendar and
            // this card match; the block redraws and confirms.
            viewModel.delCirclePaiBan(CirclePaiBanDeletedAction(this))
            true
        }
        dialog.show()
    }

    private fun toCirclePaiBanActivity() {
        // This call only opens the editor. The fragment reloads after a cycle is generated through
        // the onGenerateCirclePaiBan handler, not from here.
        JumpUtil.toActivity(requireActivity(), CirclePaiBanEditActivity::class.java)
    }

    @Composable
    private fun PaiBanListView() {
        val paiBanTitleList = viewModel.paiBanTitleList.collectAsState().value
        Box(
            modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 14.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xffFFF1F1F1)),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "设置排班",
                    modifier = Modifier.padding(start = 10.dp, top = 15.dp),
                    color = Color(0xffFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                // Each item's color string goes through android.graphics.Color.parseColor. That
                // accepts forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException
                // otherwise, so every title's color must be in one of those forms.
                ComposeGridLayout(
                    list = paiBanTitleList,
                    verticalSpace = 8.dp,
                    horizontalSpace = 12.dp,
                    modifier = Modifier.padding(start = 10.dp, top = 15.dp, end = 10.dp, bottom = 15.dp)
                        .fillMaxWidth(),
                    rowCount = 4
                ){_, item ->
                    Box(modifier = Modifier
                        .width(72.dp)
                        .height(33.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            Color(
                                AndroidColor.parseColor(
                                    item.color
                                )
                            )
                        )
                        .clickable(onClick = PaiBanItemClickAction(item, this@CalendarFragment)),
                        contentAlignment = Alignment.Center
                    ){
                        Text(text = item.classesName,
                            color = Color.White,
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }

    /**
     * Also reached from onClick through the title-edit icon.
     */
    fun toPaiBanTitleEditActivity() {
        JumpUtil.toActivity(requireActivity(), PaiBanTitleEditActivity::class.java)
    }

    /**
     * Taps are dropped while the view model's setPaiBanCompleted flag is false. The special
     * no-shift title deletes the day's entry instead of saving one, and both branches move to the
     * next day only from their completion callback.
     */
    fun onSetPaiBan(title: String, color: String) {
        if(!viewModel.setPaiBanCompleted) return
        if(title == "无排班") {
            viewModel.delPaiBanDate() {
                toNextDay()
            }
        } else {
            viewModel.setPaiBanDate(title, color) {
                toNextDay()
            }
        }
    }

    // refreshes the shift of the edited day, then moves the selection to the following day
    private fun toNextDay() {
        // The order matters. setCurrentPaiBan must read currentDate before addCurrentDate moves it
        // on, or it would refresh the next day instead of the edited one. After the move, the new
        // value is read again so the calendar scrolls to it.
        val currentDate = viewModel.currentDate.value!!
        viewModel.setCurrentPaiBan(
            currentDate[0],
            currentDate[1],
            currentDate[2]
        )
        viewModel.addCurrentDate(1)
        val day = viewModel.currentDate.value!!
        databinding.mainCldv.scrollToCalendar(day[0], day[1], day[2])
    }

    override fun initObserver() {
        // The header shows only year and month. The full date with weekday is shown in
        // CurrentPaiBanView.
        viewModel.currentDate.observe(this) {
            databinding.mainTvCurrentDate.text = "${it[0]}年${it[1]}月"
        }

        // Both observers ignore the emitted value and only ask the calendar view to redraw from
        // the latest data.
        viewModel.holidayState.observe(this) {
            databinding.mainCldv.update()
        }

        viewModel.paibanDateState.observe(this) {
            databinding.mainCldv.update()
        }

        // The own-schedule entry shows its name as is. Any other colleague's name gets the
        // schedule suffix.
        viewModel.curColleague.observe(this) {
            if(it == "我的班表") {
                databinding.mainHbv.setTitle("${it}")
            } else {
                databinding.mainHbv.setTitle("${it}的班表")
            }
        }
    }

    /**
     * Builds a Calendar from the selected date, shifts it by the given number of months with
     * DateUtil.calendarAddMonth, and scrolls the calendar to the resulting year, month and day.
     */
    private fun scrollToCalendarByMonth(month: Int) {
        val currentDate = viewModel.currentDate.value!!
        val calendar = DateUtil.yearMonthDay2Calendar(currentDate[0], currentDate[1], currentDate[2])
        val nextMonthCalendar = DateUtil.calendarAddMonth(calendar, month)
        databinding.mainCldv.scrollToCalendar(
            DateUtil.getYear(nextMonthCalendar),
            DateUtil.getMonth(nextMonthCalendar),
            DateUtil.getDay(nextMonthCalendar)
        )
    }

    override fun onClick(v: View) {
        // The previous and next buttons let the calendar view scroll by one page itself. Neither
        // touches currentDate directly.
        when(v.id){
            R.id.main_fl_pre_month -> {
                databinding.mainCldv.scrollToPre()
            }
            R.id.main_fl_next_month -> {
                databinding.mainCldv.scrollToNext()

            }
            R.id.main_tv_current_date -> {
            }
            R.id.main_iv_paiban_title_edit -> {
                toPaiBanTitleEditActivity()
            }
            R.id.main_iv_circle_paiban_top -> {
                toCirclePaiBanActivity()
            }
            R.id.main_iv_drawer -> {
                // Opens the drawer from the start edge.
                databinding.mainDrawer.openDrawer(Gravity.START)
            }
            R.id.main_iv_add_colleague -> {
                AddColleagueDialog(requireContext()) {
                    // Id 0 makes addOrUpdateColleague treat this as an add and run the duplicate
                    // check. isCurrent 0 means the new colleague does not become the current one.
                    addOrUpdateColleague(0, it, 0)
                }.show()
            }
            R.id.main_iv_colleague_paiban -> {
                // Passes the Context rather than the Activity, unlike the other JumpUtil calls in
                // this class.
                JumpUtil.toActivity(requireContext(), ColleaguePaiBanActivity::class.java)
            }
        }
    }

    /**
     * This reloads both schedules after the current colleague has been switched.
     */
    fun onSwitchColleague() {
        // The callback object is passed without change. The cycle list reloads alongside the
        // per-day list so the calendar marks and the cycle card stay in step.
        viewModel.getPaiBanDateList(SwitchColleagueNoOp)
        viewModel.getCirclePaiBanList()
    }

    private fun getData() {
        // The two schedule loads run inside the completion block, so they start only after the
        // colleague list call has finished.
        viewModel.getOrCreateColleagueList() {
            viewModel.getPaiBanDateList(GetDataNoOp)
            viewModel.getCirclePaiBanList()
        }
    }

    @Subscribe
    fun onLoginSuccess(event: LoginSuccessEvent) {
        // Login and logout both rerun the full load, the same as the first load.
        getData()
    }

    @Subscribe
    fun onLogout(event: LogoutEvent) {
        getData()
    }

    @Subscribe
    fun onVipStateChange(event: VipStateChangeEvent) {
        // Only the feed ad is reloaded here. The insert-screen ad from initAdvert is not requested
        // again.
        loadAdvert()
    }

    @Subscribe
    fun onGenerateCirclePaiBan(event: GenerateCirclePaiBanEvent) {
        // Reloads the same two lists as onSwitchColleague, with a different callback object.
        viewModel.getPaiBanDateList(GenerateCirclePaiBanNoOp)
        viewModel.getCirclePaiBanList()
    }

    override fun onBottomNavigationItemChange(position: Int, tag: String) {
        // Each tab change recomputes the flag, so it turns false as soon as another tab is chosen.
        mIsCurrentBottomTab = tag == TAG
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call at the end of initView.
        EventBus.getDefault().unregister(this)
    }
}
