/*
 * Holds the state for editing a repeating shift cycle: the date range, the ordered list of shift
 * names in the cycle, and the palette of shift titles, each kept in a MutableStateFlow the screen
 * can observe. On creation it loads any saved range and cycle from PaiBanDateHolder; if none is
 * found, the range runs from today to one month later and the cycle is empty. Cycle edits copy the
 * list, change the copy and assign it back. getNotExistPaiBanList and addNotExistPaiBanTitle work
 * as a pair: the first finds template names that are missing from the saved titles, and the second
 * saves those names, reloads the titles and rebuilds the palette.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

import android.app.Application

import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_common.util.DateUtil
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.holder.PaiBanDateHolder
import com.selberen.module_main.holder.PaiBanTitleHolder

import java.util.Calendar

import kotlinx.coroutines.flow.MutableStateFlow

class CirclePaiBanEditViewModel(app: Application) : BaseViewModel<CirclePaiBanEditRepository>(app) {

    var startCalendar = MutableStateFlow(DateUtil.getCurrentDayCalendar())
    /**
     * Computed once from the initial start value, so later changes to startCalendar do not move
     * it.
     */
    var endCalendar = MutableStateFlow(DateUtil.calendarAddMonth(startCalendar.value, 1))

    val paiBanTitleList = MutableStateFlow<List<PaiBanTitleNetBean>>(listOf())

    val circlePaiBanList = MutableStateFlow<List<String>>(mutableListOf())

    /**
     * Template cycles for getNotExistPaiBanList. Type 0 uses sbsdPaiBan, where each name appears
     * twice; any other type uses lbdPaiBan.
     */
    val sbsdPaiBan = listOf("白班", "白班", "中班", "中班", "夜班", "夜班", "休息", "休息")
    val lbdPaiBan = listOf("白班", "夜班", "休息")
    val defaultPaiBanTitleColor = listOf(
        mapOf("title" to "白班", "color" to "#FF00C8C3"),
        mapOf("title" to "中班", "color" to "#FFFB5B4E"),
        mapOf("title" to "夜班", "color" to "#FF5866F3"),
        mapOf("title" to "休息", "color" to "#FFFF9B20"),
    )

    /**
     * -1 means no recommendation is selected, and resetPaiBan sets it back to -1.
     */
    val recommendPaiBanIdx = MutableStateFlow(-1)

    /**
     * Set only when init loads saved data; otherwise both stay null.
     */
    var originStartCalendar: Calendar? = null
    var originEndCalendar: Calendar? = null
    var todayIdx = 0

    init {
        //读取排班数据
        val startCalendar = PaiBanDateHolder.getCirclePaiBanStartDate()
        val endCalendar = PaiBanDateHolder.getCirclePaiBanEndDate()
        val dateList = PaiBanDateHolder.getCirclePaiBanDateList()
        // All three saved parts must be present. A partial save is ignored and the defaults stay
        // in place.
        if (startCalendar != null && endCalendar != null && dateList.isNotEmpty()) {
            this.startCalendar.value = startCalendar
            this.endCalendar.value = endCalendar
            this.originStartCalendar = this.startCalendar.value
            this.originEndCalendar = this.endCalendar.value

            this.circlePaiBanList.value = dateList
            this.todayIdx = 0
        }
    }

    //获取上班名称列表
    fun getPaiBanTitleList() {
        // Copies the list first, so appending the "+" tile does not change the holder's list.
        val dataList = PaiBanTitleHolder.getPaiBanTitleList().toMutableList()
        dataList.add(
            PaiBanTitleNetBean(
                id = 0,
                classesName = "+",
                color = "#FFDCDADA"
            )
        )
        this.paiBanTitleList.value = dataList
    }

    //新增上班
    fun addCirclePaiBan(title: String) {
        // A new list is assigned so the StateFlow gets an unequal value and emits it.
        val list = this.circlePaiBanList.value.toMutableList()
        list.add(title)
        this.circlePaiBanList.value = list
    }

    //根据idx删除排班
    fun delCirclePaiBanListByIdx(idx: Int) {
        val list = this.circlePaiBanList.value.toMutableList()
        // An idx outside the list throws IndexOutOfBoundsException.
        list.removeAt(idx)
        this.circlePaiBanList.value = list
    }

    fun resetPaiBan() {
        this.circlePaiBanList.value = mutableListOf()
        this.recommendPaiBanIdx.value = -1
        this.todayIdx = 0
    }


    //获取不存在的上班名称 0 四班三倒, 1连班带
    fun getNotExistPaiBanList(type: Int): List<String> {
        val existClassList = PaiBanTitleHolder.getPaiBanTitleList()
        val compareClassList = if (type == 0) this.sbsdPaiBan else this.lbdPaiBan
        val res = mutableListOf<String>()
        // exist counts the titles before the first match, so it reaches the list size only when
        // nothing matches. Example: saved titles are [白班, 休息] and type is 0. 中班 gets exist 2 and
        // is added, its repeat is skipped by contains, 夜班 is added, and the result is [中班, 夜班]. If
        // no titles are saved, every distinct name is returned.
        repeat(compareClassList.size) { index ->
            //判断服务器没保存的班次如果重复没保存只添加一个
            var exist = 0
            for (subIndex in existClassList.indices) {
                if (existClassList[subIndex].classesName == compareClassList[index]) {
                    break
                }
                exist += 1
            }
            if (exist >= existClassList.size && !res.contains(compareClassList[index])) {
                res.add(compareClassList[index])
            }
        }
        return res
    }

    //添加不存在的班次
    fun addNotExistPaiBanTitle(list: List<String>, block: () -> Unit) {
        val paiBanList = list.map { paiBan ->
            PaiBanTitleNetBean(
                id = 0,
                classesName = paiBan,
                color = getTitleDefaultColor(paiBan)
            )
        }
        // The reload runs only after the save succeeds, and block runs only after both requests
        // succeed.
        handleApiDataObserver(
            repository.addOrUpdatePaiBanTitle(paiBanList),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    handleApiDataObserver(
                        repository.getPaiBanTitleList(),
                        object : IApiResult<PaiBanTitleListNetBean> {
                            override fun onSuccess(bean: PaiBanTitleListNetBean) {
                                // The holder is updated first because getPaiBanTitleList rebuilds
                                // the palette from it.
                                PaiBanTitleHolder.setPaiBanTitleList(bean.data.toMutableList())
                                // the palette keeps its "+" tile
                                getPaiBanTitleList()
                                block.invoke()
                            }
                        })

                }
            }
        )

    }

    //获取默认班次颜色
    private fun getTitleDefaultColor(title: String): String {
        // Returns the first matching color. A title not in the table gets opaque black.
        defaultPaiBanTitleColor.forEach {
            if (it["title"] == title) {
                return it["color"]!!
            }
        }
        return "#ff000000"
    }
}
