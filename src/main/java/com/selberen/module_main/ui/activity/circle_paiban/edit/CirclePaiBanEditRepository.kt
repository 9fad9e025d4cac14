/*
 * Builds the request that saves shift titles and fetches the saved title list. Each call returns
 * an Observable that the caller subscribes to. The save turns each bean into a JSON object,
 * collects them in one JSON array and posts that array as the request body.
 */
package com.selberen.module_main.ui.activity.circle_paiban.edit

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.api.MainApiManager
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean

import io.reactivex.Observable

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class CirclePaiBanEditRepository : BaseRepository() {

    fun addOrUpdatePaiBanTitle(list: List<PaiBanTitleNetBean>): Observable<BaseBean> {
        val jsonArray = JSONArray()
        list.forEach {
            JSONObject().apply {
                // Beans with an id of 0 or less are sent without an id field, and the view model
                // builds new titles with id 0.
                if (it.id > 0) {
                    put("id", it.id)
                }
                put("classesName", it.classesName)
                put("color", it.color)
            }.let {
                jsonArray.put(it)
            }
        }
        // The body is the array text, encoded as UTF-8 with no content type set.
        return MainApiManager.api.addOrUpdatePaiBanTitle(
            jsonArray.toString().toRequestBody()
        )
    }

    fun getPaiBanTitleList(): Observable<PaiBanTitleListNetBean> {
        return MainApiManager.api.getPaiBanTitleList()
    }
}
