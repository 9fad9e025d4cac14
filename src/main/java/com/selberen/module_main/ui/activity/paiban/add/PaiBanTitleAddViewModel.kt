/*
 * Keeps the state of the add or edit title form and turns it into requests through
 * PaiBanTitleAddRepository. The name lives in title, the caller passes the color to save, and bean
 * decides which id is sent. getPaiBanTitleList caches the server list in paiBanTitleList, and
 * isTitleExist checks the typed name against that cache, so the list must load before any name can
 * pass.
 */
package com.selberen.module_main.ui.activity.paiban.add

import android.app.Application
import com.selberen.library_base.interfaces.IApiResult
import com.selberen.library_base.mvvm.base.BaseViewModel
import com.selberen.library_network.bean.BaseBean
import com.selberen.module_main.bean.PaiBanTitleListNetBean
import com.selberen.module_main.bean.PaiBanTitleNetBean
import com.selberen.module_main.bean.PaiBanTitleSerialBean
import kotlinx.coroutines.flow.MutableStateFlow

class PaiBanTitleAddViewModel(application: Application) :
    BaseViewModel<PaiBanTitleAddRepository>(application) {
    var bean: PaiBanTitleSerialBean? = null
    val title = MutableStateFlow<String>("")
    var originTitle: String = ""
    var colorIdx = MutableStateFlow<Int>(0)

    /**
     * Only a successful getPaiBanTitleList replaces this list. While it is empty, isTitleExist
     * answers true for every name.
     */
    var paiBanTitleList: List<PaiBanTitleNetBean> = mutableListOf()

    fun save(color: String, block: () -> Unit) {
        // Only the id depends on bean: it is 0 when no bean is set, otherwise bean's id.
        val item = if (bean == null) {
            PaiBanTitleNetBean(id = 0, classesName = title.value, color = color)
        } else {
            PaiBanTitleNetBean(id = bean!!.id, classesName = title.value, color = color)
        }
        // block is called only from onSuccess, after the one-item list has been sent.
        handleApiDataObserver(
            repository.addOrUpdatePaiBanTitle(listOf(item)),
            object : IApiResult<BaseBean> {
                override fun onSuccess(bean: BaseBean) {
                    block()
                }
            }
        )
    }


    fun getPaiBanTitleList() {
        handleApiDataObserver(
            repository.getPaiBanTitleList(),
            object : IApiResult<PaiBanTitleListNetBean> {
                override fun onSuccess(bean: PaiBanTitleListNetBean) {
                    paiBanTitleList = bean.data
                }
            }
        )
    }

    /**
     * Returns true when the list is not loaded yet or the name is already taken by another title.
     */
    fun isTitleExist(): Boolean {
        if (paiBanTitleList.isEmpty()) {
            return true
        }
        // With names A and B and originTitle A, a title of A or C gives false and a title of B
        // gives true.
        for (paiBanTitleItem in paiBanTitleList) {
            // An edited title may keep its own name, originTitle; any other taken name is refused.
            if (paiBanTitleItem.classesName == title.value && title.value != originTitle) {
                return true
            }
        }
        return false
    }
}
