/*
 * Holds the state behind the mine screen: a flag that turns true once feedback is accepted, and a
 * personal recommendation switch loaded from shared preferences.
 */
package com.selberen.module_main.ui.fragment.mine

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_network.bean.BaseBean

class MineViewModel(app: Application) : BaseViewModel<MineRepository>(app) {

    /**
     * Starts false and is set only to true in this class, after a successful feedback call.
     */
    var feedbackState = MutableLiveData(false)

    val gxtjState = MutableLiveData(false)

    init {
        // Reads key state from the personal_recommend store and falls back to true when nothing is
        // stored.
        gxtjState.value = SharedPreferenceHelper.getBoolean("personal_recommend", "state", true)
    }

    fun commitFeedback(content: String) {
        handleApiDataObserver(
            getRepository().commitFeedback(content),
            object : IApiResult<BaseBean> {
                // Only the success callback is overridden, so a failed call leaves feedbackState
                // unchanged.
                override fun onSuccess(bean: BaseBean) {
                    feedbackState.value = true
                }
            }
        )
    }
}
