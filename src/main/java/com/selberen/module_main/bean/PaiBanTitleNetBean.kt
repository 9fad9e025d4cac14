/*
 * Mutable record of id, classesName and color; updateTime defaults to empty.
 */
package com.selberen.module_main.bean

data class PaiBanTitleNetBean(var id: Int, var classesName: String, var color: String, var updateTime: String = "")
