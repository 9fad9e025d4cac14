/*
 * Sends user feedback text to the server as a JSON request body and returns the call as an
 * Observable of the base response.
 */
package com.selberen.module_main.ui.fragment.mine

import com.selberen.library_base.mvvm.base.BaseRepository
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.api.MainApiManager
import io.reactivex.Observable
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class MineRepository : BaseRepository() {


    fun commitFeedback(content: String): Observable<BaseBean> {
        // The body holds one key, so the text "hi" is sent as {"feedback":"hi"}.
        val jsonObj = JSONObject()
        jsonObj.put("feedback", content)
        return MainApiManager.api.commitFeedback(jsonObj.toString().toRequestBody())
    }
}
