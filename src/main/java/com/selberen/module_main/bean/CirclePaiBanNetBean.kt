/*
 * One cycle record from the network, with its id, names and period bounds. updateTime defaults to
 * an empty string.
 */
package com.selberen.module_main.bean

data class CirclePaiBanNetBean(
    var id: Int,
    var classesName: String,
    var colleagueName: String,
    var periodStart: String,
    var periodEnd: String,
    var updateTime: String = ""
)
