/*
 * Holds the id and name of the colleague currently being managed in process-wide companion fields,
 * which default to 0 and empty.
 */
package com.selberen.module_main.holder

import kotlin.jvm.JvmStatic

class ColleagueHolder {

    companion object{

        /**
         * 当前正在管理的同事
         */
        var curColleagueId = 0

        var curColleagueName = ""

        /**
         * 设置当前正在管理的同事
         */
        @JvmStatic
        fun setCurColleague(colleagueId: Int, colleagueName: String){
            curColleagueId = colleagueId
            curColleagueName = colleagueName
        }

    }

}
