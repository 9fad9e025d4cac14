/*
 * Binds BaseListDataBean to PaiBanTitleNetBean as a named type that adds nothing.
 */
package com.selberen.module_main.bean

import com.selberen.library_network.bean.BaseListDataBean

class PaiBanTitleListNetBean : BaseListDataBean<PaiBanTitleNetBean>()
