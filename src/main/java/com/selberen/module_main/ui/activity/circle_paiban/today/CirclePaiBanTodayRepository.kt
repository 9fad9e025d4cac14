/*
 * Turns scheduling beans into JSON request bodies and hands them, along with plain query
 * arguments, to MainApiManager.api, returning its Observables unchanged for the caller to
 * subscribe to. The view model uses these calls in order: it deletes old date rows, then adds or
 * updates the new date rows, then adds or updates the circle record.
 */
package com.selberen.module_main.ui.activity.circle_paiban.today

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.api.MainApiManager
import com.selberen.module_main.bean.CirclePaiBanNetBean
import com.selberen.module_main.bean.CirclePaiBanNetListBean
import com.selberen.module_main.bean.PaiBanDateNetBean
import com.selberen.module_main.bean.PaiBanDateNetListBean
import io.reactivex.Observable
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class CirclePaiBanTodayRepository : BaseRepository() {


    /**
     * Every entry goes into one JSON array. An entry whose id is 0 or below gets no "id" key, so
     * it is sent as a new record, while a positive id is kept so the server can update that row.
     */
    fun addOrUpdatePaiBanDate(list: MutableList<PaiBanDateNetBean>): Observable<BaseBean> {
        val arr = JSONArray()
        list.forEach {
            val obj = JSONObject()
            if (it.id > 0) obj.put("id", it.id)
            obj.put("classesName", it.classesName)
            obj.put("colleagueName", it.colleagueName)
            obj.put("color", it.color)
            obj.put("date", it.date)
            arr.put(obj)
        }
        // toRequestBody is called without a media type, so the body carries no content type of its
        // own.
        val requestBody = arr.toString().toRequestBody()
        return MainApiManager.api.addOrUpdatePaiBanDate(requestBody)
    }

    /**
     * All three filters default to null and are passed unchanged to the API call.
     */
    fun getPaiBanDateList(
        startDate: String? = null, endDate: String? = null, name: String? = null
    ): Observable<PaiBanDateNetListBean> {
        return MainApiManager.api
            .getPaiBanDateList(startDate, endDate, name)
    }

    /**
     * The ids are sent as a bare JSON array of numbers, for example [3,7], and an empty list still
     * makes a call with [].
     */
    fun delPaiBanDate(ids: MutableList<Int>): Observable<BaseBean> {
        val arr = JSONArray()
        ids.forEach {
            arr.put(it)
        }

        val requestBody = arr.toString().toRequestBody()
        return MainApiManager.api.delPaiBanDate(requestBody)
    }

    /**
     * This uses the same id rule as the date rows, so only a positive id goes into the body. Here
     * classesName holds the whole comma-joined title list built by the view model.
     */
    fun addOrUpdateCirclePaiBan(item: CirclePaiBanNetBean): Observable<BaseBean> {
        val obj = JSONObject()
        if (item.id > 0) obj.put("id", item.id)
        obj.put("classesName", item.classesName)
        obj.put("colleagueName", item.colleagueName)
        obj.put("periodStart", item.periodStart)
        obj.put("periodEnd", item.periodEnd)

        val requestBody = obj.toString().toRequestBody()
        return MainApiManager.api.addOrUpdateCirclePaiBan(requestBody)
    }

    fun getCirclePaiBan(colleagueName: String): Observable<CirclePaiBanNetListBean> {
        return MainApiManager.api.getCirclePaiBan(colleagueName)
    }
}
