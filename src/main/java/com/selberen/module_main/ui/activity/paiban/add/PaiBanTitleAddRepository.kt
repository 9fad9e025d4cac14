/*
 * Builds the network calls for the add-title screen. One call fetches the PaiBan title list
 * unchanged. The other turns a list of titles into a JSON array string and sends it as the body of
 * an add-or-update request.
 */
package com.selberen.module_main.ui.activity.paiban.add

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.api.MainApiManager
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import io.reactivex.Observable
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class PaiBanTitleAddRepository : BaseRepository() {

    fun getPaiBanTitleList(): Observable<PaiBanTitleListNetBean> =
        MainApiManager.api.getPaiBanTitleList()

    fun addOrUpdatePaiBanTitle(list: List<PaiBanTitleNetBean>): Observable<BaseBean> {
        return MainApiManager.api.addOrUpdatePaiBanTitle(
            JSONArray().apply {
                // Each title becomes one object with the keys id, classesName and color, so two
                // titles give a two-element array and an empty list gives [].
                list.forEach {
                    put(
                        JSONObject().apply {
                            put("id", it.id)
                            put("classesName", it.classesName)
                            put("color", it.color)
                        }
                    )
                }
            }.toString().toRequestBody()
        )
    }
}
