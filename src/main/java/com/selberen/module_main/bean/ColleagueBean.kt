/*
 * One colleague record from the network. updateTime defaults to an empty string.
 */
package com.selberen.module_main.bean

data class ColleagueBean(
    var id: Int,
    var colleagueName: String,
    var current: Int,
    var updateTime: String = ""
)
