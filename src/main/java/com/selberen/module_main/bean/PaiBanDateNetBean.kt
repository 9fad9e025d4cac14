/*
 * Mutable record of one dated entry; updateTime defaults to empty.
 */
package com.selberen.module_main.bean

data class PaiBanDateNetBean(var id: Int, var classesName: String, var colleagueName: String, var color: String, var date: String, var updateTime: String = "")
