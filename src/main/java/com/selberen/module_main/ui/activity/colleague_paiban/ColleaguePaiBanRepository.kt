package com.selberen.module_main.ui.activity.colleague_paiban

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.module_main.api.MainApiManager
import com.selberen.module_main.bean.ColleagueListBean
import com.selberen.module_main.bean.PaiBanDateNetListBean
import io.reactivex.Observable

/**
 * 同事排班 仓库
 */
class ColleaguePaiBanRepository : BaseRepository() {

    /**
     * 获取同事列表 接口
     */
    fun getColleagueList(): Observable<ColleagueListBean> = MainApiManager.api.getColleagueList()

    /**
     * 获取排班日期列表 接口
     *
     * @param startDate 开始日期 格式：yyyy-MM-dd
     * @param endDate 结束日期 格式：yyyy-MM-dd
     */
    fun getPaiBanDateList(
        startDate: String? = null,
        endDate: String? = null,
        name: String? = null
    ): Observable<PaiBanDateNetListBean> = MainApiManager.api.getPaiBanDateList(startDate, endDate, name)
}
