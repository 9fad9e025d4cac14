/*
 * Binds BaseListDataBean to PaiBanDateNetBean as a named type that adds nothing.
 */
package com.selberen.module_main.bean

import com.selberen.library_network.bean.BaseListDataBean

class PaiBanDateNetListBean : BaseListDataBean<PaiBanDateNetBean>()
