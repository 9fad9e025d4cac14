/*
 * Keeps one process-wide list of PaiBanTitleNetBean entries in a companion object. The setter
 * replaces the list wholesale, and each lookup scans it in order, comparing classesName with the
 * given title.
 */
package com.selberen.module_main.holder

import com.selberen.module_main.bean.PaiBanTitleNetBean

class PaiBanTitleHolder {
    companion object{
        //排班班次列表
        private var mPaiBanTitleList: MutableList<PaiBanTitleNetBean> = arrayListOf()

        @JvmStatic
        fun getPaiBanTitleList(): List<PaiBanTitleNetBean> {
            return mPaiBanTitleList
        }

        @JvmStatic
        fun setPaiBanTitleList(list: MutableList<PaiBanTitleNetBean>) {
            mPaiBanTitleList = list
        }

        @JvmStatic
        fun getPaiBanColorByTitle(title: String) : String{
            for(paiBanTitle in mPaiBanTitleList){
                if(paiBanTitle.classesName.equals(title)){
                    return paiBanTitle.color
                }
            }
            return "#00000000"
        }

        @JvmStatic
        fun getPaiBanTitleByTitle(title: String) : PaiBanTitleNetBean?{
            for(paiBanTitle in mPaiBanTitleList){
                if(paiBanTitle.classesName.equals(title)){
                    return paiBanTitle
                }
            }
            return null
        }

        @JvmStatic
        fun isTitleExist(title: String) : Boolean{
            for(paiBanTitle in mPaiBanTitleList){
                if(paiBanTitle.classesName.equals(title)){
                    return true
                }
            }
            return false
        }
    }
}
