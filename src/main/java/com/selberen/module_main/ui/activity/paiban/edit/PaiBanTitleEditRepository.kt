/*
 * Network calls for the title edit screen: fetching the list, sending titles as a JSON array for
 * add or update, and deleting one title by id.
 */
package com.selberen.module_main.ui.activity.paiban.edit

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.api.MainApiManager
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import io.reactivex.Observable
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class PaiBanTitleEditRepository : BaseRepository() {
    fun getPaiBanTitleList(): Observable<PaiBanTitleListNetBean> =
        MainApiManager.api.getPaiBanTitleList()

    fun addOrUpdatePaiBanTitle(list: List<PaiBanTitleNetBean>): Observable<BaseBean> {
        return MainApiManager.api.addOrUpdatePaiBanTitle(
            JSONArray().apply {
                // The body is the same as on the add screen: one object per title with id,
                // classesName and color, so an empty list sends [].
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

    /**
     * Takes only the id. PaiBanTitleEditViewModel reloads the whole list after this call succeeds.
     */
    fun delPaiBanTitle(id: Int): Observable<BaseBean> =
        MainApiManager.api.delPaiBanTitle(id)
}
