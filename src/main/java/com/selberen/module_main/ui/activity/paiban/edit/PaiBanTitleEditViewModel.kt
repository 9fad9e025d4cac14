/*
 * Drives the title edit list. getPaiBanTitleList loads titles from the server, copies them into
 * PaiBanTitleHolder and publishes them through paiBanTitleList, while isEdit carries the edit-mode
 * flag. delPaiBan does not change the list itself; after a delete succeeds, it fetches the list
 * again.
 */
package com.selberen.module_main.ui.activity.paiban.edit

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_database.bean.PaiBanTitleDBBean
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.holder.PaiBanTitleHolder

class PaiBanTitleEditViewModel(application: Application) :
    BaseViewModel<PaiBanTitleEditRepository>(application) {
    val paiBanTitleList = MutableLiveData<List<PaiBanTitleNetBean>>(listOf())
    val isEdit = MutableLiveData<Boolean>(false)

    var bean: PaiBanTitleDBBean? = null
        private set

    fun delPaiBan(id: Int) {
        handleApiDataObserver(
            repository.delPaiBanTitle(id),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    // Until this second request succeeds, paiBanTitleList and the holder still
                    // show the deleted title.
                    getPaiBanTitleList()
                }
            }
        )
    }

    fun setEdit(edit: Boolean) {
        // Assigning value must happen on the main thread, and it notifies observers at once.
        isEdit.value = edit
    }

    fun getPaiBanTitleList() {
        handleApiDataObserver(
            repository.getPaiBanTitleList(),
            object : IApiResult<PaiBanTitleListNetBean> {
                override fun onSuccess(bean: PaiBanTitleListNetBean) {
                    // The holder gets a mutable copy first, and then observers receive bean.data
                    // through the LiveData.
                    PaiBanTitleHolder.setPaiBanTitleList(bean.data.toMutableList())
                    paiBanTitleList.value = bean.data
                }
            }
        )
    }
}
