/*
 * Builds JSON request bodies for the calendar endpoints and hands them to MainApiManager.api,
 * returning each call's Observable for the caller to subscribe to. Each write method turns beans
 * into a JSONObject or a JSONArray of them, serialises that to a string and wraps it with OkHttp's
 * toRequestBody. With no media type argument, that gives a UTF-8 body with no content type. Read
 * and delete-by-id methods pass their arguments straight through. The class holds no state, so its
 * calls can come in any order.
 */
package com.selberen.module_main.ui.fragment.calendar

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.api.MainApiManager
import com.selberen.module_main.bean.CirclePaiBanNetBean
import com.selberen.module_main.bean.CirclePaiBanNetListBean
import com.selberen.module_main.bean.ColleagueBean
import com.selberen.module_main.bean.ColleagueListBean
import com.selberen.module_main.bean.HolidaysBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.bean.PaiBanDateNetListBean
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import io.reactivex.Observable
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class CalendarRepository : BaseRepository() {

    /**
     * Sends a one-key object, for example year 2024 gives the body {"year":2024}.
     */
    fun getHolidaysByYear(year: Int): Observable<HolidaysBean> {
        val jsonObject = JSONObject().apply {
            put("year", year)
        }
       return MainApiManager.api.getHolidaysByYear(jsonObject.toString().toRequestBody())
    }

    /**
     * 新增或修改班次设置
     */
    fun addOrUpdatePaiBanTitle(list:List<PaiBanTitleNetBean>): Observable<BaseBean> {
        // Sends one array holding every item, so an empty list still sends the body "[]".
        val jsonArray=JSONArray()
        for (item in list){
            val jsonObject = JSONObject().apply {
                // The id key appears only for positive ids. For example, items with ids 5 and 0
                // give [{"id":5,"classesName":…,"color":…},{"classesName":…,"color":…}].
                if(item.id>0){
                    put("id",item.id)
                }
                put("classesName",item.classesName)
                put("color",item.color)
            }
            jsonArray.put(jsonObject)
        }
        return MainApiManager.api.addOrUpdatePaiBanTitle(jsonArray.toString().toRequestBody())
    }

    /**
     * 获取班次设置列表
     */
    fun getPaiBanTitleList(): Observable<PaiBanTitleListNetBean> {
        return   MainApiManager.api.getPaiBanTitleList()
    }

    /**
     * 新增或修改同事设置
     */
    fun addOrUpdateColleague(list:List<ColleagueBean>): Observable<BaseBean> {
        // Same shape as addOrUpdatePaiBanTitle, but each object carries colleagueName and current.
        // The id key is written only when the id is above zero.
        val jsonArray=JSONArray()
        for (item in list){
            val jsonObject = JSONObject().apply {
                if(item.id>0){
                    put("id",item.id)
                }
                put("colleagueName",item.colleagueName)
                put("current",item.current)
            }
            jsonArray.put(jsonObject)
        }
        return MainApiManager.api.addOrUpdateColleague(jsonArray.toString().toRequestBody())
    }
    /**
     * 获取同事设置列表
     */
    fun getColleagueList(): Observable<ColleagueListBean> {
        return   MainApiManager.api.getColleagueList()
    }

    /**
     * 删除同事设置
     */
    fun delColleague(id: Int):Observable<BaseBean>{
        return    MainApiManager.api.delColleague(id)
    }


    /**
     * 新增或编辑排班
     */
    fun addOrUpdatePaiBanDate(list:List<PaiBanDateNetBean>):Observable<BaseBean>{
        // Each list item becomes one object, and all go in a single request. The id key is added
        // only when the id is positive, next to classesName, colleagueName, color and date.
        val jsonArray=JSONArray()
        for (item in list){
            val jsonObject = JSONObject().apply {
                if(item.id>0){
                    put("id",item.id)
                }
                put("classesName",item.classesName)
                put("colleagueName",item.colleagueName)
                put("color",item.color)
                put("date",item.date)
            }
            jsonArray.put(jsonObject)
        }
        return MainApiManager.api.addOrUpdatePaiBanDate(jsonArray.toString().toRequestBody())
    }

    /**
     * 排班详情列表
     */
    fun getPaiBanDateList(startDate:String?=null,endDate:String?=null,name:String?=null): Observable<PaiBanDateNetListBean> {
        // All three filters default to null and are passed to the API unchanged.
        return   MainApiManager.api.getPaiBanDateList(startDate, endDate, name)
    }

    /***
     * 删除排班日历
     */
    fun delPaiBanDate(ids:List<Int>):Observable<BaseBean>{
        // Ids go in as bare integers, not objects. For example, listOf(3, 7) gives the body [3,7].
        val jsonArray=JSONArray()
        for(item in ids){
            jsonArray.put(item)
        }
        return   MainApiManager.api.delPaiBanDate(jsonArray.toString().toRequestBody())
    }

    /***
     * 设置循环排班
     */
    fun addOrUpdateCirclePaiBan(item: CirclePaiBanNetBean):Observable<BaseBean>{
        // Unlike the other write methods, this sends a single object rather than an array. The id
        // key is left out when the id is zero or below.
        val jsonObject = JSONObject().apply {
            if(item.id>0){
                put("id",item.id)
            }
            put("classesName",item.classesName)
            put("colleagueName",item.colleagueName)
            put("periodStart",item.periodStart)
            put("periodEnd",item.periodEnd)
        }
        return MainApiManager.api.addOrUpdateCirclePaiBan(jsonObject.toString().toRequestBody())
    }

    /***
     * 查看循环排班
     */
    fun getCirclePaiBan(colleagueName:String): Observable<CirclePaiBanNetListBean> {
        // colleagueName is passed to the API call unchanged; no request body is built.
        return   MainApiManager.api.getCirclePaiBan(colleagueName)
    }

    /***
     * 删除循环排班
     */
    fun delCirclePaiBan(id:Int):Observable<BaseBean>{
        // The id is passed directly; no JSON is built here.
        return  MainApiManager.api.delCirclePaiBan(id)
    }
}
