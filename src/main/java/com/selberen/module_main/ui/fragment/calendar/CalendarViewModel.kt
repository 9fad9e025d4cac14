/*
 * Holds the state behind a shift-calendar screen: the selected date, shift titles, per-day shift
 * entries, colleague rosters, a repeating-shift range and holiday data. Each loader sends a
 * repository request through handleApiDataObserver and, on success, fills a shared holder
 * (PaiBanDateHolder, PaiBanTitleHolder, ColleagueHolder or CalendarViewDataHolder) before
 * publishing to LiveData or StateFlow. Day entries are fetched for
 * ColleagueHolder.curColleagueName, so setCurColleague must run before getPaiBanDateList or
 * getCirclePaiBanList for those to use the right roster. Write operations (set, delete) end by
 * re-reading the full day list, which then refreshes currentPaiBan for the selected date.
 */
package com.selberen.module_main.ui.fragment.calendar

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_common.util.DateUtil
import com.selberen.library_common.util.TimeUtil
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.bean.CirclePaiBanNetListBean
import com.selberen.module_main.bean.ColleagueBean
import com.selberen.module_main.bean.ColleagueListBean
import com.selberen.module_main.bean.Holidays3YearBean
import com.selberen.module_main.bean.HolidaysBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.bean.PaiBanDateNetListBean
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.holder.CalendarViewDataHolder
import com.selberen.module_main.holder.ColleagueHolder
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.holder.PaiBanTitleHolder
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow

class CalendarViewModel(app: Application)
    : BaseViewModel<CalendarRepository>(app) {

    /**
     * Selected day as [year, month, day], read with !! throughout, so it must never be set to
     * null; each change replaces the array rather than editing it in place.
     */
    var currentDate: MutableLiveData<IntArray> = MutableLiveData(intArrayOf(2024,1,1))
    /**
     * Filled in place by setTodayDate at construction, so it only moves to a new day when
     * setTodayDate is called again.
     */
    private var todayDate: IntArray = intArrayOf(2024,1,1)
    /**
     * Server titles followed by the two extra entries that addWpb appends, ready for display.
     */
    val paiBanTitleList: MutableStateFlow<List<PaiBanTitleNetBean>> = MutableStateFlow(listOf())
    /**
     * Shift name for the selected day, or an empty string when that day has no entry.
     */
    val currentPaiBan: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * True after the three-year holiday fetch succeeds, false after it fails.
     */
    var holidayState = MutableLiveData<Boolean>()
    val colleagueList = MutableStateFlow<List<ColleagueBean>>(mutableListOf())
    /**
     * Set to true after each successful day-list load; it is never set back to false here.
     */
    val paibanDateState = MutableLiveData(false)
    val circlePaiBanDateList = MutableStateFlow<List<String>>(emptyList())
    val circlePaiBanStartDate = MutableStateFlow<Calendar?>(null)
    val circlePaiBanEndDate = MutableStateFlow<Calendar?>(null)
    /**
     * Name of the roster whose entry has current == 1, mirrored from ColleagueHolder.
     */
    var curColleague = MutableLiveData("")
    /**
     * False while a shift write or reload is in flight; every request path in this class sets it
     * back to true on success or error.
     */
    var setPaiBanCompleted: Boolean = false

    init {
        setTodayDate()
    }

    /**
     * Reads the year, month and day of the current time into todayDate, using whatever month
     * convention DateUtil uses.
     */
    fun setTodayDate(){
        val curCalendar = Date(TimeUtil.getCurrentTime())
        todayDate[0] = DateUtil.getYear(curCalendar)
        todayDate[1] = DateUtil.getMonth(curCalendar)
        todayDate[2] = DateUtil.getDay(curCalendar)
    }

    /**
     * Moves the selected day by diff days through a Calendar, so a diff of 1 on a month's last day
     * rolls into the next month; unlike setCurrentDate it does not refresh currentPaiBan.
     */
    fun addCurrentDate(diff: Int) {
        val calendar = DateUtil.yearMonthDay2Calendar(currentDate.value!![0],
                currentDate.value!![1], currentDate.value!![2])
        val newCalendar = DateUtil.calendarAddDay(calendar, diff)
        val newDate = intArrayOf(
            DateUtil.getYear(newCalendar),
            DateUtil.getMonth(newCalendar),
            DateUtil.getDay(newCalendar)
        )
        currentDate.value = newDate
    }

    /**
     * Publishes the new day and then looks up its shift in the already loaded PaiBanDateHolder
     * data, without a network call.
     */
    fun setCurrentDate(year: Int, month: Int, day: Int){
        val newDate = intArrayOf(year, month, day)
        currentDate.value = newDate
        setCurrentPaiBan(year, month, day)
    }

    /**
     * Deletes the entry stored for the selected day, then reloads the day list and calls block
     * once that reload succeeds.
     */
    fun delPaiBanDate(block: () -> Unit){
        val paiban = PaiBanDateHolder.getPaiBanDateByYmd(
            currentDate.value!![0], currentDate.value!![1], currentDate.value!![2])
        // With no entry for the day, nothing is sent, the flag is left as is and block is never
        // called.
        paiban?:return
        // Cleared before the request and set back to true in getPaiBanDateList, or at once if a
        // request fails.
        setPaiBanCompleted = false
        val ids: List<Int> = listOf(paiban.id)
        handleApiDataObserver(
            repository.delPaiBanDate(ids),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    getPaiBanDateList(block)
                }
                override fun onError(e: Throwable) {
                    setPaiBanCompleted = true
                }
            }
        )
    }

    /**
     * Saves title and color as the selected day's shift for the current roster; the same request
     * adds or replaces, and block runs only after the reload that follows succeeds.
     */
    fun setPaiBanDate(title:String, color: String, block: () -> Unit){
        setPaiBanCompleted = false
        val curYear = currentDate.value!![0]
        val curMonth = currentDate.value!![1]
        val curDay = currentDate.value!![2]
        val calendar = DateUtil.yearMonthDay2Calendar(curYear, curMonth, curDay)
        // The day is sent as a "yyyy-MM-dd HH:mm" string built from the calendar for that day.
        val date = TimeUtil.formatTime(calendar.timeInMillis, "yyyy-MM-dd HH:mm")
        val oldPaiBan = PaiBanDateHolder.getPaiBanDateByYmd(curYear, curMonth, curDay)
        // Reuses the id of any entry already stored for that day, and sends 0 when there is none.
        val newPaiBan = PaiBanDateNetBean(
            id = oldPaiBan?.id?: 0,
            classesName = title,
            colleagueName = ColleagueHolder.curColleagueName,
            color = color,
            date = date
        )
        val paiBanDateList = listOf(newPaiBan)
        handleApiDataObserver(
            repository.addOrUpdatePaiBanDate(paiBanDateList),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    getPaiBanDateList(block)
                }
                override fun onError(e: Throwable) {
                    setPaiBanCompleted = true
                }
            }
        )
    }

    /**
     * Looks only in PaiBanDateHolder, so the result reflects the last list loaded by
     * getPaiBanDateList.
     */
    fun setCurrentPaiBan(year: Int, month: Int, day: Int){
        val paiban = PaiBanDateHolder.getPaiBanDateByYmd(year, month, day)
        if(paiban!=null){
            currentPaiBan.value = paiban.classesName
        }else{
            currentPaiBan.value = ""
        }
    }

    /**
     * True only when all three parts equal todayDate; for example [y, m, d] against [y, m, d+1]
     * fails at the day check.
     */
    fun currentDateIsToday(): Boolean {
        if(currentDate.value!![0] == todayDate[0]){
            if(currentDate.value!![1] == todayDate[1]){
                if(currentDate.value!![2] == todayDate[2]){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Difference in days between the selected day and today, with the sign set by
     * DateUtil.diffCalendarDay and today as its second argument.
     */
    fun diffCurrentDateToday(): Int {
        val currentCalendar = DateUtil.yearMonthDay2Calendar(
            currentDate.value!![0],
            currentDate.value!![1],
            currentDate.value!![2]
        )
        val todayCalendar = DateUtil.yearMonthDay2Calendar(
            todayDate[0],todayDate[1],todayDate[2]
        )
        return  DateUtil.diffCalendarDay(currentCalendar, todayCalendar)
    }

    /**
     * Formats the selected day the same way setPaiBanDate formats it for requests.
     */
    private fun currentDateStr(): String {
        val calendar = DateUtil.yearMonthDay2Calendar(
            currentDate.value!![0],
            currentDate.value!![1],
            currentDate.value!![2]
        )
        return TimeUtil.formatTime(calendar.timeInMillis, "yyyy-MM-dd HH:mm")
    }

    /**
     * Parses a date string to a timestamp, then converts it to a Calendar.
     */
    private fun dateStr2Calendar(dateStr: String): Calendar {
        val stamp: Long = TimeUtil.dateString2Stamp(dateStr)
        return DateUtil.timeStamp2Calendar(stamp)
    }

    /**
     * Copies the list and appends two grey id-0 entries, a fixed-name entry and a "+" entry, so
     * the source list is unchanged and the extras always sit last.
     */
    private fun addWpb(paiBanTitleList: List<PaiBanTitleNetBean>): MutableList<PaiBanTitleNetBean>{
        val newList = paiBanTitleList.toMutableList()
        val wpb = PaiBanTitleNetBean(
            id = 0, classesName = "无排班", color = "#FFDCDADA")
        val add = PaiBanTitleNetBean(
            id = 0, classesName = "+", color = "#FFDCDADA")
        newList.add(wpb)
        newList.add(add)
        return newList
    }

    /**
     * 获取排班标题，若为空则先创建默认标题，再重新获取
     */
    fun getOrCreatePaiBanTitleList(){
        // A null or empty title list from the server triggers seeding with six default titles,
        // each sent with id 0.
        getPaiBanTitleList {
            if(it.isNullOrEmpty()){
                val newTitleList = arrayListOf<PaiBanTitleNetBean>()
                newTitleList.add(PaiBanTitleNetBean(id = 0, classesName = "白班", color = "#FF00C8C3"))
                newTitleList.add(PaiBanTitleNetBean(id = 0, classesName = "夜班", color = "#FF5866F3"))
                newTitleList.add(PaiBanTitleNetBean(id = 0, classesName = "早班", color = "#FF86BF00"))
                newTitleList.add(PaiBanTitleNetBean(id = 0, classesName = "休息", color = "#FFFF9B20"))
                newTitleList.add(PaiBanTitleNetBean(id = 0, classesName = "中班", color = "#FFFB5B4E"))
                newTitleList.add(PaiBanTitleNetBean(id = 0, classesName = "值班", color = "#FFDC0352"))
                // After the defaults are saved, the list is fetched again so the holder and the
                // flow receive the server's copies rather than the local id-0 objects.
                handleApiDataObserver(
                    repository.addOrUpdatePaiBanTitle(newTitleList),
                    object : IApiResult<BaseBean> {
                        override fun onSuccess(bean: BaseBean) {
                            getPaiBanTitleList {
                                if(it!=null){
                                    // The holder keeps the plain server list; only the published
                                    // flow gets the two extra entries.
                                    PaiBanTitleHolder.setPaiBanTitleList(it.toMutableList())
                                    paiBanTitleList.value = addWpb(it)
                                }
                            }
                        }
                    }
                )
            }else{
                PaiBanTitleHolder.setPaiBanTitleList(it.toMutableList())
                paiBanTitleList.value = addWpb(it)
            }
        }
    }

    /**
     * Only success is handled, so block is not called when the request fails.
     */
    internal fun getPaiBanTitleList(block: (List<PaiBanTitleNetBean>?) -> Unit){
        handleApiDataObserver(
            repository.getPaiBanTitleList(),
            object : IApiResult<PaiBanTitleListNetBean> {
                override fun onSuccess(bean: PaiBanTitleListNetBean) {
                    block(bean.data)
                }
            }
        )
    }

    /**
     * Ensures at least one roster exists: when none is returned, one is created with current = 1,
     * and block runs after the current roster is applied either way.
     */
    fun getOrCreateColleagueList(block: () -> Unit){
        getColleagueList {
            if(it.isNullOrEmpty()){
                val colleague = ColleagueBean(id = 0, current = 1, colleagueName = "我的班表")
                addOrUpdateColleague(listOf(colleague)){
                    setCurColleague()
                    block.invoke()
                }
            }else{
                colleagueList.value = it
                setCurColleague()
                block.invoke()
            }
        }
    }

    /**
     * Takes the first roster with current == 1 and returns at once; if none is marked, the holder
     * and curColleague stay as they were.
     */
    internal fun setCurColleague(){
        colleagueList.value.apply {
            colleagueList.value.forEach {
                if(it.current == 1){
                    ColleagueHolder.setCurColleague(it.id, it.colleagueName)
                    curColleague.value = it.colleagueName
                    return
                }
            }
        }
    }

    /**
     * Saves the rosters, re-reads the list and calls block only when that re-read returns a
     * non-null list.
     */
    fun addOrUpdateColleague(list: List<ColleagueBean>, block: () -> Unit){
        handleApiDataObserver(
            repository.addOrUpdateColleague(list),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    getColleagueList { data ->
                        data?:return@getColleagueList
                        // Publishing an empty list first and posting the new one to the main
                        // looper gives observers a distinct value to react to, since a StateFlow
                        // drops a value equal to the one it already holds.
                        if(colleagueList.value.isNotEmpty()){
                            colleagueList.value = mutableListOf()
                            Handler(Looper.getMainLooper()).post {
                                colleagueList.value = data
                                block.invoke()
                            }
                        }else{
                            colleagueList.value = data
                            block.invoke()
                        }
                    }
                }
            }
        )
    }

    /**
     * Like getPaiBanTitleList, only success reaches block.
     */
    private fun getColleagueList(block: (List<ColleagueBean>?) -> Unit){
        handleApiDataObserver(
            repository.getColleagueList(),
            object : IApiResult<ColleagueListBean> {
                override fun onSuccess(bean: ColleagueListBean) {
                    block(bean.data)
                }
            }
        )
    }

    /**
     * Exact, case-sensitive comparison against the names in colleagueList.
     */
    fun isColleagueExist(name: String): Boolean {
        if(colleagueList.value.isEmpty()) return false
        colleagueList.value.forEach {
            if(it.colleagueName == name){
                return true
            }
        }
        return false
    }

    /**
     * Marks the roster at index as current and every other roster as not current, saves the whole
     * list, then applies it and passes the chosen name to block; nothing happens when that roster
     * is already current.
     */
    fun switchCurrentColleague(index: Int, block: (String)->Unit){
        colleagueList.value.apply {
            if(this.isEmpty()) return
            if(this[index].current != 1){
                val colleagueName = this[index].colleagueName
                val newColleagueList = arrayListOf<ColleagueBean>()
                // The existing beans are edited in place, so colleagueList's objects change before
                // the save returns.
                colleagueList.value.forEachIndexed { i, colleagueBean ->
                    if(index == i){
                        colleagueBean.current = 1
                    }else{
                        colleagueBean.current = 0
                    }
                    newColleagueList.add(colleagueBean)
                }
                addOrUpdateColleague(newColleagueList){
                    setCurColleague()
                    block.invoke(colleagueName)
                }
            }
        }
    }

    /**
     * After the server deletes the roster, the list is reloaded; block receives true when the
     * deleted one was current and a switch to the first remaining roster was made, and false
     * otherwise.
     */
    fun delColleague(id: Int, current: Int, block: (Boolean)->Unit){
        handleApiDataObserver(
            repository.delColleague(id),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    getColleagueList { list ->
                        if(current == 1){ //删除的是当前班表
                            list?.apply {
                                colleagueList.value = this
                            } // 把当前班表切换到第一个班表
                            switchCurrentColleague(0){
                                block(true)
                            }
                        }else{
                            list?.apply {
                                colleagueList.value = this
                            }
                            block(false)
                        }
                    }
                }
            }
        )
    }

    /**
     * Loads the repeating-shift record for the current roster, stores it in PaiBanDateHolder and
     * publishes the dates and the range ends that the holder derives from it.
     */
    fun getCirclePaiBanList(){
        handleApiDataObserver(
            repository.getCirclePaiBan(ColleagueHolder.curColleagueName),
            object : IApiResult<CirclePaiBanNetListBean> {
                override fun onSuccess(bean: CirclePaiBanNetListBean) {
                    PaiBanDateHolder.setCirclePaiBanDate(bean.data)
                    circlePaiBanDateList.value =
                        PaiBanDateHolder.getCirclePaiBanDateList()
                    circlePaiBanStartDate.value =
                        PaiBanDateHolder.getCirclePaiBanStartDate()
                    circlePaiBanEndDate.value =
                        PaiBanDateHolder.getCirclePaiBanEndDate()
                }
            }
        )
    }

    /**
     * Removes every stored day entry in the repeating range and then the repeating record itself;
     * without both range ends it returns before calling block.
     */
    fun delCirclePaiBan(block: () -> Unit){
        val startDate = PaiBanDateHolder.getCirclePaiBanStartDate()?:return
        val endDate = PaiBanDateHolder.getCirclePaiBanEndDate()?:return
        val paibanIds = arrayListOf<Int>()
        var dayGap = 0
        // Steps one day at a time from startDate; the loop ends on the first day for which
        // diffCalendarDay(endDate, date) is negative, and dayGap is incremented before the lookup
        // so each day is visited once.
        while (true){
            val date = DateUtil.calendarAddDay(startDate, dayGap)
            val differDay = DateUtil.diffCalendarDay(endDate, date)
            if(differDay < 0) break
            dayGap++
            val ymd = DateUtil.calendar2YYMMDD(date)
            val paiBan = PaiBanDateHolder.getItemByDateStr(ymd)
            // Entries with id 0 or less are skipped, since only positive ids are sent for
            // deletion.
            if(paiBan!=null && paiBan.id > 0){
                paibanIds.add(paiBan.id)
            }
        }
        // With nothing to delete, block runs at once; otherwise it runs after the day list is
        // reloaded.
        if(paibanIds.isNotEmpty()){
            handleApiDataObserver(
                repository.delPaiBanDate(paibanIds),
                object : IApiResult<BaseBean> {
                    override fun onSuccess(bean: BaseBean) {
                        getPaiBanDateList(block)
                    }
                }
            )
        }else{
            block()
        }
        // Sent without waiting for the day deletions above, so the two requests can finish in any
        // order; success reloads the repeating record.
        if(PaiBanDateHolder.getCirclePaiBanDateId() > 0){
            handleApiDataObserver(
                repository.delCirclePaiBan(PaiBanDateHolder.getCirclePaiBanDateId()),
                object : IApiResult<BaseBean> {
                    override fun onSuccess(bean: BaseBean) {
                        getCirclePaiBanList()
                    }
                }
            )
        }
    }

    /**
     * Loads every day entry for the current roster, sending null for the first two parameters and
     * null for the name when it is empty.
     */
    fun getPaiBanDateList(block: () -> Unit){
        val curColleague = ColleagueHolder.curColleagueName
        handleApiDataObserver(
            repository.getPaiBanDateList(null, null,
            curColleague.ifEmpty { null }),
            object : IApiResult<PaiBanDateNetListBean> {
                override fun onSuccess(bean: PaiBanDateNetListBean) {
                    PaiBanDateHolder.setPaiBanDateList(bean.data)
                    // Recomputes the selected day's shift from the fresh list before block runs,
                    // so callers see the updated currentPaiBan.
                    setCurrentPaiBan(
                        currentDate.value!![0],
                        currentDate.value!![1],
                        currentDate.value!![2]
                    )
                    setPaiBanCompleted = true
                    paibanDateState.value = true
                    block()
                }
                override fun onError(e: Throwable) {
                    setPaiBanCompleted = true
                }
            }
        )
    }

    /**
     * Loads holidays for year together with year - 1 and year + 1 so neighbouring months near a
     * year boundary are covered; years outside 1900..2100 are ignored without changing
     * holidayState.
     */
    fun getHolidays(year: Int) {
        if(year <1900 || year > 2100) return
        val yearRequest = repository.getHolidaysByYear(year)
        val lastYearRequest = repository.getHolidaysByYear(year - 1)
        val nextYearRequest = repository.getHolidaysByYear(year + 1)
        // zip emits one combined bean only when all three requests succeed; an error from any of
        // them goes to onError.
        val request = Observable.zip(
            yearRequest, lastYearRequest, nextYearRequest
        ) { t1, t2, t3 ->
            Holidays3YearBean(mutableListOf(t1, t2, t3))
        }
        handleApiDataObserver(
            request,
            object : IApiResult<Holidays3YearBean> {
                override fun onSuccess(bean: Holidays3YearBean) {
                    bean.data?:return
                    val yearHolidayList = arrayListOf<String>()
                    val yearWorkList = arrayListOf<String>()
                    bean.data.forEach {
                        // Each year's holiday ranges are expanded and merged, so the holder
                        // receives one flat list for all three years.
                        val holDays = getYearHolidays(it.data.data.toMutableList())
                        yearHolidayList.addAll(holDays[0])
                        yearWorkList.addAll(holDays[1])
                    }
                    CalendarViewDataHolder.setHolidayDays(yearHolidayList)
                    CalendarViewDataHolder.setWorkDays(yearWorkList)
                    holidayState.value = true
                }
                override fun onError(e: Throwable) {
                    holidayState.value = false
                }
            }
        )
    }

    /**
     * Returns two lists: index 0 holds every day string between each holiday's begin and end as
     * produced by DateUtil.getMiddleCalendarStr, and index 1 holds the inverse_days copied as
     * given.
     */
    private fun getYearHolidays(data: MutableList<HolidaysBean.DataBean.HolidayBean>): Array<List<String>>{
        val holidays = mutableListOf<String>()
        val workDays = mutableListOf<String>()
        data.forEach {
            holidays.addAll(
                DateUtil.getMiddleCalendarStr(
                    it.begin, it.end)
            )
            it.inverse_days.forEach { invert ->
                workDays.add(invert)
            }
        }
        return arrayOf(holidays, workDays)
    }

}
